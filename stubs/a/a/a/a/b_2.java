package a.a.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the exit dialog of an outside library: an AppCompat AlertDialog with only the
 * members that MainActivity calls.
 */
public class b_2 extends AlertDialog {

    public interface b_3 {
        void a(b_2 dialog);
    }

    public interface a_2 {
        void a(b_2 dialog);
    }

    public b_2(Context context) {
        super(context);
    }

    public b_2 a(String message) {
        setMessage(message);
        return this;
    }

    public b_2 a(Drawable icon) {
        setIcon(icon);
        return this;
    }

    public b_2 a(String text, final b_3 callback) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.a(b_2.this);
            }
        });
        return this;
    }

    public b_2 a(String text, final a_2 callback) {
        setButton(BUTTON_NEGATIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.a(b_2.this);
            }
        });
        return this;
    }
}
