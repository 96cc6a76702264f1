/*
 * Binds the layout_order_open_footer layout: an included placeholder plus a message text and a
 * copy text. bind finds the placeholder as a plain view and wraps it with
 * LayoutOrderPlaceholderBinding, then looks up the two texts. The first missing id stops the
 * lookup and is named in the thrown exception.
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
 * Holds the views of the layout_order_open_footer layout. 
 */
public final class LayoutOrderOpenFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutOrderPlaceholderBinding placeholderBinding;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView copyButton;

  private LayoutOrderOpenFooterBinding(@NonNull LinearLayout rootView, @NonNull LayoutOrderPlaceholderBinding placeholderBinding, @NonNull TextView messageText, @NonNull TextView copyButton) {
    this.rootView = rootView;
    this.placeholderBinding = placeholderBinding;
    this.messageText = messageText;
    this.copyButton = copyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderOpenFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderOpenFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params. addView attaches only when asked, and the
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_order_open_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderOpenFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.placeholder;
      View placeholderBindingView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderBindingView == null) {
        break missingId;
      }
      // The placeholder's bind only casts its view to LinearLayout, so no lookup inside it can
      // fail.
      LayoutOrderPlaceholderBinding placeholderBinding = LayoutOrderPlaceholderBinding.bind(placeholderBindingView);

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // copyButton is typed TextView, so the layout may use any TextView subclass for it.
      id = R.id.copyButton;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      return new LayoutOrderOpenFooterBinding((LinearLayout) rootView, placeholderBinding, messageText, copyButton);
    }
    // Only reached by a break, after id was set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
