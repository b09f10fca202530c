/*
 * HiltInviteSaleOffDialog casts its generated component to this to inject a dialog.
 */
package app.dialog;

public interface InviteSaleOffDialogInjector {
    void inject(InviteSaleOffDialog dialog);
}
