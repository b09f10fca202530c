/*
 * Holds typed references to three views of the card frame layout (a frame, a root constraint
 * layout and a card) and offers static factories that inflate that layout into such a binding. The
 * class only stores the views handed to its constructor, and a subclass supplies them after
 * mapping the inflated tree. inflate passes the default binding component, so callers need not
 * choose one.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class CardFrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CardView cardView;

    protected CardFrameBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout frameLayout
            , ConstraintLayout rootLayout
            , CardView cardView) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
        this.rootLayout = rootLayout;
        this.cardView = cardView;
    }

    @NonNull
    public static CardFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        return inflateWithComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardFrameBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent, @Nullable Object bindingComponent) {
        // The LayoutIds entry selects which layout is inflated and so which binding subclass comes
        // back; root and attachToParent follow the usual LayoutInflater rules.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.cardFrame, root, attachToParent, bindingComponent);
    }
}
