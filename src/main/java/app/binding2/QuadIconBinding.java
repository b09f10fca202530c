/*
 * Base for a four-icon row: it holds four image views and their four LinearLayout containers as
 * final public fields, filled once by a subclass constructor. The static bind methods attach a
 * binding to an already inflated root for the quadIcon layout id and cast the result to this type.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutIds;

public abstract class QuadIconBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView firstImage;
    @NonNull
    public final AppCompatImageView secondImage;
    @NonNull
    public final AppCompatImageView thirdImage;
    @NonNull
    public final AppCompatImageView fourthImage;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final LinearLayout fourthLayout;
    protected QuadIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageView firstImage, AppCompatImageView secondImage,
        AppCompatImageView thirdImage, AppCompatImageView fourthImage, LinearLayout firstLayout,
        LinearLayout secondLayout, LinearLayout thirdLayout, LinearLayout fourthLayout) {
        // The local field count goes straight to ViewDataBinding, which sizes its observable
        // tracking from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
    }
    /**
     * Uses DataBindingUtil's default component, so callers need not supply one.
     */
    public static QuadIconBinding bind(@NonNull View root) {
      return bind(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static QuadIconBinding bind(@NonNull View root,
      @Nullable Object component) {
      // ViewDataBinding.bind looks up the binding class for LayoutIds.quadIcon. The cast throws
      // ClassCastException if that lookup yields a binding that is not a QuadIconBinding.
      return (QuadIconBinding)ViewDataBinding.bind(component, root, LayoutIds.quadIcon);
    }

}
