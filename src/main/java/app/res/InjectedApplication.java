/*
 * Application base that builds the Dagger component when it is first requested and injects its own
 * fields once, before the platform onCreate chain runs.
 */
package app.res;

import com.raltavo.entertainment.freeringtone.MainApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectedApplication extends android.app.Application implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * The supplier runs only when the manager first needs the component, and it passes this
     * application as the context module.
     */
    private final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder().setApplicationModule(new ApplicationContextModule(InjectedApplication.this)).build();
        }
    });

    public final ApplicationComponentManager getComponentHolder() {
        return this.componentHolder;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    private boolean injected = false;

    // Injects the application's fields on the first call only.
    protected void injectOnce(){

        // The flag is set before injecting, so a second call, even one made during injection,
        // returns without doing anything.
        if (!injected){
            injected = true;
            // This cast works because the component implements ApplicationInjector. The object
            // must really be a MainApplication, or the unchecked cast fails at runtime.
            ApplicationInjector injector = (ApplicationInjector) generatedComponent();
            injector.injectApplication((MainApplication) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public void onCreate() {
        // Fields are injected before super.onCreate, so code that runs there already sees them
        // set.
        injectOnce();
        super.onCreate();
    }
}
