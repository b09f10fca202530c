/*
 * Holds a badge image, two ShapeableImageViews, a content layout and a divider view for a
 * thumbnail row. ImageRowBinding supplies them from its mapped slots.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ThumbnailBinding extends ViewDataBinding {
  public final @NonNull ImageView badge;
  public final @NonNull ShapeableImageView imageLeft;
  public final @NonNull ShapeableImageView imageRight;
  public final @NonNull ConstraintLayout contentLayout;
  public final @NonNull View divider;
  /**
   * imageLeft and imageRight share a type, so only argument order tells them apart. Each view is
   * stored once in its final field.
   */
  protected ThumbnailBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final ImageView badge, final ShapeableImageView imageLeft,
      final ShapeableImageView imageRight, final ConstraintLayout contentLayout,
      final View divider) {
    super(bindingComponent, root, localFieldCount);
    this.badge = badge;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.contentLayout = contentLayout;
    this.divider = divider;
  }
}
