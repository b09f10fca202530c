package com.raltavo.entertainment.freeringtone;

import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * What the detail screen does with a ringtone: set it as the phone's ringtone, notification or
 * alarm sound, or a contact's ringtone, download it, or mark it a favorite. Each action names its
 * messages, the MediaStore flag of its file, the folder it is saved in and the type the server
 * counts it under.
 */
public enum RingtoneAction {
    RINGTONE("ring", "key_save_ringtone", MediaStore.Audio.AudioColumns.IS_RINGTONE, Environment.DIRECTORY_RINGTONES,
            RingtoneManager.TYPE_RINGTONE, R.string.set_ringtone_success),
    NOTIFICATION("notify", "key_save_notify", MediaStore.Audio.AudioColumns.IS_NOTIFICATION, Environment.DIRECTORY_NOTIFICATIONS,
            RingtoneManager.TYPE_NOTIFICATION, R.string.set_message_ringtone_success),
    ALARM("alarm", "key_save_alarm", MediaStore.Audio.AudioColumns.IS_ALARM, Environment.DIRECTORY_ALARMS,
            RingtoneManager.TYPE_ALARM, R.string.set_alarm_ringtone_success),
    /**
     * Same flag, folder, sound type and message as RINGTONE. Only the server type and the key
     * differ.
     */
    CONTACT_RINGTONE("contact", "key_save_contact", MediaStore.Audio.AudioColumns.IS_RINGTONE, Environment.DIRECTORY_RINGTONES,
            RingtoneManager.TYPE_RINGTONE, R.string.set_ringtone_success),
    /**
     * DOWNLOAD and FAVORITE save as music in the Music folder.
     */
    DOWNLOAD("down", "key_save_download", MediaStore.Audio.AudioColumns.IS_MUSIC, Environment.DIRECTORY_MUSIC,
            RingtoneManager.TYPE_RINGTONE, R.string.ringtone_downloaded_g1),
    FAVORITE("favorite", "key_save_favorite", MediaStore.Audio.AudioColumns.IS_MUSIC, Environment.DIRECTORY_MUSIC,
            RingtoneManager.TYPE_RINGTONE, R.string.add_wallpaper_favorite_success);

    private final String type;
    private final String settingType;
    private final String columnName;
    private final String folder;
    private final int ringtoneType;
    private final int successMessage;

    RingtoneAction(String type, String settingType, String columnName, String folder, int ringtoneType, int successMessage) {
        this.type = type;
        this.settingType = settingType;
        this.columnName = columnName;
        this.folder = folder;
        this.ringtoneType = ringtoneType;
        this.successMessage = successMessage;
    }

    /** The type the server counts the download under ("ring", "down", ...). */
    public String getType() {
        // Sent to the server as is, so renaming one changes what it is counted under.
        return type;
    }

    /** The key the success and feedback dialogs read ("key_save_alarm", ...). */
    public String getSettingType() {
        return settingType;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFolder() {
        return folder;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }

    public int getSuccessMessage() {
        return this == FAVORITE ? R.string.add_wallpaper_favorite_success : successMessage;
    }

    public int getFailureMessage() {
        // FAVORITE gives the unfavorite text and DOWNLOAD its own failure text. Every setting
        // action shares one failure text.
        return this == FAVORITE ? R.string.unfavorite_wallpaper_success : this == DOWNLOAD ? R.string.download_failed : R.string.set_ringtone_failed_g1;
    }

    public int getProgressMessage() {
        // Every action but DOWNLOAD shows the setting text, FAVORITE included.
        return this == DOWNLOAD ? R.string.downloading_g1 : R.string.setting_ringtone_g1;
    }
}
