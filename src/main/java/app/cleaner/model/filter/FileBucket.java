/*
 * Each group pairs a sort order with the string resource of its header; getText() gives that
 * resource id.
 */
package app.cleaner.model.filter;

import com.security.scanner.R;

/**
 * Age and size groups of a scanned file, stored by name. Headers are listed by descending sort
 * order: the newest and the biggest first.
 */
public enum FileBucket {
    TODAY(5, R.string.mc_bucket_today),
    WITHIN_A_WEEK(4, R.string.mc_bucket_week),
    WITHIN_ONE_MONTH(3, R.string.mc_bucket_month),
    WITHIN_HALF_A_YEAR(2, R.string.mc_bucket_half_year),
    MORE_THAN_HALF_A_YEAR(1, R.string.mc_bucket_older),
    /**
     * Size groups reuse the orders 1 to 5, so orders compare only within one family: TODAY and
     * MORE_THAN_A_HUNDRED_MB both have 5.
     */
    ONE_MB(1, R.string.mc_bucket_1mb),
    TWENTY_MB(2, R.string.mc_bucket_20mb),
    FIFTY_MB(3, R.string.mc_bucket_50mb),
    A_HUNDRED_MB(4, R.string.mc_bucket_100mb),
    MORE_THAN_A_HUNDRED_MB(5, R.string.mc_bucket_bigger);

    private final int sortOrder;
    private final int text;

    FileBucket(int sortOrder, int text) {
        this.sortOrder = sortOrder;
        this.text = text;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public int getText() {
        return text;
    }
}
