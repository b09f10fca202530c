/*
 * Builds and serves the app's dependency graph for Hilt. A singleton component, built once from an
 * ApplicationContextModule, creates and caches the shared objects: preferences, event tracking,
 * billing, ads, the Room database, the Retrofit client and the repositories. Child components for
 * services, retained activity scope, activities, fragments and view models keep a reference to it
 * and read its provider fields directly. Each singleton comes from a SwitchingProvider whose
 * integer id picks the construction code, wrapped in DoubleCheck so the first get() builds the
 * object and later calls return it. Activities, fragments and dialogs get their fields from
 * per-class inject methods, base-class fields first, while view models are built on request
 * through a class-keyed provider map that also carries the G2 view models.
 */
package app.res;

import profile.ProfileRepository;

import ads.AdManager;

import app.age.AgeDialog;
import age.AgeFragmentFieldInjector;
import com.raltavo.entertainment.freeringtone.ui.splash.age.AgeViewModel;
import age.AgeViewModelBindsKey;
import age.AgeViewModelKeyFactory;
import age.AgeViewModelKeySetKey;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import base.BaseActivityFieldInjector;
import base.BaseDialogFragment;
import base.BaseDialogFragmentFieldInjector;
import base.BaseFragmentFieldInjector;
import base.BaseSheetFieldInjector;

import billing.BillingManager;

import ui.category.detail.CategoryDetailFragment;
import category.CategoryDetailFragmentFieldInjector;
import ui.category.detail.CategoryDetailViewModel;
import category.CategoryDetailViewModelBindsKey;
import category.CategoryDetailViewModelKeyFactory;
import category.CategoryDetailViewModelKeySetKey;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.raltavo.entertainment.freeringtone.MainApplication;
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase;
import com.raltavo.entertainment.freeringtone.data.network.ApiClient;
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository;
import com.raltavo.entertainment.freeringtone.data.repository.IncomingCallRepository;
import com.raltavo.entertainment.freeringtone.data.repository.ContentRepository;
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneOperations;
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository;
import com.raltavo.entertainment.freeringtone.data.repository.SetRingtoneRepository;
import com.raltavo.entertainment.freeringtone.data.repository.StorageRepository;
import com.raltavo.entertainment.freeringtone.data.repository.ThemeApplyRepository;
import com.raltavo.entertainment.freeringtone.data.repository.ThemeRepository;
import com.raltavo.entertainment.freeringtone.model.CommonInfo;
import com.raltavo.entertainment.freeringtone.service.MyFirebaseService;
import com.raltavo.entertainment.freeringtone.service.comingcall.CallScreeningService;
import com.raltavo.entertainment.freeringtone.ui.ads.AdsViewModel;
import com.raltavo.entertainment.freeringtone.ui.ads.AdsViewModelBindsKey;
import com.raltavo.entertainment.freeringtone.ui.ads.AdsViewModelKeyFactory;
import com.raltavo.entertainment.freeringtone.ui.ads.AdsViewModelKeySetKey;
import com.raltavo.entertainment.freeringtone.ui.ads.CustomAdsInterNativeActivity;
import com.raltavo.entertainment.freeringtone.ui.detail.DetailActivity;
import com.raltavo.entertainment.freeringtone.ui.detail.DetailActivityFieldInjector;
import com.raltavo.entertainment.freeringtone.ui.detail.DetailFragment;
import com.raltavo.entertainment.freeringtone.ui.detail.DetailFragmentFieldInjector;
import com.raltavo.entertainment.freeringtone.ui.detail.DetailViewModel;
import com.raltavo.entertainment.freeringtone.ui.detail.RingtoneDetailViewModelBindsKey;
import com.raltavo.entertainment.freeringtone.ui.detail.RingtoneDetailViewModelKeyFactory;
import com.raltavo.entertainment.freeringtone.ui.detail.RingtoneDetailViewModelKeySetKey;
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallActivity;
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallFieldSetters;
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallViewModel;
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallViewModelBindsKey;
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallViewModelKeyFactory;
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallViewModelKeySetKey;
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity;
import com.raltavo.entertainment.freeringtone.ui.main.MainFieldInjector;
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel;
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModelBindsKey;
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModelKeyFactory;
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModelKeySetKey;
import com.raltavo.entertainment.freeringtone.ui.profile.ProfileViewModel;
import com.raltavo.entertainment.freeringtone.ui.main.UserProfileViewModelBindsKey;
import com.raltavo.entertainment.freeringtone.ui.main.UserProfileViewModelKeyFactory;
import com.raltavo.entertainment.freeringtone.ui.main.UserProfileViewModelKeySetKey;
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity;
import com.raltavo.entertainment.freeringtone.ui.splash.SplashFieldSetters;
import com.raltavo.entertainment.freeringtone.ui.splash.SplashViewModel;
import com.raltavo.entertainment.freeringtone.ui.splash.SplashViewModelBindsKey;
import com.raltavo.entertainment.freeringtone.ui.splash.SplashViewModelKeyFactory;
import com.raltavo.entertainment.freeringtone.ui.splash.SplashViewModelKeySetKey;
import com.tp.inappbilling.network.ApiClientRetrofitIap;
import com.tp.inappbilling.ui.BaseIapActivity;
import com.tp.inappbilling.ui.IapBaseActivityFieldInjector;
import com.tp.inappbilling.ui.IapCallThemeActivity;
import com.tp.inappbilling.ui.IapCallThemeActivityFieldInjector;
import com.tp.inappbilling.ui.IapContentVipActivity;
import com.tp.inappbilling.ui.IapContentVipActivityFieldInjector;
import com.tp.inappbilling.ui.IapHomeWorksActivity;
import com.tp.inappbilling.ui.IapHomeWorksActivityFieldInjector;
import com.tp.inappbilling.ui.IapMainActivity;
import com.tp.inappbilling.ui.IapMainActivityFieldInjector;
import com.tp.inappbilling.ui.IapMainHolidayActivity;
import com.tp.inappbilling.ui.IapMainHolidayActivityFieldInjector;
import com.tp.inappbilling.ui.IapSaleOffActivity;
import com.tp.inappbilling.ui.IapSaleOffActivityFieldInjector;
import com.tp.inappbilling.ui.IapSaleOffHolidayActivity;
import com.tp.inappbilling.ui.IapSaleOffHolidayActivityFieldInjector;
import com.tp.inappbilling.ui.IapTryFreeActivity;
import com.tp.inappbilling.ui.IapTryFreeActivityFieldInjector;
import com.tp.inappbilling.ui.IapTryFreeHolidayActivity;
import com.tp.inappbilling.ui.IapTryFreeHolidayActivityFieldInjector;

import app.config2.ConfigManager;

import app.ringtone.dao.CacheDao;
import app.ringtone.dao.PendingRequestDao;
import app.ringtone.dao.RingtoneDao;
import app.ringtone.dao.SuggestionDao;
import app.ringtone.dao.ThemeDownloadDao;

import app.dialog.FieldSetterD;
import app.dialog.FieldSetterB2;
import app.dialog.CountdownDialog;
import app.dialog.FragmentFieldSetterH;
import app.dialog.DialogConfirmDeleteAccount;
import app.dialog.ConfirmDialogFragment;
import app.dialog.FieldSetterB0;
import app.dialog.GoHomeDialog;
import app.dialog.ExitRecommendFragment;
import app.dialog.ConfirmDialog2;
import app.dialog.FieldSetterV;
import app.dialog.SetRingSuccessFragment;
import app.dialog.FieldSetterP2;
import app.dialog.MoodRingtoneDialog;
import app.dialog.FieldSetterO0;
import app.dialog.HashtagRingtoneFragment;
import app.dialog.FieldSetterI0;
import app.dialog.InviteWatchAdDialog;
import app.dialog.BottomRingtoneSettingDialog;
import app.dialog.FieldSetterL;
import app.dialog.DownloadingThemeDialog;
import app.dialog.ThemeDialogFragment;
import app.dialog.FieldSetterJ1;
import app.dialog.InviteSaleOffDialog;
import app.dialog.FragmentInjectorHelper;
import app.dialog.RingtoneRequestDialog;
import app.dialog.FieldSetterH1;
import app.dialog.VipPromptDialogFragment;
import app.dialog.VipPromptDialog;
import app.dialog.FieldSetterV1;
import app.dialog.WatchAdDialog;
import app.dialog.FieldSetterP;

import hilt.fragment.PolicyFragment;
import hilt.fragment.MoodBackgroundHelper;
import download.DownloadViewModelBindsKey;
import download.DownloadViewModelKeyFactory;
import download.DownloadViewModelKeySetKey;

import firebase.MyFirebaseServiceFieldInjector;

import app.infoaccount.InfoAccountFragment;
import ui.profile.ProfileFragmentFieldInjector;
import app.infoaccount.InfoAccountViewModel;
import guide.GuideViewModelBindsKey;
import guide.GuideViewModelKeyFactory;
import guide.GuideViewModelKeySetKey;

import ui.home.ContentViewModel;
import home.ContentViewModelBindsKey;
import home.ContentViewModelKeyFactory;
import home.ContentViewModelKeySetKey;
import ui.home.HomeFragment;
import home.HomeFragmentFieldInjector;
import ui.home.HomeMoodFragment;
import home.LibraryFragmentFieldInjector;

import ui.home2.HomeMoodDataFragment;
import homepage.HomeListFragmentFieldInjector;
import ui.home2.HomePageDataFragment;
import homepage.HomePageFragmentFieldInjector;

import app.binding.Intro2Fragment;
import app.binding.FragmentInjectionHelperG;
import app.binding.Intro3Fragment;
import app.binding.PrimaryBinder;
import app.binding.IntroFragment;
import app.binding.SecondaryBinder;
import app.binding.IntroMoodFragment;
import app.binding.FragmentInjectionHelperD;
import app.binding.NativeFullScreen2Fragment;
import app.binding.FragmentInjectionHelperI;
import app.binding.NativeFullScreenFragment;
import app.binding.FragmentInjectionHelperX;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;

import app.lifecycle.AppLifecycleObserver;

import module.AdManagerFactory;
import module.AnalyticsLoggerFactory;
import module.ApiClientFactory;
import module.ApiSecretFactory;
import module.AppDatabaseFactory;
import module.BillingClientFactory;
import module.ClientIdFactory;
import module.ClientSecretFactory;
import module.CommonInfoCacheFactory;
import module.CrashReporterFactory;
import module.FirebaseMessagingFactory;
import module.HistoryRepositoryFactory;
import module.HttpInterceptorFactory;
import module.IapApiClientFactory;
import module.JsonConverterFactory;
import module.JsonSerializableConverterFactory;
import module.MainExecutorFactory;
import module.NotificationHelperFactory;
import module.OkHttpClientFactory;
import module.PackageNameFactory;
import app.di.PersistenceModule;
import module.PreferenceHelperFactory;
import module.PreferenceManagerFactory;
import module.RemoteConfigFactory;
import app.di.RepositoryModule;
import module.RetrofitFactory;
import module.RingtoneApiFactory;
import module.RingtoneDaoFactory;
import module.RingtoneRepositoryFactory;
import module.SearchConfigFactory;
import module.SessionStoreFactory;
import module.SettingsStoreFactory;
import module.SoundManagerFactory;
import module.ThemeStoreFactory;
import module.UserAgentFactory;

import app.mylist.MyListFragment;
import mylist.MyListFragmentFieldInjector;
import app.mylist.MyListViewModel;
import mylist.MyListViewModelBindsKey;
import mylist.MyListViewModelKeyFactory;
import mylist.MyListViewModelKeySetKey;

import okhttp3.OkHttpClient;

import app.audiofocus.RingtonePlayer;

import app.util.HomeViewModel;

import app.prefs2.AppPreferencesHelper;

import billing.prefs.BillingPresenter;

import ui.profile.ProfileFragment;

import app.permission.ExplainPermissionDialog;
import app.permission.ExplainPermissionDialogFieldInjector;

import data.iap.IapApi;

import app.request.RequestRingtoneFlowViewModel;
import request.Player2ViewModelBindsKey;
import request.Player2ViewModelKeyFactory;
import request.Player2ViewModelKeySetKey;
import app.request.RequestFragment;
import request.RequestFragmentFieldInjector;
import app.request.RequestViewModel;
import request.RequestViewModelBindsKey;
import request.RequestViewModelKeyFactory;
import request.RequestViewModelKeySetKey;

import retrofit2.Retrofit;

import ui.collection.CollectionDetailFragment;
import ringtonelist.ListFragmentFieldInjector;
import ui.collection.CollectionViewModel;
import ringtonelist.RingtoneListViewModelBindsKey;
import ringtonelist.RingtoneListViewModelKeyFactory;
import ringtonelist.RingtoneListViewModelKeySetKey;

import app.hilt.fragment.ArtistDetailFragment;
import app.hilt.fragment.SearchResultFragment;
import app.hilt.fragment.FragmentComponent;
import app.hilt.fragment.ComponentSetter;
import app.hilt.fragment.SearchResultViewModel;
import search.SearchResultViewModelBindsKey;
import search.SearchResultViewModelKeyFactory;
import search.SearchResultViewModelKeySetKey;
import app.hilt.fragment.SearchViewModel;
import search.SearchViewModelBindsKey;
import search.SearchViewModelKeyFactory;
import search.SearchViewModelKeySetKey;

import ringtone.repository.CategoryDetailRepository;
import ringtone.repository.SuggestRepository;

import kotlinx.coroutines.CoroutineScope;

import app.language.ChooseLanguageFragment;
import sheet.SheetFragmentFieldInjector;

import data.iap.IapRepository;

import ui.theme.ThemeCollectionDetailFragment;
import theme.GalleryFragmentFieldInjector;
import ui.theme.DetailThemeFragment;
import theme.ItemFragmentFieldInjector;
import ui.theme.ThemeCollectionFragment;
import theme.MainFragmentFieldInjector;
import ui.theme.PreviewThemeFragment;
import ui.theme.ThemeViewModel;
import theme.ThemeViewModelBindsKey;
import theme.ThemeViewModelKeyFactory;
import theme.ThemeViewModelKeySetKey;

import app.tracking.EventTracker;

import ringtone.usecase.RequestRingUseCase;
import ringtone.usecase.RequestRingUseCaseImpl;

import welcome.ui.WelcomeFragment;
import welcome.WelcomeFragmentFieldInjector;

/**
 * Exposes nothing but builder(); every component, builder and provider below is a private nested
 * class, so the rest of the app reaches the graph only through the SingletonComponent that build()
 * returns and through the child builders that component hands out.
 */
public final class DaggerAppComponent {
  /**
   * Returns a new, empty AppComponentBuilder on each call; nothing is shared between two builders,
   * so two builds from two builders give two unrelated graphs, each with its own singletons.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    /**
     * The one required module: build() throws if it is still null, because most SwitchingProvider
     * cases read the application Context or the Application through it, for example case 0 for the
     * package name and case 13 for the database.
     */
    private ApplicationContextModule applicationModule;

    /**
     * This builder has no setter for it, so build() finds it null on first use and puts a new
     * PersistenceModule in place; cases 13, 26, 30 and 32 and provideSettingsService() pass it to
     * their factories.
     */
    private PersistenceModule repositoryModule;

    /**
     * Filled with a default RepositoryModule by build() in the same way as repositoryModule; cases
     * 21 and 22 call its provideRingtoneRepository and provideSettingsRepository methods.
     */
    private RepositoryModule networkModule;

    /**
     * checkNotNull rejects null here, at the call, rather than later in build(); a second call
     * replaces the module, and only the last one set reaches the component.
     */
    public AppComponentBuilder setApplicationModule(ApplicationContextModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Each call makes a new AppComponentImpl with its own provider fields, so building twice
     * yields two separate sets of singletons; the default modules created on the first call stay
     * in the builder and are handed to later builds as well.
     */
    public SingletonComponent build() {
      // Throws when setApplicationModule was never called, before any default module is created.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      if (repositoryModule == null) {
        this.repositoryModule = new PersistenceModule();
      }
      if (networkModule == null) {
        this.networkModule = new RepositoryModule();
      }
      // Callers see the result only as SingletonComponent; the package-private provider fields
      // stay reachable only to the nested components in this class.
      return new AppComponentImpl(applicationModule, repositoryModule, networkModule);
    }

    /**
     * Private so that DaggerAppComponent.builder() is the only way to obtain a builder.
     */
    private AppComponentBuilder() {
    }
  }

  /**
   * Holds every application-wide binding. Child components keep a reference to this object and
   * read its package-private provider fields directly, so a screen, service or view model receives
   * the same cached instance of a binding as every other consumer under this component.
   */
  private static final class AppComponentImpl extends SingletonComponent {
    /**
     * Id 0, a String that PackageNameFactory derives from the application Context; only
     * IapApiClientFactory (case 8) and the application's injectUserAgent read it.
     */
    dagger.internal.Provider<String> packageName;

    /**
     * Id 4, the HomeViewModel from PreferenceManagerFactory, which takes no inputs; the most
     * widely injected binding here, given to activities, fragments, sheets, view models and, as
     * their app session, to the G2 screens.
     */
    dagger.internal.Provider<HomeViewModel> preferenceManager;

    /**
     * Id 3, a String built from the preferenceManager binding, so its first get() builds
     * preferenceManager too.
     */
    dagger.internal.Provider<String> clientId;

    /**
     * Id 5, a String read from the application Context; among other uses it becomes the mobile id
     * of the G2 HomeFragment and is injected into RequestFragment.
     */
    dagger.internal.Provider<String> clientSecret;

    /**
     * Id 2, the EventTracker; building it pulls clientId and clientSecret, and commonInfoCache,
     * mainExecutor and the RingtonePlayer each need it in turn.
     */
    dagger.internal.Provider<EventTracker> jsonConverter;

    /**
     * Id 1, the ConfigManager of CommonInfo, built from the Context and the EventTracker.
     */
    dagger.internal.Provider<ConfigManager<CommonInfo>> commonInfoCache;

    /**
     * Id 6, the AppPreferencesHelper, built from the Context alone; the OkHttpClient, most
     * repositories and every base fragment, sheet and dialog here receive it.
     */
    dagger.internal.Provider<AppPreferencesHelper> remoteConfig;

    /**
     * Id 9, the BillingPresenter, built from the Context alone; both the IAP client and the
     * BillingManager take it.
     */
    dagger.internal.Provider<BillingPresenter> analyticsLogger;

    /**
     * Id 8, the ApiClientRetrofitIap; its case needs clientId, clientSecret, packageName and
     * analyticsLogger, and it is the root of the billing chain.
     */
    dagger.internal.Provider<ApiClientRetrofitIap> iapApiClient;

    /**
     * Id 11, the IapRepository over iapApiClient.
     */
    dagger.internal.Provider<IapRepository> billingClient;

    /**
     * Id 10, the IapApi over billingClient.
     */
    dagger.internal.Provider<IapApi> adManager;

    /**
     * Id 7, the BillingManager; its case pulls iapApiClient, analyticsLogger, clientId,
     * clientSecret and adManager, so its first get() builds the whole billing chain.
     */
    dagger.internal.Provider<BillingManager> sessionStore;

    /**
     * Id 12, the AdManager, built from the Context, the EventTracker and clientSecret; most
     * activities, fragments and sheets and the G2 dialogs and fragments receive it as their ad
     * manager.
     */
    dagger.internal.Provider<AdManager> mainExecutor;

    /**
     * Id 13, the AppDatabase; every DAO here (ids 20, 26, 29 and 32 and the RingtoneDao from
     * provideSettingsService) and the G2 view models read it, so one database object serves the
     * whole component.
     */
    dagger.internal.Provider<AppDatabase> appDatabase;

    /**
     * Id 14, a String from the Context; it is also one of the inputs of the OkHttpClient.
     */
    dagger.internal.Provider<String> apiSecret;

    /**
     * Id 15, the RingtonePlayer from app.audiofocus, constructed directly from the EventTracker,
     * preferenceManager and remoteConfig.
     */
    dagger.internal.Provider<RingtonePlayer> vipManager;

    /**
     * Id 16, the AppLifecycleObserver from CrashReporterFactory; SplashActivity is the only target
     * given it.
     */
    dagger.internal.Provider<AppLifecycleObserver> crashReporter;

    /**
     * Id 20, a CacheDao over appDatabase, used as the first input of the OkHttpClient.
     */
    dagger.internal.Provider<CacheDao> httpInterceptor;

    /**
     * Id 19; since okHttpClient() is called only from this cached case, this one Retrofit wraps
     * the component's only OkHttpClient.
     */
    dagger.internal.Provider<Retrofit> retrofit;

    /**
     * Id 18, the ApiClient for repositories, several view models, the FCMWorker factory and each
     * G2 RingtoneApi; its first get() walks retrofit, okHttpClient(), httpInterceptor and
     * appDatabase.
     */
    dagger.internal.Provider<ApiClient> apiClient;

    /**
     * Id 17, built from clientSecret, apiClient, remoteConfig, preferenceManager, commonInfoCache
     * and the Context; the request use case and most view models share it.
     */
    dagger.internal.Provider<RingtoneRepository> ringtoneRepository;

    /**
     * Id 21, the RingtoneOperations from networkModule.provideRingtoneRepository; DetailViewModel
     * is its only consumer.
     */
    dagger.internal.Provider<RingtoneOperations> callRepository;

    /**
     * Id 22, the SetRingtoneRepository from networkModule.provideSettingsRepository on the
     * Application; DetailViewModel is its only consumer.
     */
    dagger.internal.Provider<SetRingtoneRepository> favoriteRepository;

    /**
     * Id 25, a second ApiClient binding made by RingtoneApiFactory with no inputs and not through
     * retrofit; only ThemeApplyRepository (case 24) uses it.
     */
    dagger.internal.Provider<ApiClient> ringtoneApi;

    /**
     * Id 26, a ThemeDownloadDao over appDatabase, used by ThemeApplyRepository.
     */
    dagger.internal.Provider<ThemeDownloadDao> settingsStore;

    /**
     * Id 24, the ThemeApplyRepository on the Application, ringtoneApi and settingsStore;
     * ThemeViewModel and IncomingCallRepository share it.
     */
    dagger.internal.Provider<ThemeApplyRepository> userRepository;

    /**
     * Id 23, the IncomingCallRepository on the Application and userRepository, so its first get()
     * builds the theme-apply chain (24, 25, 26) first.
     */
    dagger.internal.Provider<IncomingCallRepository> contactRepository;

    /**
     * Id 29, a PendingRequestDao over appDatabase, one of the two inputs of historyRepository.
     */
    dagger.internal.Provider<PendingRequestDao> soundManager;

    /**
     * Id 30, the Moshi instance, made from repositoryModule alone.
     */
    dagger.internal.Provider<Moshi> notificationHelper;

    /**
     * Id 28, a ContentRepository combining soundManager and notificationHelper; only the request
     * use case reads it.
     */
    dagger.internal.Provider<ContentRepository> historyRepository;

    /**
     * Id 31, a String from the Context; only the request use case (case 27) consumes it.
     */
    dagger.internal.Provider<String> userAgent;

    /**
     * The bare SwitchingProvider for id 27: a direct get() on it would build a new
     * RequestRingUseCaseImpl each time, while mediaPlayerFactory caches one.
     */
    dagger.internal.Provider<RequestRingUseCaseImpl> mediaPlayer;

    /**
     * The cached RequestRingUseCase over id 27; MainViewModel, RequestRingtoneFlowViewModel and
     * RequestViewModel all receive its single instance.
     */
    dagger.internal.Provider<RequestRingUseCase> mediaPlayerFactory;

    /**
     * Id 32, a SuggestionDao over appDatabase; only the SuggestRepository built by searchRouter()
     * reads it.
     */
    dagger.internal.Provider<SuggestionDao> themeStore;

    /**
     * Id 33, the ThemeRepository; ThemeViewModel is its only consumer.
     */
    dagger.internal.Provider<ThemeRepository> ringtoneSearchRepository;

    /**
     * Id 34, a CoroutineScope from FirebaseMessagingFactory with no inputs.
     */
    dagger.internal.Provider<CoroutineScope> firebaseMessaging;

    /**
     * Handed to each SwitchingProvider so the cases can read sibling fields; field initializers
     * run before the constructor body, so it is already set when initializeFirstProviders uses it.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Kept because SwitchingProvider cases, the child components and the G2 helpers read the
     * module at get() time, long after the constructor has returned.
     */
    private final ApplicationContextModule applicationModule;

    /**
     * Kept for the same reason; case 30 hands this module object alone to
     * NotificationHelperFactory.
     */
    private final PersistenceModule repositoryModule;

    private final RepositoryModule networkModule;

    /**
     * Only stores modules and assigns provider fields; no dependency is constructed here, so an
     * exception from a factory surfaces at the first get() of that binding, not at build().
     */
    AppComponentImpl(ApplicationContextModule applicationModuleParam,
        PersistenceModule repositoryModuleParam, RepositoryModule networkModuleParam) {
      this.applicationModule = applicationModuleParam;
      this.repositoryModule = repositoryModuleParam;
      this.networkModule = networkModuleParam;
      // Both initialize methods must finish before anything calls get(), since each case
      // dereferences other provider fields; within them the assignment order is free, because a
      // SwitchingProvider reads those fields only when get() runs.
      initializeFirstProviders(applicationModuleParam, repositoryModuleParam, networkModuleParam);
      initializeSecondProviders(applicationModuleParam, repositoryModuleParam, networkModuleParam);
    }

    private void initializeFirstProviders(ApplicationContextModule applicationModuleParam,
        PersistenceModule repositoryModuleParam, RepositoryModule networkModuleParam) {
      // Field order and ids differ (clientId is 3, preferenceManager 4, jsonConverter 2); what
      // must hold is that each field's id selects the case that builds that field's type, or the
      // unchecked (T) cast fails only where the value is first used as its declared type.
      this.packageName = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 0));
      this.preferenceManager = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 4));
      this.clientId = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 3));
      this.clientSecret = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 5));
      this.jsonConverter = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 2));
      this.commonInfoCache = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 1));
      this.remoteConfig = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 6));
      this.analyticsLogger = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 9));
      this.iapApiClient = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 8));
      this.billingClient = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 11));
      this.adManager = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 10));
      this.sessionStore = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 7));
      this.mainExecutor = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 12));
      this.appDatabase = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 13));
      this.apiSecret = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 14));
      this.vipManager = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 15));
      this.crashReporter = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 16));
      this.httpInterceptor = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 20));
      this.retrofit = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 19));
      this.apiClient = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 18));
      this.ringtoneRepository = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 17));
      this.callRepository = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 21));
      this.favoriteRepository = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 22));
      this.ringtoneApi = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 25));
      this.settingsStore = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 26));
    }

    private void initializeSecondProviders(ApplicationContextModule applicationModuleParam,
        PersistenceModule repositoryModuleParam, RepositoryModule networkModuleParam) {
      this.userRepository = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 24));
      this.contactRepository = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 23));
      this.soundManager = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 29));
      this.notificationHelper = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 30));
      this.historyRepository = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 28));
      this.userAgent = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 31));
      // The unscoped use case provider is kept and also wrapped as the scoped binding.
      this.mediaPlayerFactory = DoubleCheck.provider((dagger.internal.Provider) (mediaPlayer = new SwitchingProvider<>(appComponentImpl, 27)));
      this.themeStore = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 32));
      this.ringtoneSearchRepository = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 33));
      this.firebaseMessaging = DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 34));
    }

    /**
     * On the first call this builds much of the graph in argument order: packageName (0),
     * commonInfoCache (finishing 4, 3, 5 and 2 before 1), remoteConfig (6), sessionStore
     * (finishing 9, 8, 11 and 10 before 7), mainExecutor (12), the database through
     * provideSettingsService(), and apiSecret (14). Bindings already made along the way, such as
     * preferenceManager, come back from their DoubleCheck without being built again.
     */
    private MainApplication injectMainApplication(MainApplication application) {
      ApplicationFieldInjector.injectUserAgent(application, packageName.get());
      ApplicationFieldInjector.injectCommonInfo(application, commonInfoCache.get());
      ApplicationFieldInjector.injectRepository(application, preferenceManager.get());
      ApplicationFieldInjector.injectPreferences(application, remoteConfig.get());
      ApplicationFieldInjector.injectExecutor(application, sessionStore.get());
      ApplicationFieldInjector.injectHandler(application, mainExecutor.get());
      // provideSettingsService() is uncached, so this RingtoneDao comes from its own
      // RingtoneDaoFactory.provide call; its first use also builds appDatabase (13).
      ApplicationFieldInjector.injectConfig(application, provideSettingsService());
      ApplicationFieldInjector.injectClient(application, jsonConverter.get());
      ApplicationFieldInjector.injectApiKey(application, apiSecret.get());
      // hiltWorkerFactory() makes a new worker map and factory on each call; this is its only
      // caller, so the application keeps the single factory made here.
      ApplicationFieldInjector.injectWorkerFactory(application, hiltWorkerFactory());
      return application;
    }

    /**
     * The workers built by injection (@HiltWorker), by class name, for WorkManager; it builds any
     * other worker itself.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private androidx.hilt.work.HiltWorkerFactory hiltWorkerFactory() {
      // Each get() makes a new LocalStorage on the application Context instead of returning
      // MainApplication's getLocalStorage() instance that the G2 dialogs and view models use.
      dagger.internal.Provider<storage.LocalStorage> localStorage = () -> new storage.LocalStorage(ApplicationContextModule_ProvideContextFactory.provideContext(applicationModule));
      // Keyed by each worker's fully qualified class name, the name WorkManager passes when it
      // asks a WorkerFactory for a worker; the raw Provider casts let each assisted factory sit
      // under the map's value type.
      Map<String, javax.inject.Provider<androidx.hilt.work.WorkerAssistedFactory<? extends androidx.work.ListenableWorker>>> workers = new java.util.HashMap<>();
      // LoggerWorker's delegate factory receives only the LocalStorage provider.
      workers.put(com.raltavo.entertainment.freeringtone.services.worker.LoggerWorker.class.getName(),
          (javax.inject.Provider) com.raltavo.entertainment.freeringtone.services.worker.LoggerWorker_AssistedFactory_Impl.create(new factories.LoggerWorkerDelegateFactory(localStorage)));
      // FCMWorker's delegate factory also receives apiClient as a provider rather than a built
      // client, so setting up this map does not itself start the Retrofit chain.
      workers.put(com.raltavo.entertainment.freeringtone.services.worker.FCMWorker.class.getName(),
          (javax.inject.Provider) com.raltavo.entertainment.freeringtone.services.worker.FCMWorker_AssistedFactory_Impl.create(new factories.FCMWorkerDelegateFactory(localStorage, apiClient)));
      // The map is handed over whole, so an injected worker needs its own put above, keyed by its
      // class name, to be built through this factory.
      return androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workers);
    }

    /**
     * Each call gives a new builder; service(...) must be called on it before build().
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder(appComponentImpl);
    }

    @Override
    public void injectApplication(MainApplication application) {
      injectMainApplication(application);
    }

    /**
     * Empty: no binding contributes to this set, so Hilt keeps its default getContext() behaviour
     * for fragments.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * A new builder for each retained scope; its build() throws unless savedStateHandleHolder(...)
     * was called first.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(appComponentImpl);
    }

    /**
     * Not cached: each call builds a new client from httpInterceptor, remoteConfig,
     * preferenceManager and apiSecret; case 19 is its only caller and is cached, so one client
     * carries all Retrofit traffic.
     */
    OkHttpClient okHttpClient() {
      return OkHttpClientFactory.provide(httpInterceptor.get(), remoteConfig.get(), preferenceManager.get(), apiSecret.get());
    }

    /**
     * Not cached: each caller (the application, case 21, abManager() and DetailViewModel) triggers
     * its own RingtoneDaoFactory.provide call over the shared appDatabase and repositoryModule.
     */
    RingtoneDao provideSettingsService() {
      return RingtoneDaoFactory.provide(repositoryModule, appDatabase.get());
    }

    // Creates the singleton binding selected by id.
    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final AppComponentImpl appComponent;

      /**
       * Selects the case in get(); an id with no case is not noticed when the provider is made,
       * only at its first get(), which throws AssertionError.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponent, int id) {
        this.appComponent = appComponent;
        this.id = id;
      }

      /**
       * Reads the component's fields at call time, so a case may depend on any other binding. For
       * example apiClient.get() runs case 18, which asks retrofit (19), whose case calls
       * okHttpClient(), which asks httpInterceptor (20) and so appDatabase (13), then
       * remoteConfig, preferenceManager and apiSecret; objects finish in the order 13, 20, 6, 4,
       * 14, 19, 18, each cached by its DoubleCheck.
       */
      @Override
      public T get() {
        switch (id) {
          case 0:
            // The Context is fetched from the module on each call rather than kept in a field;
            // only the object this case returns is cached, by the DoubleCheck around it.
            return (T) PackageNameFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
          case 1:
            // The first read of commonInfoCache also builds the EventTracker and, through it,
            // preferenceManager, clientId and clientSecret.
            return (T) CommonInfoCacheFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule), appComponent.jsonConverter.get());
          case 2:
            // PreferenceHelperFactory.provide() and JsonSerializableConverterFactory.provide() are
            // not bindings of this component; their results go straight into the EventTracker and
            // are made once only because this case is cached.
            return (T) JsonConverterFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule), PreferenceHelperFactory.provide(), JsonSerializableConverterFactory.provide(), appComponent.clientId.get(), appComponent.clientSecret.get());
          case 3:
            // Needs preferenceManager, so clientId always forces case 4 to run first.
            return (T) ClientIdFactory.provide(appComponent.preferenceManager.get());
          case 4:
            return (T) PreferenceManagerFactory.provide();
          case 5:
            return (T) ClientSecretFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
          case 6:
            return (T) RemoteConfigFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
          case 7:
            // Six inputs in the order SessionStoreFactory.provide declares; clientId and
            // clientSecret are both Strings, so swapping them would still compile but hand each
            // value to the other parameter.
            return (T) SessionStoreFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule), appComponent.iapApiClient.get(), appComponent.analyticsLogger.get(), appComponent.clientId.get(), appComponent.clientSecret.get(), appComponent.adManager.get());
          case 8:
            // Three String arguments in a row (clientId, clientSecret, packageName); the compiler
            // cannot catch a change in their order.
            return (T) IapApiClientFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule), appComponent.clientId.get(), appComponent.clientSecret.get(), appComponent.packageName.get(), appComponent.analyticsLogger.get());
          case 9:
            return (T) AnalyticsLoggerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
          case 10:
            // Cases 10 and 11 form a chain over iapApiClient: 10 needs 11, and 11 needs 8, so the
            // IapApi, the IapRepository and the BillingManager share one ApiClientRetrofitIap.
            return (T) AdManagerFactory.provide(appComponent.billingClient.get());
          case 11:
            return (T) BillingClientFactory.provide(appComponent.iapApiClient.get());
          case 12:
            // The AdManager depends on the EventTracker and clientSecret, so the first screen to
            // receive it also builds those if they are not cached yet.
            return (T) MainExecutorFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule), appComponent.jsonConverter.get(), appComponent.clientSecret.get());
          case 13:
            // Takes the application module as the Application rather than as the Context like most other
            // cases; keep the same accessor when editing this call.
            return (T) AppDatabaseFactory.provide(appComponent.repositoryModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule));
          case 14:
            return (T) ApiSecretFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
          case 15:
            // Built by its constructor rather than a factory; the argument order follows
            // RingtonePlayer's constructor, and all three arguments are cached singletons.
            return (T) new RingtonePlayer(appComponent.jsonConverter.get(), appComponent.preferenceManager.get(), appComponent.remoteConfig.get());
          case 16:
            return (T) CrashReporterFactory.provide();
          case 17:
            // clientSecret, a String, comes first, followed by apiClient; the first get()
            // therefore builds the whole Retrofit chain as well as commonInfoCache.
            return (T) RingtoneRepositoryFactory.provide(appComponent.clientSecret.get(), appComponent.apiClient.get(), appComponent.remoteConfig.get(), appComponent.preferenceManager.get(), appComponent.commonInfoCache.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
          case 18:
            return (T) ApiClientFactory.provide(appComponent.retrofit.get());
          case 19:
            // Calls the uncached okHttpClient(); because this case is cached, one OkHttpClient
            // exists per component.
            return (T) RetrofitFactory.provide(appComponent.okHttpClient());
          case 20:
            // The CacheDao needs the database, so the first network call chain reaches case 13
            // too.
            return (T) HttpInterceptorFactory.provide(appComponent.appDatabase.get());
          case 21:
            // Uses networkModule, the RepositoryModule fixed at build(), together with its own
            // RingtoneDao from provideSettingsService().
            return (T) appComponent.networkModule.provideRingtoneRepository(appComponent.apiClient.get(), appComponent.provideSettingsService(), appComponent.preferenceManager.get());
          case 22:
            // Passes the Application object, not the Context; cases 13, 23 and 24 do the same.
            return (T) appComponent.networkModule.provideSettingsRepository(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule));
          case 23:
            // Takes the Application and the ThemeApplyRepository; building this asks
            // userRepository (24) first.
            return (T) new IncomingCallRepository(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule),
                appComponent.userRepository.get());
          case 24:
            // Building the ThemeApplyRepository asks ringtoneApi (25) and settingsStore (26, and
            // so appDatabase 13) first.
            return (T) new ThemeApplyRepository(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule),
                appComponent.ringtoneApi.get(), appComponent.settingsStore.get());
          case 25:
            return (T) RingtoneApiFactory.provide();
          case 26:
            // One of the DAO cases that take both repositoryModule and the shared database; case
            // 32 has the same shape.
            return (T) SettingsStoreFactory.provide(appComponent.repositoryModule, appComponent.appDatabase.get());
          case 27:
            // Runs once, through mediaPlayerFactory; it pulls historyRepository (28, which needs
            // 29 and 30), ringtoneRepository (17), remoteConfig, clientId and userAgent (31).
            return (T) new RequestRingUseCaseImpl(appComponent.historyRepository.get(), appComponent.ringtoneRepository.get(), appComponent.remoteConfig.get(), appComponent.clientId.get(), appComponent.userAgent.get());
          case 28:
            // Needs soundManager and notificationHelper, so the database and the Moshi instance
            // are both built before the ContentRepository.
            return (T) HistoryRepositoryFactory.provide(appComponent.soundManager.get(), appComponent.notificationHelper.get());
          case 29:
            return (T) SoundManagerFactory.provide(appComponent.appDatabase.get());
          case 30:
            // Takes nothing but repositoryModule.
            return (T) NotificationHelperFactory.provide(appComponent.repositoryModule);
          case 31:
            return (T) UserAgentFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
          case 32:
            return (T) ThemeStoreFactory.provide(appComponent.repositoryModule, appComponent.appDatabase.get());
          case 33:
            // ThemeRepository takes remoteConfig in both its fourth and sixth positions and
            // apiSecret before apiClient; SearchConfigFactory.provide() runs once, because this
            // case is cached.
            return (T) new ThemeRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule),
                appComponent.apiSecret.get(), appComponent.apiClient.get(), appComponent.remoteConfig.get(), appComponent.preferenceManager.get(), appComponent.remoteConfig.get(), SearchConfigFactory.provide());
          case 34:
            return (T) FirebaseMessagingFactory.provide();
          default:
            // A new binding needs both a provider field with an unused id and a case here; without
            // the case, the first get() throws AssertionError carrying that id.
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The scope for an Android Service: it holds no providers of its own and gives services the
   * application singletons through appComponent.
   */
  private static final class ServiceComponentImpl extends ServiceComponent {
    private final ServiceComponentImpl serviceComponentImpl = this;

    private final AppComponentImpl appComponent;

    ServiceComponentImpl(AppComponentImpl appComponent, Service service) {
      this.appComponent = appComponent;
    }

    /**
     * MyFirebaseService receives the same remoteConfig and preferenceManager instances that
     * activities and fragments receive.
     */
    private MyFirebaseService injectMyFirebaseServiceMembers(MyFirebaseService service) {
      MyFirebaseServiceFieldInjector.injectRemoteConfig(service, appComponent.remoteConfig.get());
      MyFirebaseServiceFieldInjector.injectPreferenceManager(service, appComponent.preferenceManager.get());
      return service;
    }

    @Override
    public void injectMyFirebaseService(MyFirebaseService service) {
      injectMyFirebaseServiceMembers(service);
    }

    /**
     * Overrides the ServiceComponent method for CallScreeningService and sets no fields on it.
     */
    @Override
    public void injectCallScreeningService(CallScreeningService service) {
    }
  }

  /**
   * Lives as long as an activity's retained state across configuration changes; its only binding
   * is the ActivityRetainedLifecycle, and it passes appComponent on to the activity and view-model
   * components built under it.
   */
  private static final class ActivityRetainedComponentImpl extends FeatureComponent {
    /**
     * Wrapped in DoubleCheck, so getActivityRetainedLifecycle() returns the same object on every
     * call within this retained scope.
     */
    dagger.internal.Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private final AppComponentImpl appComponent;

    ActivityRetainedComponentImpl(AppComponentImpl appComponent, SavedStateHandleHolder lifecycleModuleParam) {
      this.appComponent = appComponent;
      initialize(lifecycleModuleParam);
    }

    private void initialize(SavedStateHandleHolder lifecycleModuleParam) {
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, 0));
    }

    /**
     * Each activity instance gets its own builder and component, all sharing this retained
     * component and its lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      /**
       * Id 0 is the only valid id; any other fails at once with AssertionError.
       */
      @Override
      public T get() {
        if (id != 0) {
          throw new AssertionError(id);
        }
        // The lifecycle factory takes no inputs, so neither component reference is read to build
        // it.
        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * One instance per view-model request from Hilt's factory; its providers are not
   * DoubleCheck-wrapped, so each get() constructs a new view model, and Hilt's ViewModelStore
   * keeps one per owner and key.
   */
  private static final class ViewModelComponentImpl extends ViewComponent {
    /**
     * The 18 fields take ids 0 to 17 in declaration order; the repositories some view models need
     * come from the helper methods below and are built afresh for each view model.
     */
    dagger.internal.Provider<AgeViewModel> ageViewModelProvider;

    dagger.internal.Provider<CategoryDetailViewModel> categoryDetailViewModelProvider;

    dagger.internal.Provider<CollectionViewModel> ringtoneListViewModelProvider;

    dagger.internal.Provider<AdsViewModel> adsViewModelProvider;

    dagger.internal.Provider<DetailViewModel> ringtoneDetailViewModelProvider;

    dagger.internal.Provider<ContentViewModel> contentViewModelProvider;

    dagger.internal.Provider<IncomingCallViewModel> incomingCallViewModelProvider;

    dagger.internal.Provider<MainViewModel> mainViewModelProvider;

    dagger.internal.Provider<MyListViewModel> myListViewModelProvider;

    dagger.internal.Provider<MoodBackgroundHelper> downloadViewModelProvider;

    dagger.internal.Provider<InfoAccountViewModel> guideViewModelProvider;

    dagger.internal.Provider<RequestRingtoneFlowViewModel> player2ViewModelProvider;

    dagger.internal.Provider<RequestViewModel> requestViewModelProvider;

    dagger.internal.Provider<SearchResultViewModel> searchResultViewModelProvider;

    dagger.internal.Provider<SearchViewModel> searchViewModelProvider;

    dagger.internal.Provider<SplashViewModel> splashViewModelProvider;

    dagger.internal.Provider<ThemeViewModel> themeViewModelProvider;

    dagger.internal.Provider<ProfileViewModel> userProfileViewModelProvider;

    /** The earlier version's detail pager (ui.details.ringtone), id 18. */

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    /**
     * The source of every argument the view models receive except the per-call repositories;
     * nothing here is scoped to the view-model component itself.
     */
    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Stores the parents and assigns providers; no view model is built until Hilt's factory looks
     * a class up in getHiltViewModelMap() and calls get().
     */
    ViewModelComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle lifecycleModuleParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      initialize(savedStateHandleParam, lifecycleModuleParam);
    }

    /**
     * Ids 0 to 18 must line up with the cases in this component's SwitchingProvider.get() and with
     * the keys put into the map returned by getHiltViewModelMap().
     */
    private void initialize(SavedStateHandle savedStateHandleParam, ViewModelLifecycle lifecycleModuleParam) {
      this.ageViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.categoryDetailViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.ringtoneListViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.adsViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.ringtoneDetailViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.contentViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.incomingCallViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.mainViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.myListViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.downloadViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.guideViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.player2ViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 11);
      this.requestViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 12);
      this.searchResultViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 13);
      this.searchViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.splashViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 15);
      this.themeViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 16);
      this.userProfileViewModelProvider = new SwitchingProvider<>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 17);
    }

    /**
     * Builds a new map on every call: 18 providers put one by one, then the five G2 entries from
     * G2ViewModels.providers, wrapped in LazyClassKeyMap so that a lookup by Class resolves
     * through the class-name keys.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // The expected size, 19, equals the number of put calls. buildOrThrow rejects a repeated
      // key, so a ViewModel must not be registered twice.
      return LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(18)
          .put(AgeViewModelBindsKey.KEY, ageViewModelProvider)
          .put(CategoryDetailViewModelBindsKey.KEY, categoryDetailViewModelProvider)
          .put(RingtoneListViewModelBindsKey.KEY, ringtoneListViewModelProvider)
          .put(AdsViewModelBindsKey.KEY, adsViewModelProvider)
          .put(RingtoneDetailViewModelBindsKey.KEY, ringtoneDetailViewModelProvider)
          .put(ContentViewModelBindsKey.KEY, contentViewModelProvider)
          .put(IncomingCallViewModelBindsKey.KEY, incomingCallViewModelProvider)
          .put(MainViewModelBindsKey.KEY, mainViewModelProvider)
          .put(MyListViewModelBindsKey.KEY, myListViewModelProvider)
          .put(DownloadViewModelBindsKey.KEY, downloadViewModelProvider)
          .put(GuideViewModelBindsKey.KEY, guideViewModelProvider)
          .put(Player2ViewModelBindsKey.KEY, player2ViewModelProvider)
          .put(RequestViewModelBindsKey.KEY, requestViewModelProvider)
          .put(SearchResultViewModelBindsKey.KEY, searchResultViewModelProvider)
          .put(SearchViewModelBindsKey.KEY, searchViewModelProvider)
          .put(SplashViewModelBindsKey.KEY, splashViewModelProvider)
          .put(ThemeViewModelBindsKey.KEY, themeViewModelProvider)
          .put(UserProfileViewModelBindsKey.KEY, userProfileViewModelProvider)
          .putAll(G2ViewModels.providers(appComponent))
          .buildOrThrow());
    }

    /**
     * Empty: none of these view models is built through an assisted factory, so Hilt uses the
     * provider map for each of them.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.of();
    }

    /**
     * Unscoped: each call builds a new CategoryDetailRepository over the shared apiClient,
     * remoteConfig, commonInfoCache, preferenceManager and apiSecret; only SearchResultViewModel
     * (case 13) calls it.
     */
    CategoryDetailRepository searchClient() {
      return new CategoryDetailRepository(appComponent.apiClient.get(), appComponent.remoteConfig.get(), appComponent.commonInfoCache.get(), appComponent.preferenceManager.get(), appComponent.apiSecret.get());
    }

    /**
     * A new CategoryRepository per call; CategoryDetailViewModel, SearchViewModel and
     * SplashViewModel each get their own, though all three wrap the same singletons.
     */
    CategoryRepository categoryRepository() {
      return new CategoryRepository(appComponent.apiSecret.get(), appComponent.apiClient.get(), appComponent.remoteConfig.get(),
          appComponent.preferenceManager.get());
    }

    /**
     * A ProfileRepository on its own RingtoneDao from provideSettingsService(); only
     * MyListViewModel (case 8) calls it.
     */
    ProfileRepository abManager() {
      return new ProfileRepository(appComponent.provideSettingsService(), appComponent.preferenceManager.get());
    }

    /**
     * A new StorageRepository on the application Context on each call.
     */
    StorageRepository storageRepository() {
      return new StorageRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
    }

    /**
     * A new SuggestRepository per call; SearchResultViewModel and SearchViewModel each get a
     * separate one, both built on the shared themeStore DAO.
     */
    SuggestRepository searchRouter() {
      return new SuggestRepository(appComponent.apiClient.get(), appComponent.themeStore.get(), appComponent.commonInfoCache.get(), appComponent.clientSecret.get());
    }

    private static final class SwitchingProvider<T> implements dagger.internal.Provider<T> {
      private final AppComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      /**
       * Ids 0 to 17 only; the G2 view models do not pass through this switch but through the
       * lambdas in G2ViewModels.providers.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      /**
       * Builds a new view model on each call, mixing cached singletons from appComponent with
       * repositories the component builds per call; for example id 14 makes a SearchViewModel
       * around a new SuggestRepository and a new CategoryRepository, while its remoteConfig,
       * preferenceManager and EventTracker are the shared ones.
       */
      @Override
      public T get() {
        switch (id) {
          case 0:
            // AgeViewModel's first construction may build ringtoneRepository (17), and with it the
            // whole Retrofit chain.
            return (T) new AgeViewModel(appComponent.ringtoneRepository.get(), appComponent.preferenceManager.get(), appComponent.commonInfoCache.get(), appComponent.remoteConfig.get());
          case 1:
            // The only place a CategoryDetailViewModel gets its CategoryRepository; a fresh one is
            // made for each view model.
            return (T) new CategoryDetailViewModel(viewModelComponentImpl.categoryRepository(), appComponent.ringtoneRepository.get(), appComponent.remoteConfig.get(), appComponent.preferenceManager.get());
          case 2:
            return (T) new CollectionViewModel(appComponent.ringtoneRepository.get(), appComponent.remoteConfig.get(), appComponent.preferenceManager.get());
          case 3:
            // AdsViewModel needs only the AdManager singleton.
            return (T) new AdsViewModel(appComponent.mainExecutor.get());
          case 4:
            // The only view model given callRepository and favoriteRepository, and it gets its own
            // RingtoneDao as first argument.
            return (T) new DetailViewModel(appComponent.provideSettingsService(), appComponent.preferenceManager.get(),
                appComponent.callRepository.get(), appComponent.favoriteRepository.get(), appComponent.ringtoneRepository.get(), appComponent.remoteConfig.get());
          case 5:
            return (T) new ContentViewModel(appComponent.ringtoneRepository.get(), appComponent.jsonConverter.get(), appComponent.remoteConfig.get(), appComponent.preferenceManager.get(), appComponent.commonInfoCache.get());
          case 6:
            // The first IncomingCallViewModel builds contactRepository and, through it, the
            // theme-apply chain, ids 24 to 26.
            return (T) new IncomingCallViewModel(appComponent.contactRepository.get());
          case 7:
            // MainViewModel receives the shared RequestRingUseCase, so its requests go through the
            // same object as those of RequestRingtoneFlowViewModel and RequestViewModel.
            return (T) new MainViewModel(appComponent.commonInfoCache.get(), appComponent.apiClient.get(),
                appComponent.remoteConfig.get(), appComponent.sessionStore.get(), appComponent.analyticsLogger.get(), appComponent.mediaPlayerFactory.get(), appComponent.preferenceManager.get());
          case 8:
            // abManager() gives each MyListViewModel its own ProfileRepository.
            return (T) new MyListViewModel(viewModelComponentImpl.abManager(), appComponent.remoteConfig.get(), appComponent.preferenceManager.get());
          case 9:
            // MoodBackgroundHelper is registered under DownloadViewModelBindsKey and needs only
            // remoteConfig and preferenceManager.
            return (T) new MoodBackgroundHelper(appComponent.remoteConfig.get(), appComponent.preferenceManager.get());
          case 10:
            // No constructor arguments; it still goes through the map so that Hilt's factory can
            // find it by class.
            return (T) new InfoAccountViewModel();
          case 11:
            // Six arguments in constructor order, starting with the shared RequestRingUseCase.
            return (T) new RequestRingtoneFlowViewModel(appComponent.mediaPlayerFactory.get(), appComponent.remoteConfig.get(), appComponent.sessionStore.get(), appComponent.preferenceManager.get(), appComponent.jsonConverter.get(), appComponent.analyticsLogger.get());
          case 12:
            // Takes the shared RequestRingUseCase first and the EventTracker last.
            return (T) new RequestViewModel(appComponent.mediaPlayerFactory.get(), appComponent.apiClient.get(), appComponent.remoteConfig.get(), appComponent.commonInfoCache.get(), appComponent.preferenceManager.get(), appComponent.jsonConverter.get());
          case 13:
            // Seven arguments, the first two being fresh repositories from searchClient() and
            // searchRouter().
            return (T) new SearchResultViewModel(viewModelComponentImpl.searchClient(), viewModelComponentImpl.searchRouter(), appComponent.ringtoneRepository.get(), appComponent.preferenceManager.get(), appComponent.remoteConfig.get(), appComponent.jsonConverter.get(), appComponent.mainExecutor.get());
          case 14:
            // Gets its own SuggestRepository and CategoryRepository, separate from those of any
            // SearchResultViewModel.
            return (T) new SearchViewModel(viewModelComponentImpl.searchRouter(), viewModelComponentImpl.categoryRepository(), appComponent.remoteConfig.get(), appComponent.preferenceManager.get(), appComponent.jsonConverter.get());
          case 15:
            // SplashViewModel's ten parameters, in their order.
            return (T) new SplashViewModel(appComponent.commonInfoCache.get(), appComponent.preferenceManager.get(),
                appComponent.remoteConfig.get(), appComponent.mainExecutor.get(), appComponent.ringtoneRepository.get(), viewModelComponentImpl.categoryRepository(), appComponent.jsonConverter.get(), appComponent.sessionStore.get(),
                appComponent.analyticsLogger.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule));
          case 16:
            // Needs ringtoneSearchRepository and userRepository, so the first ThemeViewModel may
            // build ids 33, 24, 25 and 26.
            return (T) new ThemeViewModel(appComponent.ringtoneSearchRepository.get(), appComponent.userRepository.get(), appComponent.preferenceManager.get(), appComponent.remoteConfig.get());
          case 17:
            // Needs only apiSecret and apiClient.
            return (T) new ProfileViewModel(appComponent.apiSecret.get(), appComponent.apiClient.get());
          default:
            // The providers assigned in initialize use ids 0 to 17 only; any other id fails here
            // on get().
            throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One per activity: it sets the fields of each injectable activity, builds the view-model
   * factory from injectorMap(), and hands out fragment builders. It holds no bindings of its own;
   * every injected value is an appComponent singleton or the application's LocalStorage.
   */
  private static final class ActivityComponentImpl extends ScreenComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    ActivityComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    /**
     * The IAP activities share one pattern: the BaseIapActivity field (the EventTracker) first,
     * then the class's own BillingManager and BillingPresenter through its own injector.
     */
    private IapSaleOffActivity injectIapSaleOffActivityMembers(IapSaleOffActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapSaleOffActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapSaleOffActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Same pattern as injectIapSaleOffActivityMembers, through the holiday injector's setters.
     */
    private IapSaleOffHolidayActivity injectIapSaleOffHolidayActivityMembers(
        IapSaleOffHolidayActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapSaleOffHolidayActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapSaleOffHolidayActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Same IAP pattern; the try-free screen gets the same BillingManager instance as every other
     * IAP screen.
     */
    private IapTryFreeActivity injectIapTryFreeActivityMembers(IapTryFreeActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapTryFreeActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapTryFreeActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Same IAP pattern, through IapTryFreeHolidayActivityFieldInjector.
     */
    private IapTryFreeHolidayActivity injectIapTryFreeHolidayActivityMembers(
        IapTryFreeHolidayActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapTryFreeHolidayActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapTryFreeHolidayActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Only the AdManager, through IncomingCallFieldSetters; none of BaseActivity's fields are set
     * here.
     */
    private IncomingCallActivity injectIncomingCallActivityMembers(IncomingCallActivity instance) {
      IncomingCallFieldSetters.setIncomingCallDeps(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * BaseActivity's seven fields first, then MainActivity's own; remoteConfig, the EventTracker
     * and the AdManager are set through both injectors, and both times the same cached instance
     * goes in.
     */
    private MainActivity injectMainActivityMembers(MainActivity instance) {
      BaseActivityFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseActivityFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      BaseActivityFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseActivityFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      MainFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      MainFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      MainFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      MainFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      MainFieldInjector.injectApiSecret(instance, appComponent.apiSecret.get());
      return instance;
    }

    /**
     * BaseActivity's seven fields plus three of its own; crashReporter reaches no target other
     * than SplashActivity.
     */
    private SplashActivity injectSplashActivityMembers(SplashActivity instance) {
      BaseActivityFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseActivityFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      BaseActivityFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseActivityFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      SplashFieldSetters.setRemoteConfig(instance, appComponent.remoteConfig.get());
      SplashFieldSetters.setCommonInfoCache(instance, appComponent.commonInfoCache.get());
      SplashFieldSetters.setCrashReporter(instance, appComponent.crashReporter.get());
      return instance;
    }

    /**
     * Only the EventTracker; the IAP subclasses above repeat this call before setting their own
     * fields.
     */
    private BaseIapActivity injectIapBaseActivityMembers(BaseIapActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      return instance;
    }

    /**
     * Only BaseActivity's seven fields.
     */
    private CustomAdsInterNativeActivity injectCustomAdsInterNativeActivityMembers(
        CustomAdsInterNativeActivity instance) {
      BaseActivityFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseActivityFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      BaseActivityFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseActivityFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * BaseActivity's seven fields, then its own remoteConfig again and the CommonInfo cache.
     */
    private DetailActivity injectDetailActivityMembers(DetailActivity instance) {
      BaseActivityFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseActivityFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      BaseActivityFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseActivityFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      DetailActivityFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      DetailActivityFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * Same IAP pattern, through IapCallThemeActivityFieldInjector.
     */
    private IapCallThemeActivity injectIapCallThemeActivityMembers(IapCallThemeActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapCallThemeActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapCallThemeActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Same IAP pattern, through IapContentVipActivityFieldInjector.
     */
    private IapContentVipActivity injectIapContentVipActivityMembers(IapContentVipActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapContentVipActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapContentVipActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Same IAP pattern, through IapHomeWorksActivityFieldInjector.
     */
    private IapHomeWorksActivity injectIapHomeWorksActivityMembers(IapHomeWorksActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapHomeWorksActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapHomeWorksActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Same IAP pattern, through IapMainActivityFieldInjector.
     */
    private IapMainActivity injectIapMainActivityMembers(IapMainActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapMainActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapMainActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Same IAP pattern, through IapMainHolidayActivityFieldInjector.
     */
    private IapMainHolidayActivity injectIapMainHolidayActivityMembers(IapMainHolidayActivity instance) {
      IapBaseActivityFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      IapMainHolidayActivityFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      IapMainHolidayActivityFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Each call pairs a fresh injectorMap() with a new ViewModelComponentBuilder bound to this
     * activity's retained component, so every view model built for this activity draws on that
     * retained scope.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(injectorMap(), new ViewModelComponentBuilder(appComponent, activityRetainedComponentImpl));
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivityMembers(splashActivity);
    }

    @Override
    public void injectIapSaleOffActivity(IapSaleOffActivity iapSaleOffActivity) {
      injectIapSaleOffActivityMembers(iapSaleOffActivity);
    }

    @Override
    public void injectIapSaleOffHolidayActivity(IapSaleOffHolidayActivity iapSaleOffHolidayActivity) {
      injectIapSaleOffHolidayActivityMembers(iapSaleOffHolidayActivity);
    }

    @Override
    public void injectDetailActivity(DetailActivity detailActivity) {
      injectDetailActivityMembers(detailActivity);
    }

    /** The earlier version's detail screen: its session, the shared ringtone player, the ad manager and LocalStorage. */
    @Override
    public void injectDetailActivity(com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailActivity detailActivity) {
      // The session is the preferenceManager singleton.
      detailActivity.setAppSession(appComponent.preferenceManager.get());
      // The player is the audio package's RingtonePlayer.getInstance(), not the vipManager
      // binding, which is a different RingtonePlayer class.
      detailActivity.setRingtonePlayer(com.raltavo.entertainment.freeringtone.audio.RingtonePlayer.getInstance());
      // Its base (ui.base.activity.BaseActivity) reads both in onCreate.
      detailActivity.setAdManager(appComponent.mainExecutor.get());
      // Reads MainApplication's shared LocalStorage at inject time, unlike the G2 fragments below,
      // which each get a new one.
      detailActivity.setLocalStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
    }

    @Override
    public void injectIapTryFreeActivity(IapTryFreeActivity iapTryFreeActivity) {
      injectIapTryFreeActivityMembers(iapTryFreeActivity);
    }

    @Override
    public void injectIapMainActivity(IapMainActivity iapMainActivity) {
      injectIapMainActivityMembers(iapMainActivity);
    }

    @Override
    public void injectIapHomeWorksActivity(IapHomeWorksActivity iapHomeWorksActivity) {
      injectIapHomeWorksActivityMembers(iapHomeWorksActivity);
    }

    @Override
    public void injectIapCallThemeActivity(IapCallThemeActivity iapCallThemeActivity) {
      injectIapCallThemeActivityMembers(iapCallThemeActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivityMembers(mainActivity);
    }

    @Override
    public void injectCustomAdsInterNativeActivity(CustomAdsInterNativeActivity customAdsInterNativeActivity) {
      injectCustomAdsInterNativeActivityMembers(customAdsInterNativeActivity);
    }

    @Override
    public void injectIapMainHolidayActivity(IapMainHolidayActivity iapMainHolidayActivity) {
      injectIapMainHolidayActivityMembers(iapMainHolidayActivity);
    }

    @Override
    public void injectIapContentVipActivity(IapContentVipActivity iapContentVipActivity) {
      injectIapContentVipActivityMembers(iapContentVipActivity);
    }

    @Override
    public void injectIncomingCallActivity(IncomingCallActivity incomingCallActivity) {
      injectIncomingCallActivityMembers(incomingCallActivity);
    }

    /** The earlier app version's set-success screen: its ad manager. */
    @Override
    public void injectCongratulationActivity(com.raltavo.entertainment.freeringtone.ui.collapsible.CongratulationActivity instance) {
      // Set by direct assignment from this package, so that field of CongratulationActivity has to
      // stay public.
      instance.adManager = appComponent.mainExecutor.get();
    }

    @Override
    public void injectIapTryFreeHolidayActivity(IapTryFreeHolidayActivity iapTryFreeHolidayActivity) {
      injectIapTryFreeHolidayActivityMembers(iapTryFreeHolidayActivity);
    }

    @Override
    public void injectIapBaseActivity(BaseIapActivity iapBaseActivity) {
      injectIapBaseActivityMembers(iapBaseActivity);
    }

    /** The earlier version's activity base (ui.base.activity.BaseActivity) has no injected fields. */
    @Override
    public void injectBaseActivity(com.raltavo.entertainment.freeringtone.ui.base.activity.BaseActivity instance) {
    }

    /**
     * Fragments under this activity share its activity component and retained component.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilder(appComponent, activityRetainedComponentImpl, activityComponentImpl);
    }

    /**
     * Its keys must cover the same 19 ViewModels as ViewModelComponentImpl.getHiltViewModelMap(), and the expected
     * size must grow with them; a repeated key makes buildOrThrow throw.
     */
    public Map<Class<?>, Boolean> injectorMap() {
      // A fresh map on each call; Hilt's factory takes a view model through getHiltViewModelMap()
      // only when its class appears as a key here, and the five G2 names from G2ViewModels.keys()
      // all map to true.
      return LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(18)
          .put(AgeViewModelKeySetKey.KEY, AgeViewModelKeyFactory.provide())
          .put(CategoryDetailViewModelKeySetKey.KEY, CategoryDetailViewModelKeyFactory.provide())
          .put(RingtoneListViewModelKeySetKey.KEY, RingtoneListViewModelKeyFactory.provide())
          .put(AdsViewModelKeySetKey.KEY, AdsViewModelKeyFactory.provide())
          .put(RingtoneDetailViewModelKeySetKey.KEY, RingtoneDetailViewModelKeyFactory.provide())
          .put(ContentViewModelKeySetKey.KEY, ContentViewModelKeyFactory.provide())
          .put(IncomingCallViewModelKeySetKey.KEY, IncomingCallViewModelKeyFactory.provide())
          .put(MainViewModelKeySetKey.KEY, MainViewModelKeyFactory.provide())
          .put(MyListViewModelKeySetKey.KEY, MyListViewModelKeyFactory.provide())
          .put(DownloadViewModelKeySetKey.KEY, DownloadViewModelKeyFactory.provide())
          .put(GuideViewModelKeySetKey.KEY, GuideViewModelKeyFactory.provide())
          .put(Player2ViewModelKeySetKey.KEY, Player2ViewModelKeyFactory.provide())
          .put(RequestViewModelKeySetKey.KEY, RequestViewModelKeyFactory.provide())
          .put(SearchResultViewModelKeySetKey.KEY, SearchResultViewModelKeyFactory.provide())
          .put(SearchViewModelKeySetKey.KEY, SearchViewModelKeyFactory.provide())
          .put(SplashViewModelKeySetKey.KEY, SplashViewModelKeyFactory.provide())
          .put(ThemeViewModelKeySetKey.KEY, ThemeViewModelKeyFactory.provide())
          .put(UserProfileViewModelKeySetKey.KEY, UserProfileViewModelKeyFactory.provide())
          .putAll(G2ViewModels.keys())
          .buildOrThrow());
    }
  }

  /**
   * One per fragment: each inject method sets base-class fields first, then the class's own, all
   * from appComponent singletons. Among the dialog setter helpers, setBinding always receives the
   * AdManager, setHolder the AppPreferencesHelper, setOwner the HomeViewModel and setCallback the
   * EventTracker. The G2 fragments and dialogs at the end use setters on the classes themselves.
   */
  private static final class FragmentComponentImpl extends MainComponent {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    FragmentComponentImpl(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    /**
     * The six BaseFragment fields (player, session, EventTracker, preferences helper,
     * BillingManager, BillingPresenter) open every fragment method below that calls
     * BaseFragmentFieldInjector; HomeFragment's own injector then sets its copies of the session
     * and preferences helper again, with the same cached objects, plus the AdManager and
     * CommonInfo cache.
     */
    private HomeFragment injectHomeFragmentMembers(HomeFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      HomeFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      HomeFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      HomeFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      HomeFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * HomeMoodDataFragment gets its own fields through HomeListFragmentFieldInjector, with the
     * same four values as HomeFragment.
     */
    private HomeMoodDataFragment injectHomeListFragmentMembers(HomeMoodDataFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      HomeListFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      HomeListFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      HomeListFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      HomeListFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * HomeMoodFragment gets its own fields through LibraryFragmentFieldInjector, again the same
     * four values.
     */
    private HomeMoodFragment injectLibraryFragmentMembers(HomeMoodFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      LibraryFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      LibraryFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      LibraryFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      LibraryFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * HomePageDataFragment follows the HomeFragment pattern through HomePageFragmentFieldInjector.
     */
    private HomePageDataFragment injectHomePageFragmentMembers(HomePageDataFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      HomePageFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      HomePageFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      HomePageFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      HomePageFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * InfoAccountFragment gets only the six BaseFragment fields.
     */
    private InfoAccountFragment injectProfileFragmentMembers(InfoAccountFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * FragmentInjectionHelperG adds the CommonInfo cache and the AdManager.
     */
    private Intro2Fragment injectIntro2FragmentMembers(Intro2Fragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FragmentInjectionHelperG.setCommonInfoProvider(instance, appComponent.commonInfoCache.get());
      FragmentInjectionHelperG.setMemberInjector(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * PrimaryBinder adds the CommonInfo cache and the AdManager.
     */
    private Intro3Fragment injectIntro3FragmentMembers(Intro3Fragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      PrimaryBinder.setInfoList(instance, appComponent.commonInfoCache.get());
      PrimaryBinder.setPrimaryTarget(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * SecondaryBinder adds the same two values as PrimaryBinder, for IntroFragment.
     */
    private IntroFragment injectIntroFragmentMembers(IntroFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      SecondaryBinder.setInfoList(instance, appComponent.commonInfoCache.get());
      SecondaryBinder.setPrimaryTarget(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Adds only the AdManager, through FragmentInjectionHelperD.
     */
    private IntroMoodFragment injectIntroMoodFragmentMembers(IntroMoodFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FragmentInjectionHelperD.setMemberInjector(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Adds only the AdManager, through MyListFragmentFieldInjector.
     */
    private MyListFragment injectMyListFragmentMembers(MyListFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      MyListFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Adds only the AdManager, through FragmentInjectionHelperI.
     */
    private NativeFullScreen2Fragment injectNativeFullScreen2FragmentMembers(NativeFullScreen2Fragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FragmentInjectionHelperI.setMemberInjector(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Adds only the AdManager, through FragmentInjectionHelperX.
     */
    private NativeFullScreenFragment injectNativeFullScreenFragmentMembers(NativeFullScreenFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FragmentInjectionHelperX.setMemberInjector(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * PolicyFragment gets only the six BaseFragment fields.
     */
    private PolicyFragment injectDownloadFragmentMembers(PolicyFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * PreviewThemeFragment gets only the six BaseFragment fields.
     */
    private PreviewThemeFragment injectPreviewFragmentMembers(PreviewThemeFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * ProfileFragment adds the preferences helper again and the AdManager.
     */
    private ProfileFragment injectGuideFragmentMembers(ProfileFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      ProfileFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      ProfileFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * RequestFragment adds the CommonInfo cache and clientSecret; among the fragments built on
     * BaseFragmentFieldInjector it is the only one given that String.
     */
    private RequestFragment injectRequestFragmentMembers(RequestFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      RequestFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      RequestFragmentFieldInjector.injectClientSecret(instance, appComponent.clientSecret.get());
      return instance;
    }

    /**
     * ArtistDetailFragment gets only the six BaseFragment fields.
     */
    private ArtistDetailFragment injectArtistDetailFragmentMembers(ArtistDetailFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * The FragmentComponent here is the app.hilt.fragment class being injected, not a Dagger
     * component; ComponentSetter gives it the AdManager.
     */
    private FragmentComponent injectSearchFragmentMembers(FragmentComponent instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      ComponentSetter.setComponent(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * SearchResultFragment gets only the six BaseFragment fields.
     */
    private SearchResultFragment injectRecentFragmentMembers(SearchResultFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Adds only the AdManager, through FieldSetterP2.
     */
    private SetRingSuccessFragment injectFeedbackFragmentMembers(SetRingSuccessFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterP2.setBinding(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Adds only the AdManager, through MainFragmentFieldInjector.
     */
    private ThemeCollectionFragment injectMainFragmentMembers(ThemeCollectionFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      MainFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Adds only the AdManager, through GalleryFragmentFieldInjector.
     */
    private ThemeCollectionDetailFragment injectGalleryFragmentMembers(ThemeCollectionDetailFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      GalleryFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Adds only the AdManager, through WelcomeFragmentFieldInjector.
     */
    private WelcomeFragment injectWelcomeFragmentMembers(WelcomeFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      WelcomeFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * base.BaseDialogFragment gets only the preferences helper and none of BaseFragment's fields.
     */
    private BaseDialogFragment injectBaseDialogFragmentMembers(BaseDialogFragment instance) {
      BaseDialogFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      return instance;
    }

    /**
     * A different class from base.BaseDialogFragment with the same simple name; each is injected
     * through its own method, and the fully qualified name keeps the two apart.
     */
    private app.dialog.BaseDialogFragment injectBaseAppDialogMembers(app.dialog.BaseDialogFragment instance) {
      FieldSetterD.setHolder(instance, appComponent.remoteConfig.get());
      return instance;
    }

    /**
     * The sheet pattern: BaseSheetFieldInjector sets the preferences helper, the BillingManager
     * and the BillingPresenter, then any fields of the class itself, here the AdManager.
     */
    private VipPromptDialog injectWallpaperDialogMembers(VipPromptDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterV1.setBinding(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Adds the AdManager and the CommonInfo cache.
     */
    private CategoryDetailFragment injectCategoryDetailFragmentMembers(CategoryDetailFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      CategoryDetailFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      CategoryDetailFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * ChooseLanguageFragment adds the CommonInfo cache, the preferences helper again and the
     * AdManager.
     */
    private ChooseLanguageFragment injectSheetFragmentMembers(ChooseLanguageFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      SheetFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      SheetFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      SheetFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * CollectionDetailFragment adds the AdManager and the CommonInfo cache through
     * ListFragmentFieldInjector.
     */
    private CollectionDetailFragment injectListFragmentMembers(CollectionDetailFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      ListFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      ListFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * Adds the preferences helper again, the AdManager and the CommonInfo cache.
     */
    private DetailFragment injectDetailFragmentMembers(DetailFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      DetailFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      DetailFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      DetailFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * DetailThemeFragment adds the AdManager and the CommonInfo cache through
     * ItemFragmentFieldInjector.
     */
    private DetailThemeFragment injectItemFragmentMembers(DetailThemeFragment instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      ItemFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      ItemFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      return instance;
    }

    /**
     * AgeDialog is injected like a fragment, not like a sheet: the six BaseFragment fields, then
     * the CommonInfo cache and the AdManager.
     */
    private AgeDialog injectAgeFragmentMembers(AgeDialog instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      AgeFragmentFieldInjector.injectCommonInfoCache(instance, appComponent.commonInfoCache.get());
      AgeFragmentFieldInjector.injectMainExecutor(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Also injected like a fragment, with only the six BaseFragment fields.
     */
    private DialogConfirmDeleteAccount injectConfirmDeleteFragmentMembers(DialogConfirmDeleteAccount instance) {
      BaseFragmentFieldInjector.injectVipManager(instance, appComponent.vipManager.get());
      BaseFragmentFieldInjector.injectPreferenceManager(instance, appComponent.preferenceManager.get());
      BaseFragmentFieldInjector.injectJsonConverter(instance, appComponent.jsonConverter.get());
      BaseFragmentFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseFragmentFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseFragmentFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * The sheet's three fields, then FragmentFieldSetterH sets the preferences helper a second
     * time, with the same instance.
     */
    private CountdownDialog injectCardDialogMembers(CountdownDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FragmentFieldSetterH.setHolder(instance, appComponent.remoteConfig.get());
      return instance;
    }

    /**
     * The sheet's three fields plus the AdManager through FieldSetterP.
     */
    private WatchAdDialog injectWatchAdDialogMembers(WatchAdDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterP.setBinding(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * The sheet's three fields plus the AdManager through FieldSetterL.
     */
    private BottomRingtoneSettingDialog injectMenuDialogMembers(BottomRingtoneSettingDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterL.setBinding(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * This is the app.dialog ConfirmDialogFragment: the sheet's three fields plus the AdManager
     * through FieldSetterB0.
     */
    private ConfirmDialogFragment injectConfirmDialogMembers(ConfirmDialogFragment instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterB0.setBinding(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * Only the sheet's three fields.
     */
    private VipPromptDialogFragment injectVipPromptDialogMembers(VipPromptDialogFragment instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Only the sheet's three fields.
     */
    private DownloadingThemeDialog injectPopupDialogMembers(DownloadingThemeDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * Only the sheet's three fields.
     */
    private InviteWatchAdDialog injectInviteDialogMembers(InviteWatchAdDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * The sheet's three fields, then FragmentInjectorHelper sets the preferences helper again.
     */
    private InviteSaleOffDialog injectSliderDialogMembers(InviteSaleOffDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FragmentInjectorHelper.setInjectorArgs(instance, appComponent.remoteConfig.get());
      return instance;
    }

    /**
     * The sheet's three fields, then FieldSetterI0 adds the app.audiofocus RingtonePlayer, the
     * EventTracker and the HomeViewModel.
     */
    private HashtagRingtoneFragment injectHashtagDialogMembers(HashtagRingtoneFragment instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterI0.setRepository(instance, appComponent.vipManager.get());
      FieldSetterI0.setCallback(instance, appComponent.jsonConverter.get());
      FieldSetterI0.setOwner(instance, appComponent.preferenceManager.get());
      return instance;
    }

    /**
     * The sheet's three fields plus the HomeViewModel through FieldSetterO0.
     */
    private MoodRingtoneDialog injectFilterDialogMembers(MoodRingtoneDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterO0.setOwner(instance, appComponent.preferenceManager.get());
      return instance;
    }

    /**
     * The sheet's three fields, then FieldSetterH1 adds the preferences helper again, the
     * EventTracker and the HomeViewModel.
     */
    private RingtoneRequestDialog injectSortDialogMembers(RingtoneRequestDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterH1.setHolder(instance, appComponent.remoteConfig.get());
      FieldSetterH1.setCallback(instance, appComponent.jsonConverter.get());
      FieldSetterH1.setOwner(instance, appComponent.preferenceManager.get());
      return instance;
    }

    /**
     * The sheet's three fields, then FieldSetterJ1 adds the AdManager, the preferences helper
     * again and the HomeViewModel.
     */
    private ThemeDialogFragment injectSelectDialogMembers(ThemeDialogFragment instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterJ1.setBinding(instance, appComponent.mainExecutor.get());
      FieldSetterJ1.setHolder(instance, appComponent.remoteConfig.get());
      FieldSetterJ1.setOwner(instance, appComponent.preferenceManager.get());
      return instance;
    }

    /**
     * Only the sheet's three fields.
     */
    private GoHomeDialog injectCropDialogMembers(GoHomeDialog instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      return instance;
    }

    /**
     * The sheet's three fields plus the AdManager through FieldSetterV.
     */
    private ConfirmDialog2 injectEditDialogMembers(ConfirmDialog2 instance) {
      BaseSheetFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      BaseSheetFieldInjector.injectSessionStore(instance, appComponent.sessionStore.get());
      BaseSheetFieldInjector.injectAnalyticsLogger(instance, appComponent.analyticsLogger.get());
      FieldSetterV.setBinding(instance, appComponent.mainExecutor.get());
      return instance;
    }

    /**
     * No sheet or fragment base fields: FieldSetterD, the helper used for
     * app.dialog.BaseDialogFragment, sets the preferences helper, then FieldSetterB2 adds the
     * EventTracker and the HomeViewModel.
     */
    private ExitRecommendFragment injectEditAlertDialogMembers(ExitRecommendFragment instance) {
      FieldSetterD.setHolder(instance, appComponent.remoteConfig.get());
      FieldSetterB2.setCallback(instance, appComponent.jsonConverter.get());
      FieldSetterB2.setOwner(instance, appComponent.preferenceManager.get());
      return instance;
    }

    /**
     * Only the preferences helper, through its own injector.
     */
    private ExplainPermissionDialog injectRateFragmentMembers(ExplainPermissionDialog instance) {
      ExplainPermissionDialogFieldInjector.injectRemoteConfig(instance, appComponent.remoteConfig.get());
      return instance;
    }

    @Override
    public void injectListFragment(CollectionDetailFragment instance) {
      injectListFragmentMembers(instance);
    }

    /**
     * onSecondary is the entry point for IntroFragment and leads to the SecondaryBinder method.
     */
    @Override
    public void onSecondary(IntroFragment instance) {
      injectIntroFragmentMembers(instance);
    }

    @Override
    public void injectPreviewFragment(PreviewThemeFragment instance) {
      injectPreviewFragmentMembers(instance);
    }

    @Override
    public void injectLibraryFragment(HomeMoodFragment instance) {
      injectLibraryFragmentMembers(instance);
    }

    @Override
    public void injectHomeFragment(HomeFragment instance) {
      injectHomeFragmentMembers(instance);
    }

    @Override
    public void inject(app.dialog.BaseDialogFragment instance) {
      injectBaseAppDialogMembers(instance);
    }

    @Override
    public void injectFragment(Intro2Fragment instance) {
      injectIntro2FragmentMembers(instance);
    }

    /**
     * onPrimary is the entry point for Intro3Fragment and leads to the PrimaryBinder method.
     */
    @Override
    public void onPrimary(Intro3Fragment instance) {
      injectIntro3FragmentMembers(instance);
    }

    @Override
    public void injectFragment(NativeFullScreen2Fragment instance) {
      injectNativeFullScreen2FragmentMembers(instance);
    }

    @Override
    public void inject(BottomRingtoneSettingDialog instance) {
      injectMenuDialogMembers(instance);
    }

    /**
     * The CountdownDialog entry point is named inject2 rather than inject.
     */
    @Override
    public void inject2(CountdownDialog instance) {
      injectCardDialogMembers(instance);
    }

    @Override
    public void inject(VipPromptDialog instance) {
      injectWallpaperDialogMembers(instance);
    }

    @Override
    public void inject(RingtoneRequestDialog instance) {
      injectSortDialogMembers(instance);
    }

    @Override
    public void injectExplainPermissionDialog(ExplainPermissionDialog instance) {
      injectRateFragmentMembers(instance);
    }

    @Override
    public void injectDetailFragment(DetailFragment instance) {
      injectDetailFragmentMembers(instance);
    }

    @Override
    public void injectInfoAccountFragment(InfoAccountFragment instance) {
      injectProfileFragmentMembers(instance);
    }

    @Override
    public void injectWelcomeFragment(WelcomeFragment instance) {
      injectWelcomeFragmentMembers(instance);
    }

    @Override
    public void injectGalleryFragment(ThemeCollectionDetailFragment instance) {
      injectGalleryFragmentMembers(instance);
    }

    @Override
    public void inject(HashtagRingtoneFragment instance) {
      injectHashtagDialogMembers(instance);
    }

    @Override
    public void injectMyListFragment(MyListFragment instance) {
      injectMyListFragmentMembers(instance);
    }

    @Override
    public void inject(ThemeDialogFragment instance) {
      injectSelectDialogMembers(instance);
    }

    @Override
    public void inject(InviteWatchAdDialog instance) {
      injectInviteDialogMembers(instance);
    }

    @Override
    public void injectHomePageFragment(HomePageDataFragment instance) {
      injectHomePageFragmentMembers(instance);
    }

    @Override
    public void injectFragment(NativeFullScreenFragment instance) {
      injectNativeFullScreenFragmentMembers(instance);
    }

    /**
     * ProfileFragment's entry point leads to injectGuideFragmentMembers.
     */
    @Override
    public void injectProfileFragment(ProfileFragment instance) {
      injectGuideFragmentMembers(instance);
    }

    @Override
    public void inject(DialogConfirmDeleteAccount instance) {
      injectConfirmDeleteFragmentMembers(instance);
    }

    /**
     * Delegates to the activity component, so a fragment's view models come from the same map and
     * retained scope as its activity's; Hilt still keys them by their owner, so a fragment-owned
     * view model is separate from the activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(WatchAdDialog instance) {
      injectWatchAdDialogMembers(instance);
    }

    @Override
    public void inject(SetRingSuccessFragment instance) {
      injectFeedbackFragmentMembers(instance);
    }

    @Override
    public void injectMainFragment(ThemeCollectionFragment instance) {
      injectMainFragmentMembers(instance);
    }

    @Override
    public void injectHomeListFragment(HomeMoodDataFragment instance) {
      injectHomeListFragmentMembers(instance);
    }

    @Override
    public void inject(ConfirmDialog2 instance) {
      injectEditDialogMembers(instance);
    }

    @Override
    public void injectItemFragment(DetailThemeFragment instance) {
      injectItemFragmentMembers(instance);
    }

    @Override
    public void inject(InviteSaleOffDialog instance) {
      injectSliderDialogMembers(instance);
    }

    @Override
    public void inject(MoodRingtoneDialog instance) {
      injectFilterDialogMembers(instance);
    }

    @Override
    public void injectSheetFragment(ChooseLanguageFragment instance) {
      injectSheetFragmentMembers(instance);
    }

    @Override
    public void inject(SearchResultFragment instance) {
      injectRecentFragmentMembers(instance);
    }

    /**
     * Entry point for the app.hilt.fragment class named FragmentComponent.
     */
    @Override
    public void inject(FragmentComponent instance) {
      injectSearchFragmentMembers(instance);
    }

    @Override
    public void injectCategoryDetailFragment(CategoryDetailFragment instance) {
      injectCategoryDetailFragmentMembers(instance);
    }

    @Override
    public void inject(GoHomeDialog instance) {
      injectCropDialogMembers(instance);
    }

    @Override
    public void inject(DownloadingThemeDialog instance) {
      injectPopupDialogMembers(instance);
    }

    @Override
    public void inject(ArtistDetailFragment instance) {
      injectArtistDetailFragmentMembers(instance);
    }

    @Override
    public void inject(VipPromptDialogFragment instance) {
      injectVipPromptDialogMembers(instance);
    }

    @Override
    public void injectAgeFragment(AgeDialog instance) {
      injectAgeFragmentMembers(instance);
    }

    @Override
    public void injectRequestFragment(RequestFragment instance) {
      injectRequestFragmentMembers(instance);
    }

    @Override
    public void injectFragment(IntroMoodFragment instance) {
      injectIntroMoodFragmentMembers(instance);
    }

    @Override
    public void injectPolicyFragment(PolicyFragment instance) {
      injectDownloadFragmentMembers(instance);
    }

    @Override
    public void inject(ConfirmDialogFragment instance) {
      injectConfirmDialogMembers(instance);
    }

    /**
     * Entry point for base.BaseDialogFragment; the overload below takes the ui.base.dialog class
     * with the same simple name.
     */
    @Override
    public void injectBaseDialogFragment(BaseDialogFragment instance) {
      injectBaseDialogFragmentMembers(instance);
    }

    /**
     * The earlier version's dialog base has no injected fields; its entry-point dialogs that
     * derive from it directly get their own fields here.
     */
    @Override
    public void injectBaseDialogFragment(com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment instance) {
      // The branches exclude each other, so an instance is handled by the first type it matches; a
      // dialog of any other class passes through with no fields set. This ConfirmDialogFragment is
      // the ui.dialog class, not the app.dialog one injected above.
      if (instance instanceof com.raltavo.entertainment.freeringtone.ui.dialog.ConfirmDialogFragment) {
        ((com.raltavo.entertainment.freeringtone.ui.dialog.ConfirmDialogFragment) instance).setStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
      } else if (instance instanceof com.raltavo.entertainment.freeringtone.ui.dialog.LoadingAdsDialog) {
        ((com.raltavo.entertainment.freeringtone.ui.dialog.LoadingAdsDialog) instance).setAdManager(appComponent.mainExecutor.get());
      } else if (instance instanceof com.raltavo.entertainment.freeringtone.ui.dialog.MoreAppDialog) {
        ((com.raltavo.entertainment.freeringtone.ui.dialog.MoreAppDialog) instance).setAppSession(appComponent.preferenceManager.get());
      }
    }

    // The earlier version's dialogs with their own Hilt bases (fragmentinjection.*_GeneratedInjector).
    @Override
    public void injectDeleteConfirmDialogFragment(com.raltavo.entertainment.freeringtone.ui.dialog.DeleteConfirmDialogFragment instance) {
      // As in every G2 dialog here, the LocalStorage is MainApplication's shared instance, read at
      // inject time.
      instance.setStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
    }

    @Override
    public void injectDialogSurveyDone(com.raltavo.entertainment.freeringtone.ui.dialog.DialogSurveyDone instance) {
      instance.setLocalStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
    }

    @Override
    public void injectPremiumRingtonesDialog(com.raltavo.entertainment.freeringtone.ui.dialog.PremiumRingtonesDialog instance) {
      // Only the AdManager, the same singleton the newer screens receive.
      instance.setAdmanager(appComponent.mainExecutor.get());
    }

    @Override
    public void injectRingtoneDownloadSuccessDialog(com.raltavo.entertainment.freeringtone.ui.dialog.RingtoneDownloadSuccessDialog instance) {
      instance.setLocalStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
    }

    @Override
    public void injectPermissionNotifyDialogV2(com.raltavo.entertainment.freeringtone.ui.dialog.permisson.PermissionNotifyDialogV2 instance) {
      // The shared LocalStorage and the HomeViewModel session.
      instance.setLocalStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
      instance.setAppSession(appComponent.preferenceManager.get());
    }

    @Override
    public void injectRequestAgeUserDialog(com.raltavo.entertainment.freeringtone.ui.splash.RequestAgeUserDialog instance) {
      // Four fields: the EventTracker, the shared LocalStorage, the session and the AdManager.
      instance.setEventTrackingManager(appComponent.jsonConverter.get());
      instance.setLocalStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
      instance.setAppSession(appComponent.preferenceManager.get());
      instance.setAdManager(appComponent.mainExecutor.get());
    }

    @Override
    public void injectWelcomeBackDialog(com.raltavo.entertainment.freeringtone.ui.splash.WelcomeBackDialog instance) {
      // The same values as RequestAgeUserDialog except the session, set in a different order.
      instance.setLocalStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
      instance.setEventTrackingManager(appComponent.jsonConverter.get());
      instance.setAdManager(appComponent.mainExecutor.get());
    }

    @Override
    public void injectDialogLanguage(com.raltavo.entertainment.freeringtone.ui.splash.language.DialogLanguage instance) {
      // All four of the session, the AdManager, the EventTracker and the shared LocalStorage.
      instance.setAppSession(appComponent.preferenceManager.get());
      instance.setAdManager(appComponent.mainExecutor.get());
      instance.setEventTrackingManager(appComponent.jsonConverter.get());
      instance.setLocalStorage(com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage());
    }

    @Override
    public void injectPurchaseVipDialog(com.raltavo.entertainment.freeringtone.ui.dialog.PurchaseVipDialog instance) {
      // Only the AdManager, like PremiumRingtonesDialog.
      instance.setAdmanager(appComponent.mainExecutor.get());
    }


    @Override
    public void inject(ExitRecommendFragment instance) {
      injectEditAlertDialogMembers(instance);
    }

    // ---- the earlier version's BaseFragment screens (ui.base.fragment.BaseFragment) ----

    /** BaseFragment's fields: its LocalStorage, the event tracker and the app session (HomeViewModel). */
    private void injectG2BaseFragmentMembers(com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment instance) {
      // Each G2 fragment below calls this first, then sets its own fields, so the session and
      // EventTracker are the shared singletons.
      instance.setAppSession(appComponent.preferenceManager.get());
      // Unlike the G2 dialogs, each call makes a new LocalStorage on the application Context
      // instead of using MainApplication's instance.
      instance.setLocalStorages(new storage.LocalStorage(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule)));
      instance.setEventTrackingManager(appComponent.jsonConverter.get());
    }

    @Override
    public void injectBaseFragment(com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragment instance) {
      injectG2BaseFragmentMembers(instance);
    }

    /** HomeFragment's own fields (its LocalStorage, the device's mobile id, the ad manager) and BaseFragment's. */
    @Override
    public void injectHomeFragment(com.raltavo.entertainment.freeringtone.ui.home.HomeFragment instance) {
      // The base fields first, so setLocalStorages (the base's) and setLocalStorage (the
      // fragment's own) end up holding two separate LocalStorage objects.
      injectG2BaseFragmentMembers(instance);
      instance.setLocalStorage(new storage.LocalStorage(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule)));
      // clientSecret, the String from the Context, goes in as the mobile id.
      instance.setMobileId(appComponent.clientSecret.get());
      instance.setAdmanager(appComponent.mainExecutor.get());
    }

    /** RingFeaturedFragment's LocalStorage, BaseFragmentBinding's ad manager and BaseFragment's fields. */
    @Override
    public void injectRingFeaturedFragment(com.raltavo.entertainment.freeringtone.ui.home.ringtone.RingFeaturedFragment instance) {
      // The ad manager is the same AdManager singleton; the LocalStorage is new, separate from the
      // one the base step just set.
      injectG2BaseFragmentMembers(instance);
      instance.setAdManager(appComponent.mainExecutor.get());
      instance.setLocalStorage(new storage.LocalStorage(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule)));
    }

    /** The earlier version's detail pager: its LocalStorage, BaseFragmentBinding's ad manager and BaseFragment's fields. */
    @Override
    public void injectDetailRingtoneFragment(com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailRingtoneFragment instance) {
      // Same shape as RingFeaturedFragment: base fields, the AdManager, then a new LocalStorage of
      // its own.
      injectG2BaseFragmentMembers(instance);
      instance.setAdManager(appComponent.mainExecutor.get());
      instance.setLocalStorage(new storage.LocalStorage(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule)));
    }

    /** The earlier version's collection grid: BaseFragmentBinding's ad manager and BaseFragment's fields. */
    @Override
    public void injectCollectionRingFragment(com.raltavo.entertainment.freeringtone.ui.collection.CollectionRingFragment instance) {
      // Only the base fields and the AdManager; this fragment gets no LocalStorage of its own.
      injectG2BaseFragmentMembers(instance);
      instance.setAdManager(appComponent.mainExecutor.get());
    }

    /** The earlier version's ringtone list: BaseFragmentBinding's ad manager and BaseFragment's fields. */
    @Override
    public void injectListRingtoneFragment(com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneFragment instance) {
      // Only the base fields and the AdManager, as for CollectionRingFragment.
      injectG2BaseFragmentMembers(instance);
      instance.setAdManager(appComponent.mainExecutor.get());
    }

    /** The earlier version's search: its LocalStorage, BaseFragmentBinding's ad manager and BaseFragment's fields. */
    @Override
    public void injectSearchRingtoneFragment(com.raltavo.entertainment.freeringtone.ui.search.ringtone.SearchRingtoneFragment instance) {
      // Base fields, the AdManager and a new LocalStorage, like the detail pager.
      injectG2BaseFragmentMembers(instance);
      instance.setAdManager(appComponent.mainExecutor.get());
      instance.setLocalStorage(new storage.LocalStorage(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule)));
    }
  }

  /**
   * Hilt calls service(...) and then build(); each build() returns a new ServiceComponentImpl over
   * the same appComponent.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private Service service;

    private final AppComponentImpl appComponent;

    @Override
    public ServiceComponent build() {
      // Throws if service(...) was never called on this builder.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // checkNotNull rejects a null Service at once; a second call replaces the first.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    private ServiceComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }
  }

  /**
   * Hilt's view-model factory sets both the SavedStateHandle and the ViewModelLifecycle before
   * build(); each build() gives a new ViewModelComponentImpl.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle lifecycleModule;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    @Override
    public ViewComponent build() {
      // Both requirements are checked before construction, so a missing one throws and no
      // component is made.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(lifecycleModule, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponent, retainedComponent, savedStateHandle, lifecycleModule);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle module) {
      this.lifecycleModule = Preconditions.checkNotNull(module);
      return this;
    }

    private ViewModelComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl retainedComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
    }
  }

  /**
   * Each build() gives a new FragmentComponentImpl tied to one activity component; fragment(...)
   * must be called first.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private Fragment fragment;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    private final ActivityComponentImpl activityComponent;

    @Override
    public MainComponent build() {
      // Throws when fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, retainedComponent, activityComponent, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    private FragmentComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl retainedComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Each build() gives a new ActivityComponentImpl under the retained component that created this
   * builder.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;

    private final AppComponentImpl appComponent;

    private final ActivityRetainedComponentImpl retainedComponent;

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ScreenComponent build() {
      // Throws when activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, retainedComponent, activity);
    }

    private ActivityComponentBuilder(AppComponentImpl appComponent,
        ActivityRetainedComponentImpl retainedComponent) {
      this.appComponent = appComponent;
      this.retainedComponent = retainedComponent;
    }
  }

  /**
   * Each build() gives a new ActivityRetainedComponentImpl with its own cached lifecycle.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder lifecycleModule;

    private final AppComponentImpl appComponent;

    @Override
    public FeatureComponent build() {
      // Throws when savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(lifecycleModule, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponent, lifecycleModule);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder module) {
      this.lifecycleModule = Preconditions.checkNotNull(module);
      return this;
    }

    private ActivityRetainedComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }
  }

  // ---- The earlier version's (G2) view models ----

  /**
   * The G2 view models that take constructor arguments, made through the same Hilt view-model map
   * as G3's: getHiltViewModelMap() adds providers() and injectorMap() adds keys(), both keyed by
   * class name as LazyClassKeyMap looks them up. A G2 fragment's ViewModelProvider(this) (the
   * base's viewModel) or by viewModels() reaches them through the fragment's default factory.
   * Each get() builds a new view model, like the G3 entries. The arguments: the application
   * context, a RingtoneApi on the app's ApiClient, a LocalStorage, the Room AppDatabase, the session
   * (HomeViewModel) and the EventTracker.
   */
  private static final class G2ViewModels {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private G2ViewModels() {
    }

    /**
     * Five class names, each mapped to true; keep them in step with providers(...), since Hilt's
     * factory sends a class to the provider map only when its name is a key here. buildOrThrow
     * throws on a repeated name, and so does the outer builder in injectorMap() if a name matches
     * a key already put there.
     */
    static Map<String, Boolean> keys() {
      return ImmutableMap.<String, Boolean>builder()
          .put(com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneViewModel.class.getName(), true)
          .put(com.raltavo.entertainment.freeringtone.ui.search.ringtone.SearchRingtoneViewModel.class.getName(), true)
          .put(com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneViewModel.class.getName(), true)
          .put(com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailRingtoneViewModel.class.getName(), true)
          .put(com.raltavo.entertainment.freeringtone.ui.collection.CollectionViewModel.class.getName(), true)
          .buildOrThrow();
    }

    /**
     * The arguments differ per class: DetailRingtoneViewModel takes no Context,
     * CollectionViewModel takes only the API and storage, and only SearchRingtoneViewModel and
     * HomeRingtoneViewModel get the EventTracker. A name repeated here, or one matching a key
     * already in getHiltViewModelMap(), makes buildOrThrow throw.
     */
    static Map<String, dagger.internal.Provider<ViewModel>> providers(AppComponentImpl appComponent) {
      return ImmutableMap.<String, dagger.internal.Provider<ViewModel>>builder()
          .put(com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneViewModel.class.getName(),
              () -> new com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneViewModel(context(appComponent),
                  api(appComponent), storage(appComponent), appComponent.appDatabase.get(), appComponent.preferenceManager.get()))
          .put(com.raltavo.entertainment.freeringtone.ui.search.ringtone.SearchRingtoneViewModel.class.getName(),
              () -> new com.raltavo.entertainment.freeringtone.ui.search.ringtone.SearchRingtoneViewModel(context(appComponent),
                  api(appComponent), storage(appComponent), appComponent.appDatabase.get(), appComponent.jsonConverter.get()))
          .put(com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneViewModel.class.getName(),
              () -> new com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneViewModel(context(appComponent),
                  api(appComponent), storage(appComponent), appComponent.appDatabase.get(), appComponent.preferenceManager.get(),
                  appComponent.jsonConverter.get()))
          .put(com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailRingtoneViewModel.class.getName(),
              () -> new com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailRingtoneViewModel(
                  api(appComponent), storage(appComponent), appComponent.appDatabase.get(), appComponent.preferenceManager.get()))
          .put(com.raltavo.entertainment.freeringtone.ui.collection.CollectionViewModel.class.getName(),
              () -> new com.raltavo.entertainment.freeringtone.ui.collection.CollectionViewModel(api(appComponent), storage(appComponent)))
          .buildOrThrow();
    }

    /**
     * The same application Context the singleton cases use, fetched from the module on each call.
     */
    private static android.content.Context context(AppComponentImpl appComponent) {
      return ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationModule);
    }

    /**
     * A new RingtoneApi per call, each wrapping the one cached ApiClient (id 18), so the G2 view
     * models share the network client but not the wrapper.
     */
    private static network.RingtoneApi api(AppComponentImpl appComponent) {
      return new network.RingtoneApi(appComponent.apiClient.get());
    }

    /**
     * Returns MainApplication's LocalStorage rather than building one, so G2 view models share it
     * with the G2 dialogs, while G2 fragments get their own from injectG2BaseFragmentMembers.
     */
    private static storage.LocalStorage storage(AppComponentImpl appComponent) {
      return com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getLocalStorage();
    }
  }
}
