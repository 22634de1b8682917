/*
 * Hosts a WebView that opens the URL given to newInstance, shows a loading indicator until the
 * page finishes, and walks back through the page history on back press. The URL travels in the
 * argument bundle and is read in onCreate; initViews finds the views, and loadData loads the page
 * and configures the view. Geolocation requests are granted only to the origin of that URL, and
 * addJavascriptBridge exposes a Java object to page script. The view follows the fragment's pause,
 * resume and destroy calls.
 */
package com.tencent.ar.museum.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.base.BaseFragment;
import com.tencent.ar.museum.ui.widget.loadinganim.LoadingIndicatorView;
import com.tencent.ar.museum.util.HandlerUtil;

public class WebViewFragment extends BaseFragment {
    private String url;
    private WebView webView;
    private LoadingIndicatorView loadingIndicator;
    /**
     * Optional callback run after every onPageFinished.
     */
    public OnPageLoadListener pageListener;

    private final class WebPageClient extends WebViewClient {
        private WebPageClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LoadingIndicatorView loadingIndicatorView = loadingIndicator;
            loadingIndicatorView.dismissed = true;
            // Cancels any pending delayed show before deciding how to hide the indicator.
            loadingIndicatorView.removeCallbacks(loadingIndicatorView.delayedShow);
            // Keep the indicator on screen for at least 500 ms once it was shown
            long shownMillis = System.currentTimeMillis() - loadingIndicatorView.startTime;
            // A startTime of -1 hides at once. Otherwise, for an indicator shown 200 ms ago the
            // hide is posted 300 ms later, and postedHide keeps a second finished page from
            // posting it again.
            if (shownMillis >= 500 || loadingIndicatorView.startTime == -1) {
                loadingIndicatorView.setVisibility(View.GONE);
            } else if (!loadingIndicatorView.postedHide) {
                loadingIndicatorView.postDelayed(loadingIndicatorView.delayedHide, 500 - shownMillis);
                loadingIndicatorView.postedHide = true;
            }
            if (pageListener != null) {
                pageListener.onPageLoaded();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both http and https pages load in this view; for any other scheme, returning true
            // stops the load and nothing else handles it.
            if (url.startsWith("http")) {
                return false;
            }
            return true;
        }
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment f = new WebViewFragment();
        Bundle args = f.getArguments();
        // The URL is kept in the arguments, so it survives the system recreating the fragment.
        if (args == null) {
            args = new Bundle();
            f.setArguments(args);
        }
        args.putString("key_default_url", url);
        return f;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected final void initViews(View rootView) {
        super.initViews(rootView);
        this.webView = (WebView) rootView.findViewById(R.id.web_view);
        this.loadingIndicator = (LoadingIndicatorView) rootView.findViewById(R.id.loading);
    }

    @Override
    protected final void loadData() {
        super.loadData();
        this.webView.loadUrl(this.url);
        // Settings and clients are applied on each loadData call; JavaScript is not enabled here,
        // only by addJavascriptBridge.
        WebSettings settings = this.webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // Geolocation data is stored in the app's private "database" directory.
        settings.setGeolocationDatabasePath(context.getDir("database", Activity.MODE_PRIVATE).getPath());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets https pages load some http subresources on Lollipop and later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        this.webView.setWebViewClient(new WebPageClient());
        this.webView.setWebChromeClient(new WebChromeClientImpl());
        // Removes any interface registered under this name.
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void addJavascriptBridge(final Object obj, final String jsInterface) {
        if (this.webView != null) {
            // Because JavaScript is switched on only here, script runs in pages only once some
            // bridge has been added.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.addJavascriptInterface(obj, jsInterface);
            return;
        }
        // The web view is not created yet, retry later on the handler
        HandlerUtil.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                addJavascriptBridge(obj, jsInterface);
            }
        });
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true when the press went to the page history; otherwise it defers to
        // BaseFragment.
        if (this.webView == null || !this.webView.canGoBack()) {
            return super.onBackPressed();
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.url = args.getString("key_default_url");
        }
        // Web contents debugging is switched on only for debuggable builds; the setting is static
        // and covers every WebView in the process.
        if (getContext() != null && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // The field is nulled at the end so that onResume, onPause and onBackPressed skip the
            // destroyed view.
            this.webView.onPause();
            this.webView.removeAllViews();
            this.webView.clearCache(true);
            this.webView.destroy();
            this.webView.setWebViewClient(null);
            this.webView.setWebChromeClient(null);
            this.webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    public interface OnPageLoadListener {
        void onPageLoaded();
    }

    private boolean isDefaultOrigin(String origin) {
        if (this.url == null || origin == null) {
            return false;
        }
        Uri page = Uri.parse(this.url);
        Uri requester = Uri.parse(origin);
        // Origins match only on equal scheme and host, ignoring case, and on an equal port. An
        // origin without a port gives -1, so the same host written with an explicit default port
        // does not match.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(requester.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(requester.getHost())
                && page.getPort() == requester.getPort();
    }

    private final class WebChromeClientImpl extends WebChromeClient {
        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Access is allowed only for the page's own origin, and the answer is not retained, so
            // the next request is decided again.
            callback.invoke(origin, isDefaultOrigin(origin), false);
        }
    }
}
