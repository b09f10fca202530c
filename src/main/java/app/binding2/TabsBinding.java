/*
 * Holds final references to the views of a tabs layout: a horizontal scroll view, an icon, four
 * AnimCardView cards, two AppCompatTextViews and two TextViews. The views are assigned once by a
 * subclass through the constructor. MainBinding exposes an instance of this binding for its
 * included tabs.
 */
package app.binding2;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView;

public abstract class TabsBinding extends androidx.databinding.ViewDataBinding {

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ImageView icon;

  /**
   * Four cards of the same custom type; card1 to card4 follow the constructor order, not any
   * on-screen order that can be verified here.
   */
  @NonNull
  public final AnimCardView card1;

  @NonNull
  public final AnimCardView card2;

  @NonNull
  public final AnimCardView card3;

  @NonNull
  public final AnimCardView card4;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TextView label1;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TextView label2;

  /**
   * The ten views must be passed in exactly this order. The four cards share a type, and so do the
   * two label pairs, so a swap would compile unnoticed.
   */
  protected TabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView scrollView, ImageView icon, AnimCardView card1, AnimCardView card2,
      AnimCardView card3, AnimCardView card4, AppCompatTextView titleText, TextView label1,
      AppCompatTextView subtitleText, TextView label2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.icon = icon;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.titleText = titleText;
    this.label1 = label1;
    this.subtitleText = subtitleText;
    this.label2 = label2;
  }
}
