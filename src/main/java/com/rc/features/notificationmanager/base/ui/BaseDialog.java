/*
 * Base dialog that owns a view binding only while its view exists. onCreateView inflates the
 * binding with the subclass's inflater, onViewCreated hands it to bindViews, and onDestroyView
 * drops it. Subclasses may call getBinding only between those two points.
 */
package com.rc.features.notificationmanager.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import java.util.HashMap;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialog<T extends ViewBinding> extends DialogFragment {
    private T binding;
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    protected abstract void bindViews(T t);

    /**
     * Outside the view's lifetime the field is null and Intrinsics.checkNotNull throws
     * NullPointerException.
     */
    public final T getBinding() {
        T t = this.binding;
        Intrinsics.checkNotNull(t);
        return t;
    }

    public abstract Function3<LayoutInflater, ViewGroup, Boolean, T> getBindingInflater();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setCancelable(true);
        // The false flag leaves attaching the returned root view to the framework rather than the
        // inflater.
        T invoke = getBindingInflater().invoke(layoutInflater, viewGroup, Boolean.FALSE);
        this.binding = invoke;
        if (invoke == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return invoke.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(getBinding());
    }
}
