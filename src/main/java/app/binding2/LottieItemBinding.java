package app.binding2;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Views of an item with a preview, texts, icons and a Lottie animation.
 */
public abstract class LottieItemBinding extends ViewDataBinding {
  /**
   * Set once, by the constructor, from the views a subclass found in its layout; the parameter
   * order below is the order subclasses must pass them in.
   */
  public final androidx.appcompat.widget.AppCompatImageView previewImage;
  public final androidx.appcompat.widget.AppCompatTextView captionText;
  public final androidx.appcompat.widget.AppCompatImageView statusIcon;
  public final androidx.appcompat.widget.AppCompatImageView actionIcon;
  public final com.airbnb.lottie.LottieAnimationView lottieAnimation;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final androidx.appcompat.widget.AppCompatTextView labelText;
  public final androidx.appcompat.widget.AppCompatTextView hintText;

  protected LottieItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView previewImage,
      androidx.appcompat.widget.AppCompatTextView captionText,
      androidx.appcompat.widget.AppCompatImageView statusIcon,
      androidx.appcompat.widget.AppCompatImageView actionIcon,
      com.airbnb.lottie.LottieAnimationView lottieAnimation,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      androidx.appcompat.widget.AppCompatTextView labelText,
      androidx.appcompat.widget.AppCompatTextView hintText) {
    // The local field count is how many observed fields the subclass tracks; it sizes the base's
    // listener table.
    super(_bindingComponent, _root, _localFieldCount);
    this.previewImage = previewImage;
    this.captionText = captionText;
    this.statusIcon = statusIcon;
    this.actionIcon = actionIcon;
    this.lottieAnimation = lottieAnimation;
    this.rootLayout = rootLayout;
    this.labelText = labelText;
    this.hintText = hintText;
  }
}
