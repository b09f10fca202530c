/*
 * HiltInviteWatchAdDialog casts its generated component to this to inject a dialog.
 */
package app.dialog;

public interface InviteWatchAdDialogInjector {
    void inject(InviteWatchAdDialog dialog);
}
