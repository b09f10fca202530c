package app.res;

/**
 * Activity-level component type that lists the injector of each activity, including the in-app
 * billing screens, together with Hilt's ActivityComponent and the activity view-model entry point.
 * It also implements FragmentComponentBuilderEntryPoint, through which fragment components such as
 * MainComponent are built under an activity. FeatureComponent supplies the matching
 * ActivityComponentBuilderEntryPoint one level up. Like MainComponent it has no members, and a
 * cast to an activity injector that is absent here fails at runtime.
 */
public abstract class ScreenComponent implements
        com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeInjector,
        com.raltavo.entertainment.freeringtone.ui.detail.DetailActivityInjector,
        com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallInjector,
        com.raltavo.entertainment.freeringtone.ui.main.MainActivityInjector,
        com.raltavo.entertainment.freeringtone.ui.splash.SplashActivityInjector,
        com.tp.inappbilling.ui.IapBaseActivityInjector,
        com.tp.inappbilling.ui.IapCallThemeActivityInjector,
        com.tp.inappbilling.ui.IapContentVipActivityInjector,
        com.tp.inappbilling.ui.IapHomeWorksActivityInjector,
        com.tp.inappbilling.ui.IapMainActivityInjector,
        com.tp.inappbilling.ui.IapMainHolidayActivityInjector,
        com.tp.inappbilling.ui.IapSaleOffActivityInjector,
        com.tp.inappbilling.ui.IapSaleOffHolidayActivityInjector,
        com.tp.inappbilling.ui.IapTryFreeActivityInjector,
        com.tp.inappbilling.ui.IapTryFreeHolidayActivityInjector,
        com.raltavo.entertainment.freeringtone.ui.collapsible.CongratulationActivityInjector,
        com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailActivity_GeneratedInjector,
        com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivityInjector,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {

}
