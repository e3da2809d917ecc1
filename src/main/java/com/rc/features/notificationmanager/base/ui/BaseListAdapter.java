/*
 * Base RecyclerView adapter over an in-memory list. Subclasses give a layout per view type and a
 * holder factory, and the adapter inflates views, binds each holder with its item and keeps the
 * list in step with change notifications. The click listeners are only stored here for subclasses
 * to use.
 */
package com.rc.features.notificationmanager.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import common.ui.list.listener.ItemClickListener;
import common.ui.list.listener.ItemLongClickListener;

public abstract class BaseListAdapter<T, V extends BaseViewHolder> extends RecyclerView.Adapter<V> {

    protected ItemClickListener clickListener;

    protected Context context;

    protected ItemLongClickListener longClickListener;

    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Items are appended in order. A null list throws, and an empty one still notifies a whole-list change.
     */
    public void addAll(List<T> list) {
        for (T item : list) {
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * The new item sits at the last index, so with two items already present it is inserted and
     * announced at index 2.
     */
    public void addItem(T t) {
        this.items.add(t);
        notifyItemInserted(this.items.size() - 1);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    protected abstract V createViewHolder(View view, int i);

    public T getItem(int i) {
        return this.items.get(i);
    }

    protected abstract int getItemLayoutRes(int i);

    /**
     * The live backing list is returned, so changes made through it bypass the change
     * notifications.
     */
    public List<T> getItems() {
        return this.items;
    }

    /** Same as getItem; the fragments call it get(i). */
    public T get(int i) {
        return getItem(i);
    }

    /** Same as getItems; the fragments read it as the property all. */
    public List<T> getAll() {
        return getItems();
    }

    /**
     * indexOf matches by equals, so an equal item replaces the first match in place and refreshes
     * that row. With no match the item is appended; for example, updating an unknown item in a
     * list of three adds it at index 3.
     */
    public void updateItem(T t) {
        int indexOf = this.items.indexOf(t);
        if (indexOf >= 0) {
            this.items.set(indexOf, t);
            notifyItemChanged(indexOf);
            return;
        }
        addItem(t);
    }

    @Override
    public void onBindViewHolder(V v, int i) {
        v.bind(getItem(i));
    }

    @Override
    public V onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getItemLayoutRes(i), viewGroup, false), i);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
