/*
 * Holds typed references to 42 views of one layout: an animation view, a scroll container, three
 * plain Views, a Guideline, four images, six ConstraintLayouts, a switch and 24 text views. A
 * subclass finds these views and passes them to the protected constructor. The constructor stores
 * each one in a public final field that stays fixed for the object's life. The class adds no
 * behavior or state beyond the fields and leaves rebinding to ViewDataBinding and the subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class SettingsBinding extends ViewDataBinding {
  /**
   * Typed as the Lottie view, so animation calls need no cast.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatTextView captionLabel;

  @NonNull
  public final AppCompatTextView footnoteLabel;

  /**
   * An ordinary field like the rest; nothing in this class treats it as the root of the view tree.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView detailLabel;

  @NonNull
  public final AppCompatImageView iconFirst;

  @NonNull
  public final AppCompatImageView iconSecond;

  /**
   * The three divider fields are typed only as View, so only base View methods apply without a
   * cast.
   */
  @NonNull
  public final View dividerTop;

  /**
   * Typed as SwitchCompat, so its checked state can be read and set directly.
   */
  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final AppCompatImageView iconThird;

  /**
   * A Guideline only acts as an anchor for constraints inside its ConstraintLayout and draws
   * nothing.
   */
  @NonNull
  public final Guideline contentGuideline;

  @NonNull
  public final AppCompatTextView statusLabel;

  /**
   * Typed as NestedScrollView, so its scrolling methods can be called without a cast.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final AppCompatImageView iconFourth;

  @NonNull
  public final AppCompatTextView valueLabel;

  @NonNull
  public final AppCompatTextView titleLabel;

  @NonNull
  public final AppCompatTextView tenthCaption;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final AppCompatTextView seventeenthCaption;

  @NonNull
  public final AppCompatTextView sixthCaption;

  @NonNull
  public final AppCompatTextView fifthCaption;

  @NonNull
  public final AppCompatTextView eighthCaption;

  @NonNull
  public final AppCompatTextView twelfthCaption;

  @NonNull
  public final AppCompatTextView fourthCaption;

  @NonNull
  public final AppCompatTextView sixteenthCaption;

  /**
   * The six panel fields are declared out of numeric order, but the constructor takes them in
   * order from one to six.
   */
  @NonNull
  public final ConstraintLayout panelTwo;

  @NonNull
  public final ConstraintLayout panelSix;

  @NonNull
  public final AppCompatTextView fifteenthCaption;

  @NonNull
  public final ConstraintLayout panelThree;

  @NonNull
  public final ConstraintLayout panelOne;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final AppCompatTextView fourteenthCaption;

  @NonNull
  public final ConstraintLayout panelFive;

  @NonNull
  public final AppCompatTextView eleventhCaption;

  @NonNull
  public final AppCompatTextView thirdCaption;

  @NonNull
  public final AppCompatTextView ninthCaption;

  @NonNull
  public final ConstraintLayout panelFour;

  @NonNull
  public final AppCompatTextView secondCaption;

  @NonNull
  public final AppCompatTextView thirteenthCaption;

  /**
   * The seventeen caption fields, first to seventeenth, are declared out of order, but the
   * constructor takes them in ordinal order.
   */
  @NonNull
  public final AppCompatTextView firstCaption;

  @NonNull
  public final AppCompatTextView hintLabel;

  @NonNull
  public final AppCompatTextView seventhCaption;

  /**
   * Subclasses must pass the views in this exact order, which groups them by type instead of
   * following the declaration order. The 24 text view parameters form one run of
   * AppCompatTextView, so two swapped arguments compile and store the wrong views.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ConstraintLayout rootLayout,
      NestedScrollView scrollContainer, View dividerTop, View dividerMiddle, View dividerBottom,
      Guideline contentGuideline, AppCompatImageView iconFirst, AppCompatImageView iconSecond,
      AppCompatImageView iconThird, AppCompatImageView iconFourth, ConstraintLayout panelOne,
      ConstraintLayout panelTwo, ConstraintLayout panelThree, ConstraintLayout panelFour,
      ConstraintLayout panelFive, ConstraintLayout panelSix, SwitchCompat enabledSwitch,
      AppCompatTextView captionLabel, AppCompatTextView footnoteLabel,
      AppCompatTextView detailLabel, AppCompatTextView statusLabel, AppCompatTextView valueLabel,
      AppCompatTextView titleLabel, AppCompatTextView hintLabel, AppCompatTextView firstCaption,
      AppCompatTextView secondCaption, AppCompatTextView thirdCaption,
      AppCompatTextView fourthCaption, AppCompatTextView fifthCaption,
      AppCompatTextView sixthCaption, AppCompatTextView seventhCaption,
      AppCompatTextView eighthCaption, AppCompatTextView ninthCaption,
      AppCompatTextView tenthCaption, AppCompatTextView eleventhCaption,
      AppCompatTextView twelfthCaption, AppCompatTextView thirteenthCaption,
      AppCompatTextView fourteenthCaption, AppCompatTextView fifteenthCaption,
      AppCompatTextView sixteenthCaption, AppCompatTextView seventeenthCaption) {
    // _localFieldCount goes straight to ViewDataBinding and sets how many observable fields it can
    // track.
    super(_bindingComponent, _root, _localFieldCount);
    // The assignments follow the parameter list. Each final field must be assigned exactly once
    // here, or the class will not compile.
    this.animationView = animationView;
    this.rootLayout = rootLayout;
    this.scrollContainer = scrollContainer;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
    this.contentGuideline = contentGuideline;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.panelSix = panelSix;
    this.enabledSwitch = enabledSwitch;
    this.captionLabel = captionLabel;
    this.footnoteLabel = footnoteLabel;
    this.detailLabel = detailLabel;
    this.statusLabel = statusLabel;
    this.valueLabel = valueLabel;
    this.titleLabel = titleLabel;
    this.hintLabel = hintLabel;
    this.firstCaption = firstCaption;
    this.secondCaption = secondCaption;
    this.thirdCaption = thirdCaption;
    this.fourthCaption = fourthCaption;
    this.fifthCaption = fifthCaption;
    this.sixthCaption = sixthCaption;
    this.seventhCaption = seventhCaption;
    this.eighthCaption = eighthCaption;
    this.ninthCaption = ninthCaption;
    this.tenthCaption = tenthCaption;
    this.eleventhCaption = eleventhCaption;
    this.twelfthCaption = twelfthCaption;
    this.thirteenthCaption = thirteenthCaption;
    this.fourteenthCaption = fourteenthCaption;
    this.fifteenthCaption = fifteenthCaption;
    this.sixteenthCaption = sixteenthCaption;
    this.seventeenthCaption = seventeenthCaption;
  }
}
