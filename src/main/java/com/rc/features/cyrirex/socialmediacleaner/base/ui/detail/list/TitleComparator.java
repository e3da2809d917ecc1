/*
 * Sorts header items by the sort order of the FileBucket named by each title, largest first.
 */
package com.rc.features.cyrirex.socialmediacleaner.base.ui.detail.list;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import lib.feature.media.cleaner.social.base.data.model.HeaderItem;
import app.cleaner.model.filter.FileBucket;

/** Orders headers by descending {@link FileBucket} sort order. */
public final class TitleComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // The arguments are swapped (second, then first) to reverse the order; valueOf throws for
        // any title that is not a FileBucket name.
        Integer d1 = FileBucket.valueOf(((HeaderItem) second).getTitle()).getSortOrder();
        Integer d2 = FileBucket.valueOf(((HeaderItem) first).getTitle()).getSortOrder();
        return ComparisonsKt.compareValues(d1, d2);
    }
}
