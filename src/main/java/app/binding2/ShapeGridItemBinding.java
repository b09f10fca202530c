/*
 * Base for a grid item that shows four shaped images, a title, a subtitle and a divider inside
 * ConstraintLayouts. Nine final view fields are set once by the constructor. The static inflate
 * methods create the shapeGridItem layout from a LayoutInflater and return the result cast to this
 * type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;

public abstract class ShapeGridItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ShapeableImageView firstShapeImage;
    @NonNull
    public final ShapeableImageView secondShapeImage;
    @NonNull
    public final ShapeableImageView thirdShapeImage;
    @NonNull
    public final ShapeableImageView fourthShapeImage;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final View divider;
    protected ShapeGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, ShapeableImageView firstShapeImage,
        ShapeableImageView secondShapeImage, ShapeableImageView thirdShapeImage,
        ShapeableImageView fourthShapeImage, ConstraintLayout contentLayout,
        AppCompatTextView titleText, AppCompatTextView subtitleText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstShapeImage = firstShapeImage;
        this.secondShapeImage = secondShapeImage;
        this.thirdShapeImage = thirdShapeImage;
        this.fourthShapeImage = fourthShapeImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }
    @NonNull
    public static ShapeGridItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Same as the four-argument form, using DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ShapeGridItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates LayoutIds.shapeGridItem. With attachToParent true, the new root
        // is added to parent. With it false, parent is still used for the root's layout params,
        // and a null parent leaves the root unattached and without them. The cast fails if the
        // inflated layout binds to another class.
        return (ShapeGridItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.shapeGridItem, parent, attachToParent, component);
    }

}
