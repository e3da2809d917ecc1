/*
 * Telegram cleaner screen on top of ScanActivity. It fills in the base class's hooks with the
 * Telegram scan config, the icon values and title read from TelegramSource, a ViewModel from
 * ViewModelProvider, and a vertical list that shows the base adapter. Tapping a result group hands
 * that group to the base class's detail screen.
 */
package com.rc.features.cyrirex.socialmediacleaner.telegram.ui;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cyrirex.common.model.Cleaner;
import app.cyrirex.socialmedia.base.adapter.items.group.ResultGroup;
import clean.junk.ui.TrashResultGroup;
import app.cyrirex.socialmedia.base.ui.main.ScanActivity;
import com.app.features.mediacleaner.socialmediacleaner.config.cleaners.ScanConfigs;
import lib.features.shared.mediacleaner.source.TelegramSource;

public final class TelegramActivity extends ScanActivity<TelegramViewModel> {
    private final Cleaner config = ScanConfigs.TELEGRAM;

    @Override
    public void resetScan() {
        // ViewModelProvider scoped to this activity returns the same TelegramViewModel on every
        // call while the activity lives, including after a configuration change, so a reset reuses
        // the existing ViewModel rather than building a new one.
        ViewModel viewModel = new ViewModelProvider(this).get(TelegramViewModel.class);
        setViewModel((TelegramViewModel) viewModel);
    }

    @Override
    public void startScan() {
    }

    @Override
    public void onFileSelected(TrashResultGroup item) {
    }

    @Override
    public Cleaner getScanConfig() {
        return this.config;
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
    public String getCleanerName() {
        return TelegramSource.INSTANCE.getType().getTitle();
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
