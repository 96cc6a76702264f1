/*
 * Binds the fragment_phone_cleaning layout. inflate builds the view tree and hands it to bind,
 * which looks up each required child by id. bind then either returns a binding holding all of them
 * or throws naming the first id it could not find. The FrameLayout root is exposed twice, through
 * getRoot() and as rootLayout, and both are the same object. Callers read the public fields
 * directly after binding, and nothing here changes the views.
 */
package com.melnetec.superclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

import com.melnetec.superclean.R;

/**
 * Holds the views of the fragment_phone_cleaning layout. The root itself is rootLayout.
 */
public final class FragmentPhoneCleaningBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the same instance as rootLayout, since bind casts the one root
   * view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LinearLayout doneLayout;

  private FragmentPhoneCleaningBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout, @NonNull LinearLayout contentLayout, @NonNull TextView tvSize, @NonNull TextView tvHint, @NonNull LottieAnimationView lottieView, @NonNull LinearLayout doneLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.tvSize = tvSize;
    this.tvHint = tvHint;
    this.lottieView = lottieView;
    this.doneLayout = doneLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneCleaningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneCleaningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout params from it, while attaching is left to
    // the next step. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_phone_cleaning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneCleaningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast, not searched for. A layout whose top view is not a FrameLayout fails
      // here with ClassCastException, not with the missing-view message.
      FrameLayout rootLayout = (FrameLayout) rootView;

      // Each lookup first stores its id, so a break leaves the id of the missing view for the
      // message built after the block. findChildViewById searches only the views below the root.
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.done_layout;
      LinearLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      return new FragmentPhoneCleaningBinding((FrameLayout) rootView, rootLayout, contentLayout, tvSize, tvHint, lottieView, doneLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package:id/name
    // text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
