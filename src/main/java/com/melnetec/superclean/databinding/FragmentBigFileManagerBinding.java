/*
 * Binds the fragment_big_file_manager layout: a back image, total size, total unit and selected
 * size text views, a RecyclerView and a clean text view under a LinearLayout root. inflate
 * inflates the layout and passes the root to bind; bind also works on a root inflated elsewhere.
 * bind resolves the six children in declaration order and only then constructs the binding. The
 * first child it cannot find ends the search, and its resource name is reported in a
 * NullPointerException.
 */
package com.melnetec.superclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnetec.superclean.R;

/**
 * Holds the views of the fragment_big_file_manager layout. 
 */
public final class FragmentBigFileManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTotalSize;

  @NonNull
  public final TextView tvTotalUnit;

  @NonNull
  public final TextView tvSelectedSize;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvClean;

  private FragmentBigFileManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTotalSize, @NonNull TextView tvTotalUnit, @NonNull TextView tvSelectedSize, @NonNull RecyclerView recyclerView, @NonNull TextView tvClean) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTotalSize = tvTotalSize;
    this.tvTotalUnit = tvTotalUnit;
    this.tvSelectedSize = tvSelectedSize;
    this.recyclerView = recyclerView;
    this.tvClean = tvClean;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBigFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBigFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only provides layout parameters; the view is added to parent
    // below when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_big_file_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBigFileManagerBinding bind(@NonNull View rootView) {
    // Set before every lookup and read after the block when one fails. If tv_selected_size is
    // missing, iv_back, tv_total_size and tv_total_unit succeed, id stays R.id.tv_selected_size,
    // and recycler_view and tv_clean are not searched.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_total_size;
      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSize == null) {
        break missingId;
      }

      id = R.id.tv_total_unit;
      TextView tvTotalUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUnit == null) {
        break missingId;
      }

      id = R.id.tv_selected_size;
      // The total and selected sizes are separate views, so a layout must provide both ids;
      // dropping either one makes bind throw.
      TextView tvSelectedSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedSize == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      TextView tvClean = ViewBindings.findChildViewById(rootView, id);
      if (tvClean == null) {
        break missingId;
      }

      // Runs only after each lookup has returned a view; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new FragmentBigFileManagerBinding((LinearLayout) rootView, ivBack, tvTotalSize, tvTotalUnit, tvSelectedSize, recyclerView, tvClean);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
