/*
 * Binds the dialog_file_del_tips layout to typed fields for its content, size, path, cancel and
 * sure text views. inflate builds the view tree and hands its root to bind, and bind can also be
 * called on a root inflated elsewhere. bind fills the fields only when each of the five lookups
 * succeeds; the first failure stops the search and raises a NullPointerException carrying that
 * view's resource name.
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
 * Holds the views of the dialog_file_del_tips layout. 
 */
public final class DialogFileDelTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  private DialogFileDelTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvSize, @NonNull TextView tvPath, @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvSize = tvSize;
    this.tvPath = tvPath;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFileDelTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileDelTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from parent without
    // adding it; the explicit addView below adds it only on request, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_file_del_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFileDelTipsBinding bind(@NonNull View rootView) {
    // Tracks the id currently sought. If tv_path is missing, tv_content and tv_size are found, id
    // is left at R.id.tv_path, tv_cancel and tv_sure are never searched, and the exception names
    // tv_path.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new DialogFileDelTipsBinding((LinearLayout) rootView, tvContent, tvSize, tvPath, tvCancel, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
