package com.raltavo.entertainment.freeringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.ui.detail.DetailFragment;
import com.raltavo.entertainment.freeringtone.ui.detail.DetailViewModel;

/**
 * Binding of layout fragment_detail (the ringtone detail screen): its views by id, and the two
 * variables the screen sets, host and viewModel (the layout has no expressions).
 */
public class FragmentDetailBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout main;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView iconBack;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvRingtoneName;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView iconVip;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutDetailVip;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivDetailVip;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDetailVip;
  @NonNull
  public final com.tp.inappbilling.utils.MyGradientTextView buttonVipDetail;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView icArrow;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView icArrow2;
  @NonNull
  public final android.view.View ivDotHome;
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;
  @NonNull
  public final android.widget.LinearLayout layoutHashTag;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvHashTag1;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvHashTag2;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomBar;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timeStart;
  @NonNull
  public final android.widget.ProgressBar progressBarTimeRingDetail;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timeEnd;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView btnPlayPause;
  @NonNull
  public final android.widget.FrameLayout btnFavorite;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView icFavorite;
  @NonNull
  public final android.widget.FrameLayout btnDownloadOuter;
  @NonNull
  public final android.view.View viewRipple;
  @NonNull
  public final android.view.View pulseView;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView btnDownload;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDownload;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView btnDownloaded;
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvDownloaded;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView btnSetting;
  @NonNull
  public final android.view.View btnSettingPlaceholder;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView shareButton;
  @NonNull
  public final android.widget.FrameLayout containerNativeBanner;
  @NonNull
  public final android.widget.FrameLayout layoutLoadingAd;
  @NonNull
  public final com.airbnb.lottie.LottieAnimationView loadingAnimation;
  @NonNull
  public final android.widget.FrameLayout layoutWaitingSetting;

  /**
   * host and viewModel are plain fields. Setting them neither triggers a rebind nor touches any
   * view.
   */
  @Nullable
  private DetailFragment host;
  @Nullable
  private DetailViewModel viewModel;

  public FragmentDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 0 local fields, since nothing is observed.
    super(bindingComponent, root, 0);
    this.main = (androidx.constraintlayout.widget.ConstraintLayout) root.findViewById(R.id.main);
    this.iconBack = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.iconBack);
    this.tvRingtoneName = (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.tvRingtoneName);
    this.iconVip = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.iconVip);
    this.layoutDetailVip = (androidx.constraintlayout.widget.ConstraintLayout) root.findViewById(R.id.layoutDetailVip);
    this.ivDetailVip = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.ivDetailVip);
    this.tvDetailVip = (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.tvDetailVip);
    // The cast fails at construction if the layout declares another class under this id.
    this.buttonVipDetail = (com.tp.inappbilling.utils.MyGradientTextView) root.findViewById(R.id.buttonVipDetail);
    this.icArrow = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.icArrow);
    this.icArrow2 = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.icArrow2);
    // Typed only as View, so this cast cannot fail.
    this.ivDotHome = (android.view.View) root.findViewById(R.id.ivDotHome);
    this.pager = (androidx.viewpager2.widget.ViewPager2) root.findViewById(R.id.pager);
    this.layoutHashTag = (android.widget.LinearLayout) root.findViewById(R.id.layoutHashTag);
    this.tvHashTag1 = (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.tvHashTag1);
    this.tvHashTag2 = (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.tvHashTag2);
    this.bottomBar = (androidx.constraintlayout.widget.ConstraintLayout) root.findViewById(R.id.bottomBar);
    this.timeStart = (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.timeStart);
    this.progressBarTimeRingDetail = (android.widget.ProgressBar) root.findViewById(R.id.progressBarTimeRingDetail);
    this.timeEnd = (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.timeEnd);
    this.btnPlayPause = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.btnPlayPause);
    this.btnFavorite = (android.widget.FrameLayout) root.findViewById(R.id.btnFavorite);
    this.icFavorite = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.icFavorite);
    this.btnDownloadOuter = (android.widget.FrameLayout) root.findViewById(R.id.btnDownloadOuter);
    this.viewRipple = (android.view.View) root.findViewById(R.id.viewRipple);
    this.pulseView = (android.view.View) root.findViewById(R.id.pulseView);
    this.btnDownload = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.btnDownload);
    this.tvDownload = (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.tvDownload);
    this.btnDownloaded = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.btnDownloaded);
    this.tvDownloaded = (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.tvDownloaded);
    this.btnSetting = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.btnSetting);
    this.btnSettingPlaceholder = (android.view.View) root.findViewById(R.id.btnSettingPlaceholder);
    this.shareButton = (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.shareButton);
    this.containerNativeBanner = (android.widget.FrameLayout) root.findViewById(R.id.containerNativeBanner);
    this.layoutLoadingAd = (android.widget.FrameLayout) root.findViewById(R.id.layoutLoadingAd);
    this.loadingAnimation = (com.airbnb.lottie.LottieAnimationView) root.findViewById(R.id.loadingAnimation);
    this.layoutWaitingSetting = (android.widget.FrameLayout) root.findViewById(R.id.layoutWaitingSetting);
    // Stores this binding on root, so DataBindingUtil.getBinding(root) returns it.
    setRootTag(root);
  }

  @Nullable
  public DetailFragment getHost() {
    return host;
  }

  /**
   * Only keeps the reference. Nothing in this binding reads it.
   */
  public void setHost(@Nullable DetailFragment host) {
    this.host = host;
  }

  @Nullable
  public DetailViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(@Nullable DetailViewModel viewModel) {
    this.viewModel = viewModel;
  }

  /**
   * Returns false for every id, so host and viewModel are set only through their own setters, not
   * by variable id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Empty: the layout has no expressions, so nothing is written to views here.
   */
  @Override
  protected void executeBindings() {
  }

  /**
   * Does nothing and schedules no rebind.
   */
  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since there is never state to apply.
    return false;
  }
}
