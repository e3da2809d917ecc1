/*
 * Shows one cleaner's scanned files as groups keyed by a date or size bucket, lets the user select
 * files, and starts deletion through a MediaStore delete request or a confirmation dialog that
 * leads to ResultActivity. The "type" intent extra picks the DataType and Cleaner, and the screen
 * finishes with a toast when that extra is missing. The view model feeds two observed lists: media
 * items rebuild the headers, the total size and the select-all box, while media files refresh the
 * delete button, the size balloon and the header checkbox states. selectedMenu, listHeaderState
 * and selectAllState are shared by the spinner, both observers and the adapter callbacks, so
 * selectedMenu must be set before any observer runs.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.list;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdSize;
import com.rc.features.cyrirex.base.database.CleanerLook;
import com.rc.features.cyrirex.base.misc.CheckboxState;
import com.rc.features.cyrirex.base.ui.imageviewer.ImageViewerLauncher;
import com.rc.features.cyrirex.base.ui.videoplayer.VideoPlayerLauncher;
import com.rc.features.cyrirex.socialmediacleaner.base.ui.result.ResultActivity;
import com.skydoves.balloon.Balloon;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lib.feature.media.cleaner.CleanerLookProvider;
import lib.common.core.features.registry.FeatureRegistry;
import lib.feature.media.cleaner.R;
import app.cyrirex.common.model.Cleaner;
import com.app.features.mediacleaner.core.model.DataType;
import app.cyrirex.common.utils.ScopedStorage;
import app.cleaner.modules.cyrirex.util.file.FileTypeChecker;
import lib.feature.media.cleaner.common.util.SizeBalloonFactory;
import com.security.scanner.notification.FileSizeFormatter;
import lib.feature.media.cleaner.databinding.MediaCleanerActivityCleanerListDetailBinding;
import lib.feature.media.cleaner.social.base.data.CleanerLookup;
import lib.feature.media.cleaner.social.base.data.model.HeaderItem;
import com.app.features.mediacleaner.socialmediacleaner.base.data.model.MediaFile;
import lib.feature.media.cleaner.social.base.data.model.MediaItem;
import app.cleaner.model.filter.FileBucket;
import lib.feature.media.cleaner.social.base.data.type.GroupFilter;
import media.cleaner.files.core.feature.adapter.OptionSpinnerAdapter;
import scan.list.holder.ScanListener;
import scan.list.adapter.ScanHeaderAdapter;
import lib.feature.media.cleaner.social.base.viewmodel.detail.ListDetailViewModel;
import lib.core.base.home.feature.data.EventTracker.AdConfig;
import lib.feature.core.common.subscription.PaidVersionChecker;

import org.smartsdk.ads.AdBannerLoader;

public class ListDetailActivity extends AppCompatActivity implements ScanListener {
    private static final String TAG = "CyriRex_File";
    private static final String DATA_TYPE = "type";
    /**
     * Sort keys passed to setSorting; the spinner switches between these two.
     */
    private static final String GROUP_BY_DATE_KEY = "date";
    private static final String GROUP_BY_SIZE_KEY = "bigFirst";
    /**
     * Request code for the MediaStore delete request, matched again in onActivityResult.
     */
    private static final int REQUEST_DELETE = 1001;

    private MediaCleanerActivityCleanerListDetailBinding binding;
    private Cleaner cleaner;
    private DataType dataType;
    private String featurePlacement;
    private String bannerPlacement;
    private ScanHeaderAdapter listAdapter;
    /**
     * Selected size recorded by the last showSelectedSizeDelta call; starting at 0 means the first
     * nonzero selection shows a balloon.
     */
    private long previousTotalSize;
    /**
     * One state per FileBucket name, filled by initHeaderStates; the observers mutate these
     * objects in place, and onHeaderChecked replaces only keys already present.
     */
    private final HashMap<String, CheckboxState> listHeaderState = new HashMap<>();
    private String selectedMenu;
    /**
     * Mirrors cbSelectAll; it is toggled on click and recomputed from the data whenever either
     * observed list changes.
     */
    private CheckboxState selectAllState = new CheckboxState();
    /**
     * Holds the files sent in the most recent delete request, replaced on each request.
     */
    private final List<MediaFile> pendingDeleteItems = new ArrayList<>();
    /**
     * Read once when the activity object is created; it supplies the toolbar icon and the premium
     * flag used in onCreate.
     */
    private CleanerLook look = CleanerLookProvider.Companion.getInstance().getLook();
    private ListDetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MediaCleanerActivityCleanerListDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The toolbar is set up before the extras are checked, so it exists even on the finish
        // path.
        setupToolbar();

        Bundle extras = getIntent().getExtras();
        String type = extras != null ? extras.getString(DATA_TYPE) : null;
        if (type != null) {
            // An unknown type key makes requireNonNull throw here instead of taking the
            // toast-and-finish branch.
            dataType = Objects.requireNonNull(CleanerLookup.INSTANCE.dataTypeFor(type));
            cleaner = Objects.requireNonNull(CleanerLookup.INSTANCE.cleanerFor(type));
            binding.toolbarTitle.setText(getResources().getString(R.string.title_format, cleaner.getName()));

            featurePlacement = cleaner.getPlacement();
            // Example: a cleaner named "Foo" gives the placement "FooCleanerListDetail_Banner".
            bannerPlacement = cleaner.getName() + "CleanerListDetail_Banner";

            initAds();
            // initViewModel must run before setupViews, because setupViews reads viewModel and its
            // observers call selectedMenu.equals, which would throw on null.
            initViewModel();
            setupViews();
            setupProSubscription();
            // The premium look adds a plain media label derived from the raw type key.
            if (look.isPremium()) {
                binding.tvNameMedia.setText(getMediaTypeName(type));
            }
        } else {
            Toast.makeText(this, "Something wrong happen!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ListDetailViewModel.class);
        // Grouping starts by date, which matches the first spinner entry and the selectedMenu
        // value set next.
        viewModel.setSorting(dataType.getTypeKey(), GROUP_BY_DATE_KEY);
        // The enum name is stored and compared in both observers to choose between getDateGroup
        // and getSizeGroup.
        selectedMenu = GroupFilter.GROUP_BY_DATE.name();
    }

    private void setupProSubscription() {
        Log.d(TAG, "init Subscription");
        binding.btnPro.setOnClickListener(view -> {
            PaidVersionChecker paidVersionChecker = FeatureRegistry.Companion.getPaidVersionChecker();
            if (paidVersionChecker != null) {
                // The callback re-evaluates the pro button's visibility after the subscription
                // flow; with no checker registered, the click does nothing.
                paidVersionChecker.openSubscription(this, new ProButtonUpdater(this)::invoke);
            }
        });

        // Sets the initial visibility before any subscription flow has run.
        updateProButtonVisibility();
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeAsUpIndicator(look.getToolbarIconRes());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The built-in title is hidden because toolbarTitle shows the cleaner name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupViews() {
        // Header states are created before the observers are registered so each bucket key finds a
        // stored state.
        initHeaderStates();
        setupFilters();
        setupRecyclerView();
        // Status bar and toolbar colors change only when the view model's theme state is enabled.
        if (viewModel.getThemeState().isEnabled()) {
            applyThemeColors();
        }
        binding.btnBack.setOnClickListener(view -> onBackPressed());
    }

    public final void updateProButtonVisibility() {
        PaidVersionChecker paidVersionChecker = FeatureRegistry.Companion.getPaidVersionChecker();
        Boolean isPaidVersion = paidVersionChecker != null ? paidVersionChecker.isPaidVersion(this) : null;
        Log.d(TAG, "isPaidVersion: " + isPaidVersion);

        // The button is shown only when a checker exists and returns TRUE; a missing checker or a
        // null result hides it.
        binding.btnPro.setVisibility(Boolean.TRUE.equals(isPaidVersion) ? View.VISIBLE : View.GONE);
    }

    public final void applyThemeColors() {
        // Status bar coloring needs API 21, and getColor(int) on the activity plus light status
        // bar icons need API 23, hence the two separate checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.primary));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            binding.toolbar.setBackgroundColor(getColor(R.color.primary));
            binding.toolbarTitle.setTextColor(getColor(R.color.on_primary));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initHeaderStates() {
        // Group keys that equal a bucket name reuse the same state object across refreshes; any
        // other key gets a fresh state in the observers.
        for (FileBucket bucket : FileBucket.values()) {
            listHeaderState.put(bucket.name(), new CheckboxState());
        }
    }

    private void setupFilters() {
        // The entry order is date then size, and the selected position indexes this same list in
        // onItemSelected.
        OptionSpinnerAdapter filterSpinnerAdapter = new OptionSpinnerAdapter(
                this,
                android.R.layout.simple_list_item_1,
                Arrays.asList(GroupFilter.GROUP_BY_DATE, GroupFilter.GROUP_BY_SIZE)
        );
        binding.spFilter.setAdapter(filterSpinnerAdapter);
        binding.spFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch ((GroupFilter) filterSpinnerAdapter.getItems().get(position)) {
                    case GROUP_BY_DATE:
                        // selectedMenu is updated before setSorting, so any list the observers
                        // receive afterwards is grouped by the new mode.
                        selectedMenu = GroupFilter.GROUP_BY_DATE.name();
                        viewModel.setSorting(dataType.getTypeKey(), GROUP_BY_DATE_KEY);
                        break;
                    case GROUP_BY_SIZE:
                        selectedMenu = GroupFilter.GROUP_BY_SIZE.name();
                        viewModel.setSorting(dataType.getTypeKey(), GROUP_BY_SIZE_KEY);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Selection is handled only by the click listener, so calls to setChecked made while
        // refreshing do not trigger a new select-all.
        binding.cbSelectAll.setOnCheckedChangeListener(null);
        binding.cbSelectAll.setOnClickListener(view -> {
            selectAllState.toggle();
            // getChecked can be null (onHeaderChecked tests for it); requireNonNull here throws if
            // toggle leaves no definite value.
            viewModel.setSelectAll(dataType.getTypeKey(), Objects.requireNonNull(selectAllState.getChecked()));
            listAdapter.setSelectAllChecked(Objects.requireNonNull(selectAllState.getChecked()));
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter starts empty, is filled by refreshList, and reports clicks and checks back
        // to this activity as the ScanListener.
        listAdapter = new ScanHeaderAdapter(new ArrayList<>(), this);
        binding.rvItems.setLayoutManager(layoutManager);
        binding.rvItems.setAdapter(listAdapter);
        viewModel.getMediaItems().observe(this, data -> {
            // A nonempty list rebuilds the headers; an empty one hides the main layout and shows
            // the empty state.
            if (!data.isEmpty()) {
                refreshList(data);
            } else {
                setEmptyState(true);
            }
        });
        viewModel.getMediaFiles().observe(this, data -> {
            // An empty file list changes nothing, so the delete button and header states keep
            // their last values.
            if (!data.isEmpty()) {
                viewModel.setDataType(dataType);
                refreshDeleteButton(data);

                boolean groupByDate = selectedMenu.equals(GroupFilter.GROUP_BY_DATE.name());
                // LinkedHashMap keeps groups in the order their first file appears.
                Map<String, List<MediaFile>> groupMap = new LinkedHashMap<>();
                for (MediaFile file : data) {
                    String groupKey = groupByDate ? file.getDateGroup() : file.getSizeGroup();
                    List<MediaFile> group = groupMap.get(groupKey);
                    if (group == null) {
                        group = new ArrayList<>();
                        groupMap.put(groupKey, group);
                    }
                    group.add(file);
                }
                updateSelectAllState(data);
                for (String groupKey : groupMap.keySet()) {
                    CheckboxState headerState = listHeaderState.get(groupKey);
                    if (headerState == null) headerState = new CheckboxState();

                    List<MediaFile> groupItems = groupMap.get(groupKey);
                    int selectedCount = 0;
                    for (MediaFile file : groupItems) {
                        if (file.isSelected()) selectedCount++;
                    }
                    // Example: a group of 3 with 2 selected becomes indeterminate, with 3 selected
                    // checked, and with 0 unchecked.
                    if (selectedCount == groupItems.size()) {
                        headerState.setChecked(Boolean.TRUE);
                    } else if (selectedCount != 0) {
                        headerState.setIndeterminate();
                    } else {
                        headerState.setChecked(Boolean.FALSE);
                    }

                    listAdapter.setHeaderState(groupKey, headerState);
                }
            }
        });
    }

    private void refreshList(List<MediaItem> data) {
        setEmptyState(false);

        List<MediaItem> selectedData = new ArrayList<>();
        for (MediaItem item : data) {
            if (item.isSelected()) selectedData.add(item);
        }
        long totalSize = 0L;
        for (MediaItem item : data) {
            totalSize += item.getSize();
        }
        long totalSizeSelected = 0L;
        for (MediaItem item : selectedData) {
            totalSizeSelected += item.getSize();
        }

        // Shows the size of every item, not only of the selected ones.
        binding.tvTotalSize.setText(FileSizeFormatter.format(totalSize));

        List<HeaderItem> parentList = new ArrayList<>();

        boolean groupByDate = selectedMenu.equals(GroupFilter.GROUP_BY_DATE.name());
        Map<String, List<MediaItem>> groupMap = new LinkedHashMap<>();
        for (MediaItem item : data) {
            String groupKey = groupByDate ? item.getDateGroup() : item.getSizeGroup();
            List<MediaItem> group = groupMap.get(groupKey);
            if (group == null) {
                group = new ArrayList<>();
                groupMap.put(groupKey, group);
            }
            group.add(item);
        }

        int selectedItemCount = 0;
        for (MediaItem item : data) {
            if (item.isSelected()) selectedItemCount++;
        }
        // Same rule as the headers across all items: all selected checks the box, none clears it,
        // and anything in between marks it indeterminate.
        if (selectedItemCount == data.size()) {
            selectAllState.setChecked(Boolean.TRUE);
            binding.cbSelectAll.setChecked(true);
        } else if (selectedItemCount == 0) {
            selectAllState.setChecked(Boolean.FALSE);
            binding.cbSelectAll.setChecked(false);
        } else {
            selectAllState.setIndeterminate();
            binding.cbSelectAll.setIndeterminate(true);
        }

        for (String i : groupMap.keySet()) {
            CheckboxState headerState = listHeaderState.get(i);
            if (headerState == null) headerState = new CheckboxState();

            List<MediaItem> groupItems = groupMap.get(i);
            int headerSelectedCount = 0;
            for (MediaItem item : groupItems) {
                if (item.isSelected()) headerSelectedCount++;
            }
            if (headerSelectedCount == groupItems.size()) {
                headerState.setChecked(Boolean.TRUE);
            } else if (headerSelectedCount != 0) {
                headerState.setIndeterminate();
            } else {
                headerState.setChecked(Boolean.FALSE);
            }

            parentList.add(new HeaderItem(i, groupItems, headerState, false));
        }

        // TitleComparator reads each header title as a FileBucket name, so a title that is not a
        // bucket name throws there.
        if (parentList.size() > 1) Collections.sort(parentList, new TitleComparator<>());
        listAdapter.setItems(parentList);
    }

    private void setEmptyState(boolean state) {
        if (state) {
            binding.mainLayout.setVisibility(View.GONE);
            binding.emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            binding.mainLayout.setVisibility(View.VISIBLE);
            binding.emptyStateLayout.setVisibility(View.GONE);
        }
    }

    private void refreshDeleteButton(List<MediaFile> data) {
        List<MediaFile> selectedItem = new ArrayList<>();
        // Example: selected files of 2 MB and 3 MB give a label showing 5 MB and an active button.
        for (MediaFile file : data) {
            if (file.isSelected()) selectedItem.add(file);
        }
        long selectedSize = 0L;
        for (MediaFile file : selectedItem) {
            selectedSize += file.getSize();
        }
        showSelectedSizeDelta(selectedSize);
        if (selectedSize > 0) {
            binding.btnDelete.setText(getString(R.string.delete_with_size, FileSizeFormatter.format(selectedSize)));
            binding.btnDelete.setBackgroundResource(R.drawable.button_action);
            binding.btnDelete.setOnClickListener(view -> {
                // Under scoped storage the files to delete come from viewModel.getSelectedFiles,
                // not from the data passed to this method.
                if (ScopedStorage.INSTANCE.isScopedStorage()) {
                    launchDeleteRequest(viewModel.getSelectedFiles());
                } else {
                    String message;
                    // The dialog text comes from the data type's composite resource title when one
                    // exists, otherwise from a generic warning.
                    if (dataType.getCompositeResource() != null) {
                        message = getString(dataType.getCompositeResource().getTitle());
                    } else {
                        message = getString(R.string.cleaner_others_delete_warning);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.delete_warning_title));
                    builder.setMessage(message);
                    builder.setNegativeButton(getString(R.string.dialog_later), (dialog, which) -> dialog.dismiss());
                    // Confirming only starts ResultActivity with the type key, the same step
                    // onActivityResult takes after an approved request.
                    builder.setPositiveButton(getString(R.string.delete_confirm), (dialog, which) -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", dataType.getTypeKey());
                        Intent intent = new Intent(this, ResultActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    });
                    builder.create().show();
                }
            });
        } else {
            binding.btnDelete.setText(getString(R.string.delete));
            binding.btnDelete.setBackgroundResource(R.drawable.button_disabled);
            // An empty listener replaces any earlier delete action, so a disabled button cannot
            // start a deletion.
            binding.btnDelete.setOnClickListener(view -> {
            });
        }
    }

    private void initAds() {
        // Runs after both placements are set in onCreate, since they are passed to the loader.
        int adsBgColor = getResources().getColor(R.color.ad_background);
        new AdBannerLoader(
                this,
                TAG,
                adsBgColor,
                AdSize.MEDIUM_RECTANGLE,
                featurePlacement,
                AdConfig.get(),
                bannerPlacement,
                adView -> {
                    // When no ad is returned, the banner layout stays as it is.
                    if (adView == null) return;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    binding.bannerLayout.addView(adView, params);
                    adView.setVisibility(View.VISIBLE);
                }
        );
    }

    @Override
    public void onItemClick(MediaItem item, HeaderItem parent, Integer position) {
        File file = new File(item.getPath());

        if (FileTypeChecker.isImage(file)) {
            // A null position opens the viewer at the first image.
            int index = position != null ? position : 0;
            ArrayList<String> images = new ArrayList<>();
            // Images in the same header are passed as a gallery; without a header, only the
            // clicked image is passed.
            if (parent != null) {
                for (MediaItem image : parent.getItems()) {
                    images.add(image.getPath());
                }
            } else {
                images.add(item.getPath());
            }
            ImageViewerLauncher launcher = new ImageViewerLauncher(this, images);
            launcher.setPosition(index);
            launcher.launch();
        } else if (FileTypeChecker.isVideo(file)) {
            new VideoPlayerLauncher(this, item.getPath()).launch();
        } else {
            openFile(item);
        }
    }

    /**
     * Any failure, including having no app that can open the file, is caught and reported with a
     * toast.
     */
    private void openFile(MediaItem item) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (ScopedStorage.INSTANCE.isScopedStorage()) {
                uri = Uri.parse(item.getContentUri());
            } else {
                // Outside scoped storage the file is shared through a FileProvider whose authority
                // is the package name plus ".provider", for example "com.example.provider".
                uri = FileProvider.getUriForFile(
                        this,
                        getApplicationContext().getPackageName() + ".provider",
                        new File(item.getPath())
                );
            }
            String mimeType = resolveMimeType(uri);
            intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "File type is unknown", Toast.LENGTH_SHORT).show();
        }
    }

    private String resolveMimeType(Uri uri) {
        if (ScopedStorage.INSTANCE.isScopedStorage()) {
            return getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return "*/*";
    }

    @Override
    public void onHeaderChecked(HeaderItem header) {
        // Only keys created by initHeaderStates are stored, so the header map never grows.
        if (listHeaderState.containsKey(header.getKey())) {
            listHeaderState.put(header.getKey(), header.getCheckboxState());
        }

        // A null checked value (indeterminate) pushes nothing to the view model or the adapter.
        if (header.getCheckboxState().getChecked() != null) {
            viewModel.setHeaderChecked(header.getItems(), header.getCheckboxState().getChecked());
            listAdapter.setHeaderChecked(header.getKey(), header.getCheckboxState().getChecked());
        }
    }

    private void updateSelectAllDrawable() {
        int drawable;
        // Indeterminate is tested first so it takes precedence over the checked flag.
        if (binding.cbSelectAll.isIndeterminate()) {
            drawable = R.drawable.check_box;
        } else if (binding.cbSelectAll.isChecked()) {
            drawable = R.drawable.check_box_check;
        } else {
            drawable = R.drawable.check_box_off;
        }
        binding.cbSelectAll.setButtonDrawable(drawable);
    }

    @Override
    public void onItemChecked(MediaItem item) {
        // Only the view model is changed here; the screen updates through the observed lists.
        viewModel.toggleItem(item);
    }

    private void updateSelectAllState(List<MediaFile> data) {
        int checkedCount = 0;
        for (MediaFile file : data) {
            if (file.isSelected()) checkedCount++;
        }
        // Same three-way rule as refreshList, with the checkbox drawable updated afterwards.
        if (checkedCount == data.size()) {
            selectAllState.setChecked(Boolean.TRUE);
            binding.cbSelectAll.setChecked(true);
        } else if (checkedCount == 0) {
            selectAllState.setChecked(Boolean.FALSE);
            binding.cbSelectAll.setChecked(false);
        } else {
            selectAllState.setIndeterminate();
            binding.cbSelectAll.setIndeterminate(true);
        }
        updateSelectAllDrawable();
    }

    private void showSelectedSizeDelta(long newSelectedSize) {
        long delta = newSelectedSize - previousTotalSize;
        // Example: going from 3 MB to 5 MB selected shows "+ 2 MB"; a shrinking selection shows
        // nothing but is still recorded.
        if (delta > 0L) {
            String message = "+ " + FileSizeFormatter.format(delta);
            Balloon balloon = SizeBalloonFactory.INSTANCE.createBalloon(getBaseContext(), this, message);
            balloon.showAlignTop(binding.btnDelete);
        }
        previousTotalSize = newSelectedSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Any other result, such as the user declining the request, leaves the screen as it is.
        if (requestCode == REQUEST_DELETE && resultCode == Activity.RESULT_OK) {
            // Deletion itself is done by MediaStore once the user approves
            Bundle bundle = new Bundle();
            bundle.putString("type", dataType.getTypeKey());
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void launchDeleteRequest(List<MediaFile> data) {
        Log.d(TAG, "Clean Button Clicked");
        List<Uri> uriList = new ArrayList<>();
        for (MediaFile file : data) {
            // Each file's stored URI string is parsed; these must be MediaStore content URIs for
            // the delete request to accept them.
            uriList.add(Uri.parse(file.getUri()));
        }
        pendingDeleteItems.clear();
        pendingDeleteItems.addAll(data);
        Log.d(TAG, "CreateDeleteRequest");
        // createDeleteRequest exists only from Android 11. This path is reached only when
        // ScopedStorage reports scoped storage.
        PendingIntent intent = MediaStore.createDeleteRequest(getApplicationContext().getContentResolver(), uriList);
        try {
            startIntentSenderForResult(
                    intent.getIntentSender(),
                    REQUEST_DELETE,
                    null,
                    0,
                    0,
                    0
            );
        } catch (IntentSender.SendIntentException e) {
            // A failure to send the request is rethrown as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public final String getMediaTypeName(String keyType) {
        // Case-sensitive substring checks in a fixed order: a key containing both "IMAGE" and
        // "VIDEO" gives "Images", and a key matching none gives "Others".
        if (keyType.contains("IMAGE")) {
            return "Images";
        }
        if (keyType.contains("VIDEO")) {
            return "Videos";
        }
        if (keyType.contains("AUDIO")) {
            return "Audio";
        }
        return "Others";
    }
}
