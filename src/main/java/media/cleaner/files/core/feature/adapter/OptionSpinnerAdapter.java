/*
 * Backs a spinner with a list of options of any type, each row showing the element's toString;
 * both getters hand back the very list object the adapter was built on.
 */
package media.cleaner.files.core.feature.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** A spinner of options, each shown by its toString. */
public final class OptionSpinnerAdapter extends ArrayAdapter<Object> {
    private final List<?> options;

    @SuppressWarnings("unchecked")
    public OptionSpinnerAdapter(Context context, int layoutRes, List<?> options) {
        super(context, layoutRes, (List<Object>) options);
        this.options = options;
    }

    public List<?> getOptions() {
        return options;
    }

    public List<?> getItems() {
        return options;
    }
}
