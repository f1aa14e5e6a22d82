/*
 * Gives typed access to the activity_classroom layout: a FrameLayout root, five FrameLayout
 * children, a WebView from the com.tencent.smtt.sdk package and a RelativeLayout. The inflate
 * overloads build the view tree and pass its root to bind. bind looks up each child by id and
 * either returns a fully filled binding or throws, naming the first id it could not find.
 */
package com.elrolix.iqikai.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.smtt.sdk.WebView;
import com.elrolix.iqikai.aiclass.R;

public final class ActivityClassroomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoView1;

  @NonNull
  public final FrameLayout videoView2;

  @NonNull
  public final FrameLayout videoView3;

  @NonNull
  public final FrameLayout videoViewMe;

  @NonNull
  public final FrameLayout videoViewTeacher;

  /**
   * Typed as the com.tencent.smtt.sdk WebView, so the layout must declare that class at this id;
   * the platform android.webkit.WebView there makes the typed lookup in bind throw
   * ClassCastException.
   */
  @NonNull
  public final WebView webview;

  @NonNull
  public final RelativeLayout webviewParent;

  private ActivityClassroomBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout videoView1, @NonNull FrameLayout videoView2,
      @NonNull FrameLayout videoView3, @NonNull FrameLayout videoViewMe,
      @NonNull FrameLayout videoViewTeacher, @NonNull WebView webview,
      @NonNull RelativeLayout webviewParent) {
    this.rootView = rootView;
    this.videoView1 = videoView1;
    this.videoView2 = videoView2;
    this.videoView3 = videoView3;
    this.videoViewMe = videoViewMe;
    this.videoViewTeacher = videoViewTeacher;
    this.webview = webview;
    this.webviewParent = webviewParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view; the explicit addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_classroom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassroomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks to the throw below while id still holds the failing id. For example,
    // a layout without videoView3 produces a message ending in ":id/videoView3".
    missingId: {
      id = R.id.videoView1;
      FrameLayout videoView1 = rootView.findViewById(id);
      if (videoView1 == null) {
        break missingId;
      }

      id = R.id.videoView2;
      FrameLayout videoView2 = rootView.findViewById(id);
      if (videoView2 == null) {
        break missingId;
      }

      id = R.id.videoView3;
      FrameLayout videoView3 = rootView.findViewById(id);
      if (videoView3 == null) {
        break missingId;
      }

      id = R.id.videoViewMe;
      FrameLayout videoViewMe = rootView.findViewById(id);
      if (videoViewMe == null) {
        break missingId;
      }

      id = R.id.videoViewTeacher;
      FrameLayout videoViewTeacher = rootView.findViewById(id);
      if (videoViewTeacher == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webviewParent;
      RelativeLayout webviewParent = rootView.findViewById(id);
      if (webviewParent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a FrameLayout.
      return new ActivityClassroomBinding((FrameLayout) rootView, videoView1, videoView2, videoView3,
          videoViewMe, videoViewTeacher, webview, webviewParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
