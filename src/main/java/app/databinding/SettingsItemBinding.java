/*
 * Binds a settings item layout made of a Lottie animation, a switch, seven icons, thirteen texts
 * and three inner ConstraintLayouts. Twenty-five resource ids fill slots 1 to 25 of a
 * twenty-six-entry array; the private constructor casts each slot to its widget type for
 * SettingsItemBindingBase, and slot 0 is kept as the private root. The rebind state is a single
 * dirtyFlags word under the instance lock, which invalidateAll sets and executeBindings clears. No
 * view property is written.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

public class SettingsItemBinding extends SettingsItemBindingBase {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view id -> slot in the bindings array
  static {
    viewIdMap.put(app.res.ResourceIds.settingsIconThree, 1);
    viewIdMap.put(app.res.ResourceIds.settingsFooter, 2);
    viewIdMap.put(app.res.ResourceIds.settingsIconTwo, 3);
    viewIdMap.put(app.res.ResourceIds.valueText, 4);
    viewIdMap.put(app.res.ResourceIds.settingsTextNine, 5);
    viewIdMap.put(app.res.ResourceIds.settingsIconOne, 6);
    viewIdMap.put(app.res.ResourceIds.settingsIconSix, 7);
    viewIdMap.put(app.res.ResourceIds.settingsTextEleven, 8);
    viewIdMap.put(app.res.ResourceIds.settingsTextTen, 9);
    viewIdMap.put(app.res.ResourceIds.settingsIconSeven, 10);
    viewIdMap.put(app.res.ResourceIds.settingsTextThirteen, 11);
    viewIdMap.put(app.res.ResourceIds.settingsTextTwelve, 12);
    viewIdMap.put(app.res.ResourceIds.settingsIconFive, 13);
    viewIdMap.put(app.res.ResourceIds.settingsTextSix, 14);
    viewIdMap.put(app.res.ResourceIds.settingsTextFive, 15);
    viewIdMap.put(app.res.ResourceIds.settingsTextTwo, 16);
    viewIdMap.put(app.res.ResourceIds.subtitle, 17);
    viewIdMap.put(app.res.ResourceIds.settingsTextThree, 18);
    viewIdMap.put(app.res.ResourceIds.settingsAnimation, 19);
    viewIdMap.put(app.res.ResourceIds.settingsSwitchRow, 20);
    viewIdMap.put(app.res.ResourceIds.settingsTextFour, 21);
    viewIdMap.put(app.res.ResourceIds.settingsToggle, 22);
    viewIdMap.put(app.res.ResourceIds.settingsTextOne, 23);
    viewIdMap.put(app.res.ResourceIds.settingsTextSeven, 24);
    viewIdMap.put(app.res.ResourceIds.settingsIconFour, 25);
  }

  @NonNull
  private final ConstraintLayout rootView;

  private long dirtyFlags = -1L;

  public SettingsItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 26 is one more than the highest slot, 25, so index 0 stays free for the root.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 26, includedLayouts, viewIdMap));
  }

  private SettingsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Examples of the positional mapping: animationView is slot 19, contentLayout slot 17 (the
    // subtitle id, cast to ConstraintLayout), toggle slot 22, textEight slot 4 (valueText) and
    // footer slot 2. A view whose type differs from its cast throws a ClassCastException while the
    // binding is being built.
    super(bindingComponent, root, 0 
, (LottieAnimationView) bindings[19], (ConstraintLayout) bindings[17], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[25], (AppCompatImageView) bindings[13], (AppCompatImageView) bindings[7], (AppCompatImageView) bindings[10], (ConstraintLayout) bindings[20], (SwitchCompat) bindings[22], (AppCompatTextView) bindings[23], (AppCompatTextView) bindings[16], (AppCompatTextView) bindings[18], (AppCompatTextView) bindings[21], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[24], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[11], (ConstraintLayout) bindings[2]);
    // Slot 0 is the layout root. Its tag is cleared here, and setRootTag then attaches this
    // binding to the root view passed in.
    this.rootView = (ConstraintLayout) bindings[0];
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // With a local field count of 0 nothing is observed, so every change report returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for any variable id and keeps no reference to the value.
    return true;
  }
}
