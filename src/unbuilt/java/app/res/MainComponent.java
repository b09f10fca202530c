package app.res;

import app.hilt.fragment.FragmentInjector;
import app.hilt.fragment.FragmentInjectorBuilder;
import app.hilt.fragment.FragmentInjectorV2;

import app.binding.BindingDialogInjector;
import app.binding.BindingFragmentInjector;
import app.binding.BindingPageInjector;
import app.binding.BindingSheetInjector;
import app.binding.PrimaryListener;
import app.binding.SecondaryListener;

import app.language.LanguageFragmentInjector;
import welcome.ui.WelcomeFragmentInjector;

import ui.theme.ThemeCategoryFragmentInjector;
import ui.theme.ThemeDetailFragmentInjector;
import ui.theme.ThemeFragmentInjector;
import ui.theme.ThemeListFragmentInjector;
import ui.theme.ThemePreviewFragmentInjector;

import app.age.AgeFragmentInjector;
import app.request.RequestFragmentInjector;
import app.mylist.MyListFragmentInjector;
import ui.profile.ProfileFragmentInjector;
import ui.home.HomeFragmentInjector;
import ui.home.HomeTabFragmentInjector;
import ui.home2.HomeGridFragmentInjector;
import ui.home2.HomeListFragmentInjector;
import ui.category.detail.CategoryDetailFragmentInjector;
import app.infoaccount.InfoAccountFragmentInjector;

import start.StartFragmentInjector;
import search.SearchFragmentInjector;
import library.LibraryFragmentInjector;
import favorite.FavoriteFragmentInjector;

import app.dialog.AlertDialogInjector;
import app.dialog.ConfirmDialogInjector;
import app.dialog.DeleteDialogInjector;
import app.dialog.ExitDialogInjector;
import app.dialog.FeedbackDialogInjector;
import app.dialog.InfoDialogInjector;
import app.dialog.LoadingDialogInjector;
import app.dialog.MessageDialogInjector;
import app.dialog.OptionDialogInjector;
import app.dialog.PermissionDialogInjector;
import app.dialog.PickerDialogInjector;
import app.dialog.PremiumDialogInjector;
import app.dialog.RateDialogInjector;
import app.dialog.RenameDialogInjector;
import app.dialog.ReportDialogInjector;
import app.dialog.ShareDialogInjector;
import app.dialog.TimerDialogInjector;
import app.dialog.UpdateDialogInjector;
import app.dialog.VolumeDialogInjector;

/**
 * Fragment, dialog, sheet and page level component. Every screen whose fields are injected must
 * have its injector interface listed here, otherwise the generated component has no inject method
 * for it and injection of that screen fails to compile or to run. Keep dialogs and fragments
 * together here so they share the same scope and the same bindings.
 */
public abstract class MainComponent implements
        StartFragmentInjector,
        InfoAccountFragmentInjector,
        CategoryDetailFragmentInjector,
        com.raltavo.entertainment.freeringtone.ui.detail.DetailFragmentInjector,
        AlertDialogInjector,
        ConfirmDialogInjector,
        DeleteDialogInjector,
        ExitDialogInjector,
        FeedbackDialogInjector,
        InfoDialogInjector,
        LoadingDialogInjector,
        MessageDialogInjector,
        OptionDialogInjector,
        PermissionDialogInjector,
        PickerDialogInjector,
        PremiumDialogInjector,
        RateDialogInjector,
        RenameDialogInjector,
        ReportDialogInjector,
        ShareDialogInjector,
        TimerDialogInjector,
        UpdateDialogInjector,
        VolumeDialogInjector,
        SearchFragmentInjector,
        HomeFragmentInjector,
        HomeTabFragmentInjector,
        LibraryFragmentInjector,
        HomeListFragmentInjector,
        HomeGridFragmentInjector,
        com.raltavo.entertainment.freeringtone.ui.main.MainFragmentInjector,
        FavoriteFragmentInjector,
        ProfileFragmentInjector,
        MyListFragmentInjector,
        RequestFragmentInjector,
        FragmentInjectorV2,
        FragmentInjector,
        FragmentInjectorBuilder,
        AgeFragmentInjector,
        BindingFragmentInjector,
        PrimaryListener,
        SecondaryListener,
        BindingDialogInjector,
        BindingSheetInjector,
        BindingPageInjector,
        LanguageFragmentInjector,
        WelcomeFragmentInjector,
        ThemeFragmentInjector,
        ThemeListFragmentInjector,
        ThemePreviewFragmentInjector,
        ThemeDetailFragmentInjector,
        ThemeCategoryFragmentInjector,
        Id.c_2,
        Md.a_2.b_2,
        Qd.a_2{
}
