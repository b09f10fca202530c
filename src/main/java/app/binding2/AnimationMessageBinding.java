/*
 * Holds typed references to an animation view, a message text and a placeholder view of one
 * inflated layout, and offers static factories that inflate that layout through the data binding
 * library. inflate fills in the default binding component and calls inflateWithComponent, which
 * inflates the layout with no parent and casts the result to this type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.res.LayoutIds;

public abstract class AnimationMessageBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final AppCompatTextView messageText;
    @NonNull
    public final View placeholderView;

    protected AnimationMessageBinding(Object bindingComponent, View root, int localFieldCount
        , LottieAnimationView animationView, AppCompatTextView messageText, View placeholderView) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.messageText = messageText;
        this.placeholderView = placeholderView;
    }
    @NonNull
    public static AnimationMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static AnimationMessageBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes no parent and false for attaching, so the returned binding's root is not inside
        // any view group and has no layout params from a parent.
        return ((AnimationMessageBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.animationMessage, null, false, bindingComponent));
    }
}
