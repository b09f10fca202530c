/*
 * Holds final references to the views of the main screen layout: app bar, coordinator, panels,
 * frames, three lists, texts, icons, a floating action button, a progress bar, a loading animation
 * and the binding of an included tabs layout. It also holds the screen's ContentViewModel. The
 * views are assigned once by the constructor. Setting the view model is left to a subclass, which
 * also decides what that assignment triggers.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ui.home.ContentViewModel;

public abstract class MainBinding extends androidx.databinding.ViewDataBinding {

  /**
   * The loading animation is a Lottie view, separate from the plain ProgressBar below; both are
   * exposed for callers to drive.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout bottomPanel;

  /**
   * A nested binding of the included tabs layout rather than a view; its cards and labels are
   * reached through it.
   */
  @NonNull
  public final TabsBinding tabsLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final AppCompatImageView navIcon;

  /**
   * A second ConstraintLayout besides rootLayout; it holds part of the layout, not the root.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Three separate lists, top, middle and bottom, each needing its own adapter from the caller.
   */
  @NonNull
  public final RecyclerView recyclerTop;

  @NonNull
  public final RecyclerView recyclerMiddle;

  @NonNull
  public final RecyclerView recyclerBottom;

  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Stays null until a subclass assigns it through setViewModel; it is not passed to the
   * constructor.
   */
  protected ContentViewModel viewModel;

  /**
   * The 23 view arguments must arrive in exactly this order. Many share a type, such as the four
   * AppCompatTextViews and the three RecyclerViews, so a swap would compile and bind the wrong
   * view.
   */
  protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView loadingAnimation, AppBarLayout appBar, ConstraintLayout rootLayout,
      LinearLayout leftPanel, LinearLayout rightPanel, FrameLayout contentFrame,
      CoordinatorLayout coordinator, LinearLayout bottomPanel, TabsBinding tabsLayout,
      FloatingActionButton fab, AppCompatImageView navIcon, ConstraintLayout headerLayout,
      AppCompatImageView closeIcon, FrameLayout bottomFrame, ProgressBar progressBar,
      RecyclerView recyclerTop, RecyclerView recyclerMiddle, RecyclerView recyclerBottom,
      TextView label, AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView infoText, AppCompatTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingAnimation = loadingAnimation;
    this.appBar = appBar;
    this.rootLayout = rootLayout;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.contentFrame = contentFrame;
    this.coordinator = coordinator;
    this.bottomPanel = bottomPanel;
    this.tabsLayout = tabsLayout;
    this.fab = fab;
    this.navIcon = navIcon;
    this.headerLayout = headerLayout;
    this.closeIcon = closeIcon;
    this.bottomFrame = bottomFrame;
    this.progressBar = progressBar;
    this.recyclerTop = recyclerTop;
    this.recyclerMiddle = recyclerMiddle;
    this.recyclerBottom = recyclerBottom;
    this.label = label;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.footerText = footerText;
  }

  /**
   * Accepts null, so a subclass has to handle a missing view model when it binds.
   */
  public abstract void setViewModel(@Nullable ContentViewModel viewModel);
}
