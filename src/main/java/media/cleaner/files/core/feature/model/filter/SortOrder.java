/*
 * Lists the sort orders offered by the media scanner's spinner, each shown and looked up by its
 * label.
 */
package media.cleaner.files.core.feature.model.filter;

/** The media scanner's sort orders, shown by their spinner labels. */
public enum SortOrder implements FilterOption {
    MAX_SIZE("Largest first"),
    MIN_SIZE("Smallest first"),
    OLDEST("Oldest first"),
    LATEST("Newest first"),
    FORMAT("By format");

    private final String label;

    SortOrder(String label) {
        this.label = label;
    }

    /** The option whose spinner label is given. */
    public static SortOrder fromLabel(String label) {
        for (SortOrder order : values()) {
            if (order.label.equals(label)) {
                return order;
            }
        }
        // Labels must match exactly, case included; any other string throws rather than falling
        // back to a default.
        throw new IllegalArgumentException(label);
    }

    @Override
    public String toString() {
        return label;
    }
}
