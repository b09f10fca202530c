/*
 * Abstract binding for a layout with a shaped image and a caption text, plus static inflate
 * helpers that build it from LayoutIds.imageTextItem. Both helpers end in
 * ViewDataBinding.inflateInternal, which creates the concrete binding for that layout, and the
 * result is cast to this type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;

public abstract class ImageTextBinding2 extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final ShapeableImageView shapeImage;

    @NonNull
    public final AppCompatTextView captionText;

    protected ImageTextBinding2(Object _bindingComponent, View _root,
                                         int _localFieldCount,
                                         ShapeableImageView shapeImage
        , AppCompatTextView captionText
    ) {
                super(_bindingComponent, _root, _localFieldCount);
                    this.shapeImage = shapeImage;
            this.captionText = captionText;
    }

                    /**
                     * Delegates to the overload below with whatever component was installed
                     * through DataBindingUtil.setDefaultComponent.
                     */
                    @NonNull
        public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            return inflate(
                    inflater, root, attachToRoot,
                            DataBindingUtil.getDefaultComponent()
            );
        }

        @Deprecated
        @NonNull
        public static ImageTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable Object component) {
            // attachToRoot decides whether the new view is added to root. The cast throws
            // ClassCastException if the layout's binding does not extend this class.
            return (ImageTextBinding2) androidx.databinding.ViewDataBinding.inflateInternal(
                    inflater, LayoutIds.imageTextItem,
                    root, attachToRoot, component
            );
        }

}
