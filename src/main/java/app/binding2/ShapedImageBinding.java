/*
 * Binds a small item layout holding a ShapeableImageView, two icons and an info layout to
 * ItemViewBinding's fields. Four ids get slots 1 to 4 and the root gets slot 0, mapBindings fills
 * the 5-slot array, and the constructor casts each slot in superclass order. Like the other
 * bindings, it only tracks a dirty flag that executeBindings clears.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public class ShapedImageBinding extends ItemViewBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(ResourceIds.shapedImage, 1);
		sViewsWithIds.put(ResourceIds.shapedInfoLayout, 2);
		sViewsWithIds.put(ResourceIds.secondaryIcon, 3);
		sViewsWithIds.put(ResourceIds.primaryIcon, 4);
	}

	public ShapedImageBinding(@Nullable DataBindingComponent binding, @NonNull View root) {
		// 5 = 4 ids + the root slot.
		this(binding, root, ViewDataBinding.mapBindings(binding, root, 5, sIncludes, sViewsWithIds));
	}

	private ShapedImageBinding(DataBindingComponent binding, View root, Object[] views) {
		// views[4] (the primaryIcon id) comes first and views[0], the root ConstraintLayout, comes
		// last. Any class mismatch fails the cast.
		super(binding, root, 0
				, (AppCompatImageView) views[4]
				, (AppCompatImageView) views[3]
				, (ShapeableImageView) views[1]
				, (LinearLayout) views[2]
				, (ConstraintLayout) views[0]
		);
		// Refers to the inherited root field, not the root parameter. setRootTag then attaches
		// this binding to the root view.
		this.root.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		// Asks for executeBindings to run. That resets the single flag bit set just above.
		requestRebind();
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
	protected boolean onFieldChange(
			int localFieldId
			, Object object
			, int fieldId
	) {
		// No observable fields exist, so false is returned for every id.
		return false;
	}


	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}

	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns true for any variable and stores nothing.
		return true;
	}
}
