/*
 * Plays a permission tutorial video in a WebView with JavaScript enabled. TutorialChromeClient
 * tracks fullscreen through customView and customViewCallback, which the activity's back-key
 * handling and onStop also read. The back key first leaves fullscreen, then steps back through web
 * history, and stopping the activity also leaves fullscreen.
 */
package com.security.scanner.activities.permissions;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.security.scanner.R;

public class PermissionTutorialActivity extends AppCompatActivity {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.btn_cancel)
    AppCompatImageView bClose;
    @BindView(R.id.custom_view_container)
    FrameLayout customViewContainer;
    /**
     * Both fields are set together in onShowCustomView, and customView is cleared in
     * onHideCustomView; customView != null is the test for fullscreen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private TutorialChromeClient chromeClient;

    class TutorialWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning the default result keeps link navigation inside this web view.
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    // Shows fullscreen video in a separate container in place of the web view
    class TutorialChromeClient extends WebChromeClient {
        private View progressView;

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once on first request and reused for later loads.
            if (progressView == null) {
                progressView = LayoutInflater.from(PermissionTutorialActivity.this).inflate(R.layout.progress_layout, null);
            }
            return progressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returns early when nothing is shown, so exitFullscreen and onStop can call this
            // without checking first.
            if (customView == null) {
                return;
            }
            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            // Tells the web content that fullscreen ended after the view is detached, then clears
            // customView so isFullscreen reads false.
            customViewCallback.onCustomViewHidden();
            customView = null;
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored; both variants share the two-argument handling.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while a view is already shown is declined at once through its own
            // callback, and the current view stays in place.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }
    }

    private void initViews() {
        configureWebView();
        bClose.setOnClickListener(view -> PermissionTutorialActivity.this.onCloseClick(view));
    }

    private void configureWebView() {
        TutorialWebViewClient webViewClient = new TutorialWebViewClient();
        webView.setWebViewClient(webViewClient);
        chromeClient = new TutorialChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);
        // Loads a fixed embedded video page, so the tutorial needs network access.
        webView.loadUrl("https://www.youtube.com/embed/5HOds_056HU?autoplay=1&modestbranding=1&rel=0");
    }

    private void onCloseClick(View view) {
        finish();
    }

    public void exitFullscreen() {
        // Calls the chrome client directly so the activity can leave fullscreen by itself, not
        // only when the page asks.
        chromeClient.onHideCustomView();
    }

    public boolean isFullscreen() {
        return customView != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_permission_tutorial);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullscreen()) {
                exitFullscreen();
                return true;
            }
            // Outside fullscreen, back steps through web history first; with no history left, the
            // key falls through to the default handling.
            if (customView == null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView pause and resume its own work together with
        // the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFullscreen()) exitFullscreen();
    }
}
