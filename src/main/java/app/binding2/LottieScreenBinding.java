/*
 * Stores fifteen view references for a screen with an image, a content area with title and info
 * row, three guidelines, an overlay frame, a LottieAnimationView, and a footer with four labels
 * and a divider. Subclasses locate the views and pass them in the constructor's order, which
 * matches the field order. The class keeps no other state.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Base class for binding the Lottie animation layout.
 */
public abstract class LottieScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;
  @NonNull
  public final ConstraintLayout content;
  @NonNull
  public final AppCompatTextView titleText;
  @NonNull
  public final LinearLayout infoRow;
  @NonNull
  public final Guideline guidelineTop;
  @NonNull
  public final Guideline guidelineMiddle;
  @NonNull
  public final Guideline guidelineBottom;
  @NonNull
  public final FrameLayout overlay;
  @NonNull
  public final LottieAnimationView animationView;
  @NonNull
  public final ConstraintLayout footer;
  @NonNull
  public final AppCompatTextView labelOne;
  @NonNull
  public final AppCompatTextView labelTwo;
  @NonNull
  public final AppCompatTextView labelThree;
  @NonNull
  public final AppCompatTextView labelFour;
  @NonNull
  public final View divider;

  /**
   * Several of the fifteen positional view arguments share a type: the three Guidelines and the
   * four AppCompatTextView labels. A subclass that swaps two of them still compiles, so the
   * argument order alone decides which view each field gets.
   */
  protected LottieScreenBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView image, ConstraintLayout content, AppCompatTextView titleText, LinearLayout infoRow,
      Guideline guidelineTop, Guideline guidelineMiddle, Guideline guidelineBottom,
      FrameLayout overlay, LottieAnimationView animationView, ConstraintLayout footer,
      AppCompatTextView labelOne, AppCompatTextView labelTwo, AppCompatTextView labelThree,
      AppCompatTextView labelFour, View divider) {
    super(bindingComponent, root, localFieldCount);
    this.image = image;
    this.content = content;
    this.titleText = titleText;
    this.infoRow = infoRow;
    this.guidelineTop = guidelineTop;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineBottom = guidelineBottom;
    this.overlay = overlay;
    this.animationView = animationView;
    this.footer = footer;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.divider = divider;
  }
}
