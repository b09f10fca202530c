/*
 * Exposes the card layout's card, container, actions row and divider as final view fields, set
 * once through the protected constructor. Callers get an instance from inflate, which passes the
 * card layout id to the data binding library; the library picks the concrete subclass and fills
 * the fields through that constructor.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import app.res.LayoutIds;

public abstract class CardBinding2 extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final CardView cardView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final View divider;

    protected CardBinding2(
            Object bindingComponent,
            View root,
            int localFieldCount,
            CardView cardView,
            FrameLayout container,
            LinearLayout actionsLayout,
            View divider) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.container = container;
        this.actionsLayout = actionsLayout;
        this.divider = divider;
    }

    @NonNull
    public static CardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component held by DataBindingUtil, which may be null.
        // attachToRoot follows LayoutInflater: when true, the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CardBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal is generic, so its result is cast to CardBinding2 here; if the layout id
        // resolves to another binding class, this line throws ClassCastException at runtime.
        return androidx.databinding.ViewDataBinding.inflateInternal(
                inflater,
                LayoutIds.card_layout,
                root,
                attachToRoot,
                component);
    }
}
