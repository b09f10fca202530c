/*
 * Holds the five view references of the Lottie card layout as public final fields, so callers
 * reach the animation, image and three text views directly. Subclasses supply the views and the
 * field-tracking count through the single protected constructor.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieCardBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Parameter order differs from field order, and three parameters share the AppCompatTextView
     * type, so a subclass that swaps two of them compiles yet assigns the wrong views.
     */
    protected LottieCardBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView imageView, AppCompatTextView actionText, AppCompatTextView subtitleText, LottieAnimationView animationView, AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.imageView = imageView;
        this.actionText = actionText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
