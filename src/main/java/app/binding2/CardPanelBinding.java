/*
 * Holds non-null references to the views of a card panel layout, so callers reach them as fields
 * instead of looking them up by id. A concrete subclass finds the views and passes them to the
 * protected constructor. That constructor forwards the binding component, root and observed-field
 * count to ViewDataBinding, then stores each view once.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardPanelBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final AppCompatImageView shareIcon;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final AppCompatImageView logoImage;
    @NonNull
    public final AppCompatTextView captionText;

    /**
     * Arguments are matched by position, and three parameters are AppCompatImageView and two are
     * ConstraintLayout. Swapping two views of the same type still compiles but wires the wrong
     * view to the field.
     */
    protected CardPanelBinding(Object bindingComponent,
                               View root,
                               int localFieldCount,
                               AppCompatImageView closeIcon,
                               AppCompatImageView shareIcon,
                               ConstraintLayout headerLayout,
                               ConstraintLayout bodyLayout,
                               FrameLayout footerFrame,
                               AppCompatImageView logoImage,
                               AppCompatTextView captionText) {

        // Java requires the superclass call to come first; it records the root view and how many
        // observable fields the subclass will track before any view field is set.
        super(bindingComponent, root, localFieldCount);
        this.closeIcon = closeIcon;
        this.shareIcon = shareIcon;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerFrame = footerFrame;
        this.logoImage = logoImage;
        this.captionText = captionText;
    }
}
