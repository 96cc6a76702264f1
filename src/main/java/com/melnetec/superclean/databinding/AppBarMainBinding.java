/*
 * Gives typed access to the views of the main app bar layout, which holds clean-action text,
 * rotating and floating images, an animation view, four cards and a wave view. inflate builds the
 * app_bar_main layout and passes its root to bind. bind resolves all eighteen children in a fixed
 * order, casts the root to LinearLayout, and only then calls the private constructor, so a binding
 * never holds a missing view. The first absent id ends the search and is reported through
 * NullPointerException.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melnetec.superclean.R;
import com.melnetec.superclean.customview.progress.WaveBezierView;

public final class AppBarMainBinding implements ViewBinding {
  /**
   * The top-level LinearLayout that bind received, handed back unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the ids: hideShowClearLayout is hide_show_clear, homeClearText
   * home_clear, homeClearGroup home_clear_gro, floatingBgImage iv_floating_bg, rotateImage
   * iv_rotate.
   */
  @NonNull
  public final RelativeLayout hideShowClearLayout;

  @NonNull
  public final TextView homeClearText;

  @NonNull
  public final RelativeLayout homeClearGroup;

  @NonNull
  public final ImageView floatingBgImage;

  @NonNull
  public final ImageView rotateImage;

  /**
   * rubbishDetailLayout is ll_rublish_detail and lottieLayerView is lottie_layer_name; the id
   * spellings are kept exactly as the layout defines them.
   */
  @NonNull
  public final LinearLayout rubbishDetailLayout;

  @NonNull
  public final LottieAnimationView lottieLayerView;

  /**
   * This field, together with statusBarView, titleColorView and viewBgView, is typed as plain
   * View, so any widget under those ids binds without a cast failure.
   */
  @NonNull
  public final View mainMenuHeightView;

  /**
   * card205 to card208 come from ids rl_205 to rl_208 but are typed CardView; the generic lookup
   * result is cast on assignment, so another widget type under those ids throws ClassCastException
   * inside bind.
   */
  @NonNull
  public final CardView card205;

  @NonNull
  public final CardView card206;

  @NonNull
  public final CardView card207;

  @NonNull
  public final CardView card208;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final View titleColorView;

  /**
   * oneKeyCleanText is tv_one_key_clean, rubbishWaitCleanText tv_rubbish_wait_clean, and waterWave
   * is wv_water, a WaveBezierView.
   */
  @NonNull
  public final TextView oneKeyCleanText;

  @NonNull
  public final TextView rubbishWaitCleanText;

  @NonNull
  public final View viewBgView;

  @NonNull
  public final WaveBezierView waterWave;

  private AppBarMainBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout hideShowClear, @NonNull TextView homeClear,
      @NonNull RelativeLayout homeClearGro, @NonNull ImageView ivFloatingBg,
      @NonNull ImageView ivRotate, @NonNull LinearLayout llRublishDetail,
      @NonNull LottieAnimationView lottieLayerName, @NonNull View mainMenuHeight,
      @NonNull CardView rl205, @NonNull CardView rl206, @NonNull CardView rl207,
      @NonNull CardView rl208, @NonNull View statusBar, @NonNull View titleColor,
      @NonNull TextView tvOneKeyClean, @NonNull TextView tvRubbishWaitClean, @NonNull View viewBg,
      @NonNull WaveBezierView wvWater) {
    this.rootView = rootView;
    this.hideShowClearLayout = hideShowClear;
    this.homeClearText = homeClear;
    this.homeClearGroup = homeClearGro;
    this.floatingBgImage = ivFloatingBg;
    this.rotateImage = ivRotate;
    this.rubbishDetailLayout = llRublishDetail;
    this.lottieLayerView = lottieLayerName;
    this.mainMenuHeightView = mainMenuHeight;
    this.card205 = rl205;
    this.card206 = rl206;
    this.card207 = rl207;
    this.card208 = rl208;
    this.statusBarView = statusBar;
    this.titleColorView = titleColor;
    this.oneKeyCleanText = tvOneKeyClean;
    this.rubbishWaitCleanText = tvRubbishWaitClean;
    this.viewBgView = viewBg;
    this.waterWave = wvWater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards gives the root layout params from
    // parent without attaching twice. A true attachToParent needs a non-null parent, because the
    // addView call dereferences it.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in a fixed order from hide_show_clear to wv_water. When several views are
    // absent, only the earliest in that order is reported; with both rl_206 and view_bg missing,
    // the break happens at rl_206.
    missingId: {
      id = R.id.hide_show_clear;
      RelativeLayout hideShowClear = ViewBindings.findChildViewById(rootView, id);
      if (hideShowClear == null) {
        break missingId;
      }

      id = R.id.home_clear;
      TextView homeClear = ViewBindings.findChildViewById(rootView, id);
      if (homeClear == null) {
        break missingId;
      }

      id = R.id.home_clear_gro;
      RelativeLayout homeClearGro = ViewBindings.findChildViewById(rootView, id);
      if (homeClearGro == null) {
        break missingId;
      }

      id = R.id.iv_floating_bg;
      ImageView ivFloatingBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatingBg == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.ll_rublish_detail;
      LinearLayout llRublishDetail = ViewBindings.findChildViewById(rootView, id);
      if (llRublishDetail == null) {
        break missingId;
      }

      id = R.id.lottie_layer_name;
      LottieAnimationView lottieLayerName = ViewBindings.findChildViewById(rootView, id);
      if (lottieLayerName == null) {
        break missingId;
      }

      id = R.id.main_menu_height;
      View mainMenuHeight = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuHeight == null) {
        break missingId;
      }

      id = R.id.rl_205;
      CardView rl205 = ViewBindings.findChildViewById(rootView, id);
      if (rl205 == null) {
        break missingId;
      }

      id = R.id.rl_206;
      CardView rl206 = ViewBindings.findChildViewById(rootView, id);
      if (rl206 == null) {
        break missingId;
      }

      id = R.id.rl_207;
      CardView rl207 = ViewBindings.findChildViewById(rootView, id);
      if (rl207 == null) {
        break missingId;
      }

      id = R.id.rl_208;
      CardView rl208 = ViewBindings.findChildViewById(rootView, id);
      if (rl208 == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title_color;
      View titleColor = ViewBindings.findChildViewById(rootView, id);
      if (titleColor == null) {
        break missingId;
      }

      id = R.id.tv_one_key_clean;
      TextView tvOneKeyClean = ViewBindings.findChildViewById(rootView, id);
      if (tvOneKeyClean == null) {
        break missingId;
      }

      id = R.id.tv_rubbish_wait_clean;
      TextView tvRubbishWaitClean = ViewBindings.findChildViewById(rootView, id);
      if (tvRubbishWaitClean == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.wv_water;
      WaveBezierView wvWater = ViewBindings.findChildViewById(rootView, id);
      if (wvWater == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the root cast throws ClassCastException if
      // the layout's top view is not a LinearLayout.
      return new AppBarMainBinding((LinearLayout) rootView, hideShowClear, homeClear, homeClearGro,
          ivFloatingBg, ivRotate, llRublishDetail, lottieLayerName, mainMenuHeight, rl205, rl206,
          rl207, rl208, statusBar, titleColor, tvOneKeyClean, tvRubbishWaitClean, viewBg, wvWater);
    }
    // Runs only after a break, so id is the one whose lookup returned null; getResourceName yields
    // the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
