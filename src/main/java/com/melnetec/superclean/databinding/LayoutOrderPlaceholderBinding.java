/*
 * Wraps the layout_order_placeholder layout, whose binding holds only its LinearLayout root and no
 * child views.
 */
package com.melnetec.superclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnetec.superclean.R;

/**
 * Holds the views of the layout_order_placeholder layout. It is included where a list has nothing to show.
 */
public final class LayoutOrderPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only bind creates instances, so every binding wraps a view that passed the LinearLayout cast.
   */
  private LayoutOrderPlaceholderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_order_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Never looks up children, so it cannot throw the missing-view exception. A root that is not a
   * LinearLayout throws ClassCastException instead.
   */
  @NonNull
  public static LayoutOrderPlaceholderBinding bind(@NonNull View rootView) {
    return new LayoutOrderPlaceholderBinding((LinearLayout) rootView);
  }
}
