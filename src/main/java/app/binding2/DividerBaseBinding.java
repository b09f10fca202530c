/*
 * Keeps final references to five plain View dividers and the root constraint layout of a divider
 * layout. The protected constructor passes the binding component, root and observed-field count to
 * ViewDataBinding, then stores each view. A subclass supplies the views in parameter order;
 * because the five dividers share a type, a swap would still compile.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class DividerBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final View thirdDivider;
    @NonNull
    public final View fourthDivider;
    @NonNull
    public final View fifthDivider;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    protected DividerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View firstDivider
        , View secondDivider
        , View thirdDivider
        , View fourthDivider
        , View fifthDivider
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.fifthDivider = fifthDivider;
        this. rootLayout = rootLayout;
    }

}
