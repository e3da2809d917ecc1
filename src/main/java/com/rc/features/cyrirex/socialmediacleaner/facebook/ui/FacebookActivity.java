/*
 * Supplies the Facebook-specific parts of a shared scan screen: the scan configuration, the badge,
 * icon and name from FacebookFeature, and the view model. ScanActivity runs the flow and calls
 * back into these overrides. resetScan stores the view model that onFileSelected later uses to
 * delete a result group once the user confirms. Tapping a group row opens the base class's detail
 * screen instead.
 */
package com.rc.features.cyrirex.socialmediacleaner.facebook.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.media.cleaner.core.StringIds;
import lib.media.cleaner.core.feature.FacebookFeature;
import app.cyrirex.common.model.Cleaner;
import clean.junk.ui.TrashResultGroup;
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup;
import app.cyrirex.socialmedia.base.ui.main.ScanActivity;
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs;

public final class FacebookActivity extends ScanActivity<FacebookViewModel> {

    /**
     * This is fixed for the life of the activity, and getScanConfig returns this same instance
     * each time.
     */
    private final Cleaner config = ScanConfigs.FACEBOOK;

    @Override
    public void resetScan() {
        // A ViewModelProvider scoped to this activity returns the existing FacebookViewModel if
        // one is already stored, so a reset reuses it rather than creating a fresh one.
        ViewModel viewModel = new ViewModelProvider(this).get(FacebookViewModel.class);
        setViewModel((FacebookViewModel) viewModel);
    }

    @Override
    public void startScan() {
    }

    @Override
    public void onFileSelected(final TrashResultGroup item) {
        // Ask for confirmation before deleting the group's items.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.clean_warning));
        builder.setMessage(getString(StringIds.delete_caution_message));
        builder.setNegativeButton(getString(StringIds.cancel), (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(getString(StringIds.remove),
                new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public final void onClick(DialogInterface dialog, int i) {
                        // Deletion is requested by the group's type alone, so the view model
                        // receives no other detail of the tapped group.
                        getViewModel().deleteTrash(item.getType());
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public Cleaner getScanConfig() {
        return this.config;
    }

    @Override
    public int getIconResId() {
        // The badge color value from FacebookFeature is used as this screen's icon id.
        return FacebookFeature.Companion.getBadgeColor();
    }

    @Override
    public Integer getOptionalIconResId() {
        return FacebookFeature.Companion.getIcon();
    }

    @Override
    public String getCleanerName() {
        return FacebookFeature.Companion.getInfo().getName();
    }

    @Override
    public void onItemClicked(ResultGroup item) {
        super.openDetailScreen(item);
    }

    @Override
    public void setupResultList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // LinearLayoutManager lays the list out vertically by default and shows the adapter owned
        // by the base class.
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
    }
}
