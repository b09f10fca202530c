package com.raltavo.entertainment.freeringtone.ui.details.ringtone;

import androidx.databinding.ViewDataBinding;

import com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentBinding;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;

/**
 * Hilt base for the detail fragment: injects its members (with those of its bases) once, in place
 * of the base fragment's own injection, when the fragment attaches.
 */
public abstract class Hilt_DetailRingtoneFragment<T extends ViewDataBinding, V extends BaseViewModel> extends BaseFragmentBinding<T, V> {
  private boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      // Set before the component call; later attaches skip injection instead of setting the fields
      // twice.
      injected = true;
      ((DetailRingtoneFragment_GeneratedInjector) this.generatedComponent()).injectDetailRingtoneFragment((DetailRingtoneFragment) this);
    }
  }
}
