/*
 * Binds the dialog_vip_pay_success layout to typed fields: a close image and text views for price,
 * validity, order tips, order detail and sure, under a FrameLayout root. inflate creates the tree
 * and passes its root to bind, which may also be used on a root inflated elsewhere. bind searches
 * the six children in declaration order and constructs the binding only if each is present. The
 * first absent child ends the search, and its resource name goes into a NullPointerException.
 */
package com.melnetec.superclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnetec.superclean.R;

/**
 * Holds the views of the dialog_vip_pay_success layout. 
 */
public final class DialogVipPaySuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvValidity;

  @NonNull
  public final TextView tvOrderTips;

  @NonNull
  public final TextView tvOrderDetail;

  @NonNull
  public final TextView tvSure;

  private DialogVipPaySuccessBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvPrice, @NonNull TextView tvValidity, @NonNull TextView tvOrderTips, @NonNull TextView tvOrderDetail, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvPrice = tvPrice;
    this.tvValidity = tvValidity;
    this.tvOrderTips = tvOrderTips;
    this.tvOrderDetail = tvOrderDetail;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only contributes layout parameters; adding to parent happens
    // below and only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_vip_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipPaySuccessBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. If tv_order_tips is missing, iv_close, tv_price and
    // tv_validity succeed, the break leaves id at R.id.tv_order_tips, and tv_order_detail and
    // tv_sure are not searched.
    int id;
    missingId: {
      id = R.id.iv_close;
      // The lookup's return type follows the declared variable, so the view with this id must
      // really be an ImageView for the assignment to succeed.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_validity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      id = R.id.tv_order_tips;
      TextView tvOrderTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTips == null) {
        break missingId;
      }

      id = R.id.tv_order_detail;
      TextView tvOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDetail == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // This root is a FrameLayout, unlike the LinearLayout roots of the dialog bindings above, so
      // the cast fails with ClassCastException for any other root type.
      return new DialogVipPaySuccessBinding((FrameLayout) rootView, ivClose, tvPrice, tvValidity, tvOrderTips, tvOrderDetail, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
