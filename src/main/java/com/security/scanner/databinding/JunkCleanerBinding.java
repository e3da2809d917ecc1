/*
 * Binds the views of the activity_junk_cleaner layout into typed fields. Either inflate overload
 * builds the view tree and hands its root to bind, which looks up every required id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. The binding is
 * constructed only after every lookup succeeds. It keeps a subset of the found views as public
 * fields and exposes the root through getRoot. The root itself must be a ConstraintLayout, because
 * bind casts it directly instead of searching for it.
 */
package com.security.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.security.scanner.R;

/**
 * Implements the ViewBinding contract, and every field is final and set once by the private
 * constructor, so a binding never changes which views it points at.
 */
public final class JunkCleanerBinding implements ViewBinding {
  /**
   * Same object as rootLayout, since bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgScanningAppFiles;

  @NonNull
  public final View bgTransparentBig;

  @NonNull
  public final View bgTransparentMedium;

  /**
   * Typed as plain View, so any view class placed under btn_clean satisfies the lookup.
   */
  @NonNull
  public final View btnClean;

  @NonNull
  public final View btnRescan;

  @NonNull
  public final ConstraintLayout cachedLayout;

  @NonNull
  public final ConstraintLayout cleanedLayout;

  @NonNull
  public final LinearLayout layoutAds;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not found by id: bind casts the root itself, so this is always the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout scanningLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvResidual;

  @NonNull
  public final TextView tvScanningFiles;

  @NonNull
  public final TextView tvTemporary;

  @NonNull
  public final TextView tvTrash;

  /**
   * Receives every view bind found, in the order bind passes them, but keeps only those with
   * matching fields; the others are checked for presence and then dropped. Keep the argument order
   * in step with the call in bind, since many neighbouring parameters share a type and a swap
   * would still compile.
   */
  private JunkCleanerBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull View bgScanningAppFiles, @NonNull View bgTransparentBig,
      @NonNull View bgTransparentMedium, @NonNull ConstraintLayout bottomLayout,
      @NonNull View btnClean, @NonNull ImageView btnPro, @NonNull View btnRescan,
      @NonNull ConstraintLayout cachedLayout, @NonNull ConstraintLayout cleanedLayout,
      @NonNull ImageView ivChecklistLogo, @NonNull ImageView ivCleanIcon,
      @NonNull ImageView ivJunkCache, @NonNull ImageView ivJunkResidual,
      @NonNull ImageView ivJunkTemporary, @NonNull ImageView ivJunkTrash,
      @NonNull ImageView ivRescanIcon, @NonNull ImageView ivTrashLogo,
      @NonNull LinearLayout layoutAds, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout scanningLayout, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView tvCache, @NonNull TextView tvCached,
      @NonNull TextView tvClean, @NonNull TextView tvCleaned,
      @NonNull TextView tvCleanedDescription, @NonNull TextView tvRescan,
      @NonNull TextView tvResidual, @NonNull TextView tvScanning,
      @NonNull TextView tvScanningFiles, @NonNull TextView tvTemporary,
      @NonNull TextView tvTitleCache, @NonNull TextView tvTitleResidual,
      @NonNull TextView tvTitleTemporary, @NonNull TextView tvTitleTrash,
      @NonNull TextView tvTrash) {
    this.rootView = rootView;
    this.bgScanningAppFiles = bgScanningAppFiles;
    this.bgTransparentBig = bgTransparentBig;
    this.bgTransparentMedium = bgTransparentMedium;
    this.btnClean = btnClean;
    this.btnRescan = btnRescan;
    this.cachedLayout = cachedLayout;
    this.cleanedLayout = cleanedLayout;
    this.layoutAds = layoutAds;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.scanningLayout = scanningLayout;
    this.toolbar = toolbar;
    this.tvCache = tvCache;
    this.tvResidual = tvResidual;
    this.tvScanningFiles = tvScanningFiles;
    this.tvTemporary = tvTemporary;
    this.tvTrash = tvTrash;
  }

  /**
   * Returns the cast layout root that bind started from, not a child found by id.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's own layout_ attributes have no parent to resolve
   * against, and the caller must attach the root itself.
   */
  @NonNull
  public static JunkCleanerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunkCleanerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the root gets layout params suited to it, but never attaches during
    // inflation, because attaching there would make inflate return the parent instead of the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_junk_cleaner, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an already inflated tree. Each findViewById result is assigned to a typed local, so a
   * view that has the right id but an incompatible class fails with ClassCastException, while an
   * absent id ends the lookups early.
   */
  @NonNull
  public static JunkCleanerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this labelled block, skips the return and falls through to the error path
    // with id still holding the failed lookup; the success path returns from inside the block, so
    // the code after it runs only on failure.
    missingId: {
      // Lookups run in alphabetical order of id name, so when several views are missing, the error
      // names the alphabetically first one.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bg_scanning_app_files;
      View bgScanningAppFiles = rootView.findViewById(id);
      if (bgScanningAppFiles == null) {
        break missingId;
      }

      id = R.id.bg_transparent_big;
      View bgTransparentBig = rootView.findViewById(id);
      if (bgTransparentBig == null) {
        break missingId;
      }

      id = R.id.bg_transparent_medium;
      View bgTransparentMedium = rootView.findViewById(id);
      if (bgTransparentMedium == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_clean;
      View btnClean = rootView.findViewById(id);
      if (btnClean == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      ImageView btnPro = rootView.findViewById(id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.btn_rescan;
      View btnRescan = rootView.findViewById(id);
      if (btnRescan == null) {
        break missingId;
      }

      id = R.id.cached_layout;
      ConstraintLayout cachedLayout = rootView.findViewById(id);
      if (cachedLayout == null) {
        break missingId;
      }

      id = R.id.cleaned_layout;
      ConstraintLayout cleanedLayout = rootView.findViewById(id);
      if (cleanedLayout == null) {
        break missingId;
      }

      id = R.id.iv_checklist_logo;
      ImageView ivChecklistLogo = rootView.findViewById(id);
      if (ivChecklistLogo == null) {
        break missingId;
      }

      id = R.id.iv_clean_icon;
      ImageView ivCleanIcon = rootView.findViewById(id);
      if (ivCleanIcon == null) {
        break missingId;
      }

      id = R.id.iv_junk_cache;
      ImageView ivJunkCache = rootView.findViewById(id);
      if (ivJunkCache == null) {
        break missingId;
      }

      id = R.id.iv_junk_residual;
      ImageView ivJunkResidual = rootView.findViewById(id);
      if (ivJunkResidual == null) {
        break missingId;
      }

      id = R.id.iv_junk_temporary;
      ImageView ivJunkTemporary = rootView.findViewById(id);
      if (ivJunkTemporary == null) {
        break missingId;
      }

      id = R.id.iv_junk_trash;
      ImageView ivJunkTrash = rootView.findViewById(id);
      if (ivJunkTrash == null) {
        break missingId;
      }

      id = R.id.iv_rescan_icon;
      ImageView ivRescanIcon = rootView.findViewById(id);
      if (ivRescanIcon == null) {
        break missingId;
      }

      id = R.id.iv_trash_logo;
      ImageView ivTrashLogo = rootView.findViewById(id);
      if (ivTrashLogo == null) {
        break missingId;
      }

      id = R.id.layout_ads;
      LinearLayout layoutAds = rootView.findViewById(id);
      if (layoutAds == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is used as rootLayout directly rather than searched for by id; a root of any
      // other class throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scanning_layout;
      ConstraintLayout scanningLayout = rootView.findViewById(id);
      if (scanningLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = rootView.findViewById(id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_cached;
      TextView tvCached = rootView.findViewById(id);
      if (tvCached == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      TextView tvClean = rootView.findViewById(id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tv_cleaned;
      TextView tvCleaned = rootView.findViewById(id);
      if (tvCleaned == null) {
        break missingId;
      }

      id = R.id.tv_cleaned_description;
      TextView tvCleanedDescription = rootView.findViewById(id);
      if (tvCleanedDescription == null) {
        break missingId;
      }

      id = R.id.tv_rescan;
      TextView tvRescan = rootView.findViewById(id);
      if (tvRescan == null) {
        break missingId;
      }

      id = R.id.tv_residual;
      TextView tvResidual = rootView.findViewById(id);
      if (tvResidual == null) {
        break missingId;
      }

      id = R.id.tv_scanning;
      TextView tvScanning = rootView.findViewById(id);
      if (tvScanning == null) {
        break missingId;
      }

      id = R.id.tv_scanning_files;
      TextView tvScanningFiles = rootView.findViewById(id);
      if (tvScanningFiles == null) {
        break missingId;
      }

      id = R.id.tv_temporary;
      TextView tvTemporary = rootView.findViewById(id);
      if (tvTemporary == null) {
        break missingId;
      }

      id = R.id.tv_title_cache;
      TextView tvTitleCache = rootView.findViewById(id);
      if (tvTitleCache == null) {
        break missingId;
      }

      id = R.id.tv_title_residual;
      TextView tvTitleResidual = rootView.findViewById(id);
      if (tvTitleResidual == null) {
        break missingId;
      }

      id = R.id.tv_title_temporary;
      TextView tvTitleTemporary = rootView.findViewById(id);
      if (tvTitleTemporary == null) {
        break missingId;
      }

      id = R.id.tv_title_trash;
      TextView tvTitleTrash = rootView.findViewById(id);
      if (tvTitleTrash == null) {
        break missingId;
      }

      id = R.id.tv_trash;
      TextView tvTrash = rootView.findViewById(id);
      if (tvTrash == null) {
        break missingId;
      }

      // rootLayout goes in twice: once as the root returned by getRoot and once as the public
      // rootLayout field.
      return new JunkCleanerBinding(rootLayout, appBarLayout, bgScanningAppFiles,
          bgTransparentBig, bgTransparentMedium, bottomLayout, btnClean, btnPro, btnRescan,
          cachedLayout, cleanedLayout, ivChecklistLogo, ivCleanIcon, ivJunkCache, ivJunkResidual,
          ivJunkTemporary, ivJunkTrash, ivRescanIcon, ivTrashLogo, layoutAds, recyclerView,
          rootLayout, scanningLayout, toolbar, toolbarTitle, tvCache, tvCached, tvClean, tvCleaned,
          tvCleanedDescription, tvRescan, tvResidual, tvScanning, tvScanningFiles, tvTemporary,
          tvTitleCache, tvTitleResidual, tvTitleTemporary, tvTitleTrash, tvTrash);
    }
    // Turns the numeric id of the failed lookup into its full resource name, of the form
    // package:id/entry; if tv_trash were absent, the message would end with id/tv_trash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
