package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Generated base class for the ringtone request screen's layout. It has no variables, so every field is a plain view.
 */
public abstract class FragmentRequestBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextInputLayout detailedInfoEDT;

  @NonNull
  public final TextView detailedInfoLabel;

  @NonNull
  public final TextInputLayout emailEDT;

  @NonNull
  public final RadioButton newRing;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextInputLayout subjectEDT;

  @NonNull
  public final TextView subjectLabel;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView txtNewRingtone;

  @NonNull
  public final TextView txtUpdateRingtone;

  /**
   * Arguments are positional. Three TextInputLayouts (detailedInfoEDT, emailEDT, subjectEDT) share
   * a type, as do five TextViews. Swapping two of the same type compiles but wires the wrong view.
   */
  public FragmentRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LinearLayout contentView, TextInputLayout detailedInfoEDT, TextView detailedInfoLabel, TextInputLayout emailEDT, RadioButton newRing, RadioGroup radioGroup, TextInputLayout subjectEDT, TextView subjectLabel, TextView submitButton, TextView txtNewRingtone, TextView txtUpdateRingtone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.contentView = contentView;
    this.detailedInfoEDT = detailedInfoEDT;
    this.detailedInfoLabel = detailedInfoLabel;
    this.emailEDT = emailEDT;
    this.newRing = newRing;
    this.radioGroup = radioGroup;
    this.subjectEDT = subjectEDT;
    this.subjectLabel = subjectLabel;
    this.submitButton = submitButton;
    this.txtNewRingtone = txtNewRingtone;
    this.txtUpdateRingtone = txtUpdateRingtone;
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil. A null root with attachToRoot false
    // gives a detached view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against until the view
    // is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is typed as Object and is passed through unchecked.
    return ViewDataBinding.<FragmentRequestBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_request, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRequestBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_request, null, false, component);
  }

  @Deprecated
  public static FragmentRequestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_request.
    return (FragmentRequestBinding)bind(component, view, com.raltavo.entertainment.freeringtone.R.layout.fragment_request);
  }
}
