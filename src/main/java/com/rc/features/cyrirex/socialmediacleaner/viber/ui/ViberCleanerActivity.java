/*
 * Viber cleaner screen on top of ScanActivity, set up like the other messenger screens with the
 * Viber scan config, the ViberSource icon values and title, and a vertical result list. Choosing a
 * trash group opens a confirmation dialog, and only its positive button asks the ViewModel to
 * delete that group's trash type.
 */
package com.rc.features.cyrirex.socialmediacleaner.viber.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.media.cleaner.core.StringIds;
import app.cyrirex.common.model.Cleaner;
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup;
import clean.junk.ui.TrashResultGroup;
import app.cyrirex.socialmedia.base.ui.main.ScanActivity;
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs;
import lib.features.shared.mediacleaner.source.ViberSource;

public final class ViberCleanerActivity extends ScanActivity<ViberViewModel> {
    private final Cleaner config = ScanConfigs.VIBER;

    @Override
    public void resetScan() {
        // The activity-scoped provider returns the same ViberViewModel across calls and
        // configuration changes.
        ViewModel viewModel = new ViewModelProvider(this).get(ViberViewModel.class);
        setViewModel((ViberViewModel) viewModel);
    }

    @Override
    public void startScan() {
    }

    @Override
    public void onFileSelected(final TrashResultGroup item) {
        // The dialog texts come from the shared StringIds resources, so this prompt reads the same
        // as the WhatsApp one. The negative button only closes the dialog and nothing is deleted.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.titleRes));
        builder.setMessage(getString(StringIds.messageRes));
        builder.setNegativeButton(getString(StringIds.negativeRes), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.setPositiveButton(getString(StringIds.positiveRes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the group's type is passed, not the group itself. The dialog is dismissed
                // after deleteTrash returns.
                ViberCleanerActivity.this.getViewModel().deleteTrash(item.getType());
                dialogInterface.dismiss();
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
        return ViberSource.INSTANCE.getSummary();
    }

    @Override
    public Integer getOptionalIconResId() {
        return ViberSource.INSTANCE.getIcon();
    }

    @Override
    public String getCleanerName() {
        return ViberSource.INSTANCE.getType().getTitle();
    }

    @Override
    public void onItemClicked(ResultGroup item) {
        super.openDetailScreen(item);
    }

    @Override
    public void setupResultList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(getAdapter());
    }
}
