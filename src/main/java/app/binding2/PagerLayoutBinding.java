/*
 * Holds typed references to the twelve views of a paged layout. These are a ViewPager2 for the
 * pages, three FrameLayouts, two images, a Lottie animation view, three text views, a constraint
 * Barrier and the ConstraintLayout around them. A subclass resolves the views and passes them to
 * the protected constructor, which stores each in a final field.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PagerLayoutBinding extends ViewDataBinding {

  /**
   * A ConstraintLayout helper. It takes its position from the views it references, so views
   * constrained to it move when those views change size.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final FrameLayout frameThird;

  @NonNull
  public final AppCompatImageView imageFirst;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageView imageSecond;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView textFirst;

  @NonNull
  public final AppCompatTextView textSecond;

  @NonNull
  public final AppCompatTextView textThird;

  /**
   * The ViewPager2 that shows the pages. Its adapter and page handling are set by whoever uses
   * this binding.
   */
  @NonNull
  public final ViewPager2 pager;

  /**
   * There are twelve view arguments, and their order must match the fields: barrier first and
   * pager last. rootLayout is the eighth view argument. _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected PagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, FrameLayout frameFirst, FrameLayout frameSecond, FrameLayout frameThird,
      AppCompatImageView imageFirst, LottieAnimationView animationView,
      AppCompatImageView imageSecond, ConstraintLayout rootLayout, AppCompatTextView textFirst,
      AppCompatTextView textSecond, AppCompatTextView textThird, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.frameThird = frameThird;
    this.imageFirst = imageFirst;
    this.animationView = animationView;
    this.imageSecond = imageSecond;
    this.rootLayout = rootLayout;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.pager = pager;
  }
}
