/*
 * Drives SendRegIdTask and FullscreenActivity under Robolectric against a local
 * RegistrationServer. That server is built from the same AppConfig meta-data the app reads, so the
 * app's posts reach it. Each test checks the tokens the server accepted and the id left in the
 * "FullscreenActivity" preferences under PROPERTY_PREVIOUSREGID.
 */
package com.lorsaza.fs1CBBA423C0B2411690665283703C5375;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private Context context;
    private SharedPreferences prefs;
    private RegistrationServer server;

    @Before
    public void setUp() throws Exception {
        // Runs each AsyncTask's background step on the calling thread, so execute() has finished
        // that work before the next line reads preferences or tokens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("FullscreenActivity", Context.MODE_PRIVATE);
        AppConfig config = new AppConfig(context);
        server = new RegistrationServer(config.getSendRegIdUrl(), config.getHTTPHeaderKey(),
                config.getHTTPHeaderValue());
    }

    @After
    public void tearDown() {
        // Frees the port, since the next test's setUp binds a new server to the same one from the
        // config.
        server.stop();
    }

    /**
     * Runs one task and returns the id it left stored, or null if none is stored.
     */
    private String send(String regid) {
        new SendRegIdTask(context, regid).execute();
        return prefs.getString(SendRegIdTask.PROPERTY_PREVIOUSREGID, null);
    }

    @Test
    public void sendsRegIdAndStoresIt() {
        assertEquals("reg-1", send("reg-1"));
        assertEquals(List.of("reg-1"), server.tokens);
    }

    @Test
    public void failedReplyClearsStoredIdAndNoServerKeepsIt() {
        // An empty id fails the server's token pattern, which needs at least one character, so the
        // reply is Failed and the stored value reads as the empty string.
        assertEquals("", send(""));
        // With the server stopped, the post cannot connect, and the "old" value written just
        // before stays in place.
        server.stop();
        prefs.edit().putString(SendRegIdTask.PROPERTY_PREVIOUSREGID, "old").commit();
        assertEquals("old", send("reg-2"));
    }

    @Test
    public void launchSendsNewRegIdOnce() throws Exception {
        Robolectric.setupActivity(FullscreenActivity.class);
        // The GCM stub builds the id from the package name and the sender id, so this call yields
        // the same id the activity registered.
        String regid = GoogleCloudMessaging.getInstance(context).register(FullscreenActivity.SENDER_ID);
        assertEquals(List.of(regid), server.tokens);
        assertEquals(regid, prefs.getString(SendRegIdTask.PROPERTY_PREVIOUSREGID, null));
        // A second launch gets that same id, finds it already stored and posts nothing, so the
        // server still holds one token.
        Robolectric.setupActivity(FullscreenActivity.class);
        assertEquals(1, server.tokens.size());
    }
}
