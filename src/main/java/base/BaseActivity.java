package base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import ads.AdManager;
import app.audiofocus.RingtonePlayer;
import app.prefs2.AppPreferencesHelper;
import app.tracking.EventTracker;
import app.util.HomeViewModel;
import billing.BillingManager;
import billing.prefs.BillingPresenter;
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import javax.inject.Inject;

/**
 * The common base of the app's activities (splash, main, detail, ad screens): the activity
 * component (as a Hilt_ activity base holds it), the shared fields that
 * base.BaseActivityFieldInjector sets, and the data-binding content view of getLayoutId().
 * Subclasses (their Hilt_ base) override inject() and call it when a context is available.
 */
public abstract class BaseActivity<VB extends ViewDataBinding, VM extends BaseViewModel>
    extends AppCompatActivity implements GeneratedComponentManagerHolder {

  /**
   * These fields are public so the field injector can assign them, and each is null until
   * injection runs.
   */
  @Inject public AdManager adManager;
  @Inject public RingtonePlayer ringtonePlayer;
  @Inject public EventTracker eventTracker;
  /** The app session. */
  @Inject public HomeViewModel appSession;
  @Inject public AppPreferencesHelper preferencesHelper;
  @Inject public BillingManager billingManager;
  @Inject public BillingPresenter billingPresenter;

  /** The binding of the content view; set in onCreate (null for a layout without data binding). */
  protected VB binding;

  /**
   * volatile is needed for the double-checked creation in componentManager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private SavedStateHandleHolder savedStateHandleHolder;

  protected abstract int getLayoutId();

  public VB getBinding() {
    return binding;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
    // A layout without data binding is still set as the content view; binding then stays null.
    binding = DataBindingUtil.setContentView(this, getLayoutId());
    if (binding != null) {
      binding.setLifecycleOwner(this);
    }
  }

  private void initSavedStateHandleHolder() {
    // Only a Hilt application provides the component. Otherwise the holder stays null and
    // onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are given only while the holder is invalid, and a valid holder keeps what it has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * This is final so subclasses cannot swap the component that the shared fields come from.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // This uses double-checked locking: the lock is taken only on first use, and the volatile
    // field makes the finished manager visible to other threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the default one, so view models with injected constructors come from
    // Hilt and the rest from the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /** Member injection of the concrete activity; its Hilt_ base overrides this. */
  public void inject() {
  }
}
