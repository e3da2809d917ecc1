package com.rc.features.cyrirex.socialmediacleaner.facebook.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.media.cleaner.core.StringIds;
import lib.media.cleaner.core.feature.FacebookFeature;
import lib.media.cleaner.core.model.scan.Cleaner;
import clean.junk.ui.TrashResultGroup;
import lib.media.cleaner.core.socialmedia.base.data.model.item.TrashItem;
import app.cyrirex.socialmedia.base.ui.main.BaseMainViewModel;
import app.cyrirex.socialmedia.base.ui.main.ScanActivity;
import lib.media.cleaner.core.socialmedia.facebook.config.FacebookScanConfigs;

/**
 * Facebook cleaner screen, filling in the ScanActivity hooks with Facebook-specific config, labels
 * and delete handling.
 */
public final class FacebookActivity extends ScanActivity<FacebookViewModel> {

    /**
     * Read once when the activity is created; getScanConfig hands back this same reference.
     */
    private final Cleaner type = FacebookScanConfigs.type;

    @Override
    public void resetScan() {
        // A provider scoped to this activity returns the same view model across configuration
        // changes, so a reset reuses the existing instance.
        ViewModel viewModel = new ViewModelProvider(this).get(FacebookViewModel.class);
        // Fails at runtime unless FacebookViewModel extends BaseMainViewModel.
        setViewModel((BaseMainViewModel) viewModel);
    }

    @Override
    public void startScan() {
    }

    @Override
    public void onItemClicked(final TrashResultGroup item) {
        // Ask for confirmation before deleting the group's items.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.q(getString(StringIds.clean_warning));
        builder.h(getString(StringIds.delete_caution_message));
        builder.j(getString(StringIds.cancel), (dialog, which) -> dialog.dismiss());
        builder.n(getString(StringIds.remove),
                new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialog, int i) {
                        // Items are deleted only from this choice; cancel just closes the dialog.
                        // Needs resetScan to have set the view model first.
                        getViewModelOrThrow().deleteTrash(item.getItems());
                        dialog.dismiss();
                    }
                });
        builder.a().show();
    }

    @Override
    public Cleaner getScanConfig() {
        return this.type;
    }

    @Override
    public int getIconResId() {
        return FacebookFeature.Companion.getBadgeColor();
    }

    @Override
    public Integer getOptionalIconResId() {
        return FacebookFeature.Companion.getIcon();
    }

    @Override
    public String getScreenTitle() {
        return FacebookFeature.Companion.getInfo().getName();
    }

    @Override
    public void onFileSelected(TrashItem item) {
        super.openDetail(item);
    }

    @Override
    public void setupBanner() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = getBinding().recyclerView;
        // Without a layout manager the list lays out no rows; the default one stacks them
        // vertically.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
    }
}
