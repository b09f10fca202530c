/*
 * Holds typed references to the views of one screen layout, so callers reach them as fields
 * instead of looking them up by id. A subclass maps the inflated views and passes them, in
 * parameter order, to the single constructor. That constructor stores each view in the same-named
 * final field, and nothing writes these fields afterward. The class has no binding logic of its
 * own: rebinding, change tracking and variable handling stay with ViewDataBinding and the
 * subclass. The views fall into groups of rows, cards, dividers, three text inputs, icons,
 * forty-one label text views and a view flipper.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ScreenLayoutBinding extends ViewDataBinding {
  /**
   * Fields are declared in the same order as the constructor parameters; keeping the two lists
   * aligned makes it easier to check that a subclass passes each view to the right slot.
   */
  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final AppCompatImageView imageIcon;

  /**
   * rowOne to rowFive are declared here and rowSix to rowEight further down, after the icons, so
   * position in this list does not follow the numbering.
   */
  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final LinearLayout rowFive;

  /**
   * cardOne to cardSeven, and further down cardEight to cardTwelve and footer, are all
   * ConstraintLayouts. Swapping two of them in a subclass call still compiles and only shows up at
   * run time as the wrong view behind a field.
   */
  @NonNull
  public final ConstraintLayout cardOne;

  @NonNull
  public final ConstraintLayout cardTwo;

  @NonNull
  public final ConstraintLayout cardThree;

  @NonNull
  public final ConstraintLayout cardFour;

  @NonNull
  public final ConstraintLayout cardFive;

  @NonNull
  public final ConstraintLayout cardSix;

  @NonNull
  public final ConstraintLayout cardSeven;

  /**
   * divider and dividerTwo to dividerSix are typed as plain View, so only View methods are
   * reachable through them without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * inputFirst, inputSecond and inputThird are the only editable views in this binding; their
   * current text is read through getText on each field.
   */
  @NonNull
  public final AppCompatEditText inputFirst;

  @NonNull
  public final AppCompatEditText inputSecond;

  @NonNull
  public final AppCompatEditText inputThird;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  /**
   * imageIcon and iconOne to iconNine share the AppCompatImageView type, so the same care over
   * argument order applies to them.
   */
  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final AppCompatImageView iconFive;

  @NonNull
  public final AppCompatImageView iconSix;

  @NonNull
  public final AppCompatImageView iconSeven;

  @NonNull
  public final AppCompatImageView iconEight;

  @NonNull
  public final AppCompatImageView iconNine;

  @NonNull
  public final LinearLayout rowSix;

  @NonNull
  public final ConstraintLayout cardEight;

  @NonNull
  public final ConstraintLayout cardNine;

  @NonNull
  public final LinearLayout rowSeven;

  @NonNull
  public final LinearLayout rowEight;

  @NonNull
  public final ConstraintLayout cardTen;

  @NonNull
  public final ConstraintLayout cardEleven;

  @NonNull
  public final ConstraintLayout cardTwelve;

  @NonNull
  public final View dividerFive;

  @NonNull
  public final View dividerSix;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final LinearLayout footerRow;

  /**
   * labelText1 to labelText41 are all AppCompatTextView and follow one another both here and in
   * the constructor. A single shifted argument would move every later label by one field without
   * any compile error.
   */
  @NonNull
  public final AppCompatTextView labelText1;

  @NonNull
  public final AppCompatTextView labelText2;

  @NonNull
  public final AppCompatTextView labelText3;

  @NonNull
  public final AppCompatTextView labelText4;

  @NonNull
  public final AppCompatTextView labelText5;

  @NonNull
  public final AppCompatTextView labelText6;

  @NonNull
  public final AppCompatTextView labelText7;

  @NonNull
  public final AppCompatTextView labelText8;

  @NonNull
  public final AppCompatTextView labelText9;

  @NonNull
  public final AppCompatTextView labelText10;

  @NonNull
  public final AppCompatTextView labelText11;

  @NonNull
  public final AppCompatTextView labelText12;

  @NonNull
  public final AppCompatTextView labelText13;

  @NonNull
  public final AppCompatTextView labelText14;

  @NonNull
  public final AppCompatTextView labelText15;

  @NonNull
  public final AppCompatTextView labelText16;

  @NonNull
  public final AppCompatTextView labelText17;

  @NonNull
  public final AppCompatTextView labelText18;

  @NonNull
  public final AppCompatTextView labelText19;

  @NonNull
  public final AppCompatTextView labelText20;

  @NonNull
  public final AppCompatTextView labelText21;

  @NonNull
  public final AppCompatTextView labelText22;

  @NonNull
  public final AppCompatTextView labelText23;

  @NonNull
  public final AppCompatTextView labelText24;

  @NonNull
  public final AppCompatTextView labelText25;

  @NonNull
  public final AppCompatTextView labelText26;

  @NonNull
  public final AppCompatTextView labelText27;

  @NonNull
  public final AppCompatTextView labelText28;

  @NonNull
  public final AppCompatTextView labelText29;

  @NonNull
  public final AppCompatTextView labelText30;

  @NonNull
  public final AppCompatTextView labelText31;

  @NonNull
  public final AppCompatTextView labelText32;

  @NonNull
  public final AppCompatTextView labelText33;

  @NonNull
  public final AppCompatTextView labelText34;

  @NonNull
  public final AppCompatTextView labelText35;

  @NonNull
  public final AppCompatTextView labelText36;

  @NonNull
  public final AppCompatTextView labelText37;

  @NonNull
  public final AppCompatTextView labelText38;

  @NonNull
  public final AppCompatTextView labelText39;

  @NonNull
  public final AppCompatTextView labelText40;

  @NonNull
  public final AppCompatTextView labelText41;

  /**
   * A ViewFlipper shows one child at a time; callers choose it with methods such as
   * setDisplayedChild or showNext, since nothing in this class switches it.
   */
  @NonNull
  public final ViewFlipper flipper;

  protected ScreenLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearContainer, AppCompatImageView imageIcon, LinearLayout rowOne,
      LinearLayout rowTwo, LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive,
      ConstraintLayout cardOne, ConstraintLayout cardTwo, ConstraintLayout cardThree,
      ConstraintLayout cardFour, ConstraintLayout cardFive, ConstraintLayout cardSix,
      ConstraintLayout cardSeven, View divider, AppCompatEditText inputFirst,
      AppCompatEditText inputSecond, AppCompatEditText inputThird, View dividerTwo,
      View dividerThree, View dividerFour, AppCompatImageView iconOne, AppCompatImageView iconTwo,
      AppCompatImageView iconThree, AppCompatImageView iconFour, AppCompatImageView iconFive,
      AppCompatImageView iconSix, AppCompatImageView iconSeven, AppCompatImageView iconEight,
      AppCompatImageView iconNine, LinearLayout rowSix, ConstraintLayout cardEight,
      ConstraintLayout cardNine, LinearLayout rowSeven, LinearLayout rowEight,
      ConstraintLayout cardTen, ConstraintLayout cardEleven, ConstraintLayout cardTwelve,
      View dividerFive, View dividerSix, ConstraintLayout footer, LinearLayout footerRow,
      AppCompatTextView labelText1, AppCompatTextView labelText2, AppCompatTextView labelText3,
      AppCompatTextView labelText4, AppCompatTextView labelText5, AppCompatTextView labelText6,
      AppCompatTextView labelText7, AppCompatTextView labelText8, AppCompatTextView labelText9,
      AppCompatTextView labelText10, AppCompatTextView labelText11, AppCompatTextView labelText12,
      AppCompatTextView labelText13, AppCompatTextView labelText14, AppCompatTextView labelText15,
      AppCompatTextView labelText16, AppCompatTextView labelText17, AppCompatTextView labelText18,
      AppCompatTextView labelText19, AppCompatTextView labelText20, AppCompatTextView labelText21,
      AppCompatTextView labelText22, AppCompatTextView labelText23, AppCompatTextView labelText24,
      AppCompatTextView labelText25, AppCompatTextView labelText26, AppCompatTextView labelText27,
      AppCompatTextView labelText28, AppCompatTextView labelText29, AppCompatTextView labelText30,
      AppCompatTextView labelText31, AppCompatTextView labelText32, AppCompatTextView labelText33,
      AppCompatTextView labelText34, AppCompatTextView labelText35, AppCompatTextView labelText36,
      AppCompatTextView labelText37, AppCompatTextView labelText38, AppCompatTextView labelText39,
      AppCompatTextView labelText40, AppCompatTextView labelText41, ViewFlipper flipper) {
    // super must run before any field is set. Because every field is final, adding a view means
    // adding a field, a parameter and an assignment here, and subclass constructor calls must gain
    // the matching argument.
    super(_bindingComponent, _root, _localFieldCount);
    this.linearContainer = linearContainer;
    this.imageIcon = imageIcon;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.cardFour = cardFour;
    this.cardFive = cardFive;
    this.cardSix = cardSix;
    this.cardSeven = cardSeven;
    this.divider = divider;
    this.inputFirst = inputFirst;
    this.inputSecond = inputSecond;
    this.inputThird = inputThird;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
    this.iconNine = iconNine;
    this.rowSix = rowSix;
    this.cardEight = cardEight;
    this.cardNine = cardNine;
    this.rowSeven = rowSeven;
    this.rowEight = rowEight;
    this.cardTen = cardTen;
    this.cardEleven = cardEleven;
    this.cardTwelve = cardTwelve;
    this.dividerFive = dividerFive;
    this.dividerSix = dividerSix;
    this.footer = footer;
    this.footerRow = footerRow;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.labelText8 = labelText8;
    this.labelText9 = labelText9;
    this.labelText10 = labelText10;
    this.labelText11 = labelText11;
    this.labelText12 = labelText12;
    this.labelText13 = labelText13;
    this.labelText14 = labelText14;
    this.labelText15 = labelText15;
    this.labelText16 = labelText16;
    this.labelText17 = labelText17;
    this.labelText18 = labelText18;
    this.labelText19 = labelText19;
    this.labelText20 = labelText20;
    this.labelText21 = labelText21;
    this.labelText22 = labelText22;
    this.labelText23 = labelText23;
    this.labelText24 = labelText24;
    this.labelText25 = labelText25;
    this.labelText26 = labelText26;
    this.labelText27 = labelText27;
    this.labelText28 = labelText28;
    this.labelText29 = labelText29;
    this.labelText30 = labelText30;
    this.labelText31 = labelText31;
    this.labelText32 = labelText32;
    this.labelText33 = labelText33;
    this.labelText34 = labelText34;
    this.labelText35 = labelText35;
    this.labelText36 = labelText36;
    this.labelText37 = labelText37;
    this.labelText38 = labelText38;
    this.labelText39 = labelText39;
    this.labelText40 = labelText40;
    this.labelText41 = labelText41;
    this.flipper = flipper;
  }
}
