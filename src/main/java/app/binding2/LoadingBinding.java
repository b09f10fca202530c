/*
 * Holds final references to five views of a loading layout: a Lottie animation, an icon, an image
 * and two texts, each set once by the protected constructor. The class has no variables or
 * behaviour of its own; LoadingBindingImpl maps the inflated views into it.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LoadingBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView messageText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final AppCompatTextView actionText;

    protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView animationView, AppCompatImageView iconView, AppCompatTextView messageText, ImageView imageView, AppCompatTextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.iconView = iconView;
        this.messageText = messageText;
        this.imageView = imageView;
        this.actionText = actionText;
    }

}
