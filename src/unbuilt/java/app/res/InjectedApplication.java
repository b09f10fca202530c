package app.res;

import com.raltavo.entertainment.freeringtone.MainApplication;

public abstract class InjectedApplication extends F2.b_2 implements Qd.c_2 {
    /**
     * The component is built lazily by the holder from this application as its context module.
     */
    private final Nd.d_2 componentHolder = new Nd.d_2(new Nd.e_2() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder().contextModule(new Od.a_2(InjectedApplication.this)).build();
        }
    });

    public final Nd.d_2 getComponentHolder() {
        return this.componentHolder;
    }

    @Override
    public final Object d() {
        return getComponentHolder().d();
    }

    private boolean injected = false;

    // Injects the application's fields on the first call only.
    protected void injectOnce(){

        // The flag makes a second call a no-op, so fields are never injected twice.
        if (!injected){
            injected = true;
            // The cast holds only while the generated component implements ApplicationInjector.
            ApplicationInjector injector = (ApplicationInjector) d();
            // Runs before super.onCreate so injected fields are ready for any startup code in the
            // parent class.
            injector.injectApplication((MainApplication) Qd.e_2.a(this));
        }

    }

    @Override
    public void onCreate() {
        injectOnce();
        super.onCreate();
    }
}
