/*
 * Declares typed references to the views of a scrollable content layout: an outer constraint
 * layout, a frame container, a close icon, a nested scroll view, an actions row and a body text. A
 * subclass passes these views in constructor order, along with the binding component, root and
 * observed-field count that go on to ViewDataBinding.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollContentBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final NestedScrollView scrollContainer;
    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final AppCompatTextView bodyText;
    /**
     * Each view is stored unchanged in a final public field that any holder of the binding can
     * read.
     */
    protected ScrollContentBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout rootLayout, FrameLayout container, AppCompatImageView closeIcon
        , NestedScrollView scrollContainer, LinearLayout actionsLayout, AppCompatTextView bodyText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.container = container;
        this.closeIcon = closeIcon;
        this.scrollContainer = scrollContainer;
        this.actionsLayout = actionsLayout;
        this.bodyText = bodyText;
    }
}
