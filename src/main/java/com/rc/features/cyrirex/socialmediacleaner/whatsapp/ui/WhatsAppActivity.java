package com.rc.features.cyrirex.socialmediacleaner.whatsapp.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.features.shared.mediacleaner.StringIds;
import lib.features.shared.mediacleaner.domain.cleaner.Cleaner;
import lib.features.shared.mediacleaner.socialmedia.base.data.model.file.VideoItem;
import clean.junk.ui.TrashResultGroup;
import app.cyrirex.socialmedia.base.ui.main.BaseMainViewModel;
import app.cyrirex.socialmedia.base.ui.main.ScanActivity;
import lib.features.shared.mediacleaner.socialmedia.whatsapp.config.WhatsAppCleanerConfig;
import app.cleaner.source.WhatsAppSource;

/**
 * WhatsApp scan screen. It follows the same pattern as the Viber screen, including the
 * confirmation dialog before a clicked group's files are deleted.
 */
public final class WhatsAppActivity extends ScanActivity<WhatsAppViewModel> {
    private final Cleaner theme = WhatsAppCleanerConfig.CLEANER;

    @Override
    public void resetScan() {
        // ViewModelProvider is scoped to this activity, so a reset gets back the existing
        // WhatsAppViewModel instance rather than a fresh one.
        ViewModel viewModel = new ViewModelProvider(this).get(WhatsAppViewModel.class);
        setViewModel((BaseMainViewModel) viewModel);
    }

    @Override
    public void startScan() {
    }

    @Override
    public void onItemClicked(final TrashResultGroup item) {
        // Deletion happens only from the positive button. The negative button just dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.q(getString(StringIds.titleRes));
        builder.h(getString(StringIds.messageRes));
        builder.j(getString(StringIds.negativeRes), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.n(getString(StringIds.positiveRes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Every file of the group captured when the dialog opened is passed in a single
                // deleteFiles call.
                WhatsAppActivity.this.getViewModel().deleteFiles(item.getFiles());
                dialogInterface.dismiss();
            }
        });
        builder.a().show();
    }

    @Override
    public Cleaner getScanConfig() {
        return this.theme;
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
    public String getScreenTitle() {
        return WhatsAppSource.INSTANCE.getType().getTitle();
    }

    @Override
    public void onFileSelected(VideoItem item) {
        super.openDetail(item);
    }

    @Override
    public void setupBanner() {
        // Results are shown as a vertical list, using the adapter held by the base class.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = getBinding().recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(getAdapter());
    }
}
