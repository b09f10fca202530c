package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the language dialog: the language list, its texts and the ad frames.
 */
public abstract class DialogLanguageBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView btnContinue;
  public final android.widget.FrameLayout layoutAdsAb;
  public final androidx.recyclerview.widget.RecyclerView recyclerLanguage;
  public final android.widget.FrameLayout rootViewAds;
  public final android.widget.TextView tvDescription;
  public final android.widget.TextView txtTitle;
  public final androidx.constraintlayout.widget.ConstraintLayout viewRequestOld;

  /**
   * Protected, so only a subclass can build this. It must pass the seven views in this parameter
   * order.
   */
  protected DialogLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatTextView btnContinue,
      android.widget.FrameLayout layoutAdsAb,
      androidx.recyclerview.widget.RecyclerView recyclerLanguage,
      android.widget.FrameLayout rootViewAds,
      android.widget.TextView tvDescription,
      android.widget.TextView txtTitle,
      androidx.constraintlayout.widget.ConstraintLayout viewRequestOld) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.layoutAdsAb = layoutAdsAb;
    this.recyclerLanguage = recyclerLanguage;
    this.rootViewAds = rootViewAds;
    this.tvDescription = tvDescription;
    this.txtTitle = txtTitle;
    this.viewRequestOld = viewRequestOld;
  }

  /**
   * The only factory in this class. It always uses the default binding component, and the caller
   * chooses the parent and whether to attach.
   */
  @NonNull
  public static DialogLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<DialogLanguageBinding>inflateInternal(inflater, com.raltavo.entertainment.freeringtone.R.layout.dialog_language, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
