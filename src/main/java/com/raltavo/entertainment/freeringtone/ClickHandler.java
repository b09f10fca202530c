package com.raltavo.entertainment.freeringtone;

import android.content.Intent;
import android.view.View;

import com.raltavo.entertainment.commons.dialog.DialogConfirmSetting;

/**
 * An action button of the detail screen: a favorite is toggled at once; a locked ringtone asks to
 * be unlocked first; any other action is confirmed by the user (DialogConfirmSetting, whose answer
 * the screen hears as "confirm_setting"), or runs at once when the settings turn that off.
 */
public class ClickHandler implements View.OnClickListener {
    private final DetailActivity activity;

    public ClickHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button's tag holds its action; a button without a tag does nothing.
        RingtoneAction action = (RingtoneAction) v.getTag();
        if (action == null) return;
        if (action == RingtoneAction.FAVORITE) {
            activity.refreshFavorite();
            return;
        }
        // Kept before the lock check, so the action is still known after unlocking or confirming.
        DetailActivity.pendingAction = action;
        // Only a ringtone that is not unlocked and whose lock is showing asks to be unlocked.
        if (!RingtoneRepository.getUnlocked(activity).contains(activity.ringtone)
                && activity.findViewById(R.id.lock_layout).getVisibility() == View.VISIBLE) {
            activity.checkUnlock(true);
            return;
        }
        if (AppPrefs.getInstance().isConfirmSettingEnabled()) {
            activity.startActivity(new Intent(activity, DialogConfirmSetting.class).putExtra("confirmSettingRingtone", true));
        } else {
            // The same answer the confirm dialog sends, limited to this app, as if the user said
            // yes.
            Intent answer = new Intent("confirm_setting").setPackage(activity.getPackageName());
            answer.putExtra("isApproved", true);
            answer.putExtra("isSettingRingtone", true);
            activity.sendBroadcast(answer);
        }
    }
}
