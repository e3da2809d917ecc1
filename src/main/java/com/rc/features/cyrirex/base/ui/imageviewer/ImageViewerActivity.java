/*
 * Shows a swipeable pager of images whose paths arrive as a string list extra, opening at a
 * requested page. onCreate inflates the binding, reads the extras, sets up the toolbar, then
 * connects the pager to an activity-scoped ImageViewerViewModel. loadImages is given the paths,
 * and each observed list feeds both the pager adapter and the items field. The info button indexes
 * items by the pager's current page to open a file detail dialog. A spinner covers the pager until
 * the first usable list arrives.
 */
package com.rc.features.cyrirex.base.ui.imageviewer;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.rc.features.cyrirex.socialmediacleaner.base.adapters.fragmentdialog.FileDetailDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import app.applock.DrawableIds;
import lib.feature.core.mediacleaner.social.model.file.FileDescription;
import lib.feature.app.media.databinding.ImageViewerBinding;
import lib.feature.app.media.ui.common.adapter.pager.ImagePagerAdapter;

public final class ImageViewerActivity extends AppCompatActivity {

    /**
     * Paths from the "file_path" extra; never null after readIntentExtras, because a missing extra
     * becomes an empty list.
     */
    private List<String> pathList;
    /**
     * Page to open first, from "start_position" (0 when absent); the observer also uses it as the
     * minimum list size to accept.
     */
    private int startPosition;
    /**
     * Set after the first jump to startPosition, so later list updates keep the page the user
     * swiped to instead of snapping back.
     */
    private boolean initialPositionSet;

    private ImageViewerBinding binding;
    private ImageViewerViewModel viewModel;

    /**
     * Latest accepted list, read by the info button; it starts empty and is replaced by a copy on
     * each accepted update.
     */
    private List<FileDescription> items = CollectionsKt.emptyList();

    private void readIntentExtras() {
        //START INTENT EXTRACTION
        ArrayList<String> mPathList = getIntent().getStringArrayListExtra("file_path");
        pathList = mPathList != null
            ? CollectionsKt.toMutableList(mPathList)
            : CollectionsKt.emptyList();

        int mStartPosition = getIntent().getIntExtra("start_position", 0);
        startPosition = mStartPosition;
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        // Each call throws a NullPointerException if no action bar is set; the title is hidden and
        // blanked so only the back arrow shows.
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(DrawableIds.ic_back);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
    }

    private void setupViews() {
        // The spinner goes up before the observer is attached, so the pager and info button stay
        // hidden until a list with more than startPosition items arrives.
        showLoading(true);

        //setup view pager
        final Context mContext = getApplicationContext();
        ImagePagerAdapter adapter = new ImagePagerAdapter(mContext);
        ViewPager viewPager = binding.viewPager;
        viewPager.setAdapter(adapter);

        // A provider on this activity returns the same ViewModel instance across configuration
        // changes; the field keeps a reference beside the local.
        ImageViewerViewModel viewModel = new ViewModelProvider(this).get(ImageViewerViewModel.class);
        this.viewModel = viewModel;

        // Updates that do not hold the startPosition item yet are dropped and the spinner stays up.
        // For example, with startPosition 5, lists of 0 to 5 items are ignored.
        viewModel.getItems().observe(this, new Observer<List<FileDescription>>() {
            @Override
            public void onChanged(List<FileDescription> list) {

                //wait until the list reaches the start position
                if (list.size() <= startPosition) {
                    return;
                }

                items = CollectionsKt.toMutableList(list);
                adapter.setItems(list);

                if (!initialPositionSet) {
                    // Smooth-scrolls once; the size check above guarantees the list already holds
                    // this index.
                    viewPager.setCurrentItem(startPosition, true);
                    initialPositionSet = true;
                }

                showLoading(false);
            }
        });

        // Loading starts after the observer is registered, and results reach the pager only
        // through onChanged above.
        viewModel.loadImages(pathList);

        binding.btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPager viewPager = binding.viewPager;
                int currentItem = viewPager.getCurrentItem();
                // The button becomes visible only in onChanged after items is filled, so the list
                // holds data by the first click.
                FileDescription fileDescription = items.get(currentItem);

                FileDetailDialog fileDetailDlg = new FileDetailDialog(fileDescription);
                fileDetailDlg.show(getSupportFragmentManager(), "File Detail Dialog");
            }
        });
    }

    /**
     * true hides the pager and button with INVISIBLE, which keeps them in the layout, and shows
     * the spinner; false removes the spinner with GONE and reveals both.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            ProgressBar progressBar = binding.progressBar;
            progressBar.setVisibility(View.VISIBLE);
            ViewPager viewPager = binding.viewPager;
            viewPager.setVisibility(View.INVISIBLE);
            ImageView btnInfo = binding.btnInfo;
            btnInfo.setVisibility(View.INVISIBLE);
        } else {
            ProgressBar progressBar = binding.progressBar;
            progressBar.setVisibility(View.GONE);
            ViewPager viewPager = binding.viewPager;
            viewPager.setVisibility(View.VISIBLE);
            ImageView btnInfo = binding.btnInfo;
            btnInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ImageViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The extras must be read before setupViews, because the observer and loadImages use
        // startPosition and pathList; both setup steps need the binding inflated above.
        readIntentExtras();
        setupToolbar();
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar's back arrow arrives as the home item and acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
