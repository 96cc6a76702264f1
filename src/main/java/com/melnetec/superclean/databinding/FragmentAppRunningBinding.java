/*
 * Binds the fragment_app_running layout to typed fields: a back image, memory percent and memory
 * usage text views, a RecyclerView for running apps, and btnBoost, which is a TextView. inflate
 * builds the tree and hands the root to bind, and bind can also take a root inflated elsewhere.
 * bind checks the five children in order and returns the binding only when each is found. A
 * missing child stops the search with a NullPointerException naming its id.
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
 * Holds the views of the fragment_app_running layout. 
 */
public final class FragmentAppRunningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvMemoryPercent;

  @NonNull
  public final TextView tvMemoryUsage;

  @NonNull
  public final RecyclerView rvRunningApp;

  @NonNull
  public final TextView btnBoost;

  private FragmentAppRunningBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvMemoryPercent, @NonNull TextView tvMemoryUsage, @NonNull RecyclerView rvRunningApp, @NonNull TextView btnBoost) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvMemoryPercent = tvMemoryPercent;
    this.tvMemoryUsage = tvMemoryUsage;
    this.rvRunningApp = rvRunningApp;
    this.btnBoost = btnBoost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppRunningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppRunningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout parameters only; the addView below attaches the root when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_app_running, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppRunningBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. If tv_memory_usage is missing, iv_back and
    // tv_memory_percent are found, id remains R.id.tv_memory_usage, and rv_running_app and
    // btn_boost are skipped.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_memory_percent;
      TextView tvMemoryPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryPercent == null) {
        break missingId;
      }

      id = R.id.tv_memory_usage;
      TextView tvMemoryUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryUsage == null) {
        break missingId;
      }

      id = R.id.rv_running_app;
      RecyclerView rvRunningApp = ViewBindings.findChildViewById(rootView, id);
      if (rvRunningApp == null) {
        break missingId;
      }

      id = R.id.btn_boost;
      // Despite its name the view with id btn_boost must be a TextView for this assignment to
      // succeed.
      TextView btnBoost = ViewBindings.findChildViewById(rootView, id);
      if (btnBoost == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new FragmentAppRunningBinding((LinearLayout) rootView, ivBack, tvMemoryPercent, tvMemoryUsage, rvRunningApp, btnBoost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
