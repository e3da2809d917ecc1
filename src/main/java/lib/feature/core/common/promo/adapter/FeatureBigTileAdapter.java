/*
 * Builds a capped list of feature modules from the registry at construction and again on refresh,
 * then presents it as rows of equal-width tiles. Each view holder is a horizontal row holding
 * columns tile layouts, and binding fills the tiles whose index falls inside the list and hides
 * the rest. A tile tap hands the module the tracking name, caller activity and host given here.
 */
package lib.feature.core.common.promo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.security.scanner.R;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.features.registry.FeatureRegistry;
import lib.core.base.home.feature.FeatureModule;

/**
 * Grid of big feature tiles (icon and title) for a vertical RecyclerView: each item is one row
 * of columns tiles, at most rows rows. It shows the registered features that are enabled and
 * available, minus the excluded ids, in the registry's order; a tap opens the feature.
 */
public final class FeatureBigTileAdapter extends RecyclerView.Adapter<FeatureBigTileAdapter.RowHolder> {

    private final Activity activity;
    private final String trackingName;
    private final String callerActivity;
    private final int columns;
    private final int rows;
    private final List<String> excludedFeatureIds;
    private final Object host;
    private final List<FeatureModule> features = new ArrayList<>();

    /**
     * trackingName is the source handed to the opened feature, callerActivity the home activity
     * it returns to, host the fragment or activity that receives its permission results.
     * featurePlacement and placement name the grid's native-ad slot in the ad SDK; ads never show
     * in this build, so the grid holds features only.
     */
    public FeatureBigTileAdapter(Activity activity, String trackingName, String callerActivity,
            int columns, int rows, List<String> excludedFeatureIds, String featurePlacement,
            String placement, Object host) {
        this.activity = activity;
        this.trackingName = trackingName;
        this.callerActivity = callerActivity;
        // Clamped so columns is at least 1, which keeps the row-count division below from dividing
        // by zero, and rows is never negative; rows 0 gives a limit of 0 and an empty grid.
        this.columns = Math.max(1, columns);
        this.rows = Math.max(0, rows);
        // Copied, so the caller changing its list later does not alter which features are left
        // out.
        this.excludedFeatureIds = new ArrayList<>(excludedFeatureIds);
        this.host = host;
        loadFeatures();
    }

    /**
     * Reads the features from the registry again, e.g. after one was disabled.
     */
    public void refresh() {
        loadFeatures();
        notifyDataSetChanged();
    }

    private void loadFeatures() {
        features.clear();
        // Cap on tiles; for example, 3 columns and 2 rows allow 6 features.
        int limit = columns * rows;
        for (FeatureModule module : FeatureRegistry.getAll()) {
            // Checked before each module, so the loop stops as soon as the grid is full and the
            // rest of the registry is not asked for availability.
            if (features.size() >= limit) {
                break;
            }
            if (!excludedFeatureIds.contains(module.getId()) && module.isAvailable(activity)) {
                features.add(module);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up: 7 features in 3 columns give (7 + 2) / 3 = 3 rows, the last holding one tile.
        return (features.size() + columns - 1) / columns;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row keeps its tiles in this array so binding needs no child view lookups on the row.
        View[] tiles = new View[columns];
        for (int i = 0; i < columns; i++) {
            View tile = inflater.inflate(R.layout.item_feature_big_tile, row, false);
            // Equal widths, so a last row with fewer tiles keeps the grid's columns.
            row.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tiles[i] = tile;
        }
        return new RowHolder(row, tiles);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        for (int i = 0; i < columns; i++) {
            View tile = holder.tiles[i];
            // Row 1 of a 3-column grid covers indexes 3, 4 and 5.
            int index = position * columns + i;
            if (index >= features.size()) {
                // Holders are reused, so a spare tile must lose its old click listener as well as
                // being hidden.
                tile.setVisibility(View.INVISIBLE);
                tile.setOnClickListener(null);
                continue;
            }
            final FeatureModule module = features.get(index);
            tile.setVisibility(View.VISIBLE);
            ((ImageView) tile.findViewById(R.id.tile_icon)).setImageResource(module.getIconRes());
            ((TextView) tile.findViewById(R.id.tile_title)).setText(module.getTitle());
            // module is a new final variable per tile, so each listener opens the feature bound at
            // this position.
            tile.setOnClickListener(v -> module.open(activity, trackingName, callerActivity, host));
        }
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final View[] tiles;

        RowHolder(View row, View[] tiles) {
            super(row);
            this.tiles = tiles;
        }
    }
}
