/*
 * Posts a device registration id to a configured server on a background thread and records the
 * outcome in shared preferences. The constructor copies the URL, one extra header pair, app GUID
 * and device type from AppConfig. doInBackground then sends a two-part multipart/form-data body
 * whose "data" part is a JSON object of those values. It reads the whole reply, and the stored
 * "previous_regid" becomes the sent id only when the reply is exactly "Success", otherwise an
 * empty string.
 */
package com.lorsaza.fs1CBBA423C0B2411690665283703C5375;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Send reg id to server. Uses Http multiple part format.
 *
 */
public class SendRegIdTask extends AsyncTask<Void, Void, Void> {
    static final String TAG = "GCMDemo";
    /**
     * Key in the preferences file named after FullscreenActivity's simple class name; an empty
     * value there marks the id as not yet accepted.
     */
    public static final String PROPERTY_PREVIOUSREGID = "previous_regid";

    final String end = "\r\n";
    final String twoHyphens = "--";
    /**
     * The boundary must not occur inside any part's content, or the receiver would split the body
     * at the wrong place.
     */
    final String boundary =  "*****++++++************++++++++++++";

    /*
     * GCM Id to be sent over the server.
     */
    private String regid;

    /*
     * Send the regid to this url.
     */
    private String actionUrl;

    /*
     * This is the key in HTTP request header.
     */
    private String http_header_key;

    /*
     * Value in HTTP request header.
     */
    private String http_header_value;

    /*
     * Mobile application GUID to identify the type of mobile app.
     */
    private String app_guid;

    /*
     * Device type.
     */
    private String device_type;

    private Context context;

    /**
     * Config values are read once here, so later AppConfig changes do not affect a task already
     * built.
     */
    public SendRegIdTask(Context context, String regid) {
        this.context = context;
        this.regid = regid;
        AppConfig appConfig = new AppConfig(context);
        this.actionUrl = appConfig.getSendRegIdUrl();
        this.http_header_key = appConfig.getHTTPHeaderKey();
        this.http_header_value = appConfig.getHTTPHeaderValue();
        this.app_guid = appConfig.getAppGUID();
        this.device_type = appConfig.getDeviceType();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try{
            URL url = new URL(this.actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            // This boundary must match the one written between the parts below.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

            conn.setRequestProperty(this.http_header_key, this.http_header_value);

            // Values are concatenated into the JSON text as they are, without escaping.
            String dataString = "{\"app_guid\":\"" + app_guid + "\",\"device_token\":\"" + this.regid + "\",\"device_type\":\"" + device_type +"\"}";

            DataOutputStream request = new DataOutputStream(conn.getOutputStream());

            // Each part is "--" plus boundary plus CRLF, then its header, a blank line, the value
            // and a CRLF.
            request.writeBytes(twoHyphens + boundary + end);
            request.writeBytes("Content-Disposition: form-data; name=\"type\"" + end + end + "json-token" + end);

            request.writeBytes(twoHyphens + boundary + end);
            request.writeBytes("Content-Disposition: form-data; name=\"data\"" + end + end +  dataString + end);

            // The closing delimiter "--boundary--" ends the body; nothing after it is read as a
            // part.
            request.writeBytes(end);
            request.writeBytes(twoHyphens + boundary + twoHyphens + end);

            request.flush();
            // The request body must be complete before getInputStream sends it and waits for the
            // reply.
            request.close();

            StringBuffer response = new StringBuffer();
            // For an error HTTP status this throws IOException, so the catch below runs and the
            // preference is not written.
            InputStream responseStream = conn.getInputStream();
            byte[] data = new byte[1024];
            int leng;
            while ((leng = responseStream.read(data)) != -1){
                // Decodes each chunk separately with the platform charset.
                response.append(new String(data, 0, leng));
            }

            SharedPreferences prefs = context.getSharedPreferences(
                    FullscreenActivity.class.getSimpleName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = prefs.edit();

            // Exact match only: a reply such as "Success\n" counts as failure and clears the
            // stored id.
            if(response.toString().equals("Success")){
                /*
                 * Got successful code. Assign regid to the previous regid.
                 */
                Log.i(TAG,"Assign current reg id to previous reg id");
                prefEditor.putString(PROPERTY_PREVIOUSREGID, regid);
            }
            else{
                /*
                 * Server did not report success. Reset regid to nothing so it can be resent later.
                 */
                Log.i(TAG,"Server returned failed. Reset previous reg id to empty");
                prefEditor.putString(PROPERTY_PREVIOUSREGID, "");
            }
            // commit writes synchronously, which is acceptable here because this runs off the main
            // thread.
            prefEditor.commit();


        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (ProtocolException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            // Runs on success and on every caught exception, releasing the connection either way.
            if(conn != null) conn.disconnect();
        }

        return(null);
    }

    @Override
    protected void onPostExecute(Void result){
        super.onPostExecute(result);
    }
}
