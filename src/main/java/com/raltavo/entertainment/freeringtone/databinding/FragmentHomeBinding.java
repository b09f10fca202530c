package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the home screen: tabs, login and no-ads banners, ad frames and the scroll-to-top button.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * Each field is set once in the constructor and never reassigned afterwards.
   */
  public final com.airbnb.lottie.LottieAnimationView animLogin;
  public final com.airbnb.lottie.LottieAnimationView animVip;
  public final androidx.appcompat.widget.AppCompatTextView btnLogin;
  public final androidx.appcompat.widget.AppCompatTextView btnNoAds;
  public final android.widget.FrameLayout container;
  public final androidx.constraintlayout.widget.ConstraintLayout drawerLayout;
  public final com.google.android.material.floatingactionbutton.FloatingActionButton goToTopBtn;
  public final android.widget.FrameLayout layoutAds;
  public final android.widget.FrameLayout layoutAdsBanner;
  public final androidx.constraintlayout.widget.ConstraintLayout layoutBannerLogin;
  public final androidx.constraintlayout.widget.ConstraintLayout layoutFreeTrial;
  public final androidx.constraintlayout.widget.ConstraintLayout layoutLogin;
  public final androidx.constraintlayout.widget.ConstraintLayout layoutNoAds;
  public final com.google.android.material.bottomnavigation.BottomNavigationView mainTabLayout;
  public final com.google.android.material.imageview.ShapeableImageView userAvatar;
  public final androidx.coordinatorlayout.widget.CoordinatorLayout viewContent;

  /**
   * Arguments are positional. Several share a type, for example layoutLogin and layoutNoAds, which
   * are both ConstraintLayouts. Swapping two of them in a subclass still compiles but hands each
   * field the other's view.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.airbnb.lottie.LottieAnimationView animLogin,
      com.airbnb.lottie.LottieAnimationView animVip,
      androidx.appcompat.widget.AppCompatTextView btnLogin,
      androidx.appcompat.widget.AppCompatTextView btnNoAds,
      android.widget.FrameLayout container,
      androidx.constraintlayout.widget.ConstraintLayout drawerLayout,
      com.google.android.material.floatingactionbutton.FloatingActionButton goToTopBtn,
      android.widget.FrameLayout layoutAds,
      android.widget.FrameLayout layoutAdsBanner,
      androidx.constraintlayout.widget.ConstraintLayout layoutBannerLogin,
      androidx.constraintlayout.widget.ConstraintLayout layoutFreeTrial,
      androidx.constraintlayout.widget.ConstraintLayout layoutLogin,
      androidx.constraintlayout.widget.ConstraintLayout layoutNoAds,
      com.google.android.material.bottomnavigation.BottomNavigationView mainTabLayout,
      com.google.android.material.imageview.ShapeableImageView userAvatar,
      androidx.coordinatorlayout.widget.CoordinatorLayout viewContent) {
    // Java requires super first. It stores the root and the component before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.animLogin = animLogin;
    this.animVip = animVip;
    this.btnLogin = btnLogin;
    this.btnNoAds = btnNoAds;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.goToTopBtn = goToTopBtn;
    this.layoutAds = layoutAds;
    this.layoutAdsBanner = layoutAdsBanner;
    this.layoutBannerLogin = layoutBannerLogin;
    this.layoutFreeTrial = layoutFreeTrial;
    this.layoutLogin = layoutLogin;
    this.layoutNoAds = layoutNoAds;
    this.mainTabLayout = mainTabLayout;
    this.userAvatar = userAvatar;
    this.viewContent = viewContent;
  }

  /**
   * The layout id chooses which binding is built. The cast holds only when that binding is a
   * FragmentHomeBinding, so the view must come from fragment_home.
   */
  public static FragmentHomeBinding bind(@NonNull View view) {
    return (FragmentHomeBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.raltavo.entertainment.freeringtone.R.layout.fragment_home);
  }
}
