/*
 * Binds the media player layout, which declares no variables, so its work is finding views and
 * tracking one dirty flag. mapBindings fills a nineteen-slot array with the root at slot 0 and the
 * eighteen id-table views at slots 1 to 18, and the private constructor casts each slot to the
 * type the superclass expects. It then clears the root's tag, attaches this binding to the root
 * and calls invalidateAll; the rebind that follows runs executeBindings, which only resets the
 * flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.res.ResourceIds;

public class MediaPlayerBindingImpl extends MediaPlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.avatarImage, 1);
    sViewsWithIds.put(ResourceIds.seekProgress, 2);
    sViewsWithIds.put(ResourceIds.leftPanel, 3);
    sViewsWithIds.put(ResourceIds.shadowImage, 4);
    sViewsWithIds.put(ResourceIds.playButton, 5);
    sViewsWithIds.put(ResourceIds.bufferingProgress, 6);
    sViewsWithIds.put(ResourceIds.bottomLayout, 7);
    sViewsWithIds.put(ResourceIds.topLayout, 8);
    sViewsWithIds.put(ResourceIds.subtitleText, 9);
    sViewsWithIds.put(ResourceIds.loadingAnimation, 10);
    sViewsWithIds.put(ResourceIds.controlsLayout, 11);
    sViewsWithIds.put(ResourceIds.timeText, 12);
    sViewsWithIds.put(ResourceIds.durationText, 13);
    sViewsWithIds.put(ResourceIds.titleText, 14);
    sViewsWithIds.put(ResourceIds.rightPanel, 15);
    sViewsWithIds.put(ResourceIds.thumbnailImage, 16);
    sViewsWithIds.put(ResourceIds.iconImage, 17);
    sViewsWithIds.put(ResourceIds.coverImage, 18);
  }

  public MediaPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the root slot plus the eighteen table entries, whose largest index is 18.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private MediaPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[16]
        , (AppCompatImageView) bindings[18]
        , (AppCompatImageView) bindings[17]
        , (ImageView) bindings[1]
        , (LottieAnimationView) bindings[10]
        , (AppCompatImageView) bindings[5]
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[11]
        , (ConstraintLayout) bindings[7]
        , (ConstraintLayout) bindings[8]
        , (ProgressBar) bindings[6]
        , (ProgressBar) bindings[2]
        , (RelativeLayout) bindings[3]
        , (RelativeLayout) bindings[15]
        , (AppCompatTextView) bindings[14]
        , (AppCompatTextView) bindings[9]
        , (ConstraintLayout) bindings[0]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[13]
        );
    // rootLayout is bindings[0], the root itself. Its tag is cleared once mapping no longer needs
    // it, and setRootTag then stores this binding on the root.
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
