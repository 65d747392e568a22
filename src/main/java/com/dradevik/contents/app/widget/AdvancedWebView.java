/*
 * Wraps WebView so that one Listener receives page, progress, navigation and download events,
 * while the view itself handles fullscreen video, geolocation prompts and file choosing.
 * setListener installs the WebViewClient, WebChromeClient and DownloadListener that forward to it,
 * and setVideoLayouts supplies the views that fullscreen video swaps. The owning activity must
 * pass its onActivityResult and back presses on, because the pending chooser callback and the
 * fullscreen view are kept in fields between those calls.
 */
package com.dradevik.contents.app.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view. It reports page events, downloads and link navigation to its Listener,
 * shows a page's fullscreen video in the video layout and hands a page's file chooser to the
 * activity.
 */
public class AdvancedWebView extends WebView {

    /**
     * Receives everything setListener forwards. A tapped http or https link arrives at
     * onUrlRedirect and any other scheme at onExternalPageRequest, and the view loads neither by
     * itself.
     */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onUrlRedirect(String url);
    }

    /**
     * Tags the chooser started by onShowFileChooser so that onActivityResult can ignore results
     * meant for other requests.
     */
    static final int REQUEST_CODE_FILE_PICKER = 51426;
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private Activity activity;
    /**
     * Copied from setGeolocationEnabled so that page prompts get the same answer as the web
     * settings.
     */
    private boolean geolocationEnabled;
    /**
     * The pending chooser callback: set when a chooser opens and cleared once a result has been
     * delivered.
     */
    private ValueCallback<Uri[]> fileCallback;
    private ActionBar actionBar;
    private View nonVideoLayout;
    private ViewGroup videoLayout;
    /**
     * Non-null only while a page's fullscreen view is shown; onBackPressed tests it to decide what
     * a back press does.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, final Listener listener) {
        this.activity = activity;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this view; any other scheme belongs to another app.
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
                    listener.onUrlRedirect(url);
                else
                    listener.onExternalPageRequest(view, url);
                // Returning true for every URL means the view never follows a link itself, so a
                // web link loads only if the listener loads it.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every origin gets the current flag, and retain is false so nothing is
                // remembered; a later change of the flag applies to the next prompt.
                callback.invoke(origin, geolocationEnabled, false);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Relies on setVideoLayouts having been called. The view and callback are kept so
                // that leaveFullscreen can remove the one and notify the other.
                customView = view;
                customViewCallback = callback;
                videoLayout.addView(view);
                videoLayout.setVisibility(View.VISIBLE);
                nonVideoLayout.setVisibility(View.GONE);
                actionBar.hide();
            }

            @Override
            public void onHideCustomView() {
                leaveFullscreen();
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true obliges the app to answer the callback later, which
                // onActivityResult does with the chosen files or with null.
                fileCallback = callback;
                AdvancedWebView.this.activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The name is derived from the URL, Content-Disposition and MIME type, e.g. a
                // disposition of attachment; filename="report.pdf" gives report.pdf.
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
            }
        });
    }

    public void setVideoLayouts(ActionBar actionBar, View nonVideoLayout, View videoLayout) {
        this.actionBar = actionBar;
        this.nonVideoLayout = nonVideoLayout;
        // The cast requires a ViewGroup, since fullscreen views are added to it as children.
        this.videoLayout = (ViewGroup) videoLayout;
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setGeolocationEnabled(boolean enabled) {
        geolocationEnabled = enabled;
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is process-wide, so this switch affects every web view in the app, not
        // only this one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        // Unlike setCookiesEnabled, third-party cookies are set per web view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    /** On: a desktop user agent and a wide view port. Off: the defaults. */
    public void setDesktopMode(boolean enabled) {
        getSettings().setUserAgentString(enabled ? DESKTOP_USER_AGENT : null);
        // A wide viewport with overview mode lays the page out at desktop width and zooms out
        // until it fits the screen.
        getSettings().setUseWideViewPort(enabled);
        getSettings().setLoadWithOverviewMode(enabled);
    }

    /** Enqueues the download into the public Downloads folder; throws when that can't be done. */
    public static void handleDownload(Context context, String url, String suggestedFilename) {
        // DownloadManager.Request accepts only http and https URLs; any other scheme makes this
        // constructor throw, which is what callers catch.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // A suggested name of report.pdf ends up as Download/report.pdf in shared external
        // storage.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, suggestedFilename);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** Hands the chooser's result to the page: the chosen files, or null when cancelled. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with another request code, or arriving when no chooser is pending, are left to
        // the caller.
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null)
            return;
        Uri[] files = null;
        // Cancelling, or an OK result without an intent, leaves files null.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // A multiple selection comes back as clip data with one item per file; a single pick
            // may set only the data URI.
            if (intent.getClipData() != null) {
                files = new Uri[intent.getClipData().getItemCount()];
                for (int i = 0; i < files.length; i++)
                    files[i] = intent.getClipData().getItemAt(i).getUri();
            } else if (intent.getData() != null) {
                files = new Uri[]{intent.getData()};
            }
        }
        // Null is delivered too, so the page's file input is never left waiting; clearing the
        // field afterwards makes any repeated result a no-op.
        fileCallback.onReceiveValue(files);
        fileCallback = null;
    }

    /** Returns false when it left fullscreen video or went back, true when there was nothing to leave. */
    public boolean onBackPressed() {
        // Fullscreen video is left before history is used, so a back press during video never also
        // navigates.
        if (customView != null) {
            leaveFullscreen();
        } else if (canGoBack()) {
            goBack();
        } else {
            return true;
        }
        return false;
    }

    private void leaveFullscreen() {
        videoLayout.removeView(customView);
        videoLayout.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.VISIBLE);
        actionBar.show();
        // The page is told only after the layouts are restored; customView is cleared last so the
        // next back press goes to history.
        customViewCallback.onCustomViewHidden();
        customView = null;
    }

    public void onDestroy() {
        // The view is detached from its parent before destroy(), so the destroyed view no longer
        // sits in the hierarchy.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        destroy();
    }
}
