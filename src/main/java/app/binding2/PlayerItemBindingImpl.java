/*
 * Builds the media item binding from an inflated view tree. mapBindings fills 13 slots, the root
 * at 0 and twelve views found by id at 1 to 12, and the constructor passes twelve of them to the
 * base class in its parameter order. The root stays private. No fields are observed and no
 * variables exist, so one dirty bit merely schedules a pass that clears it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResourceIds;

public class PlayerItemBindingImpl extends PlayerItemBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.playerCard, 1);
    sViewsWithIds.put(ResourceIds.playerAvatar, 2);
    sViewsWithIds.put(ResourceIds.playerView, 3);
    sViewsWithIds.put(ResourceIds.playerProgress, 4);
    sViewsWithIds.put(ResourceIds.playerTitle, 5);
    sViewsWithIds.put(ResourceIds.playerSubtitle, 6);
    sViewsWithIds.put(ResourceIds.playerDuration, 7);
    sViewsWithIds.put(ResourceIds.playerBadge, 8);
    sViewsWithIds.put(ResourceIds.playerFooter, 9);
    sViewsWithIds.put(ResourceIds.playerLoaderBottom, 10);
    sViewsWithIds.put(ResourceIds.playerLoaderTop, 11);
    sViewsWithIds.put(ResourceIds.playerThumbnail, 12);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * All bits start set so that any pending check before the constructor's invalidateAll sees work;
   * the constructor then narrows the value to 1.
   */
  private long mDirtyFlags = -1L;

  public PlayerItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private PlayerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the base parameter order: slots 11, 10, 12, 1, 8, 2, 9, 4, 5, 6, 7 and 3.
    // Any change to the id table must be mirrored here.
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[11]
        , (com.airbnb.lottie.LottieAnimationView) bindings[10]
        , (android.widget.ImageView) bindings[12]
        , (androidx.cardview.widget.CardView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.ProgressBar) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (com.google.android.exoplayer2.ui.PlayerView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first pass, even though that pass only clears the flag.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
