package a.a.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the about dialog of an outside library: an AppCompat AlertDialog with only the
 * members that MainActivity calls.
 */
public class c_2 extends AlertDialog {

    public interface a_2 {
        void a(c_2 dialog);
    }

    public c_2(Context context) {
        super(context);
    }

    /** The icon resource; 0 shows none. */
    public c_2 b(int iconRes) {
        setIcon(iconRes);
        return this;
    }

    public c_2 a(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public c_2 a(int titleRes) {
        setTitle(titleRes);
        return this;
    }

    public c_2 b(String message) {
        setMessage(message);
        return this;
    }

    public c_2 a(int textRes, final a_2 callback) {
        setButton(BUTTON_POSITIVE, getContext().getString(textRes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.a(c_2.this);
            }
        });
        return this;
    }
}
