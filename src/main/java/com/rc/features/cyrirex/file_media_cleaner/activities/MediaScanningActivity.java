/*
 * Runs one media-cleaning screen: a scan with a progress arc and a file counter, then a filtered,
 * sorted file list where files can be opened, selected and deleted. onCreate builds the toolbar,
 * two ad banners, both spinners and both list views, then starts the scan through the
 * activity-scoped view model. When the scan ends, an interstitial is shown instead of the results,
 * and onAdEvent then swaps to the main layout and subscribes to file updates. The spinners, the
 * select-all box and the delete dialog all share the category and sorting fields, and every reload
 * passes both as strings. The showDoneToast flag tells onAdEvent whether the ad that closed
 * followed a delete or the scan.
 */
package com.rc.features.cyrirex.file_media_cleaner.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rc.features.cyrirex.base.misc.AdUnitIds;
import com.security.scanner.animations.ArcProgress;
import com.security.scanner.misc.ToastHelper;
import com.security.scanner.notification.FileSizeFormatter;

import media.cleaner.files.core.R;
import media.cleaner.files.core.feature.adapter.OptionSpinnerAdapter;
import media.cleaner.files.core.feature.adapter.list.MediaListAdapter;
import media.cleaner.files.core.feature.adapter.tile.MediaTileAdapter;
import media.cleaner.files.core.feature.model.filter.FilterOption;
import media.cleaner.files.core.feature.model.filter.MediaCategory;
import media.cleaner.files.core.feature.model.filter.SortOrder;

import org.smartsdk.ads.AdBannerLoader;
import org.smartsdk.ads.AdEvent;
import org.smartsdk.ads.AdListener;
import org.smartsdk.ads.AdViewCallback;
import org.smartsdk.ads.services.AdService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 * Receives ad-closed callbacks as the AdListener, which is how the screen moves from scanning to
 * results and how it confirms a delete.
 */
public final class MediaScanningActivity extends AppCompatActivity implements AdListener {
    private MediaScanningViewModel viewModel;
    private AdService adService;
    private MediaListAdapter listAdapter;
    private MediaTileAdapter tileAdapter;
    /**
     * Lazily created by findViewCached and keyed by view id; it is never cleared, so it lives as
     * long as the activity.
     */
    private HashMap viewCache;
    private final String tag = "CyriRex_File";
    /**
     * True only between a finished delete and the next onAdEvent, which reads it to choose the
     * toast branch and then resets it.
     */
    private boolean showDoneToast;
    /**
     * Current category filter; it also decides whether the tile grid or the list is used.
     */
    private MediaCategory category = MediaCategory.ALL;
    /**
     * Current sort order, sent with the category on every loadFiles and deleteSelected call.
     */
    private SortOrder sorting = SortOrder.MAX_SIZE;
    /**
     * Select-all state, flipped by each checkbox click and reset to false whenever a new non-empty
     * list is shown.
     */
    private boolean allSelected;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_scanning);
        adService = new AdService(this, true);
        setupToolbarAndAds();
        setupViewModel();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    public final String getTag() {
        return tag;
    }

    /**
     * Looks up a view once and keeps it cached by its id.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null entry reads the same as a missing one, so an id with no view is looked up again
        // on every call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private void setupToolbarAndAds() {
        // The toolbar must become the support action bar first, because the getSupportActionBar
        // calls below depend on that to return it.
        setSupportActionBar((Toolbar) findViewCached(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        String str = tag;
        int color = getResources().getColor(R.color.ad_background);
        // The standard banner goes centered into a FrameLayout slot at the bottom area.
        new AdBannerLoader(this, str, color, AdSize.BANNER, AdUnitIds.Companion.getBannerAdId(), new AdViewCallback() {
            @Override
            public final void onAdLoaded(AdView adView) {
                // No banner loaded: the slot stays empty, as the inline one below does.
                if (adView != null) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    ((FrameLayout) MediaScanningActivity.this.findViewCached(R.id.banner_container)).addView(adView, layoutParams);
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
        str = tag;
        // The second loader requests a larger banner with the inline ad id and appends it to a
        // LinearLayout inside the content.
        new AdBannerLoader(this, str, getResources().getColor(R.color.ad_background), AdSize.LARGE_BANNER, AdUnitIds.Companion.getInlineAdId(), new AdViewCallback() {
            @Override
            public final void onAdLoaded(AdView adView) {
                if (adView != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout) MediaScanningActivity.this.findViewCached(R.id.inline_ad_container)).addView(adView, layoutParams);
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Spinners and adapters are built here, before the view model exists, so the listAdapter
        // and tileAdapter fields are set before any observer or click handler uses them.
        setupSpinners();
        setupRecyclerViews();
    }

    private void setupViewModel() {
        Log.d(tag, "init viewModel");
        // ViewModelProvider scoped to this activity returns the same view model across
        // configuration changes, so a running scan is not restarted by a rotation.
        ViewModel model = new ViewModelProvider(this).get(MediaScanningViewModel.class);
        viewModel = (MediaScanningViewModel) model;
        viewModel.getFileCount().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer count) {
                if (count != null) {
                    int value = count.intValue();
                    TextView textView = (TextView) MediaScanningActivity.this.findViewCached(R.id.tv_file_counter);
                    // Groups digits using the default locale, so 12345 shows as "12,345" in an
                    // English locale.
                    textView.setText(String.format("%,d", value));
                }
            }
        });
        viewModel.getScanProgress().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer progress) {
                if (progress != null) {
                    int value = progress.intValue();
                    Log.d(MediaScanningActivity.this.getTag(), "progress: " + value);
                    ArcProgress arcProgress = (ArcProgress) MediaScanningActivity.this.findViewCached(R.id.scan_progress);
                    // Clamps the arc: a reported value of 130 is drawn as 100, while 40 is drawn
                    // as 40.
                    if (value > 100) {
                        arcProgress.setProgress(100);
                    } else {
                        arcProgress.setProgress(value);
                    }
                }
            }
        });
        // The scanning layout is shown before the scan starts, so the file list stays hidden until
        // onAdEvent swaps the layouts.
        setScanningVisible(true);
        // The scan starts only after the count and progress observers are attached.
        viewModel.startScan();
        viewModel.getScanCompleted().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                // A completed scan does not show results directly. They appear from onAdEvent
                // once this interstitial closes.
                if (bool != null && bool.booleanValue()) {
                    MediaScanningActivity.this.adService.showInterstitial(AdUnitIds.Companion.getScanInterstitialId(), 500, 0);
                }
            }
        });
    }

    /**
     * Requests the first load with the current category and sorting, then subscribes to file,
     * selection and delete updates. It runs from onAdEvent, not from onCreate.
     */
    private void observeViewModel() {
        // The first load uses the defaults, ALL and MAX_SIZE, unless a spinner selection has
        // already changed them.
        viewModel.loadFiles(this.category.toString(), this.sorting.toString());
        viewModel.getFiles().observe(this, new Observer<List<MediaFile>>() {
            @Override
            public final void onChanged(List<MediaFile> data) {
                // An empty result only shows the empty-state text and does not update either
                // adapter, so the old rows stay in the hidden views.
                if (!data.isEmpty()) {
                    MediaScanningActivity.this.showResults(data);
                } else {
                    MediaScanningActivity.this.setEmptyVisible(true);
                }
            }
        });
        viewModel.getSelectionChanges().observe(this, new Observer<List<MediaFile>>() {
            @Override
            public final void onChanged(List<MediaFile> it) {
                // Each selection change sends the full list back, and updateCleanButton recomputes
                // the count and total size from scratch.
                MediaScanningActivity.this.updateCleanButton(it);
            }
        });
        viewModel.getDeleteCompleted().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                if (bool != null && bool.booleanValue()) {
                    // Set before the ad is shown so that onAdEvent takes the toast branch
                    // instead of the after-scan branch.
                    MediaScanningActivity.this.showDoneToast = true;
                    MediaScanningActivity.this.adService.showInterstitial(AdUnitIds.Companion.getCleanInterstitialId(), 500, 0);
                }
            }
        });
        ((CheckBox) findViewCached(R.id.checkbox)).setOnCheckedChangeListener(null);
        ((CheckBox) findViewCached(R.id.checkbox)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MediaScanningActivity.this.allSelected = !MediaScanningActivity.this.allSelected;
                // The view model is told first, and then only the adapter that is on screen for
                // this category is updated.
                MediaScanningActivity.this.viewModel.selectAll(MediaScanningActivity.this.category.toString(), MediaScanningActivity.this.allSelected);
                // Images and videos are shown as tiles, everything else as a list
                if (Arrays.asList(MediaCategory.VIDEOS, MediaCategory.IMAGES).contains(MediaScanningActivity.this.category)) {
                    MediaScanningActivity.this.tileAdapter.setAllSelected(MediaScanningActivity.this.allSelected);
                } else {
                    MediaScanningActivity.this.listAdapter.setAllSelected(MediaScanningActivity.this.allSelected);
                }
            }
        });
    }

    private void setupRecyclerViews() {
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(this);
        // First callback opens the file, second toggles its selection
        this.listAdapter = new MediaListAdapter(item -> {
            openItem((MediaFile) item);
            return Unit.INSTANCE;
        }, item -> {
            toggleSelection((MediaFile) item);
            return Unit.INSTANCE;
        });
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rv_data_list);
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.setAdapter(this.listAdapter);
        // Image and video tiles are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        this.tileAdapter = new MediaTileAdapter(item -> {
            openItem((MediaFile) item);
            return Unit.INSTANCE;
        }, item -> {
            toggleSelection((MediaFile) item);
            return Unit.INSTANCE;
        });
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rv_data_tile);
        recyclerView2.setLayoutManager(gridLayoutManager);
        recyclerView2.setAdapter(this.tileAdapter);
    }

    private void setupSpinners() {
        // Options appear in the enum's declaration order, and the spinner position indexes
        // straight into this list.
        List sortingOptions = new ArrayList<>(Arrays.asList(SortOrder.values()));
        OptionSpinnerAdapter sortingAdapter = new OptionSpinnerAdapter(this, 17367043, sortingOptions);
        Spinner spinner = (Spinner) findViewCached(R.id.spinner_sorting);
        spinner.setAdapter(sortingAdapter);
        ((Spinner) findViewCached(R.id.spinner_sorting)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The option is read back from the adapter's own list at the chosen position
                // rather than from the spinner's selected item.
                FilterOption option = (FilterOption) sortingAdapter.getOptions().get(position);
                // Only the five listed sort orders are accepted; any other option keeps the
                // previous sorting, but the list is still reloaded.
                if (option == SortOrder.MAX_SIZE || option == SortOrder.MIN_SIZE || option == SortOrder.OLDEST
                        || option == SortOrder.LATEST || option == SortOrder.FORMAT) {
                    MediaScanningActivity.this.sorting = (SortOrder) option;
                }
                // Picking LATEST, for example, sets sorting to LATEST and reloads with whatever
                // category is current.
                MediaScanningActivity.this.viewModel.loadFiles(MediaScanningActivity.this.category.toString(), MediaScanningActivity.this.sorting.toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((ImageView) findViewCached(R.id.iv_sorting_dropdown)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((Spinner) MediaScanningActivity.this.findViewCached(R.id.spinner_sorting)).performClick();
            }
        });
        List categoryOptions = new ArrayList<>(Arrays.asList(MediaCategory.values()));
        OptionSpinnerAdapter categoryAdapter = new OptionSpinnerAdapter(this, 17367043, categoryOptions);
        Spinner spinner2 = (Spinner) findViewCached(R.id.spinner_category);
        spinner2.setAdapter(categoryAdapter);
        ((Spinner) findViewCached(R.id.spinner_category)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FilterOption option = (FilterOption) categoryAdapter.getOptions().get(position);
                // Only these five categories are taken over; any other option leaves the category
                // unchanged before the reload.
                if (option == MediaCategory.ALL || option == MediaCategory.IMAGES || option == MediaCategory.VIDEOS
                        || option == MediaCategory.AUDIO || option == MediaCategory.DOCUMENT) {
                    MediaScanningActivity.this.category = (MediaCategory) option;
                }
                MediaScanningActivity.this.viewModel.loadFiles(MediaScanningActivity.this.category.toString(), MediaScanningActivity.this.sorting.toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((ImageView) findViewCached(R.id.iv_category_dropdown)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((Spinner) MediaScanningActivity.this.findViewCached(R.id.spinner_category)).performClick();
            }
        });
    }

    private void updateCleanButton(List<MediaFile> list) {
        // Only files flagged as selected count toward the button label and the delete.
        List<MediaFile> selected = new ArrayList<>();
        for (MediaFile next : list) {
            if (next.isSelected()) {
                selected.add(next);
            }
        }
        int size = selected.size();
        List<Long> sizes = new ArrayList<>(selected.size());
        Iterator<MediaFile> it = selected.iterator();
        while (it.hasNext()) {
            sizes.add(it.next().getSize());
        }
        // Sums the selected sizes, for example 1000 and 2500 bytes give 3500, which is shown as
        // the formatter's text for 3500 in parentheses.
        long totalSize = 0;
        for (Long fileSize : sizes) {
            totalSize += fileSize;
        }
        if (size > 0) {
            TextView textView = (TextView) findViewCached(R.id.tv_clean_size);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append('(');
            stringBuilder.append(FileSizeFormatter.format(totalSize));
            stringBuilder.append(')');
            textView.setText(stringBuilder.toString());
            // A new click listener replaces the old one on every selection change, so the button
            // always acts on the current selection state.
            findViewCached(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String warning = MediaScanningActivity.this.getString(R.string.others_delete_warning);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MediaScanningActivity.this);
                    builder.setTitle(MediaScanningActivity.this.getString(R.string.delete_dialog_title));
                    builder.setMessage(warning);
                    // Cancel only closes the dialog and changes no selection.
                    builder.setNegativeButton(MediaScanningActivity.this.getString(R.string.dialog_cancel), DismissDialogListener.INSTANCE);
                    builder.setPositiveButton(MediaScanningActivity.this.getString(R.string.dialog_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Deletion runs with the current category and sorting; completion
                            // comes back through the deleteCompleted observer, not here.
                            MediaScanningActivity.this.viewModel.deleteSelected(MediaScanningActivity.this.category.toString(), MediaScanningActivity.this.sorting.toString());
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            // With nothing selected, the size label is cleared and the button only shows a
            // reminder toast.
            TextView textView2 = (TextView) findViewCached(R.id.tv_clean_size);
            textView2.setText("");
            findViewCached(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ToastHelper.showToastFromResource(MediaScanningActivity.this.getBaseContext(), R.string.no_file_selected, 1);
                }
            });
        }
    }

    private void toggleSelection(MediaFile file) {
        viewModel.toggleSelection(file);
    }

    private void openItem(MediaFile file) {
        openFile(file.getPath());
    }

    /**
     * Exactly one of the scanning layout and the main layout is visible after each call.
     */
    private void setScanningVisible(boolean visible) {
        ConstraintLayout constraintLayout;
        if (visible) {
            constraintLayout = (ConstraintLayout) findViewCached(R.id.scanning_layout);
            constraintLayout.setVisibility(View.VISIBLE);
            constraintLayout = (ConstraintLayout) findViewCached(R.id.main_layout);
            constraintLayout.setVisibility(View.GONE);
            return;
        }
        constraintLayout = (ConstraintLayout) findViewCached(R.id.scanning_layout);
        constraintLayout.setVisibility(View.GONE);
        constraintLayout = (ConstraintLayout) findViewCached(R.id.main_layout);
        constraintLayout.setVisibility(View.VISIBLE);
    }

    private void openFile(String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            Context applicationContext = getApplicationContext();
            // The authority is the app's package name plus ".provider" and must match a
            // FileProvider declared for this app; a path outside its configured roots throws,
            // which lands in the catch below.
            Uri uri = FileProvider.getUriForFile(this, applicationContext.getPackageName() + ".provider", file);
            String mimeType = getMimeType(uri);
            // A missing MIME type falls back to the wildcard so that a viewer can still be
            // offered.
            intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Grants the receiving app read access to this content URI only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "File type is unknown", Toast.LENGTH_SHORT).show();
        }
    }

    private String getMimeType(Uri uri) {
        // The extension is taken from the content URI's text, so it comes from the file name at
        // the end of the path.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return "*/*";
    }

    private void showResults(List<MediaFile> list) {
        // Both lists are made visible first, and the branch below then hides the one not used for
        // this category.
        setEmptyVisible(false);
        // A fresh list always starts with select-all off and the box unchecked.
        this.allSelected = false;
        CheckBox checkBox = (CheckBox) findViewCached(R.id.checkbox);
        checkBox.setChecked(false);
        if (Arrays.asList(MediaCategory.VIDEOS, MediaCategory.IMAGES).contains(this.category)) {
            RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rv_data_list);
            recyclerView.setVisibility(View.INVISIBLE);
            recyclerView = (RecyclerView) findViewCached(R.id.rv_data_tile);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter gets its own copy, so later changes to the observed list do not reach it
            // directly.
            this.tileAdapter.setData(new ArrayList<>(list));
            return;
        }
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rv_data_list);
        recyclerView2.setVisibility(View.VISIBLE);
        recyclerView2 = (RecyclerView) findViewCached(R.id.rv_data_tile);
        recyclerView2.setVisibility(View.INVISIBLE);
        this.listAdapter.setData(new ArrayList<>(list));
    }

    /**
     * Showing the empty state hides both lists; hiding it makes both visible again, leaving
     * showResults to pick one.
     */
    private void setEmptyVisible(boolean visible) {
        RecyclerView recyclerView;
        TextView textView;
        if (visible) {
            recyclerView = (RecyclerView) findViewCached(R.id.rv_data_list);
            recyclerView.setVisibility(View.INVISIBLE);
            recyclerView = (RecyclerView) findViewCached(R.id.rv_data_tile);
            recyclerView.setVisibility(View.INVISIBLE);
            textView = (TextView) findViewCached(R.id.tv_empty_state);
            textView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView = (RecyclerView) findViewCached(R.id.rv_data_list);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewCached(R.id.rv_data_tile);
        recyclerView.setVisibility(View.VISIBLE);
        textView = (TextView) findViewCached(R.id.tv_empty_state);
        textView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAdEvent(AdEvent event) {
        Log.d(this.tag, "Ads closed");
        // The toast branch runs only when the closed ad followed a delete.
        if (this.showDoneToast) {
            ToastHelper.showToastFromResource(getBaseContext(), R.string.files_deleted, 0);
            // The delete flag goes back to false, which its observer ignores, so no second clean
            // interstitial is triggered.
            this.viewModel.setDeleteCompleted(false);
            this.showDoneToast = false;
            return;
        }
        // Any other closed ad is treated as the end of the scan: the scanning layout is hidden and
        // file updates start.
        setScanningVisible(false);
        observeViewModel();
        // Drops the shown ad only: the same service shows the interstitial after cleaning.
        this.adService.reset();
    }
}
