package com.rc.features.cyrirex.socialmediacleaner.telegram.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.features.shared.mediacleaner.domain.cleaner.Cleaner;
import lib.features.shared.mediacleaner.socialmedia.base.data.model.file.VideoItem;
import clean.junk.ui.TrashResultGroup;
import app.cyrirex.socialmedia.base.ui.main.BaseMainViewModel;
import app.cyrirex.socialmedia.base.ui.main.ScanActivity;
import lib.features.shared.mediacleaner.socialmedia.telegram.config.TelegramCleanerConfig;
import lib.features.shared.mediacleaner.source.TelegramSource;

/**
 * Telegram scan screen. The shared ScanActivity runs the flow; this class only supplies the view
 * model, the cleaner config, and the Telegram icons and title.
 */
public final class TelegramActivity extends ScanActivity<TelegramViewModel> {
    private final Cleaner theme = TelegramCleanerConfig.CLEANER;

    @Override
    public void resetScan() {
        // ViewModelProvider is scoped to this activity, so every reset gets back the same
        // TelegramViewModel instance for as long as the activity's store lives, not a new one.
        ViewModel viewModel = new ViewModelProvider(this).get(TelegramViewModel.class);
        setViewModel((BaseMainViewModel) viewModel);
    }

    @Override
    public void startScan() {
    }

    @Override
    public void onItemClicked(TrashResultGroup item) {
    }

    @Override
    public Cleaner getScanConfig() {
        return this.theme;
    }

    @Override
    public int getIconResId() {
        return TelegramSource.INSTANCE.getSummary();
    }

    @Override
    public Integer getOptionalIconResId() {
        return TelegramSource.INSTANCE.getIcon();
    }

    @Override
    public String getScreenTitle() {
        return TelegramSource.INSTANCE.getType().getTitle();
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
