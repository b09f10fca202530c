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

import search.SearchFragmentInjector;

import app.dialog.FragmentInjectorO;
import app.dialog.FragmentInjectorU1;

/**
 * Fragment, dialog, sheet and page level component. Every screen whose fields are injected must
 * have its injector interface listed here, otherwise the generated component has no inject method
 * for it and injection of that screen fails to compile or to run. Keep dialogs and fragments
 * together here so they share the same scope and the same bindings.
 */
public abstract class MainComponent implements
        AgeFragmentInjector,
        FragmentInjectorV2,
        dialog.BaseAppDialogInjector,
        base.BaseDialogFragmentInjector,
        dialog.CardDialogInjector,
        CategoryDetailFragmentInjector,
        com.raltavo.entertainment.freeringtone.ui.main.ChooserFragmentInjector,
        dialog.ConfirmDeleteFragmentInjector,
        dialog.ConfirmDialogInjector,
        dialog.CropDialogInjector,
        com.raltavo.entertainment.freeringtone.ui.detail.DetailFragmentInjector,
        download.DownloadFragmentInjector,
        dialog.EditAlertDialogInjector,
        dialog.EditDialogInjector,
        dialog.FeedbackFragmentInjector,
        dialog.FilterDialogInjector,
        theme.GalleryFragmentInjector,
        guide.GuideFragmentInjector,
        dialog.HashtagDialogInjector,
        HomeFragmentInjector,
        homepage.HomeListFragmentInjector,
        homepage.HomePageFragmentInjector,
        HiltInjectorG,
        PrimaryListener,
        SecondaryListener,
        HiltInjectorU,
        dialog.InviteDialogInjector,
        theme.ItemFragmentInjector,
        home.LibraryFragmentInjector,
        ringtonelist.ListFragmentInjector,
        theme.MainFragmentInjector,
        dialog.MenuDialogInjector,
        MyListFragmentInjector,
        HiltInjectorI,
        HiltInjectorX,
        dialog.PopupDialogInjector,
        theme.PreviewFragmentInjector,
        ProfileFragmentInjector,
        rate.RateFragmentInjector,
        search.RecentFragmentInjector,
        RequestFragmentInjector,
        SearchFragmentInjector,
        dialog.SelectDialogInjector,
        sheet.SheetFragmentInjector,
        dialog.SliderDialogInjector,
        dialog.SortDialogInjector,
        FragmentInjectorU1,
        dialog.WallpaperDialogInjector,
        FragmentInjectorO,
        WelcomeFragmentInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
