package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Generated base class for the edit user screen's layout. It has no variables, so every field is a plain view.
 */
public abstract class FragmentEditUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView cancelButton;

  /**
   * Holds the TextInputLayout, not the EditText. Its text is read through getEditText(), which can
   * return null.
   */
  @NonNull
  public final TextInputLayout edtLastName;

  @NonNull
  public final TextInputLayout edtName;

  @NonNull
  public final TextView submitButton;

  /**
   * Parameters follow the Impl's slots 1 to 5 in order. Reordering either side fails a cast or
   * swaps fields.
   */
  public FragmentEditUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, TextView cancelButton, TextInputLayout edtLastName, TextInputLayout edtName, TextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.edtLastName = edtLastName;
    this.edtName = edtName;
    this.submitButton = submitButton;
  }

  /**
   * With attachToRoot true the view is added to root. With a null root, the XML root's layout
   * params are dropped.
   */
  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of an inflated fragment_edit_user.
   */
  @NonNull
  public static FragmentEditUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads take the component as Object. The others pass the default component.
   */
  @Deprecated
  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEditUserBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_edit_user, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditUserBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.fragment_edit_user, null, false, component);
  }

  @Deprecated
  public static FragmentEditUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEditUserBinding)bind(component, view, com.raltavo.entertainment.freeringtone.R.layout.fragment_edit_user);
  }
}
