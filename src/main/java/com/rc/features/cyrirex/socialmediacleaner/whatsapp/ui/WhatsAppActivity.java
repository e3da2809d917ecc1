/*
 * WhatsApp cleaner screen on top of ScanActivity. It supplies the WhatsApp scan config, the icon
 * values and title from WhatsAppSource, an activity-scoped WhatsAppViewModel and a vertical list
 * around the base adapter. Selecting a trash group asks for confirmation first, and the
 * ViewModel's deleteTrash runs only from the dialog's positive button; tapping a result group
 * opens the base detail screen instead.
 */
package com.rc.features.cyrirex.socialmediacleaner.whatsapp.ui;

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
import app.cleaner.source.WhatsAppSource;

public final class WhatsAppActivity extends ScanActivity<WhatsAppViewModel> {
    private final Cleaner config = ScanConfigs.WHATSAPP;

    @Override
    public void resetScan() {
        // Repeated resets get the same WhatsAppViewModel from the activity-scoped provider, so any
        // state it holds survives.
        ViewModel viewModel = new ViewModelProvider(this).get(WhatsAppViewModel.class);
        setViewModel((WhatsAppViewModel) viewModel);
    }

    @Override
    public void startScan() {
    }

    @Override
    public void onFileSelected(final TrashResultGroup item) {
        // The confirmation shares its texts with the Viber screen through StringIds. The negative
        // button just dismisses, leaving the trash in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(StringIds.titleRes));
        builder.setMessage(getString(StringIds.messageRes));
        builder.setNegativeButton(getString(StringIds.negativeRes), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.setPositiveButton(getString(StringIds.positiveRes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Every file of the group's type is deleted in a single deleteTrash call.
                WhatsAppActivity.this.getViewModel().deleteTrash(item.getType());
                // Dismissal follows the delete request, so the dialog stays up until deleteTrash
                // has returned.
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
        return WhatsAppSource.INSTANCE.getSummary();
    }

    @Override
    public Integer getOptionalIconResId() {
        return WhatsAppSource.INSTANCE.getIcon();
    }

    @Override
    public String getCleanerName() {
        return WhatsAppSource.INSTANCE.getType().getTitle();
    }

    @Override
    public void onItemClicked(ResultGroup item) {
        super.openDetailScreen(item);
    }

    @Override
    public void setupResultList() {
        // Results show as a single vertical column, and the adapter instance belongs to the base
        // class.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(getAdapter());
    }
}
