/*
 * Base fragment that owns a view binding only while its view exists and exposes the shared
 * notification settings store to subclasses. onCreateView builds the binding with the subclass's
 * inflater, onViewCreated passes it to bindViews, and onDestroyView clears it, so getBinding is
 * valid only in between.
 */
package com.rc.features.notificationmanager.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.util.HashMap;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.rc.features.notificationmanager.base.database.NotificationSettingsStore;
import lib.features.shared.notificationmanager.core.NotificationSettingsProvider;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    private T binding;

    /**
     * Read once, when the fragment is constructed. Subclasses reach it only through getSettings.
     */
    private NotificationSettingsStore settings = NotificationSettingsProvider.getInstance().getSettings();
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    protected abstract void bindViews(T t);

    /**
     * Called after onDestroyView or before onCreateView, the null check throws
     * NullPointerException instead of returning a stale binding.
     */
    public final T getBinding() {
        T t = this.binding;
        Intrinsics.checkNotNull(t);
        return t;
    }

    public abstract Function3<LayoutInflater, ViewGroup, Boolean, T> getBindingInflater();

    public final NotificationSettingsStore getSettings() {
        return this.settings;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The false flag lets the fragment manager attach the returned root view itself.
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
        // Dropping the binding keeps the fragment, which can outlive its view, from holding the
        // old view tree.
        this.binding = null;
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(getBinding());
    }
}
