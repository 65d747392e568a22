package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the toast helper of an outside library: hands on to Android's Toast.
 */
public class Toasty {

    public static Toast normal(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast normal(Context context, CharSequence text) {
        return normal(context, text, Toast.LENGTH_SHORT);
    }
}
