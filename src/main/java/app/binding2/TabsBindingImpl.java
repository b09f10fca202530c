package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.raltavo.entertainment.freeringtone.R;
import com.raltavo.entertainment.freeringtone.ui.custom.AnimCardView;

/**
 * The home tab strip's binding (layout home_tabs): the root is slot 0, the views found by id are
 * slots 1 to 10. No expression is bound.
 */
public class TabsBindingImpl extends TabsBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    /**
     * The slot numbers here must match the bindings[] indexes read in the constructor; slot 0 is
     * the root.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.scrollView, 1);
        VIEWS_WITH_IDS.put(R.id.icon, 2);
        VIEWS_WITH_IDS.put(R.id.card1, 3);
        VIEWS_WITH_IDS.put(R.id.card2, 4);
        VIEWS_WITH_IDS.put(R.id.card3, 5);
        VIEWS_WITH_IDS.put(R.id.card4, 6);
        VIEWS_WITH_IDS.put(R.id.titleText, 7);
        VIEWS_WITH_IDS.put(R.id.label1, 8);
        VIEWS_WITH_IDS.put(R.id.subtitleText, 9);
        VIEWS_WITH_IDS.put(R.id.label2, 10);
    }

    private final LinearLayout rootView;
    /**
     * -1 marks every bit dirty until invalidateAll narrows it to the single bit this binding uses.
     */
    private long dirtyFlags = -1L;

    public TabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten views by id. Adding an id to VIEWS_WITH_IDS needs this
        // count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    private TabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (HorizontalScrollView) bindings[1],
                (ImageView) bindings[2],
                (AnimCardView) bindings[3],
                (AnimCardView) bindings[4],
                (AnimCardView) bindings[5],
                (AnimCardView) bindings[6],
                (AppCompatTextView) bindings[7],
                (TextView) bindings[8],
                (AppCompatTextView) bindings[9],
                (TextView) bindings[10]);
        this.rootView = (LinearLayout) bindings[0];
        // Clears the tag the layout gives the root; setRootTag then stores this binding on the
        // root, so it can be looked up from the view.
        this.rootView.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, which only clears the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Locked because rebinds may be requested off the thread that runs executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expression to evaluate, so clearing the flags is the whole pass;
            // hasPendingBindings is false afterwards.
            dirtyFlags = 0;
        }
    }
}
