/*
 * Subclasses pass their model class to the constructor, where getModelClass() exposes it, and
 * implement row creation and binding. createViewHolder returns a plain ViewHolder while
 * bindViewHolder expects VH, so the holder created must be a VH.
 */
package app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.cleaner.modules.cyrirex.ui.result.adapter.delegate.base.payload.ListPayload;

/** Creates and binds the rows of one model class in an ItemAdapter. */
public abstract class BaseItemAdapter<M, VH extends RecyclerView.ViewHolder> {
    private final Class<M> modelClass;

    public BaseItemAdapter(Class<M> modelClass) {
        this.modelClass = modelClass;
    }

    public final Class<M> getModelClass() {
        return modelClass;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(M model, VH viewHolder, List<? extends ListPayload> payloads);
}
