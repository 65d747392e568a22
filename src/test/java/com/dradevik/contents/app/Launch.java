/*
 * Starts whichever activity the manifest names for launch, lets the main looper run what it posted
 * during setup, then prints the action bar title, each drawer row's title and the URL last
 * requested from the web view.
 */
package com.dradevik.contents.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the activity of the app's launch intent under Robolectric and prints what its
 * screen shows. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> type = Class.forName(launch.getComponent().getClassName());
        // setup() drives create, start and resume; the cast requires the launch activity to extend
        // AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(type.asSubclass(AppCompatActivity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ListView drawer = activity.findViewById(R.id.list_item);
        for (int i = 0; i < drawer.getCount(); i++)
            System.out.println("Drawer: " + ((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.txtTitle)).getText());
        // ShadowWebView records loadUrl calls, so this prints the page that was requested rather
        // than one actually fetched.
        System.out.println("Web view: " + shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
