/*
 * Binds the activity_offline_classroom layout to 36 typed, non-null view fields. They are platform
 * widgets, an androidx CardView and five view classes from the app's offlineclassroom package.
 * Instances come only from inflate or bind: inflate builds the view tree from the layout resource
 * and may attach it, then bind looks up every field by id in a fixed order. A binding is returned
 * only when all 36 lookups succeed. Otherwise bind throws a NullPointerException carrying the
 * resource name of the first id not found, so one missing or renamed view makes the whole screen
 * fail to bind.
 */
package com.elrolix.iqikai.aiclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elrolix.iqikai.aiclass.R;
import com.elrolix.iqikai.aiclass.offlineclassroom.CameraSurfaceView;
import com.elrolix.iqikai.aiclass.offlineclassroom.CountDownTextView;
import com.elrolix.iqikai.aiclass.offlineclassroom.CountTimerTextView;
import com.elrolix.iqikai.aiclass.offlineclassroom.PPTCanvasView;
import com.elrolix.iqikai.aiclass.offlineclassroom.QuestionManagerViewPager;

/**
 * Fixed after construction: every field is final and set once by the private constructor.
 */
public final class ActivityOfflineClassroomBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, the single accessor the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout alertQuestionLayer;

  @NonNull
  public final TextView classover;

  @NonNull
  public final LinearLayout classroomController;

  @NonNull
  public final TextView classroomId;

  @NonNull
  public final TextView classroomPause;

  @NonNull
  public final ImageView closeButton;

  /**
   * Declared with the app's CountDownTextView type, so the layout must use that class at this id;
   * a plain TextView there makes the typed lookup in bind throw ClassCastException.
   */
  @NonNull
  public final CountDownTextView countDownTextView;

  /**
   * The same type rule applies: the view at countTimer must be a CountTimerTextView.
   */
  @NonNull
  public final CountTimerTextView countTimer;

  @NonNull
  public final FrameLayout debugLayer;

  @NonNull
  public final TextView debugView;

  @NonNull
  public final LinearLayout followDialog;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ImageView micicon;

  @NonNull
  public final TextView nextVideo;

  /**
   * pptCanvasView, pptImageView and pptVideo each have a FrameLayout field with the same name plus
   * Layer; this class only stores the references and changes no view state.
   */
  @NonNull
  public final PPTCanvasView pptCanvasView;

  @NonNull
  public final FrameLayout pptCanvasViewLayer;

  @NonNull
  public final ImageView pptImageView;

  @NonNull
  public final FrameLayout pptImageViewLayer;

  @NonNull
  public final LinearLayout pptParent;

  @NonNull
  public final VideoView pptVideo;

  @NonNull
  public final FrameLayout pptVideoLayer;

  @NonNull
  public final TextView preButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as QuestionManagerViewPager from the offlineclassroom package; moving or renaming that
   * class means changing this import and the layout's class name together.
   */
  @NonNull
  public final QuestionManagerViewPager questionPager;

  @NonNull
  public final ImageView spritePen;

  @NonNull
  public final TextView starScore;

  @NonNull
  public final LinearLayout stars;

  /**
   * Typed as CameraSurfaceView under the field name surfaceview, which matches the layout id
   * rather than the class name.
   */
  @NonNull
  public final CameraSurfaceView surfaceview;

  @NonNull
  public final TextView teacherName;

  @NonNull
  public final VideoView teacherVideo;

  /**
   * This CardView is the androidx class, so the layout must declare
   * androidx.cardview.widget.CardView at this id for the lookup to cast.
   */
  @NonNull
  public final CardView teacherVideoParent;

  @NonNull
  public final LinearLayout testLayer;

  @NonNull
  public final TextView timerIcon;

  /**
   * Takes the root plus the 36 views in the order bind finds them. Adding a view means extending
   * the fields, this parameter list, the lookups in bind and the final constructor call together.
   */
  private ActivityOfflineClassroomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout alertQuestionLayer, @NonNull TextView classover,
      @NonNull LinearLayout classroomController, @NonNull TextView classroomId,
      @NonNull TextView classroomPause, @NonNull ImageView closeButton,
      @NonNull CountDownTextView countDownTextView, @NonNull CountTimerTextView countTimer,
      @NonNull FrameLayout debugLayer, @NonNull TextView debugView,
      @NonNull LinearLayout followDialog, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull FrameLayout loadingView,
      @NonNull ImageView logoView, @NonNull ImageView micicon, @NonNull TextView nextVideo,
      @NonNull PPTCanvasView pptCanvasView, @NonNull FrameLayout pptCanvasViewLayer,
      @NonNull ImageView pptImageView, @NonNull FrameLayout pptImageViewLayer,
      @NonNull LinearLayout pptParent, @NonNull VideoView pptVideo,
      @NonNull FrameLayout pptVideoLayer, @NonNull TextView preButton,
      @NonNull ProgressBar progressBar, @NonNull QuestionManagerViewPager questionPager,
      @NonNull ImageView spritePen, @NonNull TextView starScore, @NonNull LinearLayout stars,
      @NonNull CameraSurfaceView surfaceview, @NonNull TextView teacherName,
      @NonNull VideoView teacherVideo, @NonNull CardView teacherVideoParent,
      @NonNull LinearLayout testLayer, @NonNull TextView timerIcon) {
    this.rootView = rootView;
    this.alertQuestionLayer = alertQuestionLayer;
    this.classover = classover;
    this.classroomController = classroomController;
    this.classroomId = classroomId;
    this.classroomPause = classroomPause;
    this.closeButton = closeButton;
    this.countDownTextView = countDownTextView;
    this.countTimer = countTimer;
    this.debugLayer = debugLayer;
    this.debugView = debugView;
    this.followDialog = followDialog;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.loadingView = loadingView;
    this.logoView = logoView;
    this.micicon = micicon;
    this.nextVideo = nextVideo;
    this.pptCanvasView = pptCanvasView;
    this.pptCanvasViewLayer = pptCanvasViewLayer;
    this.pptImageView = pptImageView;
    this.pptImageViewLayer = pptImageViewLayer;
    this.pptParent = pptParent;
    this.pptVideo = pptVideo;
    this.pptVideoLayer = pptVideoLayer;
    this.preButton = preButton;
    this.progressBar = progressBar;
    this.questionPager = questionPager;
    this.spritePen = spritePen;
    this.starScore = starScore;
    this.stars = stars;
    this.surfaceview = surfaceview;
    this.teacherName = teacherName;
    this.teacherVideo = teacherVideo;
    this.teacherVideoParent = teacherVideoParent;
    this.testLayer = testLayer;
    this.timerIcon = timerIcon;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers can use
   * ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays
   * unattached.
   */
  @NonNull
  public static ActivityOfflineClassroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineClassroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater; here parent only supplies layout params, and attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.activity_offline_classroom, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root goes through the same lookups whether or not it was attached, so a layout missing a
    // view fails here too.
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout's tree, not only one made by inflate; the
   * root must be a ConstraintLayout.
   */
  @NonNull
  public static ActivityOfflineClassroomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before searching. break jumps past the return to the throw, so id always
    // holds the id whose lookup just came back null.
    missingId: {
      id = R.id.alertQuestionLayer;
      FrameLayout alertQuestionLayer = rootView.findViewById(id);
      if (alertQuestionLayer == null) {
        break missingId;
      }

      id = R.id.classover;
      TextView classover = rootView.findViewById(id);
      if (classover == null) {
        break missingId;
      }

      id = R.id.classroomController;
      LinearLayout classroomController = rootView.findViewById(id);
      if (classroomController == null) {
        break missingId;
      }

      id = R.id.classroomId;
      TextView classroomId = rootView.findViewById(id);
      if (classroomId == null) {
        break missingId;
      }

      id = R.id.classroomPause;
      TextView classroomPause = rootView.findViewById(id);
      if (classroomPause == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.countDownTextView;
      // findViewById is generic, so the result is cast to CountDownTextView on assignment; a view
      // of another class at this id throws ClassCastException before the null check runs.
      CountDownTextView countDownTextView = rootView.findViewById(id);
      if (countDownTextView == null) {
        break missingId;
      }

      id = R.id.countTimer;
      CountTimerTextView countTimer = rootView.findViewById(id);
      if (countTimer == null) {
        break missingId;
      }

      id = R.id.debugLayer;
      FrameLayout debugLayer = rootView.findViewById(id);
      if (debugLayer == null) {
        break missingId;
      }

      id = R.id.debugView;
      TextView debugView = rootView.findViewById(id);
      if (debugView == null) {
        break missingId;
      }

      id = R.id.followDialog;
      LinearLayout followDialog = rootView.findViewById(id);
      if (followDialog == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.logoView;
      ImageView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.micicon;
      ImageView micicon = rootView.findViewById(id);
      if (micicon == null) {
        break missingId;
      }

      id = R.id.nextVideo;
      TextView nextVideo = rootView.findViewById(id);
      if (nextVideo == null) {
        break missingId;
      }

      id = R.id.pptCanvasView;
      PPTCanvasView pptCanvasView = rootView.findViewById(id);
      if (pptCanvasView == null) {
        break missingId;
      }

      id = R.id.pptCanvasViewLayer;
      FrameLayout pptCanvasViewLayer = rootView.findViewById(id);
      if (pptCanvasViewLayer == null) {
        break missingId;
      }

      id = R.id.pptImageView;
      ImageView pptImageView = rootView.findViewById(id);
      if (pptImageView == null) {
        break missingId;
      }

      id = R.id.pptImageViewLayer;
      FrameLayout pptImageViewLayer = rootView.findViewById(id);
      if (pptImageViewLayer == null) {
        break missingId;
      }

      id = R.id.pptParent;
      LinearLayout pptParent = rootView.findViewById(id);
      if (pptParent == null) {
        break missingId;
      }

      id = R.id.pptVideo;
      VideoView pptVideo = rootView.findViewById(id);
      if (pptVideo == null) {
        break missingId;
      }

      id = R.id.pptVideoLayer;
      FrameLayout pptVideoLayer = rootView.findViewById(id);
      if (pptVideoLayer == null) {
        break missingId;
      }

      id = R.id.preButton;
      TextView preButton = rootView.findViewById(id);
      if (preButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.questionPager;
      QuestionManagerViewPager questionPager = rootView.findViewById(id);
      if (questionPager == null) {
        break missingId;
      }

      id = R.id.spritePen;
      ImageView spritePen = rootView.findViewById(id);
      if (spritePen == null) {
        break missingId;
      }

      id = R.id.starScore;
      TextView starScore = rootView.findViewById(id);
      if (starScore == null) {
        break missingId;
      }

      id = R.id.stars;
      LinearLayout stars = rootView.findViewById(id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.surfaceview;
      CameraSurfaceView surfaceview = rootView.findViewById(id);
      if (surfaceview == null) {
        break missingId;
      }

      id = R.id.teacherName;
      TextView teacherName = rootView.findViewById(id);
      if (teacherName == null) {
        break missingId;
      }

      id = R.id.teacherVideo;
      VideoView teacherVideo = rootView.findViewById(id);
      if (teacherVideo == null) {
        break missingId;
      }

      id = R.id.teacherVideoParent;
      CardView teacherVideoParent = rootView.findViewById(id);
      if (teacherVideoParent == null) {
        break missingId;
      }

      id = R.id.testLayer;
      LinearLayout testLayer = rootView.findViewById(id);
      if (testLayer == null) {
        break missingId;
      }

      // Last of the 36 checks; once it passes, every argument to the constructor below is
      // non-null.
      id = R.id.timerIcon;
      TextView timerIcon = rootView.findViewById(id);
      if (timerIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Two views of the same type swapped
      // here would still compile but end up in the wrong fields.
      return new ActivityOfflineClassroomBinding((ConstraintLayout) rootView, alertQuestionLayer,
          classover, classroomController, classroomId, classroomPause, closeButton,
          countDownTextView, countTimer, debugLayer, debugView, followDialog, linearLayout,
          linearLayout2, loadingView, logoView, micicon, nextVideo, pptCanvasView,
          pptCanvasViewLayer, pptImageView, pptImageViewLayer, pptParent, pptVideo, pptVideoLayer,
          preButton, progressBar, questionPager, spritePen, starScore, stars, surfaceview,
          teacherName, teacherVideo, teacherVideoParent, testLayer, timerIcon);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, a layout
    // without timerIcon gives a message ending in ":id/timerIcon".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used for a layout mismatch even though nothing was dereferenced,
    // so callers can't tell the two apart by exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
