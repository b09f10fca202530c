/*
 * Abstract binding for a small card with an icon, a title and their content layout, with static
 * inflate helpers. inflate passes the default binding component to inflateWithComponent, which
 * inflates LayoutIds.simpleCard through ViewDataBinding.inflateInternal. A concrete subclass such
 * as SimpleCardBindingImpl stores the found views through the protected constructor.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class SimpleCardBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatTextView titleText;

    protected SimpleCardBinding(Object bindingComponent,
                         View root,
                         int localFieldCount,
                         AppCompatImageView iconImage,
                         ConstraintLayout contentLayout,
                         AppCompatTextView titleText) {

        // Runs before the assignments; the superclass records the root and the observable-field
        // count.
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    /**
     * With attachToRoot true and a non-null root, the inflated card is added to root; otherwise it
     * is returned unattached.
     */
    @NonNull
    public static SimpleCardBinding inflate(@NonNull LayoutInflater inflater,
                                     @Nullable ViewGroup root,
                                     boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SimpleCardBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                     @Nullable ViewGroup root,
                                     boolean attachToRoot,
                                     @Nullable Object bindingComponent) {
        // The type argument is unchecked, so the binding created for LayoutIds.simpleCard must be
        // a SimpleCardBinding.
        return ViewDataBinding.<SimpleCardBinding>inflateInternal(inflater, LayoutIds.simpleCard, root,
                attachToRoot, bindingComponent);
    }
}
