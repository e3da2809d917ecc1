/*
 * Fills PermissionTutorialActivity's three bound fields from the inflated layout and throws if any
 * id is missing or has the wrong type; unbind leaves the fields in place.
 */
package com.security.scanner.activities.permissions;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.security.scanner.R;

public class PermissionTutorialActivity_ViewBinding implements Unbinder {
    public PermissionTutorialActivity_ViewBinding(PermissionTutorialActivity target, View source) {
        // Direct assignment requires these fields to be non-private and inside this package.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.bClose = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'bClose'", AppCompatImageView.class);
        target.customViewContainer = Utils.findRequiredViewAsType(source, R.id.custom_view_container, "field 'customViewContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
