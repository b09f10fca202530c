/*
 * Checks three model rules under Robolectric: how CommonInfo picks its server addresses from the
 * preferences that AppPrefs wraps, how a Ringtone reacts when its downloaded file disappears, and
 * that Ringtone equality ignores the URL so duplicates collapse in a hash set. The first test has
 * AppPrefs.init and a direct SharedPreferences edit use the same "g1_models" file, so the edit is
 * seen by a later newCommonInfo call.
 */
package com.raltavo.entertainment.commons.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raltavo.entertainment.freeringtone.AppPrefs;
import com.raltavo.entertainment.freeringtone.ConfigKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void serversFallBackToTheBuiltInOnesUntilTheSettingsNameOthers() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.init(context, "g1_models");
        CommonInfo empty = CommonInfo.newCommonInfo(AppPrefs.getInstance());
        assertEquals(ConfigKeys.DEFAULT_SERVER, empty.getServer());
        assertEquals(ConfigKeys.DEFAULT_SERVER, empty.getServerClt());
        assertEquals(ConfigKeys.DEFAULT_NOTIFY_SERVER, empty.getServerNtf());
        assertEquals(ConfigKeys.DEFAULT_STORAGE, empty.getStorage());
        assertNull(empty.getWallServer());

        context.getSharedPreferences("g1_models", Context.MODE_PRIVATE).edit()
                .putString("setting_domain", "https://ring.example/").commit();
        CommonInfo named = CommonInfo.newCommonInfo(AppPrefs.getInstance());
        assertEquals("https://ring.example/", named.getServer());
        assertEquals("https://ring.example/", named.getServerClt());
    }

    @Test
    public void aRingtoneWhoseFileIsGoneTurnsOnlineAgain() throws Exception {
        File saved = File.createTempFile("ring", ".mp3");
        // Calling setFile after isOnline(false) gives the ringtone the temp file's path, so
        // checkDownloadFile has an existing file to find.
        Ringtone ringtone = Ringtone.newRingtone("7", "Bells", "bells.mp3").isOnline(false).setFile(saved.getPath());
        assertTrue(ringtone.checkDownloadFile());

        // After the file is deleted, checkDownloadFile reports false and also resets the ringtone:
        // it clears the file path and sets the online flag back to true.
        saved.delete();
        assertFalse(ringtone.checkDownloadFile());
        assertEquals("", ringtone.getFile());
        assertTrue(ringtone.isOnline());
    }

    @Test
    public void aRingtoneStoredTwiceUnderItsIdWithAnotherUrlIsOneEntryOfASet() {
        Ringtone listed = Ringtone.newRingtone("7", "Bells", "bells.mp3");
        Ringtone stored = Ringtone.newRingtone("7", "Bells", "ring/bells.mp3");
        // The same id "7" with different URLs ("bells.mp3" and "ring/bells.mp3") still compares
        // equal. The set checks also need hashCode to agree; otherwise the HashSet would keep two
        // entries.
        assertTrue(listed.equals(stored));

        java.util.Set<Ringtone> set = new java.util.HashSet<>(java.util.Arrays.asList(listed, stored));
        assertEquals(1, set.size());
        assertTrue(new java.util.HashSet<>(java.util.Collections.singletonList(listed)).contains(stored));
    }
}
