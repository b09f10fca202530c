/*
 * Holds the views of a settings panel as non-null final fields of an abstract ViewDataBinding.
 * These are three icons, a heading, two text lines, a frame, two constraint layouts and a
 * separator. A concrete binding passes the found views to the protected constructor. That
 * constructor forwards the binding component, root and observed-field count to the superclass,
 * then stores each view.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsPanelBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backIcon;
    @NonNull
    public final AppCompatImageView helpIcon;
    @NonNull
    public final AppCompatTextView heading;
    @NonNull
    public final ConstraintLayout panelLayout;
    @NonNull
    public final FrameLayout panelFrame;
    @NonNull
    public final AppCompatImageView toggleIcon;
    @NonNull
    public final ConstraintLayout actionLayout;
    @NonNull
    public final AppCompatTextView primaryText;
    @NonNull
    public final AppCompatTextView secondaryText;
    /**
     * Typed as plain View, so any view class from the layout can be stored here.
     */
    @NonNull
    public final View separator;

    /**
     * Parameter order matches field declaration order. Arguments are still positional, so the
     * three AppCompatImageView parameters can be swapped without a compile error.
     */
    protected SettingsPanelBinding(Object bindingComponent,
                                   View root,
                                   int localFieldCount,
                                   AppCompatImageView backIcon,
                                   AppCompatImageView helpIcon,
                                   AppCompatTextView heading,
                                   ConstraintLayout panelLayout,
                                   FrameLayout panelFrame,
                                   AppCompatImageView toggleIcon,
                                   ConstraintLayout actionLayout,
                                   AppCompatTextView primaryText,
                                   AppCompatTextView secondaryText,
                                   View separator) {
        // Has to run before the assignments; it records the root and the count of observable
        // fields.
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.helpIcon = helpIcon;
        this.heading = heading;
        this.panelLayout = panelLayout;
        this.panelFrame = panelFrame;
        this.toggleIcon = toggleIcon;
        this.actionLayout = actionLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.separator = separator;
    }
}
