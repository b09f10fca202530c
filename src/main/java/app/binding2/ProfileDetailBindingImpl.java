/*
 * Binds the profile detail layout, which has no variables, so its only tasks are locating views
 * and keeping a dirty flag. mapBindings fills thirteen slots, with the root at 0 and twelve
 * id-table views at 1 to 12, and the private constructor casts them in the superclass parameter
 * order. It then clears the tag on the root, which is footerLayout, stores this binding on the
 * root and calls invalidateAll so that a rebind is requested.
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

import app.res.ResourceIds;

public class ProfileDetailBindingImpl extends ProfileDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.infoLayout, 1);
    sViewsWithIds.put(ResourceIds.badgeIcon, 2);
    sViewsWithIds.put(ResourceIds.backIcon, 3);
    sViewsWithIds.put(ResourceIds.commentsText, 4);
    sViewsWithIds.put(ResourceIds.sharesText, 5);
    sViewsWithIds.put(ResourceIds.nameText, 6);
    sViewsWithIds.put(ResourceIds.actionsLayout, 7);
    sViewsWithIds.put(ResourceIds.headerLayout, 8);
    sViewsWithIds.put(ResourceIds.avatarIcon, 9);
    sViewsWithIds.put(ResourceIds.likesText, 10);
    // The subtitleText field is filled from the view with id profileSubtitleText at slot 11, not
    // from an id named subtitleText.
    sViewsWithIds.put(ResourceIds.profileSubtitleText, 11);
    sViewsWithIds.put(ResourceIds.shareIcon, 12);
  }

  public ProfileDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 equals the root slot plus the twelve table entries; a table index of 13 or more would not
    // fit in the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ProfileDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[3]
        , (AppCompatImageView) bindings[12]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[11]
        , (ConstraintLayout) bindings[8]
        , (AppCompatImageView) bindings[9]
        , (AppCompatImageView) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[7]
        , (ConstraintLayout) bindings[0]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[5]
        );
    this.footerLayout.setTag(null);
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
