package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.airbnb.lottie.LottieAnimationView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view holder for R.layout.dialog_survey_done: an animation or an image, a title, a description and an OK button.
 */
public abstract class DialogSurveyDoneBinding extends ViewDataBinding {

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatTextView btnOK;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Parameters follow alphabetical field order, so the subclass passes slots 1, 5, 4, 2 and 3 to
   * them.
   */
  public DialogSurveyDoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animation, AppCompatTextView btnOK, AppCompatTextView description, AppCompatImageView imageView, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animation = animation;
    this.btnOK = btnOK;
    this.description = description;
    this.imageView = imageView;
    this.title = title;
  }

  /**
   * Uses the default component. With a null root, attachToRoot has no effect.
   */
  @NonNull
  public static DialogSurveyDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers that supply their own component, which may be null.
   */
  @NonNull
  @Deprecated
  public static DialogSurveyDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSurveyDoneBinding>inflateInternal(inflater, R.layout.dialog_survey_done, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, leaving the caller to add the root to a
   * container.
   */
  @NonNull
  public static DialogSurveyDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSurveyDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSurveyDoneBinding>inflateInternal(inflater, R.layout.dialog_survey_done, null, false, component);
  }

  /**
   * The view is expected to be the root of a dialog_survey_done layout, given the layout id passed
   * on.
   */
  public static DialogSurveyDoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSurveyDoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSurveyDoneBinding)bind(component, view, R.layout.dialog_survey_done);
  }
}
