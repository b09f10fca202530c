/*
 * Gives typed access to the list-ringtone screen's views, including the binding of an embedded
 * player layout, plus static bind and inflate entry points for this layout. A subclass maps the
 * view tree and passes each view, and the nested binding, by position to the constructor, which
 * keeps them in final public fields. Overloads without a component argument fetch
 * DataBindingUtil's default component and forward to the deprecated forms, which call the base
 * class with this layout's id. The bind overloads work on an existing view, while the inflate
 * overloads build one.
 */
package com.raltavo.entertainment.freeringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentListRingtoneV2Binding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnBack;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnResearch;
    @NonNull
    public final android.widget.LinearLayout emptyLayout;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton goToTopBtn;
    @NonNull
    public final android.widget.ImageView imgBackground;
    @NonNull
    public final android.widget.ImageView ivEmpty;
    @NonNull
    public final androidx.constraintlayout.motion.widget.MotionLayout listRingtoneMotion;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView tvEmpty;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvEmptyDownload;
    @NonNull
    public final com.raltavo.entertainment.freeringtone.utils.other.OutlineTextView txtDescription;
    @NonNull
    public final android.widget.TextView txtEmptyPremium;
    @NonNull
    public final android.widget.TextView txtTitle;
    /**
     * Holds the nested binding object rather than a view, so callers reach the player's views
     * through that binding's own fields. The implementation keeps it in step with this binding's
     * rebinds and lifecycle owner.
     */
    @NonNull
    public final com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding viewRingtonePlayer;

    /**
     * Arguments are positional, and several share a type: three ImageViews, two LinearLayouts and
     * three TextViews. Their order must stay aligned with the field list and with the subclass
     * call.
     */
    public FragmentListRingtoneV2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btnBack
        , androidx.appcompat.widget.AppCompatButton btnResearch
        , android.widget.LinearLayout emptyLayout
        , com.google.android.material.floatingactionbutton.FloatingActionButton goToTopBtn
        , android.widget.ImageView imgBackground
        , android.widget.ImageView ivEmpty
        , androidx.constraintlayout.motion.widget.MotionLayout listRingtoneMotion
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.LinearLayout rootView
        , android.widget.TextView tvEmpty
        , androidx.appcompat.widget.AppCompatTextView tvEmptyDownload
        , com.raltavo.entertainment.freeringtone.utils.other.OutlineTextView txtDescription
        , android.widget.TextView txtEmptyPremium
        , android.widget.TextView txtTitle
        , com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding viewRingtonePlayer
    ) {
        // The implementation passes a local field count of 1, one slot used for the nested player
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnResearch = btnResearch;
        this.emptyLayout = emptyLayout;
        this.goToTopBtn = goToTopBtn;
        this.imgBackground = imgBackground;
        this.ivEmpty = ivEmpty;
        this.listRingtoneMotion = listRingtoneMotion;
        this.recyclerView = recyclerView;
        // rootView is a view from the layout and is distinct from the binding's getRoot(), which
        // is the MotionLayout passed in as the root.
        this.rootView = rootView;
        this.tvEmpty = tvEmpty;
        this.tvEmptyDownload = tvEmptyDownload;
        this.txtDescription = txtDescription;
        this.txtEmptyPremium = txtEmptyPremium;
        this.txtTitle = txtTitle;
        this.viewRingtonePlayer = viewRingtonePlayer;
    }

    public static FragmentListRingtoneV2Binding bind(@NonNull View view) {
        // The default component is looked up on each call rather than cached here.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentListRingtoneV2Binding bind(@NonNull View view, @Nullable Object component) {
        // Shares its layout id with the inflate overloads below, which keeps both paths on the
        // same layout.
        return (FragmentListRingtoneV2Binding)bind(component, view, 2131558520);
    }

    @NonNull
    public static FragmentListRingtoneV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root still supplies layout parameters, but the new view is
        // not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentListRingtoneV2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view is neither attached nor given layout parameters from a
        // container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentListRingtoneV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        // Both deprecated inflate forms pass the same layout id, so every inflate path produces
        // this layout.
        return (FragmentListRingtoneV2Binding)inflateInternal(inflater, 2131558520, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static FragmentListRingtoneV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Equivalent to the four-argument form with a null parent and attachToRoot false.
        return (FragmentListRingtoneV2Binding)inflateInternal(inflater, 2131558520, null ,false, component);
    }
}
