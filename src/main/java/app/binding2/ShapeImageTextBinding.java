/*
 * Holds final references to a shaped image, a root constraint layout and a title text view. A
 * subclass maps these views from the inflated tree and supplies them through the constructor.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShapeImageTextBinding extends ViewDataBinding {

    @NonNull
    public final ShapeableImageView shapeImage;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatTextView titleText;

    protected ShapeImageTextBinding(Object bindingComponent, View root, int localFieldCount
            , ShapeableImageView shapeImage
            , ConstraintLayout rootLayout
            , AppCompatTextView titleText) {
        // The parent records the root and field count before the three views are assigned.
        super(bindingComponent, root, localFieldCount);
        this.shapeImage = shapeImage;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
