package com.dradevik.contents.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.dradevik.contents.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Robolectric tests that start MainActivity as the launcher would and drive it through the
 * callbacks its web view, drawer, menus and dialogs receive. start sets the activity and web
 * fields that every other helper reads, so each test calls it first, and any preference needed at
 * creation is committed before it. ShadowWebView records loads, reloads and history calls,
 * ShadowDialog the latest dialog and ShadowActivity the started intents, and the assertions read
 * them back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page the activity loads on start and from the home entries.
     */
    static final String HOME = "https://www.example.com/";

    /**
     * Both are set by start(Intent) and stay null until a test calls it.
     */
    MainActivity activity;
    ShadowWebView web;

    /** Starts the activity that the manifest's launch intent names, as the launcher does. */
    void start() {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    void start(Intent intent) {
        // Fails at once if the intent is not for MainActivity, e.g. when SettingsActivity starts
        // something else.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, such as the first load, before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        web = shadowOf(activity.webView);
    }

    /**
     * Valid only after a dialog has been shown; the cast expects the support AlertDialog.
     */
    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void click(int button) {
        dialog().getButton(button).performClick();
        // Idling runs the click's posted work, such as the dismissal, before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent started() {
        // Each call takes the next started intent off the shadow's queue and returns null once
        // none remain, which tests use to prove that nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    /** Lets an animated drawer slide to its end: nothing draws under Robolectric. */
    void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            // 100 steps of 16 ms simulate 1.6 s, past the drawer's slide, and computeScroll after
            // each step advances it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    int primaryColor() {
        TypedValue value = new TypedValue();
        // Resolves colorPrimary in the activity's own theme, which reveals which THEME preference
        // was applied.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    void clickRow(int position) {
        ListView list = activity.findViewById(R.id.list_item);
        // The position is passed as both position and row id, with no row view.
        list.performItemClick(null, position, position);
    }

    @Test
    public void startShowsThemeDrawerBarBannerAndHome() {
        // commit() writes synchronously, so the values are present when onCreate reads them; THEME
        // 2 is expected to give the blue palette.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", 0).edit()
                .putInt("THEME", 2).putBoolean("JAVASCRIPT", false).commit();
        start();
        ListView list = activity.findViewById(R.id.list_item);
        assertEquals(color(R.color.colorBluePrimary), primaryColor());
        assertEquals(color(R.color.colorBluePrimary), ((ColorDrawable) list.getBackground()).getColor());
        // Eight drawer entries, at the positions clickRow uses below.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Contents", activity.getSupportActionBar().getTitle());
        assertEquals(HOME, web.getLastLoadedUrl());
        assertFalse(activity.webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
    }

    @Test
    public void settingsScreenSavesChangesAndMainActivityShowsThem() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup scroll = settings.findViewById(android.R.id.content);
        // The content view's child 0 is the ScrollView, and its child 0 the LinearLayout holding
        // six switches and then the theme group.
        ViewGroup options = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        // The same values as SettingsActivity.DEFAULTS, in key order.
        boolean[] defaults = {false, false, true, true, true, true};
        for (int i = 0; i < defaults.length; i++)
            assertEquals(defaults[i], ((Switch) options.getChildAt(i)).isChecked());
        ((Switch) options.getChildAt(3)).setChecked(false);
        RadioGroup themes = (RadioGroup) options.getChildAt(6);
        // Theme position 3 is expected to give the red palette.
        themes.check(themes.getChildAt(3).getId());

        settings.onSupportNavigateUp();
        assertTrue(settings.isFinishing());
        // The intent SettingsActivity started is replayed, so the new MainActivity reads the saved
        // values.
        start(shadowOf(settings).getNextStartedActivity());
        assertEquals(color(R.color.colorRedPrimary), primaryColor());
        assertEquals(color(R.color.colorRedPrimary), ((ColorDrawable) activity.findViewById(R.id.list_item).getBackground()).getColor());
        assertFalse(activity.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void offlineStartAsksForSettingsAndStillLoadsHome() {
        // With no active network the activity treats itself as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals(HOME, web.getLastLoadedUrl());
        AlertDialog dialog = dialog();
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, started().getAction());
        // The same dialog is shown again to check that its negative button only dismisses it.
        dialog.show();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageEventsDriveProgressTitleAndErrorPage() {
        start();
        WebViewClient client = web.getWebViewClient();
        // Calling the recorded client directly stands in for a real page load.
        client.onPageStarted(activity.webView, HOME, null);
        assertTrue(activity.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(40, activity.progressBar.getProgress());

        // The shadow reports the loaded URL as the page title.
        for (String title : new String[]{"Welcome", "https://www.example.com/b", ""}) {
            activity.webView.loadUrl(title);
            client.onPageFinished(activity.webView, title);
            // Only "Welcome" becomes the title; a URL-like title and an empty one leave the
            // previous title in place.
            assertEquals("Welcome", activity.getSupportActionBar().getTitle());
        }
        assertFalse(activity.refreshLayout.isRefreshing());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        menu(R.id.menu_relaod);
        // While a page is shown, the reload item calls reload on the web view.
        assertEquals(1, web.getReloadInvocations());

        // An error replaces the page with inline HTML asking to check the connection.
        client.onReceivedError(activity.webView, -2, "failed", HOME);
        assertTrue(web.getLastLoadData().data.contains("Please Check Wi-Fi"));
        menu(R.id.menu_relaod);
        // After an error, reload loads the failing URL again instead of calling reload: the count
        // stays at 1 and the last URL is HOME.
        assertEquals(1, web.getReloadInvocations());
        assertEquals(HOME, web.getLastLoadedUrl());
    }

    @Test
    public void drawerEntriesActOnTheirIds() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.activity_main);
        // false opens without animation so the drawer is open at once; opening it switches the
        // title to "Options".
        drawer.openDrawer(Gravity.START, false);
        assertEquals("Options", activity.getSupportActionBar().getTitle());
        activity.webView.loadUrl("https://www.example.com/b");
        // Row 0 returns to home, checked by first loading another page.
        clickRow(0);
        assertEquals(HOME, web.getLastLoadedUrl());
        // Closing animates, so the drawer must settle before its state is checked.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Contents", activity.getSupportActionBar().getTitle());

        // Rows 2 and 7 show dialogs, while rows 3 to 6 start dial, mail, store and share intents.
        clickRow(2);
        assertTrue(dialog().isShowing());
        clickRow(3);
        assertEquals("tel:+15550100", started().getDataString());
        clickRow(4);
        assertEquals("mailto:contact@example.com", started().getDataString());
        clickRow(5);
        assertEquals("market://details?id=com.dradevik.contents.app", started().getDataString());
        clickRow(6);
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.dradevik.contents.app"));
        clickRow(7);
        assertTrue(dialog().isShowing());
        // Row 1 comes last because it opens settings and finishes this activity.
        clickRow(1);
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToTheStorePageAndCallWithoutAppIsHarmless() {
        start();
        // From here on, startActivity fails for any intent no activity resolves, as on a device
        // without such apps.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent page = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.dradevik.contents.app"));
        // Only the web store page resolves, so the market link must fail and fall back to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, new ResolveInfo());
        clickRow(5);
        assertEquals(page.getDataString(), started().getDataString());
        // tel and mailto resolve to nothing; the activity absorbs the failure and no intent is
        // recorded.
        clickRow(3);
        clickRow(4);
        assertNull(started());
    }

    @Test
    public void optionsMenuItemsAct() {
        start();
        menu(R.id.menu_back);
        // With no history, the back item asks to exit instead of going back.
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        // Two entries give the shadow a page to go back to.
        web.pushEntryToHistory(HOME);
        web.pushEntryToHistory("https://www.example.com/b");
        menu(R.id.menu_back);
        assertEquals(1, web.getGoBackInvocations());
        menu(R.id.menu_forward);
        assertEquals(1, web.getGoForwardInvocations());
        menu(R.id.menu_home);
        assertEquals(HOME, web.getLastLoadedUrl());
        menu(R.id.menu_about);
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        menu(R.id.menu_exit);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void exitDialogYesFinishesAndNoStays() {
        start();
        activity.showExitDialog();
        // No leaves the activity running.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());

        activity.showExitDialog();
        click(AlertDialog.BUTTON_POSITIVE);
        // Yes shows a farewell toast, pauses the web view and finishes.
        assertEquals("Thank you for using the app!", ShadowToast.getTextOfLatestToast());
        assertTrue(web.wasOnPauseCalled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyGoesBackThenClosesTheDrawerThenAsksToExit() {
        start();
        // A back press uses web history first, then closes the drawer, and only then asks to exit.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());

        web.setCanGoBack(false);
        DrawerLayout drawer = activity.findViewById(R.id.activity_main);
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing the drawer used up that press, so no exit dialog appeared.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        start();
        assertTrue(activity.refreshLayout.isEnabled());
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private field
        // to fire a refresh without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.refreshLayout)).onRefresh();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void imageLongPressDownloadsValidUrlsOnly() {
        start();
        for (String url : new String[]{"https://www.example.com/a.png", "not a url"}) {
            // Two long presses on images: one with a valid URL and one with a string that is not a
            // URL.
            web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
            ContextMenuBuilder menu = new ContextMenuBuilder(activity);
            activity.onCreateContextMenu(menu, activity.webView, null);
            // Item 0 is the download entry that onCreateContextMenu builds for images.
            menu.performItemAction(menu.findItem(0), 0);
        }
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the valid URL is enqueued; the other ends in the error toast checked below.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://www.example.com/a.png", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("Sorry.. Something Went Wrong.", ShadowToast.getTextOfLatestToast());
    }

    // The web view's jobs, as MainActivity joins it.

    @Test
    public void downloadIsEnqueuedIntoDownloadsElseOpened() {
        start();
        web.getDownloadListener().onDownloadStart("https://www.example.com/get?id=1", "agent",
                "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        // The name from the Content-Disposition header, report.pdf, lands in the public Downloads
        // folder.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/report.pdf"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
        assertEquals("Downloading file…", ShadowToast.getTextOfLatestToast());

        // DownloadManager takes http and https only.
        web.getDownloadListener().onDownloadStart("ftp://www.example.com/a.zip", "agent", null, "application/zip", 10);
        // Instead of being enqueued, the ftp URL is opened with ACTION_VIEW.
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("ftp://www.example.com/a.zip", view.getDataString());
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // With no app to open it either, nothing happens and no download is announced.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int toasts = ShadowToast.shownToastCount();
        web.getDownloadListener().onDownloadStart("ftp://www.example.com/b.zip", "agent", null, "application/zip", 10);
        // The ftp intent now has no handler, and the unchanged toast count shows the failure
        // passes silently.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void webLinksStayOtherSchemesGoOut() {
        start();
        WebViewClient client = web.getWebViewClient();
        // true means the view does not follow the link itself; the activity loads it instead.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://www.example.com/next"));
        assertEquals("http://www.example.com/next", web.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(activity.webView, "tel:123");
        // The tel link leaves as an intent and the page stays where it was.
        assertEquals("tel:123", started().getDataString());
        assertEquals("http://www.example.com/next", web.getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(activity.webView, "intent://nothing");
        assertNull(started());
    }

    @Test
    public void webOptionsFollowSettingsOnStartAndResume() {
        start();
        RoboWebSettings settings = (RoboWebSettings) activity.webView.getSettings();
        // Defaults: cache and location off; cookies, JavaScript, zoom and desktop mode on.
        assertFalse(settings.getAppCacheEnabled() || settings.getGeolocationEnabled());
        assertTrue(CookieManager.getInstance().acceptCookie() && settings.getJavaScriptEnabled());
        assertTrue(settings.getSupportZoom() && settings.getBuiltInZoomControls() && settings.getDisplayZoomControls());
        assertTrue(settings.getUseWideViewPort() && settings.getUserAgentString().contains("X11"));
        // DOM storage and always-allowed mixed content are set regardless of the preferences.
        assertTrue(settings.getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, settings.getMixedContentMode());

        activity.getSharedPreferences("SETTINGS", 0).edit().putBoolean("CACHE", true).putBoolean("LOCATION", true)
                .putBoolean("COOCKIE", false).putBoolean("ZOOM", false).putBoolean("DESKTOPMODE", false).commit();
        // A pause and resume is enough for the new values to apply, so the options are read again
        // on resume.
        activity.onPause();
        activity.onResume();
        assertTrue(settings.getAppCacheEnabled() && settings.getGeolocationEnabled());
        assertFalse(CookieManager.getInstance().acceptCookie());
        assertFalse(settings.getSupportZoom() || settings.getBuiltInZoomControls() || settings.getDisplayZoomControls());
        assertFalse(settings.getUseWideViewPort() || settings.getUserAgentString().contains("X11"));

        final boolean[] allowed = new boolean[1];
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        // With LOCATION on, the prompt grants access.
        assertTrue(allowed[0]);
    }

    @Test
    public void fullscreenVideoHidesPageAndBarUntilBack() {
        start();
        final boolean[] hidden = new boolean[1];
        // Stands in for a page entering fullscreen; the callback records whether the page is told
        // when it ends.
        web.getWebChromeClient().onShowCustomView(new View(activity), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        ViewGroup videoLayout = activity.findViewById(R.id.videoLayout);
        View nonVideoLayout = activity.findViewById(R.id.nonVideoLayout);
        assertEquals(1, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(View.GONE, nonVideoLayout.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());

        web.setCanGoBack(true);
        // Even with history available, back leaves fullscreen first, as the zero goBack count
        // confirms.
        activity.onBackPressed();
        // Runs the work posted by leaving fullscreen before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(hidden[0]);
        assertEquals(0, videoLayout.getChildCount());
        assertEquals(View.VISIBLE, nonVideoLayout.getVisibility());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(0, web.getGoBackInvocations());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        start();
        final Uri file = Uri.parse("content://files/1");
        // Slot 0 starts null and slot 1 non-null, so each assertion passes only if the matching
        // callback really ran.
        final Object[] received = {null, file};
        for (int i = 0; i < 2; i++) {
            final int call = i;
            web.getWebChromeClient().onShowFileChooser(activity.webView, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] files) {
                    received[call] = files;
                }
            }, new WebChromeClient.FileChooserParams() {
                public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
                public int getMode() { return MODE_OPEN; }
                public String[] getAcceptTypes() { return null; }
                public boolean isCaptureEnabled() { return false; }
                public CharSequence getTitle() { return null; }
                public String getFilenameHint() { return null; }
            });
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
            // The first round returns OK with one file as the data URI; the second cancels with no
            // intent.
            shadowOf(activity).receiveResult(chooser.intent, call == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    call == 0 ? new Intent().setData(file) : null);
        }
        assertArrayEquals(new Uri[]{file}, (Uri[]) received[0]);
        // A cancel delivers null rather than skipping the callback.
        assertNull(received[1]);
    }
}
