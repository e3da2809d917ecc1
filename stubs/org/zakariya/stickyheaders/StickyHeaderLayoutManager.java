/*
 * Stand-in for the sticky-headers library (org.zakariya.stickyheaders, not served by any Maven
 * registry): lays out a SectioningAdapter as a vertical list; headers scroll with their sections
 * instead of sticking.
 */
package org.zakariya.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not use the context.
        super((Context) null);
    }
}
