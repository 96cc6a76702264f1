/*
 * Binds the layout_scan_header layout, four text views under a LinearLayout. It is used alone
 * through inflate and as an include, where FragmentPhoneRubbishBinding passes the found header
 * view to bind. bind looks up the texts in order and throws naming the first missing id.
 */
package com.melnetec.superclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnetec.superclean.R;

/**
 * Holds the views of the layout_scan_header layout. It is included by fragment_phone_rubbish.
 */
public final class LayoutScanHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and the three below are set once in the constructor and are never null, because
   * bind returns only after all four were found.
   */
  @NonNull
  public final TextView tvScanningPackage;

  @NonNull
  public final TextView tvTotalSize;

  @NonNull
  public final TextView tvSizeUnit;

  @NonNull
  public final TextView tvScanHint;

  private LayoutScanHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvScanningPackage, @NonNull TextView tvTotalSize, @NonNull TextView tvSizeUnit, @NonNull TextView tvScanHint) {
    this.rootView = rootView;
    this.tvScanningPackage = tvScanningPackage;
    this.tvTotalSize = tvTotalSize;
    this.tvSizeUnit = tvSizeUnit;
    this.tvScanHint = tvScanHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScanHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScanHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_scan_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScanHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so a break reports the view just searched for.
      id = R.id.tv_scanning_package;
      TextView tvScanningPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvScanningPackage == null) {
        break missingId;
      }

      id = R.id.tv_total_size;
      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSize == null) {
        break missingId;
      }

      id = R.id.tv_size_unit;
      TextView tvSizeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeUnit == null) {
        break missingId;
      }

      id = R.id.tv_scan_hint;
      TextView tvScanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanHint == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException when the header's top view is not a
      // LinearLayout.
      return new LayoutScanHeaderBinding((LinearLayout) rootView, tvScanningPackage, tvTotalSize, tvSizeUnit, tvScanHint);
    }
    // getResourceName turns the numeric id into its package:id/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
