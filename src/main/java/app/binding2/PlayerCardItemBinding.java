/*
 * Concrete binding for the media card layout, whose root is a ConstraintLayout. mapBindings
 * collects thirteen slots: the root in slot 0 and twelve views by id through sViewIdMap. The
 * private constructor casts these slots in the order PlayerCardBinding declares its parameters.
 * The root is then kept in a private field, its tag is cleared, this binding is attached to root
 * and a first rebind is requested. With no variables or observed fields, a rebind only resets
 * dirtyFlags.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;

import app.res.ResourceIds;

public class PlayerCardItemBinding extends PlayerCardBinding {
        @Nullable
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes
            = null;

        /**
         * Some ids differ from the field they fill. extraImage in slot 5 becomes playButton,
         * cardTitleText in slot 6 becomes titleText, and cardSubtitleText in slot 7 becomes
         * subtitleText.
         */
        @Nullable
        private static final SparseIntArray sViewIdMap
            = new SparseIntArray();

        static {
                sViewIdMap.put(ResourceIds.cardContainer, 1);
                sViewIdMap.put(ResourceIds.avatarImage, 2);
                sViewIdMap.put(ResourceIds.playerView, 3);
                sViewIdMap.put(ResourceIds.progressBar, 4);
                sViewIdMap.put(ResourceIds.extraImage, 5);
                sViewIdMap.put(ResourceIds.cardTitleText, 6);
                sViewIdMap.put(ResourceIds.cardSubtitleText, 7);
                sViewIdMap.put(ResourceIds.durationText, 8);
                sViewIdMap.put(ResourceIds.thumbnail, 9);
                sViewIdMap.put(ResourceIds.contentLayout, 10);
                sViewIdMap.put(ResourceIds.successAnimation, 11);
                sViewIdMap.put(ResourceIds.loadingAnimation, 12);
        }

        @NonNull
        private final ConstraintLayout rootLayout;

        /**
         * Starts with all bits set. invalidateAll in the constructor sets it to 1, and
         * executeBindings sets it to 0.
         */
        private long dirtyFlags = -1;

        public PlayerCardItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,

            @NonNull View root
        ) {
                // 13 equals the largest slot number, 12, plus one for slot 0.
                this(
                    bindingComponent, root, mapBindings(
                            bindingComponent,
                            root,
                            13,
                            sIncludes,
                            sViewIdMap
                    )
                );
        }

    private PlayerCardItemBinding(
        androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings
    ) {
                // The casts follow the base constructor's parameter order, so slots are read out
                // of order: 12 and 11 for the two animations first, then 1 for cardContainer. A
                // view of another type throws ClassCastException here.
                super(
                    bindingComponent, root, 0
                , (LottieAnimationView) bindings[12]
                , (LottieAnimationView) bindings[11]
                , (CardView) bindings[1]
                , (AppCompatImageView) bindings[9]
                , (ShapeableImageView) bindings[2]
                , (LinearLayout) bindings[10]
                , (AppCompatImageView) bindings[5]
                , (ProgressBar) bindings[4]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[8]
                , (PlayerView) bindings[3]
                );
                            // Assigned after super returns, because a field cannot be set before
                            // the super call.
                            this.rootLayout = (ConstraintLayout) bindings[0];
            rootLayout.setTag(null);
                    setRootTag(root);
            // Sets dirtyFlags to 1 and asks for a rebind, so the binding reports pending work
            // until executeBindings runs.
            invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                        if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns true for any id and keeps nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
