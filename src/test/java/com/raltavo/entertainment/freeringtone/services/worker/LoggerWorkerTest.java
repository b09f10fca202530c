package com.raltavo.entertainment.freeringtone.services.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.LocalStorage;

@RunWith(RobolectricTestRunner.class)
public class LoggerWorkerTest {
    private static LoggerWorker worker(Context context, Data input) {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new LoggerWorker(new LocalStorage(context), context, params);
    }

    @Test
    public void theWorkLogsTheNamedEntryOnceAndRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("LocalStorage", Context.MODE_PRIVATE);
        // commit() writes synchronously, so both entries exist before the worker runs.
        prefs.edit().putString("log_1", "payload").putString("log_2", "kept").commit();

        ListenableWorker.Result result =
                worker(context, new Data.Builder().putString("logger_work", "log_1").build()).doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        assertNull(prefs.getString("log_1", null));
        // Only the named entry is removed; the others stay.
        assertEquals("kept", prefs.getString("log_2", null));
        // a key with no entry, or no key at all, still succeeds
        assertEquals(ListenableWorker.Result.success(),
                worker(context, new Data.Builder().putString("logger_work", "log_1").build()).doWork());
        // With no key at all, the worker still reports success, not failure or retry.
        assertEquals(ListenableWorker.Result.success(), worker(context, Data.EMPTY).doWork());
    }
}
