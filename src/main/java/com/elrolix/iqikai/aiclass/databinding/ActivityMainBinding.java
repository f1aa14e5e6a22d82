/*
 * Gives typed access to the activity_main layout: a ConstraintLayout root, two Buttons, a
 * FrameLayout and two TextViews. inflate creates the views and passes the root to bind. bind finds
 * each child by id in a fixed order, from agreeButton through yonghuxieyi, and throws on the first
 * one the layout lacks rather than returning a binding with null fields.
 */
package com.elrolix.iqikai.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elrolix.iqikai.aiclass.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final Button cancel;

  @NonNull
  public final FrameLayout xieyiFrame;

  @NonNull
  public final TextView yinsixieyi;

  @NonNull
  public final TextView yonghuxieyi;

  /**
   * Private; bind is the only caller, and it reaches this constructor only after all five lookups
   * returned non-null views.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
      @NonNull Button cancel, @NonNull FrameLayout xieyiFrame, @NonNull TextView yinsixieyi,
      @NonNull TextView yonghuxieyi) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.cancel = cancel;
    this.xieyiFrame = xieyiFrame;
    this.yinsixieyi = yinsixieyi;
    this.yonghuxieyi = yonghuxieyi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only for the root's layout params; the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches the root and its descendants. On a null result, break jumps to the
    // throw below with id still set, so a layout without cancel reports the resource name of
    // R.id.cancel, in the form package:id/cancel.
    missingId: {
      id = R.id.agreeButton;
      Button agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.xieyiFrame;
      FrameLayout xieyiFrame = rootView.findViewById(id);
      if (xieyiFrame == null) {
        break missingId;
      }

      id = R.id.yinsixieyi;
      TextView yinsixieyi = rootView.findViewById(id);
      if (yinsixieyi == null) {
        break missingId;
      }

      id = R.id.yonghuxieyi;
      TextView yonghuxieyi = rootView.findViewById(id);
      if (yonghuxieyi == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, agreeButton, cancel, xieyiFrame,
          yinsixieyi, yonghuxieyi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
