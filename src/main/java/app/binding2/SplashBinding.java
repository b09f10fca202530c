package app.binding2;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the card with two Lottie arrows, a frame and three text lines.
 */
public abstract class SplashBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the subclass, which finds the views; never reassigned
   * afterwards.
   */
  public final com.airbnb.lottie.LottieAnimationView arrowLeft;
  public final com.airbnb.lottie.LottieAnimationView arrowRight;
  public final androidx.cardview.widget.CardView cardView;
  public final android.widget.FrameLayout contentRoot;
  public final android.widget.FrameLayout frameRef;
  public final android.widget.LinearLayout linearInfo;
  public final androidx.appcompat.widget.AppCompatTextView textLine;
  public final androidx.appcompat.widget.AppCompatTextView textSecond;
  public final androidx.appcompat.widget.AppCompatTextView textThird;

  protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.airbnb.lottie.LottieAnimationView arrowLeft,
      com.airbnb.lottie.LottieAnimationView arrowRight,
      androidx.cardview.widget.CardView cardView,
      android.widget.FrameLayout contentRoot,
      android.widget.FrameLayout frameRef,
      android.widget.LinearLayout linearInfo,
      androidx.appcompat.widget.AppCompatTextView textLine,
      androidx.appcompat.widget.AppCompatTextView textSecond,
      androidx.appcompat.widget.AppCompatTextView textThird) {
    // Java requires super first; ViewDataBinding keeps the root and the number of observable local
    // fields it must track, which precede the view fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.cardView = cardView;
    this.contentRoot = contentRoot;
    this.frameRef = frameRef;
    this.linearInfo = linearInfo;
    this.textLine = textLine;
    this.textSecond = textSecond;
    this.textThird = textThird;
  }
}
