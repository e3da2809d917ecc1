/*
 * Binds the thirteen child views of the cleaner list detail screen to typed fields, from the
 * toolbar and filter spinner to the item list, total size, delete button and banner. Each inflate
 * overload inflates the layout and passes the root to bind, which finds every view by id in a
 * fixed order before building the binding. Because bind casts the root to LinearLayout, the layout
 * must have that root type.
 */
package lib.feature.media.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.buildware.widget.indeterm.IndeterminateCheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.security.scanner.R;

/**
 * View binding for R.layout.media_cleaner_activity_cleaner_list_detail, in the form the view-binding generator gives it.
 */
public final class MediaCleanerActivityCleanerListDetailBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; the other fields are views found by id under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvNameMedia;

  @NonNull
  public final View btnPro;

  @NonNull
  public final View btnBack;

  @NonNull
  public final Spinner spFilter;

  @NonNull
  public final IndeterminateCheckBox cbSelectAll;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final View mainLayout;

  @NonNull
  public final View emptyStateLayout;

  @NonNull
  public final TextView tvTotalSize;

  /**
   * Declared as a TextView, so the layout's btn_delete must be a TextView or a subclass such as
   * Button.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final LinearLayout bannerLayout;

  /**
   * Private: only bind constructs a binding, and only after all thirteen lookups succeed.
   */
  private MediaCleanerActivityCleanerListDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView tvNameMedia, @NonNull View btnPro, @NonNull View btnBack, @NonNull Spinner spFilter, @NonNull IndeterminateCheckBox cbSelectAll, @NonNull RecyclerView rvItems, @NonNull View mainLayout, @NonNull View emptyStateLayout, @NonNull TextView tvTotalSize, @NonNull TextView btnDelete, @NonNull LinearLayout bannerLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvNameMedia = tvNameMedia;
    this.btnPro = btnPro;
    this.btnBack = btnBack;
    this.spFilter = spFilter;
    this.cbSelectAll = cbSelectAll;
    this.rvItems = rvItems;
    this.mainLayout = mainLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.tvTotalSize = tvTotalSize;
    this.btnDelete = btnDelete;
    this.bannerLayout = bannerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaCleanerActivityCleanerListDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root's own layout params are discarded and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaCleanerActivityCleanerListDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not forwarded, so inflate returns the inflated root rather than the
    // parent; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.media_cleaner_activity_cleaner_list_detail, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view by id and throws NullPointerException naming the first one missing.
   */
  @NonNull
  public static MediaCleanerActivityCleanerListDetailBinding bind(@NonNull View rootView) {
    // Holds the id under test, so the throw below reports exactly the lookup that failed.
    int id;
    // The labeled block ends early on any null lookup. For example, if sp_filter is missing, the
    // first five lookups pass, the sixth breaks out, and the message names sp_filter.
    missingId: {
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

      id = R.id.tv_name_media;
      TextView tvNameMedia = rootView.findViewById(id);
      if (tvNameMedia == null) {
        break missingId;
      }

      id = R.id.btn_pro;
      View btnPro = rootView.findViewById(id);
      if (btnPro == null) {
        break missingId;
      }

      id = R.id.btn_back;
      View btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.sp_filter;
      Spinner spFilter = rootView.findViewById(id);
      if (spFilter == null) {
        break missingId;
      }

      id = R.id.cb_select_all;
      IndeterminateCheckBox cbSelectAll = rootView.findViewById(id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = rootView.findViewById(id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.main_layout;
      View mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.empty_state_layout;
      View emptyStateLayout = rootView.findViewById(id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.tv_total_size;
      TextView tvTotalSize = rootView.findViewById(id);
      if (tvTotalSize == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      LinearLayout bannerLayout = rootView.findViewById(id);
      if (bannerLayout == null) {
        break missingId;
      }

      // Reached only when all lookups passed; the cast fails with ClassCastException if the root
      // is not a LinearLayout.
      return new MediaCleanerActivityCleanerListDetailBinding((LinearLayout) rootView, toolbar, toolbarTitle, tvNameMedia, btnPro, btnBack, spFilter, cbSelectAll, rvItems, mainLayout, emptyStateLayout, tvTotalSize, btnDelete, bannerLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
