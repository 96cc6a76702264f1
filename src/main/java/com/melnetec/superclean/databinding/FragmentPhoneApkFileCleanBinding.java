/*
 * Binds the fragment_phone_apk_file_clean layout: the FrameLayout root itself as layoutRoot, a
 * clean container, clean size and hint text views, a Lottie animation view, and a done container.
 * inflate builds the tree and passes the root to bind, which can also take a root inflated
 * elsewhere. bind takes layoutRoot straight from the root without a lookup, then resolves the five
 * child views in order. The first missing child aborts with a NullPointerException naming its id.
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
 * Holds the views of the fragment_phone_apk_file_clean layout. The root itself is layoutRoot.
 */
public final class FragmentPhoneApkFileCleanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills it by casting the root rather than by
   * searching for a child.
   */
  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutClean;

  @NonNull
  public final TextView tvCleanSize;

  @NonNull
  public final TextView tvCleanHint;

  @NonNull
  public final LottieAnimationView lottieClean;

  @NonNull
  public final LinearLayout viewCleanDone;

  private FragmentPhoneApkFileCleanBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutRoot, @NonNull LinearLayout layoutClean, @NonNull TextView tvCleanSize, @NonNull TextView tvCleanHint, @NonNull LottieAnimationView lottieClean, @NonNull LinearLayout viewCleanDone) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.layoutClean = layoutClean;
    this.tvCleanSize = tvCleanSize;
    this.tvCleanHint = tvCleanHint;
    this.lottieClean = lottieClean;
    this.viewCleanDone = viewCleanDone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneApkFileCleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneApkFileCleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; attaching happens through the addView below when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_phone_apk_file_clean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneApkFileCleanBinding bind(@NonNull View rootView) {
    // Tracks the child currently sought; layoutRoot needs no id because it is the root itself. If
    // lottie_clean is missing, the three earlier lookups succeed, id stays R.id.lottie_clean, and
    // view_clean_done is not searched.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException before any missing-id check can run.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      id = R.id.layout_clean;
      LinearLayout layoutClean = ViewBindings.findChildViewById(rootView, id);
      if (layoutClean == null) {
        break missingId;
      }

      id = R.id.tv_clean_size;
      TextView tvCleanSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanSize == null) {
        break missingId;
      }

      id = R.id.tv_clean_hint;
      TextView tvCleanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanHint == null) {
        break missingId;
      }

      id = R.id.lottie_clean;
      // The assignment requires the view with id lottie_clean to be a LottieAnimationView from the
      // Lottie library.
      LottieAnimationView lottieClean = ViewBindings.findChildViewById(rootView, id);
      if (lottieClean == null) {
        break missingId;
      }

      id = R.id.view_clean_done;
      LinearLayout viewCleanDone = ViewBindings.findChildViewById(rootView, id);
      if (viewCleanDone == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as layoutRoot, so getRoot and the
      // layoutRoot field return the same view.
      return new FragmentPhoneApkFileCleanBinding((FrameLayout) rootView, layoutRoot, layoutClean, tvCleanSize, tvCleanHint, lottieClean, viewCleanDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
