/*
 * Holds final references to fifteen views of a layout built around an animation view, an image and
 * a gradient text view. Plain text views sit in nested constraint, linear and frame containers.
 * The class adds no behavior. A subclass finds each view in the inflated tree and passes it to the
 * constructor, which only assigns fields.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tp.inappbilling.utils.MyGradientTextView;

public abstract class LottieGradientLayoutBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppCompatTextView actionText;
    @NonNull
    public final MyGradientTextView gradientText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final ConstraintLayout middleLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ConstraintLayout sideLayout;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Ten parameters share a declared type with another parameter: four AppCompatTextView, two
     * TextView and four ConstraintLayout. A caller that swaps two of these still compiles but
     * binds the wrong view, so keep the argument order matched to this list.
     */
    protected LottieGradientLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , LottieAnimationView animationView
            , AppCompatImageView imageView
            , AppCompatTextView actionText
            , MyGradientTextView gradientText
            , AppCompatTextView subtitleText
            , LinearLayout contentLayout
            , FrameLayout frameLayout
            , AppCompatTextView footerText
            , TextView primaryText
            , TextView secondaryText
            , ConstraintLayout topLayout
            , ConstraintLayout middleLayout
            , ConstraintLayout bottomLayout
            , ConstraintLayout sideLayout
            , AppCompatTextView titleText) {
        // ViewDataBinding records the root and sizes its table of field observers from
        // localFieldCount before any view field here is set.
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.imageView = imageView;
        this.actionText = actionText;
        this.gradientText = gradientText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.frameLayout = frameLayout;
        this.footerText = footerText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.sideLayout = sideLayout;
        this.titleText = titleText;
    }
}
