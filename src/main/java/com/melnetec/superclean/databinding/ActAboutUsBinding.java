/*
 * Wraps the about-us screen layout so its views are reachable as typed fields instead of repeated
 * lookups. Either inflate overload inflates the act_about_us layout and hands the root to bind.
 * bind finds each required child by id, casts the root, and passes everything to the private
 * constructor. If any child is absent, bind stops at the first one and throws NullPointerException
 * naming that id.
 */
package com.melnetec.superclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnetec.superclean.R;

public final class ActAboutUsBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the layout ids: backButton is iv_back, privateLayout ll_private,
   * statusLayout ll_status, updateLayout ll_update, userLayout ll_user, adLayout rl_ad,
   * versionText tv_version.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout privateLayout;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final LinearLayout updateLayout;

  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final TextView versionText;

  private ActAboutUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llPrivate, @NonNull LinearLayout llStatus,
      @NonNull LinearLayout llUpdate, @NonNull LinearLayout llUser, @NonNull RelativeLayout rlAd,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.backButton = ivBack;
    this.privateLayout = llPrivate;
    this.statusLayout = llStatus;
    this.updateLayout = llUpdate;
    this.userLayout = llUser;
    this.adLayout = rlAd;
    this.versionText = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed here is always false, so parent only supplies layout params and the view is
    // added by hand afterwards; a true attachToParent with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.act_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAboutUsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed; if
    // ll_status is missing, the search stops there and the message ends in id/ll_status.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_private;
      LinearLayout llPrivate = ViewBindings.findChildViewById(rootView, id);
      if (llPrivate == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.ll_user;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.rl_ad;
      RelativeLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActAboutUsBinding((LinearLayout) rootView, ivBack, llPrivate, llStatus, llUpdate,
          llUser, rlAd, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
