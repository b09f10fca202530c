/*
 * Binds the Lottie item layout, which has no variables, so its job is to find eight views and
 * track one dirty flag. mapBindings places the root at slot 0 and the seven id-table views at
 * slots 1 to 7, and the private constructor casts them into the superclass fields, including a
 * LottieAnimationView at slot 7. It then clears the root's tag, attaches this binding to the root
 * and calls invalidateAll to schedule a first pass.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

public class LottieItemBindingImpl extends LottieItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.previewImage, 1);
    sViewsWithIds.put(ResourceIds.actionIcon, 2);
    sViewsWithIds.put(ResourceIds.hintText, 3);
    sViewsWithIds.put(ResourceIds.labelText, 4);
    sViewsWithIds.put(ResourceIds.statusIcon, 5);
    sViewsWithIds.put(ResourceIds.captionText, 6);
    sViewsWithIds.put(ResourceIds.lottieAnimation, 7);
  }

  public LottieItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 8 is one root slot plus the seven entries in sViewsWithIds; any larger index in
    // the table would fall outside the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private LottieItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[6]
        , (AppCompatImageView) bindings[5]
        , (AppCompatImageView) bindings[2]
        , (LottieAnimationView) bindings[7]
        , (ConstraintLayout) bindings[0]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[3]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // The flag is read under the same lock that invalidateAll and executeBindings hold while
    // writing it, so a caller on another thread sees a consistent value.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
