/*
 * View binding for the yinsixieyi layout. inflate builds the view tree and hands its root to bind.
 * bind finds the four required children by ID and stores them, along with the root, in final
 * fields. bind throws if any child is missing, so a returned binding always has every public field
 * set. bind casts the root to LinearLayout, so the layout's top element must be one.
 */
package com.elrolix.iqikai.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elrolix.iqikai.aiclass.R;

public final class YinsixieyiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView yinsixieyi;

  @NonNull
  public final TextView yonghuxieyi;

  private YinsixieyiBinding(@NonNull LinearLayout rootView, @NonNull Button agreeButton,
      @NonNull Button cancel, @NonNull TextView yinsixieyi, @NonNull TextView yonghuxieyi) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.cancel = cancel;
    this.yinsixieyi = yinsixieyi;
    this.yonghuxieyi = yonghuxieyi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YinsixieyiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YinsixieyiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches by hand afterwards, so the returned root is the
    // inflated view itself and not the parent. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.yinsixieyi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YinsixieyiBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // not found, so the code after the block runs only on failure.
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

      // A root that is not a LinearLayout fails here with a ClassCastException, even when all four
      // children were found.
      return new YinsixieyiBinding((LinearLayout) rootView, agreeButton, cancel, yinsixieyi,
          yonghuxieyi);
    }
    // Turns the numeric ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
