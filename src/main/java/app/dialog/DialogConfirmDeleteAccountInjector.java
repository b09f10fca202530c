/*
 * Declares the single injection callback that receives a DialogConfirmDeleteAccount.
 */
package app.dialog;

public interface DialogConfirmDeleteAccountInjector {
    void inject(DialogConfirmDeleteAccount dialog);
}
