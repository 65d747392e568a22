package com.dradevik.contents.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app under Robolectric from the launch intent that the manifest gives, and
 * prints what its screen shows. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(type, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ListView drawer = activity.findViewById(R.id.list_item);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            TextView row = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.txtTitle);
            System.out.println("Drawer: " + row.getText());
        }
        System.out.println("Web view: " + shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
