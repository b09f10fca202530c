package sheet;

import app.language.ChooseLanguageFragment;

/**
 * The fragment component's inject method for ChooseLanguageFragment (the DI's sheet.SheetFragment).
 */
public interface SheetFragmentInjector {
    void injectSheetFragment(ChooseLanguageFragment instance);
}
