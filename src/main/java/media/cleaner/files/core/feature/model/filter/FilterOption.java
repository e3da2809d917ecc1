package media.cleaner.files.core.feature.model.filter;

/** An option of the media scanner's spinners: a category or a sort order, shown by its toString. */
public interface FilterOption {
}
