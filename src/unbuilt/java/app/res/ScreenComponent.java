package app.res;

/**
 * Screen-level component; each injector interface it lists adds the inject method for one activity
 * or billing screen, so a new screen needs its injector added here.
 */
public abstract class ScreenComponent implements
        com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeInjector,
        com.raltavo.entertainment.freeringtone.ui.detail.DetailActivityInjector,
        com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallInjector,
        com.raltavo.entertainment.freeringtone.ui.main.MainActivityInjector,
        com.raltavo.entertainment.freeringtone.ui.splash.SplashActivityInjector,
        com.tp.inappbilling.ui.b_2,
        com.tp.inappbilling.ui.z_2,
        com.tp.inappbilling.ui.O_2,
        com.tp.inappbilling.ui.Y_2,
        com.tp.inappbilling.ui.o0_2,
        com.tp.inappbilling.ui.z0_2,
        com.tp.inappbilling.ui.I0_2,
        com.tp.inappbilling.ui.S0_2,
        com.tp.inappbilling.ui.b1_2,
        com.tp.inappbilling.ui.i1_2,
        Id.a_2,
        Md.a_2.a_3,
        Nd.f_2.a_2,
        Qd.a_2 {

}
