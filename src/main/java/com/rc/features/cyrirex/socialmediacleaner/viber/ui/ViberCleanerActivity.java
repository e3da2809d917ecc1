package com.rc.features.cyrirex.socialmediacleaner.viber.ui;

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
import lib.features.shared.mediacleaner.socialmedia.viber.config.ViberCleanerConfig;
import lib.features.shared.mediacleaner.source.ViberSource;

/**
 * Viber scan screen. It follows the same pattern as the other source screens, except that clicking
 * a result group asks for confirmation before deleting its files.
 */
public final class ViberCleanerActivity extends ScanActivity<ViberViewModel> {
    private final Cleaner theme = ViberCleanerConfig.CLEANER;

    @Override
    public void resetScan() {
        // ViewModelProvider is scoped to this activity, so a reset gets back the existing
        // ViberViewModel instance rather than a fresh one.
        ViewModel viewModel = new ViewModelProvider(this).get(ViberViewModel.class);
        setViewModel((BaseMainViewModel) viewModel);
    }

    @Override
    public void startScan() {
    }

    @Override
    public void onItemClicked(final TrashResultGroup item) {
        // Nothing is deleted unless the positive button is pressed. The negative button only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.q(getString(StringIds.titleRes));
        builder.h(getString(StringIds.messageRes));
        builder.j(getString(StringIds.negativeRes), (dialogInterface, which) -> dialogInterface.dismiss());
        builder.n(getString(StringIds.positiveRes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The whole group is deleted in one call. The final item was captured when the
                // dialog was built, so it is always the group that was clicked.
                ViberCleanerActivity.this.getViewModel().deleteFiles(item.getFiles());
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
        return ViberSource.INSTANCE.getSummary();
    }

    @Override
    public Integer getOptionalIconResId() {
        return ViberSource.INSTANCE.getIcon();
    }

    @Override
    public String getScreenTitle() {
        return ViberSource.INSTANCE.getType().getTitle();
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
