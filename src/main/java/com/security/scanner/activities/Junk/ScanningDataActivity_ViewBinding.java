/*
 * Fills ScanningDataActivity's view fields from an inflated layout and connects two click
 * handlers, in ButterKnife's binding style. The constructor looks up each required view by id and
 * assigns it to the activity. It keeps its own references to the two clickable views so that
 * unbind can later detach their listeners. unbind can succeed only once, because it nulls those
 * references.
 */
package com.security.scanner.activities.Junk;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.security.scanner.R;
import com.security.scanner.animations.ArcProgress;

public class ScanningDataActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can remove the listeners; the activity holds its own cast copy of each
     * view.
     */
    private View btn_cancel;
    private View layout_scanning_result;

    public ScanningDataActivity_ViewBinding(final ScanningDataActivity target, View source) {
        target.issue_cache = Utils.findRequiredViewAsType(source, R.id.issue_cache, "field 'issue_cache'", TextView.class);
        target.tv_scanning_info = Utils.findRequiredViewAsType(source, R.id.tv_scanning_info, "field 'tv_scanning_info'", TextView.class);
        // The description names both the field and the handler, so an error raised for a missing
        // view says which binding failed.
        View cancelView = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onCancelClicked'");
        target.btn_cancel = Utils.castView(cancelView, R.id.btn_cancel, "field 'btn_cancel'", AppCompatImageView.class);
        this.btn_cancel = cancelView;
        // A click on the cancel view goes through ButterKnife's debouncing listener to
        // onCancelClicked.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelClicked();
            }
        });
        target.scanningProgress = Utils.findRequiredViewAsType(source, R.id.scan_progress, "field 'scanningProgress'", ArcProgress.class);
        target.layoutScanningProcess = Utils.findRequiredView(source, R.id.view_scanning_progress, "field 'layoutScanningProcess'");
        target.scanAnimation = Utils.findRequiredViewAsType(source, R.id.scan_animation, "field 'scanAnimation'", LottieAnimationView.class);
        // The result panel itself is clickable and triggers onCleanClicked; btnCleanUp gets no
        // listener here.
        View resultView = Utils.findRequiredView(source, R.id.layout_scanning_result, "field 'layoutScanningResult' and method 'onCleanClicked'");
        target.layoutScanningResult = Utils.castView(resultView, R.id.layout_scanning_result, "field 'layoutScanningResult'", ConstraintLayout.class);
        this.layout_scanning_result = resultView;
        resultView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCleanClicked();
            }
        });
        target.layoutScanningNoJunk = Utils.findRequiredViewAsType(source, R.id.layout_scanning_no_junk, "field 'layoutScanningNoJunk'", ConstraintLayout.class);
        target.btnCleanUp = Utils.findRequiredViewAsType(source, R.id.btn_clean_up, "field 'btnCleanUp'", Button.class);
    }

    @Override
    public void unbind() {
        // btn_cancel marks both views as bound: it is nulled on the first unbind, so a repeat call
        // throws here.
        if (this.btn_cancel == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.btn_cancel.setOnClickListener(null);
        this.btn_cancel = null;
        this.layout_scanning_result.setOnClickListener(null);
        this.layout_scanning_result = null;
    }
}
