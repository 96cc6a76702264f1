/*
 * Binds the fragment_apk_manager layout: a back image, size, unit and hint text views, a
 * RecyclerView, and a clean text view under a LinearLayout root. Views come either from inflate,
 * which inflates the layout and calls bind, or from bind on an existing root. bind looks up the
 * six children in a fixed order, and the first missing one aborts with a NullPointerException that
 * names its id. Callers then reach each view directly through the public final fields.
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
 * Holds the views of the fragment_apk_manager layout. 
 */
public final class FragmentApkManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvClean;

  private FragmentApkManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvSize, @NonNull TextView tvUnit, @NonNull TextView tvHint, @NonNull RecyclerView recyclerView, @NonNull TextView tvClean) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvSize = tvSize;
    this.tvUnit = tvUnit;
    this.tvHint = tvHint;
    this.recyclerView = recyclerView;
    this.tvClean = tvClean;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApkManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApkManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters while attachToRoot stays false; the view joins parent only
    // through the addView below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_apk_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApkManagerBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the message can name the failing view. If recycler_view is
    // absent, the four views before it are found, id stays R.id.recycler_view, and tv_clean is
    // never looked up.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The assignment requires the view with this id to be a RecyclerView.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      TextView tvClean = ViewBindings.findChildViewById(rootView, id);
      if (tvClean == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentApkManagerBinding((LinearLayout) rootView, ivBack, tvSize, tvUnit, tvHint, recyclerView, tvClean);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
