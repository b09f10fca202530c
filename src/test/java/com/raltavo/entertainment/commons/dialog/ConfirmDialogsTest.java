package com.raltavo.entertainment.commons.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.raltavo.entertainment.freeringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogsTest {

    /**
     * Dialogs answer by broadcast, and the newest intent sent is the answer of the dialog just
     * clicked. This throws if nothing was sent.
     */
    private static Intent lastBroadcast() {
        List<Intent> sent = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication())
                .getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void confirmSettingAsksForTheWallpaperAndBroadcastsTheAnswer() {
        // false selects the wallpaper wording, and the broadcast echoes it back as
        // isSettingRingtone false.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DialogConfirmSetting.class)
                .putExtra("confirmSettingRingtone", false);
        DialogConfirmSetting dialog = Robolectric.buildActivity(DialogConfirmSetting.class, start).setup().get();
        assertEquals(dialog.getString(R.string.setting_confirm_wallpaper),
                ((TextView) dialog.findViewById(R.id.txtMessageDialog)).getText().toString());

        dialog.findViewById(R.id.btn_yes).performClick();

        Intent result = lastBroadcast();
        assertEquals("confirm_setting", result.getAction());
        assertTrue(result.getBooleanExtra("isApproved", false));
        // The default here is the opposite of the expected value, so a missing extra fails.
        assertFalse(result.getBooleanExtra("isSettingRingtone", true));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aTouchOutsideThePermissionDialogDenies() {
        DialogPermissionConfirm dialog = Robolectric.setupActivity(DialogPermissionConfirm.class);
        long now = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE touch counts as a denial and also closes the dialog.
        dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));

        Intent result = lastBroadcast();
        assertEquals("CloseActivity", result.getAction());
        assertEquals("DialogPermissionConfirm", result.getStringExtra("SendFrom"));
        assertFalse(result.getBooleanExtra("isApproved", true));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theQuestionUnlocksOnlyWithTheRightSum() {
        DialogRingtoneQuestion dialog = Robolectric.setupActivity(DialogRingtoneQuestion.class);
        // The question reads like "3 + 4 =". Splitting on '+' and '=' gives " 3 ", " 4 ", whose
        // trimmed sum is 7.
        String[] question = dialog.questionView.getText().toString().split("[+=]");
        int sum = Integer.parseInt(question[0].trim()) + Integer.parseInt(question[1].trim());
        ((EditText) dialog.findViewById(R.id.answer)).setText(String.valueOf(sum));
        dialog.findViewById(R.id.answer_btn).performClick();

        Intent result = lastBroadcast();
        assertEquals("UnlockItem", result.getAction());
        assertTrue(result.getBooleanExtra("isApproved", false));
        assertTrue(result.getBooleanExtra("isCorrect", false));

        DialogRingtoneQuestion wrong = Robolectric.setupActivity(DialogRingtoneQuestion.class);
        ((EditText) wrong.findViewById(R.id.answer)).setText("999");
        wrong.findViewById(R.id.answer_btn).performClick();
        // A wrong answer still sends a broadcast, with isCorrect set to false.
        assertFalse(lastBroadcast().getBooleanExtra("isCorrect", true));
    }

    /** The other confirm dialogs: each opens, and its button broadcasts its answer and closes it. */
    @Test
    public void eachOtherConfirmDialogBroadcastsItsAnswerAndCloses() {
        // Each row holds the dialog class, the button to click, the expected action and the
        // expected answer value.
        Object[][] dialogs = {
                {DialogConfirmInviteAppCut.class, R.id.btn_yes, "confirmInviteCut", true},
                {DialogAdsAppCut.class, R.id.img_close, "confirmInviteCut", false},
                {DialogConfirmReset.class, R.id.btn_yes, "confirm_reset", true},
                {DialogConfirmWatchAds.class, R.id.btn_yes, "confirm_watch_ads", true},
                {DialogInviteRewarded.class, R.id.btn_no, "confirm_watch_ads", false},
                {DialogContactPermissionConfirm.class, R.id.btn_yes, "CloseActivity", true},
                {DialogRequireInternet.class, R.id.btn_no, "internet_enable", false},
        };
        for (Object[] row : dialogs) {
            // The row is typed Object, so the class needs an unchecked cast.
            @SuppressWarnings("unchecked")
            BaseDialog dialog = Robolectric.setupActivity((Class<? extends BaseDialog>) row[0]);
            dialog.findViewById((Integer) row[1]).performClick();

            Intent result = lastBroadcast();
            String name = ((Class<?>) row[0]).getSimpleName();
            assertEquals(name, row[2], result.getAction());
            boolean approved = (Boolean) row[3];
            // DialogRequireInternet sends its answer as isEnableInternet; all the others use
            // isApproved.
            String answer = dialog instanceof DialogRequireInternet ? "isEnableInternet" : "isApproved";
            // The default is the opposite of the expected value, so a missing extra fails.
            assertEquals(name, approved, result.getBooleanExtra(answer, !approved));
            assertTrue(name, dialog.isFinishing());
        }
    }
}
