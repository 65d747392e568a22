/*
 * Chained setters return this dialog, mapping content text to the message, the image to the icon,
 * and each listener onto a button that passes it this dialog.
 */
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the exit dialog of an outside library: an AppCompat AlertDialog with only the
 * members that MainActivity calls.
 */
public class ColorDialog extends AlertDialog {

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    public ColorDialog(Context context) {
        super(context);
    }

    public ColorDialog setContentText(String message) {
        setMessage(message);
        return this;
    }

    public ColorDialog setContentImage(Drawable icon) {
        setIcon(icon);
        return this;
    }

    public ColorDialog setPositiveListener(String text, final OnPositiveListener listener) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(ColorDialog.this);
            }
        });
        return this;
    }

    public ColorDialog setNegativeListener(String text, final OnNegativeListener listener) {
        setButton(BUTTON_NEGATIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(ColorDialog.this);
            }
        });
        return this;
    }
}
