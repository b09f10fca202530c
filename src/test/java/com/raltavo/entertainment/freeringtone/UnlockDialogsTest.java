package com.raltavo.entertainment.freeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.raltavo.entertainment.commons.dialog.DialogDownloadWallSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockDialogsTest {

    /**
     * Returns the newest broadcast the application has sent. It throws if none was sent, so each
     * test must click before calling it.
     */
    private static Intent lastBroadcast() {
        List<Intent> sent = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication())
                .getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void unlockingARingtoneTellsTheApp() {
        // setupActivity runs create, start and resume, so the layout's views exist before
        // findViewById.
        DialogUnlockRingtone dialog = Robolectric.setupActivity(DialogUnlockRingtone.class);
        assertEquals(dialog.getString(R.string.msg_popup_unlock_ringtone),
                ((TextView) dialog.findViewById(R.id.txtMessageDialog)).getText().toString());

        dialog.findViewById(R.id.btn_yes).performClick();

        Intent result = lastBroadcast();
        assertEquals("UnlockItem", result.getAction());
        // The broadcast is addressed to the app's own package, so only receivers inside the app
        // get it.
        assertEquals(dialog.getPackageName(), result.getPackage());
        assertEquals("DialogUnlockRingtone", result.getStringExtra("SendFrom"));
        assertTrue(result.getBooleanExtra("isApproved", false));
        // Confirming also finishes the dialog activity.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theDownloadNoticePassesOnDontShowAgain() {
        DialogDownloadWallSuccess dialog = Robolectric.setupActivity(DialogDownloadWallSuccess.class);
        ((CheckBox) dialog.findViewById(R.id.cb_dont_show_again)).setChecked(true);
        // "No" still reports the checkbox, so declining and the tick travel in one broadcast.
        dialog.findViewById(R.id.btn_no).performClick();

        Intent result = lastBroadcast();
        assertEquals("DialogDownloadWallSuccess", result.getStringExtra("SendFrom"));
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertFalse(result.getBooleanExtra("isApproved", true));
        assertTrue(result.getBooleanExtra("dontShowAgain", false));
    }

    @Test
    public void theSuccessDialogNamesTheSoundThatWasSet() {
        // The extra selects the title. "key_save_alarm" must give the alarm-set title.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DialogSettingRingtoneSuccess.class)
                .putExtra("confirm_setting_success", "key_save_alarm");
        DialogSettingRingtoneSuccess dialog =
                Robolectric.buildActivity(DialogSettingRingtoneSuccess.class, start).setup().get();
        assertEquals(dialog.getString(R.string.title_popup_set_alarm_succes),
                ((TextView) dialog.findViewById(R.id.txtTitleDialog)).getText().toString());

        dialog.findViewById(R.id.btn_yes).performClick();

        Intent result = lastBroadcast();
        // This dialog answers with "CloseActivity", not "UnlockItem".
        assertEquals("CloseActivity", result.getAction());
        assertEquals("DialogSettingRingtoneSuccess", result.getStringExtra("SendFrom"));
        assertTrue(result.getBooleanExtra("isApproved", false));
    }
}
