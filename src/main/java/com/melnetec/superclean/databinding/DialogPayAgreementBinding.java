/*
 * Binds the payment agreement dialog layout, which has a close image, an agree text, a title and a
 * WebView, to typed fields. inflate builds dialog_pay_agreement and passes the root to bind. bind
 * looks up the four children in order, casts the root to ConstraintLayout and builds the binding.
 * A missing child stops the lookup and raises NullPointerException naming its id.
 */
package com.melnetec.superclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnetec.superclean.R;

public final class DialogPayAgreementBinding implements ViewBinding {
  /**
   * The dialog's top-level ConstraintLayout; getRoot returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final TextView agreeText;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Holds the view with id webview; the other fields map closeImage to imgClose, agreeText to
   * tvAgree and titleText to tvTitle.
   */
  @NonNull
  public final WebView webView;

  private DialogPayAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull TextView tvAgree,
      @NonNull AppCompatTextView tvTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.closeImage = imgClose;
    this.agreeText = tvAgree;
    this.titleText = tvTitle;
    this.webView = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed here is always false; the root is added to parent afterwards only when
    // requested, so a null parent is accepted only with attachToParent false.
    View root = inflater.inflate(R.layout.dialog_pay_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayAgreementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The lookup order is imgClose, tvAgree, tvTitle, webview, and id tracks the current one. If
    // tvTitle is missing, the break leaves id at R.id.tvTitle and webview is never searched.
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogPayAgreementBinding((ConstraintLayout) rootView, imgClose, tvAgree, tvTitle,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
