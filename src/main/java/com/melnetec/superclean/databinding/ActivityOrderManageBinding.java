/*
 * Ties the activity_order_manage layout to typed fields. Both inflate methods inflate the layout,
 * optionally add it to a parent, then call bind. bind looks up each required child by id in turn.
 * The first one missing leaves the labelled block and throws an exception that names that id; if
 * all are found, it builds the binding around the root cast to LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melnetec.superclean.R;

/**
 * Holds the views of the activity_order_manage layout. bind takes the root, whose id is root.
 */
public final class ActivityOrderManageBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView openTab;

  @NonNull
  public final View openIndicator;

  @NonNull
  public final TextView renewalTab;

  @NonNull
  public final View renewalIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityOrderManageBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TextView openTab, @NonNull View openIndicator, @NonNull TextView renewalTab, @NonNull View renewalIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.openTab = openTab;
    this.openIndicator = openIndicator;
    this.renewalTab = renewalTab;
    this.renewalIndicator = renewalIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout root rather than the parent;
    // the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_order_manage, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderManageBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Any null lookup breaks to the throw below; the block can only exit by that break or by the
    // return at its end.
    missingId: {
      id = R.id.back;
      // Searches the views below rootView, not rootView itself.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.openTab;
      TextView openTab = ViewBindings.findChildViewById(rootView, id);
      if (openTab == null) {
        break missingId;
      }

      id = R.id.openIndicator;
      View openIndicator = ViewBindings.findChildViewById(rootView, id);
      if (openIndicator == null) {
        break missingId;
      }

      id = R.id.renewalTab;
      TextView renewalTab = ViewBindings.findChildViewById(rootView, id);
      if (renewalTab == null) {
        break missingId;
      }

      id = R.id.renewalIndicator;
      View renewalIndicator = ViewBindings.findChildViewById(rootView, id);
      if (renewalIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The result is cast to the declared type, so a view with this id but of another class
      // throws ClassCastException here.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityOrderManageBinding((LinearLayout) rootView, back, openTab, openIndicator, renewalTab, renewalIndicator, viewPager);
    }
    // Turns the id into its full resource name, ending in id/ and the entry name, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
