/*
 * Fragment-level Hilt component type that gathers the injector interface of each fragment and
 * dialog, together with Hilt's FragmentComponent and its view-model factory entry point. It
 * declares no members of its own; the generated subclass supplies every method body. Injection
 * works by casting the generated component to the needed injector interface, the same way
 * InjectedApplication casts its component to ApplicationInjector. That cast can only succeed for
 * interfaces listed here.
 */
package app.res;

import app.hilt.fragment.FragmentInjectorV2;

import app.binding.HiltInjectorG;
import app.binding.HiltInjectorI;
import app.binding.HiltInjectorU;
import app.binding.HiltInjectorX;
import app.binding.PrimaryListener;
import app.binding.SecondaryListener;

import welcome.ui.WelcomeFragmentInjector;

import app.age.AgeFragmentInjector;
import app.request.RequestFragmentInjector;
import app.mylist.MyListFragmentInjector;
import ui.profile.ProfileFragmentInjector;
import ui.home.HomeFragmentInjector;
import ui.category.detail.CategoryDetailFragmentInjector;

import app.hilt.fragment.FragmentInjector;

import app.dialog.FragmentInjectorO;
import app.dialog.FragmentInjectorU1;

/**
 * Adding a fragment or dialog means adding its injector to this list. A cast to an interface that
 * is missing here fails at runtime, not at compile time. Several entries share a simple name
 * across packages, such as the imported HomeFragmentInjector and the fully qualified one under the
 * freeringtone ui.home package, so new entries are safest written fully qualified to avoid a
 * clash. The order of the list has no effect.
 */
public abstract class MainComponent implements
        AgeFragmentInjector,
        FragmentInjectorV2,
        app.dialog.FragmentInjectorC,
        base.BaseDialogFragmentInjector,
        injection.DialogFragmentInjector,
        app.dialog.FragmentInjectorG,
        CategoryDetailFragmentInjector,
        app.dialog.DialogConfirmDeleteAccountInjector,
        app.dialog.FragmentInjectorA0,
        app.dialog.FragmentInjectorN1,
        com.raltavo.entertainment.freeringtone.ui.detail.DetailFragmentInjector,
        hilt.fragment.PolicyFragmentInjector,
        app.dialog.FragmentInjectorA2,
        app.dialog.FragmentInjectorU,
        app.dialog.FragmentInjectorO2,
        app.dialog.FragmentInjectorN0,
        theme.GalleryFragmentInjector,
        app.infoaccount.InfoAccountFragmentInjector,
        app.dialog.FragmentInjectorH0,
        HomeFragmentInjector,
        homepage.HomeListFragmentInjector,
        homepage.HomePageFragmentInjector,
        HiltInjectorG,
        PrimaryListener,
        SecondaryListener,
        HiltInjectorU,
        app.dialog.InviteWatchAdDialogInjector,
        theme.ItemFragmentInjector,
        home.LibraryFragmentInjector,
        ringtonelist.ListFragmentInjector,
        theme.MainFragmentInjector,
        app.dialog.FragmentInjectorK,
        MyListFragmentInjector,
        HiltInjectorI,
        HiltInjectorX,
        app.dialog.FragmentInjectorM0,
        theme.PreviewFragmentInjector,
        ProfileFragmentInjector,
        app.permission.ExplainPermissionDialogInjector,
        app.hilt.fragment.FragmentInjectorBuilder,
        RequestFragmentInjector,
        FragmentInjector,
        app.dialog.FragmentInjectorI1,
        sheet.SheetFragmentInjector,
        app.dialog.InviteSaleOffDialogInjector,
        app.dialog.FragmentInjectorG1,
        FragmentInjectorU1,
        app.dialog.FragmentInjectorF0,
        FragmentInjectorO,
        WelcomeFragmentInjector,
        fragmentinjection.DeleteConfirmDialogFragment_GeneratedInjector,
        fragmentinjection.DialogSurveyDone_GeneratedInjector,
        fragmentinjection.PremiumRingtonesDialog_GeneratedInjector,
        fragmentinjection.RingtoneDownloadSuccessDialog_GeneratedInjector,
        fragmentinjection.PermissionNotifyDialogV2_GeneratedInjector,
        fragmentinjection.RequestAgeUserDialog_GeneratedInjector,
        fragmentinjection.WelcomeBackDialog_GeneratedInjector,
        fragmentinjection.DialogLanguage_GeneratedInjector,
        fragmentinjection.PurchaseVipDialog_GeneratedInjector,
        com.raltavo.entertainment.freeringtone.ui.base.fragment.BaseFragmentInjector,
        com.raltavo.entertainment.freeringtone.ui.home.HomeFragmentInjector,
        com.raltavo.entertainment.freeringtone.ui.home.ringtone.RingFeaturedFragmentInjector,
        com.raltavo.entertainment.freeringtone.ui.details.ringtone.DetailRingtoneFragment_GeneratedInjector,
        com.raltavo.entertainment.freeringtone.ui.collection.CollectionRingFragmentInjector,
        com.raltavo.entertainment.freeringtone.ui.list.ListRingtoneFragmentInjector,
        com.raltavo.entertainment.freeringtone.ui.search.ringtone.SearchRingtoneFragmentInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
