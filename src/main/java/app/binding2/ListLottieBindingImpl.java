package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding with no variables: each view is found by its id, and rebinding has nothing to update.
 */
public class ListLottieBindingImpl extends ListLottieBinding {
  /**
   * View id to slot; slot 0 is the root FrameLayout, which is found without an id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(app.res.ResourceIds.icon, 1);
    sViewsWithIds.put(app.res.ResourceIds.title, 2);
    sViewsWithIds.put(app.res.ResourceIds.imageLeft, 3);
    sViewsWithIds.put(app.res.ResourceIds.imageRight, 4);
    sViewsWithIds.put(app.res.ResourceIds.animationView, 5);
    sViewsWithIds.put(app.res.ResourceIds.rootLayout, 6);
    sViewsWithIds.put(app.res.ResourceIds.textPrimary, 7);
    sViewsWithIds.put(app.res.ResourceIds.textSecondary, 8);
  }

  private long mDirtyFlags = -1L;

  public ListLottieBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 slots: the root and the eight views listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private ListLottieBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts fix each slot's view type; a view of another type there fails at construction.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (com.airbnb.lottie.LottieAnimationView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]);
    ((android.widget.FrameLayout) bindings[0]).setTag(null);
    // Tags the root with this binding, after its layout tag was cleared.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables: every id is accepted and ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change marks the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
