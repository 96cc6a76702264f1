/*
 * Binds the fragment_order_renewal layout under a FrameLayout root. The empty-state view is an
 * included layout that is wrapped in its own LayoutOrderPlaceholderBinding, and it sits beside an
 * order container, product name, next execution day, deduction amount, pay way and cancel renewal
 * text views, and a ProgressBar. inflate builds the tree and passes the root to bind, which may
 * also take a root inflated elsewhere. bind resolves the eight children in order and stops at the
 * first one it cannot find, throwing a NullPointerException that names its id. The result gives
 * typed access to both the empty-state and order views.
 */
package com.melnetec.superclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnetec.superclean.R;

/**
 * Holds the views of the fragment_order_renewal layout. 
 */
public final class FragmentOrderRenewalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Exposes the included empty-state layout as its own binding rather than a raw view, so its
   * children are reached through this object.
   */
  @NonNull
  public final LayoutOrderPlaceholderBinding layoutEmpty;

  @NonNull
  public final LinearLayout layoutOrder;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvNextExecuteDay;

  @NonNull
  public final TextView tvDeductionAmount;

  @NonNull
  public final TextView tvPayWayName;

  @NonNull
  public final TextView tvCancelRenewal;

  @NonNull
  public final ProgressBar loadingCancel;

  private FragmentOrderRenewalBinding(@NonNull FrameLayout rootView, @NonNull LayoutOrderPlaceholderBinding layoutEmpty, @NonNull LinearLayout layoutOrder, @NonNull TextView tvProductName, @NonNull TextView tvNextExecuteDay, @NonNull TextView tvDeductionAmount, @NonNull TextView tvPayWayName, @NonNull TextView tvCancelRenewal, @NonNull ProgressBar loadingCancel) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.layoutOrder = layoutOrder;
    this.tvProductName = tvProductName;
    this.tvNextExecuteDay = tvNextExecuteDay;
    this.tvDeductionAmount = tvDeductionAmount;
    this.tvPayWayName = tvPayWayName;
    this.tvCancelRenewal = tvCancelRenewal;
    this.loadingCancel = loadingCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderRenewalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderRenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout parameters; the addView below runs
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_order_renewal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderRenewalBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the exception names the view that failed. If tv_deduction_amount
    // is missing, the views up to tv_next_execute_day are found, id stays
    // R.id.tv_deduction_amount, and the remaining three lookups never run.
    int id;
    missingId: {
      id = R.id.layout_empty;
      // Looked up as a plain View because the included layout's root type is left to
      // LayoutOrderPlaceholderBinding, which receives it next.
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always gets a real view. Binding
      // it before the remaining lookups means any exception it throws surfaces before those
      // lookups run.
      LayoutOrderPlaceholderBinding layoutEmpty = LayoutOrderPlaceholderBinding.bind(layoutEmptyView);

      id = R.id.layout_order;
      LinearLayout layoutOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrder == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_next_execute_day;
      TextView tvNextExecuteDay = ViewBindings.findChildViewById(rootView, id);
      if (tvNextExecuteDay == null) {
        break missingId;
      }

      id = R.id.tv_deduction_amount;
      TextView tvDeductionAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeductionAmount == null) {
        break missingId;
      }

      id = R.id.tv_pay_way_name;
      TextView tvPayWayName = ViewBindings.findChildViewById(rootView, id);
      if (tvPayWayName == null) {
        break missingId;
      }

      id = R.id.tv_cancel_renewal;
      TextView tvCancelRenewal = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelRenewal == null) {
        break missingId;
      }

      id = R.id.loading_cancel;
      // The assignment requires the view with id loading_cancel to be a ProgressBar.
      ProgressBar loadingCancel = ViewBindings.findChildViewById(rootView, id);
      if (loadingCancel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new FragmentOrderRenewalBinding((FrameLayout) rootView, layoutEmpty, layoutOrder, tvProductName, tvNextExecuteDay, tvDeductionAmount, tvPayWayName, tvCancelRenewal, loadingCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
