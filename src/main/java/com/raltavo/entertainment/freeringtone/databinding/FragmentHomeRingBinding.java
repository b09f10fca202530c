/*
 * Holds typed references to the views of the ring home layout and offers static bind and inflate
 * entry points for it. A subclass maps the view tree and passes each view to the constructor,
 * which keeps it in a final public field, so callers reach views through these fields instead of
 * looking them up. The bind overloads attach to a view that is already inflated, while the inflate
 * overloads create the view tree first. Every overload without a component argument fills in
 * DataBindingUtil's default component and then delegates to the deprecated form.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentHomeRingBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout btnVipSaleOff;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayoutHome;
    @NonNull
    public final android.widget.RelativeLayout header;
    @NonNull
    public final com.raltavo.entertainment.freeringtone.ui.custom.BaseViewPager homeRingViewPager;
    @NonNull
    public final android.widget.ImageView imgVip;
    @NonNull
    public final android.widget.RelativeLayout relativeLayout;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSaleOffCountdown;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSaleRate;
    @NonNull
    public final android.view.View view;
    @NonNull
    public final android.view.View viewSpace;

    /**
     * Views arrive by position, and several pairs share a type (header and relativeLayout,
     * tvSaleOffCountdown and tvSaleRate, view and viewSpace). A mismatch in order would therefore
     * swap views without any cast error.
     */
    public FragmentHomeRingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , androidx.constraintlayout.widget.ConstraintLayout btnVipSaleOff
        , com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayoutHome
        , android.widget.RelativeLayout header
        , com.raltavo.entertainment.freeringtone.ui.custom.BaseViewPager homeRingViewPager
        , android.widget.ImageView imgVip
        , android.widget.RelativeLayout relativeLayout
        , com.google.android.material.tabs.TabLayout tabLayout
        , androidx.appcompat.widget.AppCompatTextView tvSaleOffCountdown
        , androidx.appcompat.widget.AppCompatTextView tvSaleRate
        , android.view.View view
        , android.view.View viewSpace
    ) {
        // _localFieldCount tells the base class how many observable objects this binding tracks;
        // the implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.btnVipSaleOff = btnVipSaleOff;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.coordinatorLayoutHome = coordinatorLayoutHome;
        this.header = header;
        this.homeRingViewPager = homeRingViewPager;
        this.imgVip = imgVip;
        this.relativeLayout = relativeLayout;
        this.tabLayout = tabLayout;
        this.tvSaleOffCountdown = tvSaleOffCountdown;
        this.tvSaleRate = tvSaleRate;
        this.view = view;
        this.viewSpace = viewSpace;
    }

    public static FragmentHomeRingBinding bind(@NonNull View view) {
        // Uses DataBindingUtil's default component so callers need not supply one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentHomeRingBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the same layout id as the inflate overloads below, so both paths refer to the same
        // layout.
        return (FragmentHomeRingBinding)bind(component, view, 2131558519);
    }

    @NonNull
    public static FragmentHomeRingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters for the inflated view;
        // with true, the view is also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomeRingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout's root element is not given layout parameters
        // from any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentHomeRingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        // The base class inflates this layout id and builds the binding with the given component.
        return (FragmentHomeRingBinding)inflateInternal(inflater, 2131558519, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static FragmentHomeRingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as the four-argument form with a null parent and attachToRoot false.
        return (FragmentHomeRingBinding)inflateInternal(inflater, 2131558519, null ,false, component);
    }
}
