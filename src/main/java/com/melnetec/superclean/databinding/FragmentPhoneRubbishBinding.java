/*
 * Binds the fragment_phone_rubbish layout. bind collects the back image, the included scan header,
 * the expandable list and the result text by id, in that order. The scan header is found as a
 * plain view and wrapped by LayoutScanHeaderBinding.bind, so its own text fields are reached
 * through layoutScanHeader. A missing view stops the lookup and throws an exception naming its id.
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
import com.common.android.library_common.fragment.customview.PinnedHeaderExpandableListView;

import com.melnetec.superclean.R;

/**
 * Holds the views of the fragment_phone_rubbish layout. The scan header is bound through its own binding.
 */
public final class FragmentPhoneRubbishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView llBack;

  /**
   * Built from the included header view, so its getRoot() is the view found under
   * layout_scan_header.
   */
  @NonNull
  public final LayoutScanHeaderBinding layoutScanHeader;

  @NonNull
  public final PinnedHeaderExpandableListView expandableListView;

  @NonNull
  public final TextView tvCleanResult;

  private FragmentPhoneRubbishBinding(@NonNull LinearLayout rootView, @NonNull ImageView llBack, @NonNull LayoutScanHeaderBinding layoutScanHeader, @NonNull PinnedHeaderExpandableListView expandableListView, @NonNull TextView tvCleanResult) {
    this.rootView = rootView;
    this.llBack = llBack;
    this.layoutScanHeader = layoutScanHeader;
    this.expandableListView = expandableListView;
    this.tvCleanResult = tvCleanResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneRubbishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneRubbishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params and attached by addView only when asked,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_phone_rubbish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneRubbishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_back;
      ImageView llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.layout_scan_header;
      // Looked up as a plain View, because its typed fields come from the included layout's own
      // binding.
      View layoutScanHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanHeaderView == null) {
        break missingId;
      }
      // This bind checks the header's four text views. A missing one throws before the list and
      // the result text below are looked up.
      LayoutScanHeaderBinding layoutScanHeader = LayoutScanHeaderBinding.bind(layoutScanHeaderView);

      id = R.id.expandableListView;
      PinnedHeaderExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.tv_clean_result;
      TextView tvCleanResult = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanResult == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new FragmentPhoneRubbishBinding((LinearLayout) rootView, llBack, layoutScanHeader, expandableListView, tvCleanResult);
    }
    // The id from the last assignment before the break names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
