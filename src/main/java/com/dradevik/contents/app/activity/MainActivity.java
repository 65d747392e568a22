/*
 * Hosts a single web view that opens a configured home page, with a side drawer, a toolbar menu,
 * pull-to-refresh, a linear progress bar and an ad banner around it. onCreate reads the "SETTINGS"
 * preferences, applies the theme, builds the drawer and then wires the web view, whose Listener
 * callbacks drive the refresh spinner, progress bar, title and error page. Web settings are
 * applied again on every resume, so preference changes take effect when the activity returns to
 * the foreground. The drawer items, toolbar items and back key all lead to shared helpers: the
 * exit confirmation, the about dialog and loading homeUrl.
 */
package com.dradevik.contents.app.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dradevik.contents.app.R;
import com.dradevik.contents.app.adapter.MenuAdapter;
import com.dradevik.contents.app.model.DrawerItem;
import com.dradevik.contents.app.widget.AdvancedWebView;

import java.util.ArrayList;
import java.util.List;

import cn.refactor.lib.colordialog.ColorDialog;
import cn.refactor.lib.colordialog.PromptDialog;
import es.dmoral.toasty.Toasty;

public class MainActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    public AdView adView;
    AdvancedWebView webView;
    /**
     * Set once any page finishes and cleared when the offline page is shown; the reload action
     * checks it to choose between reloading and loading homeUrl.
     */
    boolean pageLoaded = false;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    String homeUrl;
    SharedPreferences prefs;
    ColorDialog exitDialog;
    String pageTitle;

    private ListView listView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Title restored when the drawer closes; it starts as the action bar's initial title and is
     * replaced by each usable page title.
     */
    private String actionBarTitle;

    /**
     * Builds the drawer list from resource flags, so disabled entries are missing and list
     * positions shift; each DrawerItem carries a fixed action id (0 home to 7 exit), and the click
     * handler dispatches on that id rather than on position.
     */
    private void setupMenu() {

        final List<DrawerItem> items = new ArrayList<>();

        // Example: if only the settings and exit flags are true, the list has two rows; position 1
        // holds id 7 and opens the exit dialog.
        if (getResources().getBoolean(R.bool.home_menu_enable)) {
            items.add(new DrawerItem(getString(R.string.home), R.drawable.ic_home_black_24dp, 0));
        }
        if (getResources().getBoolean(R.bool.settings_menu_enable)) {
            items.add(new DrawerItem(getString(R.string.settings), R.drawable.ic_build_black_24dp, 1));
        }
        if (getResources().getBoolean(R.bool.about_us_menu_enable)) {
            items.add(new DrawerItem(getString(R.string.about_us), R.drawable.ic_info_black_24dp, 2));
        }
        if (getResources().getBoolean(R.bool.call_us_menu_enable)) {
            items.add(new DrawerItem(getString(R.string.call_us), R.drawable.ic_call_black_24dp, 3));
        }
        if (getResources().getBoolean(R.bool.mail_us_menu_enable)) {
            items.add(new DrawerItem(getString(R.string.email), R.drawable.ic_email_black_24dp, 4));
        }

        if (getResources().getBoolean(R.bool.rate_menu_enable)) {
            items.add(new DrawerItem(getString(R.string.rate), android.R.drawable.btn_star_big_on, 5));
        }
        if (getResources().getBoolean(R.bool.share_menu_enable)) {
            items.add(new DrawerItem(getString(R.string.share), R.drawable.ic_share_black_24dp, 6));

        }

        if (getResources().getBoolean(R.bool.exit_menu_enable)) {
            items.add(new DrawerItem(getString(R.string.exit), R.drawable.ic_power_settings_new_black_24dp, 7));
        }
        MenuAdapter menuAdapter = new MenuAdapter(this, items);
        listView.setAdapter(menuAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (items.get(position).id == 0) {
                    webView.loadUrl(homeUrl);
                } else if (items.get(position).id == 1) {
                    // The web view is paused and this activity finished, so the back stack does
                    // not keep it; the theme is only read in onCreate, so a newly created instance
                    // is needed for a theme change to show.
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                    webView.onPause();
                    finish();
                } else if (items.get(position).id == 2) {
                    showAboutDialog();
                } else if (items.get(position).id == 3) {
                    // Dialer and mail intents fail quietly when no app handles them; only the
                    // dialer case prints the stack trace.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("tel:" + getString(R.string.ContactPhone)));
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                } else if (items.get(position).id == 4) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mailto:" + getString(R.string.ContactMail)));
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException ex) {
                    }
                } else if (items.get(position).id == 5) {
                    // The store app's market URI is tried first; if no app claims it, the same
                    // listing opens as a web page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.dradevik.contents.app")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dradevik.contents.app")));

                    }
                } else if (items.get(position).id == 6) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dradevik.contents.app");
                    intent.setType("text/plain");
                    startActivity(intent);
                } else if (items.get(position).id == 7) {
                    showExitDialog();
                }
                // Runs after every action, including the settings case that has already finished
                // the activity.
                drawerLayout.closeDrawers();
            }
        });
    }

    /**
     * The toggle swaps the action bar title to the "options" string while the drawer is open and
     * back to actionBarTitle on close, and invalidates the options menu both times so it is
     * rebuilt.
     */
    private void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(R.string.options);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(actionBarTitle);
                invalidateOptionsMenu();
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);

        drawerLayout.addDrawerListener(drawerToggle);
        // listView and prefs must already be set, since the list background comes from the saved
        // theme.
        applyListColor();

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The swipe spinner always shows while loading, while the linear bar only appears when its
        // flag is on; both are cleared in onPageFinished.
        refreshLayout.setRefreshing(true);
        if (getResources().getBoolean(R.bool.linear_progressbar_enabled))
            progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPageFinished(String url) {
        pageLoaded = true;
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        pageTitle = webView.getTitle();
        // A null title makes equals throw, and the catch swallows it, so the previous title stays.
        // Titles that are empty or contain "http", such as a bare URL shown before the real title
        // arrives, are also skipped.
        try {
            if (!pageTitle.equals("") && !pageTitle.contains("http")) {
                getSupportActionBar().setTitle(pageTitle);
                actionBarTitle = pageTitle;
            }

        }
        catch (NullPointerException ignored)
        {

        }


    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Replaces the failed page with the built-in offline HTML.
        showOfflineError();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        refreshLayout.setRefreshing(false);
        // If the in-app download throws, the URL goes to whatever app handles ACTION_VIEW. The
        // notice below is shown in both cases, and skipped when no app can open it either.
        try {
            AdvancedWebView.handleDownload(this, url, suggestedFilename);

        } catch (Exception exception) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                startActivity(i);
            } catch (android.content.ActivityNotFoundException ex) {
                return;
            }
        }
        Toasty.normal(this, getString(R.string.downloading_file), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExternalPageRequest(WebView view, String url) {
        // With no app able to open the URL, the request is only logged and the web view stays
        // where it is.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Log.d("MainActivity", "shouldOverrideUrlLoading: ");
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onUrlRedirect(String url){
        // Redirects are loaded in this same web view; the spinner is stopped here, and the new
        // load's onPageStarted turns it back on.
        webView.loadUrl(url);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Maps each preference to a web view setting; defaults are cache off, location off, cookies
     * (first and third party) on, JavaScript on, zoom on and desktop mode on. DOM storage is
     * forced on whatever the preferences say. Requires webView to be assigned.
     */
    void applyWebSettings() {

        if (prefs.getBoolean("CACHE", false) )
            webView.getSettings().setAppCacheEnabled(true);
        else
            webView.getSettings().setAppCacheEnabled(false);

        if (prefs.getBoolean("LOCATION", false))
            webView.setGeolocationEnabled(true);
        else
            webView.setGeolocationEnabled(false);

        if (prefs.getBoolean("COOCKIE", true)) {
            webView.setThirdPartyCookiesEnabled(true);
            webView.setCookiesEnabled(true);
        }
        else {
            webView.setThirdPartyCookiesEnabled(false);
            webView.setCookiesEnabled(false);
        }


        if (prefs.getBoolean("JAVASCRIPT", true))
            webView.getSettings().setJavaScriptEnabled(true);
        else
            webView.getSettings().setJavaScriptEnabled(false);

        if (prefs.getBoolean("ZOOM", true))
        {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(true);
        }
        else {
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
        }

        if (prefs.getBoolean("DESKTOPMODE", true))
            webView.setDesktopMode(true);
        else
            webView.setDesktopMode(false);
        webView.getSettings().setDomStorageEnabled(true);

    }

    /**
     * Uses the same THEME codes as applyTheme to tint the drawer list; 0 or any value outside 1 to
     * 6 leaves the layout's own background.
     */
    void applyListColor()
    {
        if (prefs.getInt("THEME", 0) == 1)
            listView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        else if (prefs.getInt("THEME", 0) == 2)
            listView.setBackgroundColor(getResources().getColor(R.color.colorBluePrimary));
        else if (prefs.getInt("THEME", 0) == 3)
            listView.setBackgroundColor(getResources().getColor(R.color.colorRedPrimary));
        else if (prefs.getInt("THEME", 0) == 4)
            listView.setBackgroundColor(getResources().getColor(R.color.colorOrangePrimary));
        else if (prefs.getInt("THEME", 0) == 5)
            listView.setBackgroundColor(getResources().getColor(R.color.colorPurplePrimary));
        else if (prefs.getInt("THEME", 0) == 6)
            listView.setBackgroundColor(getResources().getColor(R.color.colorIndigoPrimary));

    }

    /**
     * Must run before setContentView so the inflated views pick up the chosen style; 0 or an
     * unknown code keeps the theme from the manifest.
     */
    void applyTheme()
    {
        if (prefs.getInt("THEME", 0) == 1)
            setTheme(R.style.AppTheme);
        else if (prefs.getInt("THEME", 0) == 2)
            setTheme(R.style.BlueTheme);
        else if (prefs.getInt("THEME", 0) == 3)
            setTheme(R.style.RedTheme);
        else if (prefs.getInt("THEME", 0) == 4)
            setTheme(R.style.OrangeTheme);
        else if (prefs.getInt("THEME", 0) == 5)
            setTheme(R.style.PurpleTheme);
        else  if (prefs.getInt("THEME", 0) == 6)
            setTheme(R.style.IndigoTheme);

    }

    /**
     * A new dialog is created on each call and stored in exitDialog, so exitApp can dismiss the
     * one that is currently showing.
     */
    public void showExitDialog() {
        exitDialog = new ColorDialog(this);
        exitDialog.setTitle(getString(R.string.exit_asking));
        exitDialog.setContentText(getString(R.string.are_you_sure));
        exitDialog.setContentImage(getResources().getDrawable(R.drawable.ic_warning_white_48dp));
        exitDialog.setPositiveListener(getString(R.string.yes),
                new ColorDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        exitApp();
                    }
                })
                .setNegativeListener(getString(R.string.no),
                        new ColorDialog.OnNegativeListener() {
                            @Override
                            public void onClick(ColorDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();

    }

    /**
     * The dialog is dismissed before finish() so it does not outlive the activity's window; the
     * web view is paused first.
     */
    void exitApp() {
        Toasty.normal(this, getString(R.string.thank_you_for_downloading)).show();
        webView.onPause();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each result is passed on to the web view after the base class has handled it.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * If the web view's own back handling returns false, the press ends there. Otherwise an open
     * drawer is closed first, and the exit dialog appears only when the drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mainLayout = findViewById(R.id.activity_main);
        if (!webView.onBackPressed()) {

            return;
        } else if (mainLayout.isDrawerOpen(Gravity.START)) {

            mainLayout.closeDrawer(Gravity.START);

        } else {
            showExitDialog();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are loaded first because applyTheme, applyListColor and applyWebSettings all
        // read them.
        prefs = getSharedPreferences("SETTINGS", MODE_PRIVATE);

        applyTheme();

        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = findViewById(R.id.activity_main);
        listView = findViewById(R.id.list_item);

        // Captured before setupDrawer so the close callback has a title to restore.
        actionBarTitle = getSupportActionBar().getTitle().toString();

        // setupMenu only registers the click handler here; webView is assigned further down,
        // before any click can reach it.
        setupMenu();
        setupDrawer();

        getSupportActionBar().setHomeButtonEnabled(true);

        refreshLayout = findViewById(R.id.refresh_browser);
        progressBar = findViewById(R.id.progressBar);

        homeUrl = getResources().getString(R.string.homepage);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The banner is made visible only once an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
         webView = findViewById(R.id.webview);

        // Registers this activity as the Listener, so every page event from here on is routed to
        // the callbacks above.
        webView.setListener(this, this);

        webView.setVideoLayouts(getSupportActionBar(), findViewById(R.id.nonVideoLayout), findViewById(R.id.videoLayout));
        webView.setMixedContentAllowed(true);
        applyWebSettings();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener checks the flag again, although the layout itself is disabled
                // further down when the flag is off.
                if (getResources().getBoolean(R.bool.pull_to_refresh_enabled))
                    webView.reload();
            }
        });

        // The missing-network dialog does not stop the load; the home page is requested anyway,
        // and a failure reaches onPageError.
        if (!isNetworkAvailable()) {

            showNoInternetDialog();
        }
        webView.loadUrl(homeUrl);

        if (!getResources().getBoolean(R.bool.pull_to_refresh_enabled))
            refreshLayout.setEnabled(false);


        registerForContextMenu(webView);

    }

    /**
     * Adds a download entry only when image downloading is enabled and the long-pressed element is
     * an image or a linked image; other targets get the default menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (!getResources().getBoolean(R.bool.image_downloading_enable))
            return;
        final WebView.HitTestResult result = webView.getHitTestResult();

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            menu.setHeaderTitle("Choose options from below");

            menu.add("1. Download Image")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // For these hit types, getExtra holds the image URL.
                            String DownloadImageURL = result.getExtra();

                            if (URLUtil.isValidUrl(DownloadImageURL)) {

                                // The download is handed to the system DownloadManager, which adds
                                // it to the media scanner and shows a notification when it
                                // completes.
                                DownloadManager.Request mRequest = new DownloadManager.Request(Uri.parse(DownloadImageURL));

                                mRequest.allowScanningByMediaScanner();

                                mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                mDownloadManager.enqueue(mRequest);

                                // The success toast appears as soon as the request is queued,
                                // before the file has actually arrived.
                                Toast.makeText(MainActivity.this, "Image Downloaded Successfully.", Toast.LENGTH_LONG).show();

                            } else {

                                Toast.makeText(MainActivity.this, "Sorry.. Something Went Wrong.", Toast.LENGTH_LONG).show();

                            }
                            // Returning false lets normal menu-item handling continue after this
                            // listener.
                            return false;
                        }
                    });
        }
    }

    /**
     * Visibility is set by index, so items 0 to 5 in R.menu.home must stay in the order back,
     * reload, forward, home, about, exit.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        menu.getItem(0).setVisible(getResources().getBoolean(R.bool.backward_button_enable));
        menu.getItem(1).setVisible(getResources().getBoolean(R.bool.reload_button_enable));
        menu.getItem(2).setVisible(getResources().getBoolean(R.bool.forward_button_enable));
        menu.getItem(3).setVisible(getResources().getBoolean(R.bool.home_button_enable));
        menu.getItem(4).setVisible(getResources().getBoolean(R.bool.about_us_menu_enable));
        menu.getItem(5).setVisible(getResources().getBoolean(R.bool.exit_button_enable));
        return true;
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle consumes the home/up button first, so it opens or closes the drawer
        // instead of reaching the switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.menu_relaod:
                // Example: after the offline page has cleared pageLoaded, reload loads homeUrl
                // instead of reloading the error HTML.
                if (pageLoaded)
                    webView.reload();
                else
                    webView.loadUrl(homeUrl);
                break;
            case R.id.menu_back:
                // With no history to go back to, the back item offers to exit instead.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (!webView.canGoBack()) {
                    showExitDialog();
                }
                break;

            case R.id.menu_forward:
                if (webView.canGoForward())
                    webView.goForward();
                break;
            case R.id.menu_home:
                webView.loadUrl(homeUrl);
                break;
            case R.id.menu_exit:
                showExitDialog();
                break;
            case R.id.menu_about:
                showAboutDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer's open or closed state after the activity
        // has been restored.
        drawerToggle.syncState();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Re-applying on every resume picks up changes saved in the settings screen before the web
        // view resumes.
        applyWebSettings();
        webView.onResume();
    }

    /**
     * Loads fixed inline HTML into the web view in place of the failed page.
     */
    void showOfflineError() {
        String summary;
        summary = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>No Internet</title></head><body style=\"background-color:rgba(200,200,200,0.3)\"><h1 style=\"color:#F0AD4E;text-align:center\"> Warning ! </h1><h1 style=\"color:#337AB7;text-align:center\">There was an error!</h1><h3 style=\"color:#C44A7B;text-align:center\">Please Check Wi-Fi or Mobile Data</h3></body></html>\n";
        webView.loadData(summary, "text/html", "utf-8");
        pageLoaded = false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable; a connection that is still connecting counts as available.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    /**
     * The dialog cannot be cancelled by tapping outside it or pressing back; Yes opens the system
     * settings screen, and No only closes the dialog.
     */
    public void showNoInternetDialog() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.no_internet)
                .setMessage(R.string.do_you_want_to)
                .setIcon(R.mipmap.icon_warning)
                .setPositiveButton(R.string.yes_caps_lock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.no_caps_lock, null)
                .setCancelable(false)
                .show();
    }

    void showAboutDialog() {

        new PromptDialog(this).setDialogType(0).setAnimationEnable(true).setTitleText(R.string.about_us).setContentText(getString(R.string.AboutText)).setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
