/*
 * Reuses ListDetailActivity's screen and, after super.onCreate has set it up, gives its rv_items
 * list a three-column grid. The span lookup asks the current adapter, as a ScanHeaderAdapter,
 * whether a position is a header, giving headers all three columns and other items one.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.tile;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.list.ListDetailActivity;
import com.security.scanner.R;

import scan.list.adapter.ScanHeaderAdapter;

/**
 * The files of a tile group (images, videos) in a grid of three columns under full-width group
 * headers; grouping, selection and deletion are the list detail's.
 */
public final class TileDetailActivity extends ListDetailActivity {
    private static final int COLUMNS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView items = findViewById(R.id.rv_items);
        GridLayoutManager grid = new GridLayoutManager(this, COLUMNS);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is read on each call rather than captured, so it can be attached
                // after onCreate; with none yet every position spans one column.
                ScanHeaderAdapter adapter = (ScanHeaderAdapter) items.getAdapter();
                return adapter != null && adapter.isHeader(position) ? COLUMNS : 1;
            }
        });
        items.setLayoutManager(grid);
    }
}
