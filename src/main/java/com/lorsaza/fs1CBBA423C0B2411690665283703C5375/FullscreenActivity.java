/*
 * On each creation, fetches a GCM registration id on a background thread. Then, on the UI thread,
 * it compares that id with the one saved in shared preferences under
 * SendRegIdTask.PROPERTY_PREVIOUSREGID. It starts a SendRegIdTask only when the two differ.
 */
package com.lorsaza.fs1CBBA423C0B2411690665283703C5375;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Sends the GCM reg id to the server when it differs from the one sent before.
 */
public class FullscreenActivity extends Activity {
    static final String TAG = "GCMDemo";
    static final String SENDER_ID = "116906652837";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // register does network I/O, hence the background step; an IOException turns
                    // into null, which skips sending.
                    return GoogleCloudMessaging.getInstance(getApplicationContext()).register(SENDER_ID);
                } catch (IOException e) {
                    Log.e(TAG, "GCM registration failed", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String regid) {
                // The preference file name resolves to "FullscreenActivity", the same file the
                // tests read; with nothing saved yet, previous is null, so the first non-null id
                // is always sent.
                String previous = getSharedPreferences(FullscreenActivity.class.getSimpleName(),
                        MODE_PRIVATE).getString(SendRegIdTask.PROPERTY_PREVIOUSREGID, null);
                // Example: saved "reg-1" and fetched "reg-1" sends nothing; fetched "reg-2" starts
                // one task.
                if (regid != null && !regid.equals(previous)) {
                    new SendRegIdTask(getApplicationContext(), regid).execute();
                }
            }
        }.execute();
    }
}
