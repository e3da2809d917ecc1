/*
 * Plays an embedded tutorial video in a WebView with JavaScript enabled and supports full-screen
 * playback. When the page asks to show a custom view, CustomViewChromeClient hides the WebView,
 * adds the view to customViewContainer, and stores the view and its callback in the activity's
 * fields. Hiding reverses those steps and calls the callback. The customView field is the shared
 * state: non-null means full screen is showing, and the back key, onStop and a second show request
 * all check it. Pause and resume are forwarded to the WebView, and the close button finishes the
 * screen.
 */
package com.rc.features.applock.ui.activities.permission;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

import lib.features.modules.applock.R;
import lib.features.modules.applock.databinding.ApplockActivityPermissionTutorialBinding;

public final class PermissionTutorialActivity extends AppCompatActivity {
    private ApplockActivityPermissionTutorialBinding binding;
    /**
     * Set on show and handed back on hide, but never cleared, so only customView tells whether
     * full screen is active.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null exactly while a custom view sits in customViewContainer.
     */
    private View customView;
    /**
     * Created in setupWebView. hideCustomView asserts it is non-null, so hideCustomView must not
     * run before onCreate.
     */
    private CustomViewChromeClient chromeClient;

    public final class CustomViewChromeClient extends WebChromeClient {
        /**
         * Inflated lazily on first request and reused afterwards.
         */
        private View progressView;

        public CustomViewChromeClient() {
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated at most once, so every later request returns the same view.
            if (this.progressView == null) {
                this.progressView = LayoutInflater.from(PermissionTutorialActivity.this).inflate(R.layout.applock_video_loading_progress, null);
            }
            return this.progressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Without a custom view only the base call runs, so a repeated hide acts just once.
            if (PermissionTutorialActivity.getCustomView(PermissionTutorialActivity.this) != null) {
                WebView webView = PermissionTutorialActivity.getBinding(PermissionTutorialActivity.this).webview;
                Intrinsics.checkNotNullExpressionValue(webView, "binding.webview");
                // Restores the page first, then hides and detaches the full-screen view.
                webView.setVisibility(View.VISIBLE);
                FrameLayout frameLayout = PermissionTutorialActivity.getBinding(PermissionTutorialActivity.this).customViewContainer;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.customViewContainer");
                frameLayout.setVisibility(View.GONE);
                View shownView = PermissionTutorialActivity.getCustomView(PermissionTutorialActivity.this);
                Intrinsics.checkNotNull(shownView);
                shownView.setVisibility(View.GONE);
                PermissionTutorialActivity.getBinding(PermissionTutorialActivity.this).customViewContainer.removeView(PermissionTutorialActivity.getCustomView(PermissionTutorialActivity.this));
                CustomViewCallback callback = PermissionTutorialActivity.getCustomViewCallback(PermissionTutorialActivity.this);
                Intrinsics.checkNotNull(callback);
                // Tells WebView the custom view is gone. customView is cleared only after this
                // callback.
                callback.onCustomViewHidden();
                // Clearing the field makes isCustomViewShowing false again and lets a later show
                // request proceed.
                PermissionTutorialActivity.setCustomView(PermissionTutorialActivity.this, null);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(customViewCallback, "callback");
            // The requested orientation is dropped; the view is shown exactly as by the
            // two-argument overload.
            onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(customViewCallback, "callback");
            // Only one custom view is shown at a time: a second request is refused at once by
            // reporting it hidden, which leaves the current one in place.
            if (PermissionTutorialActivity.getCustomView(PermissionTutorialActivity.this) != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            // Steps run in order: store the view, swap the visibility of the WebView and
            // container, attach the view, then keep the callback for the hide path.
            PermissionTutorialActivity.setCustomView(PermissionTutorialActivity.this, view);
            WebView webView = PermissionTutorialActivity.getBinding(PermissionTutorialActivity.this).webview;
            Intrinsics.checkNotNullExpressionValue(webView, "binding.webview");
            webView.setVisibility(View.GONE);
            FrameLayout frameLayout = PermissionTutorialActivity.getBinding(PermissionTutorialActivity.this).customViewContainer;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.customViewContainer");
            frameLayout.setVisibility(View.VISIBLE);
            PermissionTutorialActivity.getBinding(PermissionTutorialActivity.this).customViewContainer.addView(view);
            PermissionTutorialActivity.setCustomViewCallback(PermissionTutorialActivity.this, customViewCallback);
        }
    }

    /**
     * Passes every URL to the base WebViewClient unchanged. Setting a client at all keeps link
     * navigation inside this WebView instead of handing it to another app.
     */
    public final class TutorialWebViewClient extends WebViewClient {
        public TutorialWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Intrinsics.checkNotNullParameter(webView, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    /**
     * Must run after onCreate sets the binding, since every step reads it.
     */
    private final void initViews() {
        setupWebView();
        ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding = this.binding;
        if (applockActivityPermissionTutorialBinding != null) {
            applockActivityPermissionTutorialBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PermissionTutorialActivity.this.finish();
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    private final void setupWebView() {
        // Kept in a field so hideCustomView reaches the same client that tracks the custom view.
        this.chromeClient = new CustomViewChromeClient();
        ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding = this.binding;
        if (applockActivityPermissionTutorialBinding != null) {
            WebView webView = applockActivityPermissionTutorialBinding.webview;
            Intrinsics.checkNotNullExpressionValue(webView, "binding.webview");
            webView.setWebViewClient(new TutorialWebViewClient());
            ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding2 = this.binding;
            if (applockActivityPermissionTutorialBinding2 != null) {
                WebView webView2 = applockActivityPermissionTutorialBinding2.webview;
                Intrinsics.checkNotNullExpressionValue(webView2, "binding.webview");
                webView2.setWebChromeClient(this.chromeClient);
                ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding3 = this.binding;
                if (applockActivityPermissionTutorialBinding3 != null) {
                    WebView webView3 = applockActivityPermissionTutorialBinding3.webview;
                    Intrinsics.checkNotNullExpressionValue(webView3, "binding.webview");
                    WebSettings settings = webView3.getSettings();
                    Intrinsics.checkNotNullExpressionValue(settings, "binding.webview.settings");
                    // Enables JavaScript, built-in zoom controls and form-data saving on the same
                    // settings object before any page loads.
                    settings.setJavaScriptEnabled(true);
                    ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding4 = this.binding;
                    if (applockActivityPermissionTutorialBinding4 != null) {
                        WebView webView4 = applockActivityPermissionTutorialBinding4.webview;
                        Intrinsics.checkNotNullExpressionValue(webView4, "binding.webview");
                        WebSettings settings2 = webView4.getSettings();
                        Intrinsics.checkNotNullExpressionValue(settings2, "binding.webview.settings");
                        settings2.setBuiltInZoomControls(true);
                        ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding5 = this.binding;
                        if (applockActivityPermissionTutorialBinding5 != null) {
                            WebView webView5 = applockActivityPermissionTutorialBinding5.webview;
                            Intrinsics.checkNotNullExpressionValue(webView5, "binding.webview");
                            WebSettings settings3 = webView5.getSettings();
                            Intrinsics.checkNotNullExpressionValue(settings3, "binding.webview.settings");
                            settings3.setSaveFormData(true);
                            ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding6 = this.binding;
                            if (applockActivityPermissionTutorialBinding6 != null) {
                                // Loaded last, after both clients and all settings are in place,
                                // so the first load already uses them.
                                applockActivityPermissionTutorialBinding6.webview.loadUrl("https://www.youtube.com/embed/5HOds_056HU?autoplay=1&modestbranding=1&rel=0");
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Goes through the chrome client so the view swap and callback stay in one place.
     * Intrinsics.checkNotNull throws a NullPointerException if setupWebView has not run.
     */
    public final void hideCustomView() {
        CustomViewChromeClient customViewChromeClient = this.chromeClient;
        Intrinsics.checkNotNull(customViewChromeClient);
        customViewChromeClient.onHideCustomView();
    }

    /**
     * True from a successful onShowCustomView until the following onHideCustomView.
     */
    public final boolean isCustomViewShowing() {
        return this.customView != null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Switches on AppCompat's vector-from-resources support before the layout below is
        // inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ApplockActivityPermissionTutorialBinding inflate = ApplockActivityPermissionTutorialBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "ApplockActivityPermissio\u2026g.inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate != null) {
            setContentView(inflate.getRoot());
            initViews();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // Every key but back goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Back leaves full screen first. Otherwise it steps back through the WebView's history,
        // and only when there is none does the default back handling run.
        if (isCustomViewShowing()) {
            hideCustomView();
            return true;
        } else if (this.customView != null) {
            return super.onKeyDown(keyCode, keyEvent);
        } else {
            ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding = this.binding;
            if (applockActivityPermissionTutorialBinding != null) {
                WebView webView = applockActivityPermissionTutorialBinding.webview;
                if (!webView.canGoBack()) {
                    return super.onKeyDown(keyCode, keyEvent);
                }
                ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding2 = this.binding;
                if (applockActivityPermissionTutorialBinding2 != null) {
                    applockActivityPermissionTutorialBinding2.webview.goBack();
                    return true;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding = this.binding;
        if (applockActivityPermissionTutorialBinding != null) {
            // Forwards the pause to the WebView; onResume undoes it.
            applockActivityPermissionTutorialBinding.webview.onPause();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding = this.binding;
        if (applockActivityPermissionTutorialBinding != null) {
            applockActivityPermissionTutorialBinding.webview.onResume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen exits full screen, so returning shows the normal page with an empty
        // container.
        if (isCustomViewShowing()) {
            hideCustomView();
        }
    }

    /**
     * Static accessor used by the inner classes. It throws if onCreate has not set the binding.
     */
    public static final ApplockActivityPermissionTutorialBinding getBinding(PermissionTutorialActivity permissionTutorialActivity) {
        ApplockActivityPermissionTutorialBinding applockActivityPermissionTutorialBinding = permissionTutorialActivity.binding;
        if (applockActivityPermissionTutorialBinding != null) {
            return applockActivityPermissionTutorialBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Plain field accessors for the inner chrome client. They do no checks, so null passes through
     * both ways.
     */
    public static final WebChromeClient.CustomViewCallback getCustomViewCallback(PermissionTutorialActivity permissionTutorialActivity) {
        return permissionTutorialActivity.customViewCallback;
    }

    public static final View getCustomView(PermissionTutorialActivity permissionTutorialActivity) {
        return permissionTutorialActivity.customView;
    }

    public static final void setCustomViewCallback(PermissionTutorialActivity permissionTutorialActivity, WebChromeClient.CustomViewCallback customViewCallback) {
        permissionTutorialActivity.customViewCallback = customViewCallback;
    }

    public static final void setCustomView(PermissionTutorialActivity permissionTutorialActivity, View view) {
        permissionTutorialActivity.customView = view;
    }
}
