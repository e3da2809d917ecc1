/*
 * Stand-in for the sticky-headers library (org.zakariya.stickyheaders, not served by any Maven
 * registry): a RecyclerView adapter of sections, each an optional header followed by its items.
 * Subclasses describe the sections; the adapter maps them to flat adapter positions.
 */
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows are only headers and items, whereas the library also lays out section footers, which this
 * stub gives no way to declare.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    /** Call after removing item itemIndex from section sectionIndex of the data. */
    public void notifySectionItemRemoved(int sectionIndex, int itemIndex) {
        if (itemIndex < 0) {
            return;
        }
        notifyItemRemoved(getSectionStart(sectionIndex) + (doesSectionHaveHeader(sectionIndex) ? 1 : 0) + itemIndex);
    }

    /** Adapter position of the first row (header or item) of the section. */
    private int getSectionStart(int sectionIndex) {
        int position = 0;
        for (int s = 0; s < sectionIndex; s++) {
            position += getSectionRowCount(s);
        }
        return position;
    }

    private int getSectionRowCount(int sectionIndex) {
        return (doesSectionHaveHeader(sectionIndex) ? 1 : 0) + getNumberOfItemsInSection(sectionIndex);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            count += getSectionRowCount(s);
        }
        return count;
    }

    /**
     * Section of the adapter position in [0], and in [1] the item index within it, or -1 for the
     * section's header.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            int rows = getSectionRowCount(s);
            if (position < start + rows) {
                int offset = position - start;
                if (doesSectionHaveHeader(s)) {
                    offset--;
                }
                return new int[]{s, offset};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // User type 0 is always passed here and in onBindViewHolder, whereas the library passes
        // getSectionHeaderUserType or getSectionItemUserType, so several layouts in one adapter
        // are not told apart.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] location = locate(position);
        if (location[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, location[0], 0);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, location[0], location[1], 0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
