package cn.refactor.lib.colordialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the about dialog of an outside library: an AppCompat AlertDialog with only the
 * members that MainActivity calls. It draws no type icon and no animation.
 */
public class PromptDialog extends AlertDialog {

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog setDialogType(int type) {
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        return this;
    }

    public PromptDialog setTitleText(int titleRes) {
        setTitle(titleRes);
        return this;
    }

    public PromptDialog setContentText(String message) {
        setMessage(message);
        return this;
    }

    public PromptDialog setPositiveListener(int textRes, final OnPositiveListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(textRes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(PromptDialog.this);
            }
        });
        return this;
    }
}
