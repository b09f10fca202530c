package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;

/**
 * Typed view holder for R.layout.dialog_feedback_survey: a close button, an animation, two titles, two descriptions, the feedback field and the submit buttons.
 */
public abstract class DialogFeedbackSurveyBinding extends ViewDataBinding {

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnSubmit;

  @NonNull
  public final AppCompatTextView btnVipSend;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView description2;

  @NonNull
  public final TextInputEditText editTextContent;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView title2;

  @NonNull
  public final TextInputLayout typeHereEDT;

  /**
   * Views arrive in parameter order, which is alphabetical by field name, not layout order. Six
   * parameters share the AppCompatTextView type, so a subclass that swaps two of them still
   * compiles but binds the wrong views.
   */
  public DialogFeedbackSurveyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animation, AppCompatImageView btnClose, AppCompatTextView btnSubmit, AppCompatTextView btnVipSend, AppCompatTextView description, AppCompatTextView description2, TextInputEditText editTextContent, AppCompatTextView title, AppCompatTextView title2, TextInputLayout typeHereEDT) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animation = animation;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.btnVipSend = btnVipSend;
    this.description = description;
    this.description2 = description2;
    this.editTextContent = editTextContent;
    this.title = title;
    this.title2 = title2;
    this.typeHereEDT = typeHereEDT;
  }

  @NonNull
  public static DialogFeedbackSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. The deprecated overload takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFeedbackSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to ViewDataBinding, which builds the binding for this fixed layout id.
    return ViewDataBinding.<DialogFeedbackSurveyBinding>inflateInternal(inflater, R.layout.dialog_feedback_survey, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFeedbackSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's XML layout params stay unresolved until the view is
    // added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFeedbackSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFeedbackSurveyBinding>inflateInternal(inflater, R.layout.dialog_feedback_survey, null, false, component);
  }

  public static DialogFeedbackSurveyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFeedbackSurveyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is fixed, so the view must be the root of dialog_feedback_survey.
    return (DialogFeedbackSurveyBinding)bind(component, view, R.layout.dialog_feedback_survey);
  }
}
