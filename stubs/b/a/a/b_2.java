package b.a.a;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the toast helper of an outside library: hands on to Android's Toast.
 */
public class b_2 {

    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast a(Context context, CharSequence text) {
        return a(context, text, Toast.LENGTH_SHORT);
    }
}
