/*
 * Gives typed access to the views of a share dialog layout and supplies static factories that
 * inflate it. The views are a headline, two avatars, a status icon, and name and detail texts.
 * inflate passes the default binding component to inflateWithComponent, which asks
 * ViewDataBinding.inflateInternal to inflate LayoutIds.shareDialog and return its binding.
 * Concrete subclasses pass the found views to the protected constructor.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;

public abstract class ShareDialogBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView headlineText;
    @NonNull
    public final ShapeableImageView leftAvatar;
    @NonNull
    public final ShapeableImageView rightAvatar;
    @NonNull
    public final AppCompatImageView statusIcon;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final AppCompatTextView detailText;

    protected ShareDialogBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 AppCompatTextView headlineText,
                                 ShapeableImageView leftAvatar,
                                 ShapeableImageView rightAvatar,
                                 AppCompatImageView statusIcon,
                                 AppCompatTextView nameText,
                                 AppCompatTextView detailText) {
        // Must precede the field assignments; the superclass records the root and the number of
        // observable fields.
        super(bindingComponent, root, localFieldCount);
        this.headlineText = headlineText;
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
        this.statusIcon = statusIcon;
        this.nameText = nameText;
        this.detailText = detailText;
    }

    /**
     * Follows LayoutInflater rules: with a non-null root and attachToRoot true, the new view is
     * added to root; otherwise root only supplies layout parameters, or nothing when null.
     */
    @NonNull
    public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root,
                                             boolean attachToRoot) {
        // getDefaultComponent returns whatever component was set through
        // DataBindingUtil.setDefaultComponent, which may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ShareDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root,
                                                          boolean attachToRoot,
                                                          @Nullable Object bindingComponent) {
        // The type argument is unchecked, so the binding produced for LayoutIds.shareDialog must
        // really be a ShareDialogBinding, or the caller hits a ClassCastException.
        return ViewDataBinding.<ShareDialogBinding>inflateInternal(inflater, LayoutIds.shareDialog, root,
                attachToRoot, bindingComponent);
    }
}
