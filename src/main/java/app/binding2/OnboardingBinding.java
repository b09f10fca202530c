/*
 * Exposes the onboarding layout's eight views as public final fields, set once through the
 * protected constructor; they include a Guideline, a Lottie animation and two ConstraintLayout
 * containers.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class OnboardingBinding extends ViewDataBinding {

    @NonNull
    public final Guideline guideline;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final AppCompatImageView imageView;
    /**
     * bottomLayout and topLayout share the ConstraintLayout type. In OnboardingBindingImpl,
     * topLayout receives the root view of the layout and bottomLayout receives a child found by
     * id.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Three text parameters and two layout parameters share a type, so swapping their positions
     * compiles but binds the wrong views.
     */
    protected OnboardingBinding(Object bindingComponent, View root, int localFieldCount, Guideline guideline, LottieAnimationView animationView, AppCompatImageView imageView, ConstraintLayout bottomLayout, ConstraintLayout topLayout, AppCompatTextView actionText, AppCompatTextView subtitleText, AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.guideline = guideline;
        this.animationView = animationView;
        this.imageView = imageView;
        this.bottomLayout = bottomLayout;
        this.topLayout = topLayout;
        this.actionText = actionText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
