package com.raltavo.entertainment.freeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
/** The two forms that post to the ringtone server: a ringtone request and feedback on a set sound. */
public class ServerFormsTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtALocalServer() throws Exception {
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // Points the server setting at the mock's "/rest/" base, so the form's path resolves to
        // "/rest/requirering".
        context.getSharedPreferences("g1_test", Context.MODE_PRIVATE).edit()
                .putString("setting_domain", server.url("/rest/").toString()).commit();
        // Must come after the write above, so AppPrefs reads the mock server's address.
        AppPrefs.init(context, "g1_test");
    }

    @After
    public void stopServer() throws Exception {
        // Frees the server's port after each test.
        server.shutdown();
    }

    private static void fill(RequestNewRingActivity activity, String name, String singer, String mail) {
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_siger)).setText(singer);
        ((EditText) activity.findViewById(R.id.edt_mail)).setText(mail);
    }

    @Test
    public void anUpdateRequestIsPostedAndTheFormCloses() throws Exception {
        // Only one response is queued, so a second request would get no answer.
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        RequestNewRingActivity activity = Robolectric.setupActivity(RequestNewRingActivity.class);
        // Switches the form to an update request, sent as requestType "update".
        activity.findViewById(R.id.txt_request_update).performClick();
        fill(activity, "Blue Sky", "Ann", "ann@mail.example");

        activity.findViewById(R.id.btn_submit).performClick();

        // Waits up to 5 s. It returns null if no request arrives.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/rest/requirering", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("update", body.get("requestType").getAsString());
        assertEquals("Blue Sky", body.get("title").getAsString());
        assertEquals("Ann", body.get("sigler").getAsString());
        assertEquals("ann@mail.example", body.get("email").getAsString());
        // the title is cleared at once, the e-mail kept for the next request
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_name)).getText().toString());
        assertEquals("ann@mail.example", ((EditText) activity.findViewById(R.id.edt_mail)).getText().toString());

        // Waits up to 100 × 50 ms = 5 s for the form to close after the server answers.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.msg_after_request), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFeedbackDialogRevealsItsInputThenSendsTheFeedback() throws Exception {
        // An empty 200 response.
        server.enqueue(new MockResponse());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DialogSettingRingtoneFeedback.class)
                .putExtra("confirmSettingSuccess", "key_save_alarm").putExtra("ringtoneId", "42");
        DialogSettingRingtoneFeedback dialog =
                Robolectric.buildActivity(DialogSettingRingtoneFeedback.class, start).setup().get();
        // The feedback input starts hidden.
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.feedback_input).getVisibility());

        // The first yes only reveals the input and keeps the dialog open. The second one sends.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.feedback_input).getVisibility());
        assertTrue(!dialog.isFinishing());

        ((EditText) dialog.findViewById(R.id.feedback_input)).setText("Too quiet");
        dialog.findViewById(R.id.btn_yes).performClick();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/rest/feedback", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("Too quiet", body.get("feedback").getAsString());
        // The type is the setting key and the ringtone id joined by an underscore:
        // "key_save_alarm" + "_" + "42".
        assertEquals("key_save_alarm_42", body.get("type").getAsString());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aBadEmailSendsNothing() throws Exception {
        RequestNewRingActivity activity = Robolectric.setupActivity(RequestNewRingActivity.class);
        fill(activity, "Blue Sky", "", "not-an-email");

        activity.findViewById(R.id.btn_submit).performClick();

        // The e-mail check fails with a toast and moves focus to the e-mail field.
        assertEquals(activity.getString(R.string.msg_email_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.edt_mail).hasFocus());
        // Nothing may reach the server within 200 ms.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }
}
