/*
 * Shows feature modules grouped under header string resources in an expandable list. onViewCreated
 * creates a FeatureListAdapter and attaches it to the list view. Each onResume rebuilds the
 * headers and their module groups, passes them to the adapter and expands every group. headerList
 * and featureCollection are shared state: each header resource id in headerList is the key of its
 * group's module list in featureCollection. View lookups go through a per-fragment id-to-view
 * cache, which onDestroyView clears.
 */
package com.security.scanner.activities.new_design.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.security.scanner.R;
import com.security.scanner.activities.new_design.MainActivity3;
import com.security.scanner.activities.new_design.features.FeatureListAdapter;
import com.security.scanner.misc.features.AntivirusFeature;
import com.security.scanner.misc.features.AppManagerFeature;
import com.security.scanner.misc.features.CpuCoolerFeature;
import com.security.scanner.misc.features.WifiBoosterFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import lib.core.base.home.feature.FeatureModule;
import lib.core.base.home.feature.data.FeatureType;
import lib.toolkit.app.core.permissions.PermissionResultHandler;
import lib.toolkit.app.messengers.FeatureHelper;
import lib.common.core.features.registry.FeatureRegistry;
import app.cleaner.source.CleanerFeature;
import app.feature.tools.notifications.ViewIds;
import lib.features.core.system.SystemFeature;

public final class HomeFragment2List extends Fragment {
    /**
     * Header titles list.
     */
    private final List<Integer> headerList = new ArrayList<>();
    /**
     * Features of each group, keyed by header title.
     */
    private final HashMap<Integer, List<FeatureModule>> featureCollection = new HashMap<>();
    /**
     * Created in onViewCreated and used in onResume; the fragment lifecycle runs onViewCreated
     * first, so it is set by the time onResume needs it.
     */
    private FeatureListAdapter featureAdapter;

    /**
     * Raw map from boxed view id to the View found for it; created lazily by findCachedViewById.
     */
    private HashMap viewCache;

    /**
     * Rebuilds both collections from scratch, so repeated onResume calls never stack duplicate
     * headers. Indices 0 to 2 are always popular, cleaners and boosters; index 3 exists only when
     * at least one social media module is available, so there are 3 or 4 groups.
     */
    private void buildFeatureGroups() {
        headerList.clear();
        featureCollection.clear();
        // Adding header titles
        headerList.add(R.string.popular_header_feature);
        // get(0) returns the id just added, so the map key always matches the header at the same
        // list position.
        featureCollection.put(headerList.get(0), popularFeatures());
        // Adding header titles
        headerList.add(R.string.cleaners_header_feature);
        featureCollection.put(headerList.get(1), cleanerFeatures());
        // Adding header titles
        headerList.add(R.string.boosters_header_feature);
        featureCollection.put(headerList.get(2), boosterFeatures());

        List<FeatureModule> socialMediaFeatureModules = socialMediaFeatures();
        // An empty social media list adds no header, so the adapter is never handed an empty
        // group.
        if (socialMediaFeatureModules.size() > 0) {
            // Adding header group if have module
            headerList.add(R.string.social_media_cleaners);
            featureCollection.put(headerList.get(3), socialMediaFeatureModules);
        }
    }

    private List<FeatureModule> popularFeatures() {
        List<FeatureModule> moduleList = new ArrayList<>();
        moduleList.add(AntivirusFeature.instance);
        moduleList.add(SystemFeature.INSTANCE);
        moduleList.add(CpuCoolerFeature.instance);
        moduleList.add(AppManagerFeature.instance);
        return moduleList;
    }

    /**
     * Walks every registered module, skips the one whose id equals the MEDIA_CLEANER key, and
     * keeps a module only if isAvailable is true for the current context; requireContext throws if
     * the fragment is not attached.
     */
    private List<FeatureModule> socialMediaFeatures() {
        List<FeatureModule> dynamicFeatureModules = new ArrayList<>();
        List<FeatureModule> features = FeatureRegistry.getAll();
        for (FeatureModule module : features) {
            // Intrinsics.areEqual compares with null handling, so a module with a null id is
            // treated as different from the key rather than throwing.
            if (!Intrinsics.areEqual(module.getId(), FeatureType.MEDIA_CLEANER.getKey())) {
                Context context = requireContext();
                if (module.isAvailable(context))
                    dynamicFeatureModules.add(module);
            }
        }
        return dynamicFeatureModules;
    }

    private List<FeatureModule> boosterFeatures() {
        List<FeatureModule> moduleList = new ArrayList<>();
        moduleList.add(WifiBoosterFeature.instance);
        return moduleList;
    }

    private List<FeatureModule> cleanerFeatures() {
        List<FeatureModule> moduleList = new ArrayList<>();
        moduleList.add(CleanerFeature.INSTANCE);
        return moduleList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops lookups after the view is recreated from returning views
        // of the destroyed hierarchy.
        clearViewCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: an empty result array or a denied first permission
        // skips the handler entirely.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            PermissionResultHandler.handlePermissionResult(getContext(), "trigger",
                    MainActivity3.class.getName(), requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        buildFeatureGroups();
        featureAdapter.updateFeatures(headerList, featureCollection);
        int count = headerList.size();
        // Expands each group by index, e.g. with four groups it expands indices 0, 1, 2 and 3.
        for (int i = 0; i < count; i++) {
            ((ExpandableListView) findCachedViewById(ViewIds.featureList)).expandGroup(i);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FeatureHelper featureHelper = getContext() != null ? new FeatureHelper(
                getContext()) : null;
        // Throws if the fragment had no context when the view was created.
        Intrinsics.checkNotNull(featureHelper);
        Context context = requireContext();
        String name = MainActivity3.class.getName();
        featureAdapter = new FeatureListAdapter(context, "FeatureList",
                name,
                this);
        ((ExpandableListView) findCachedViewById(ViewIds.featureList))
                .setAdapter(this.featureAdapter);
        ((ExpandableListView) findCachedViewById(ViewIds.featureList))
                .setGroupIndicator(null);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * The first lookup of an id calls findViewById on the root view and stores the result; later
     * lookups return the stored view. Without a root view it returns null and stores nothing; a
     * null findViewById result is stored but, since get then returns null, the search runs again
     * next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }
}
