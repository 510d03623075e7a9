/*
 * Loads the application's manifest meta-data once, in the constructor, and returns string values
 * from that Bundle by fixed keys; a key the manifest does not declare gives null.
 */
package com.lorsaza.fs1CBBA423C0B2411690665283703C5375;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings, from the application meta-data.
 */
public class AppConfig {
    private Bundle metaData;

    public AppConfig(Context context) {
        try {
            // Without GET_META_DATA the metaData field comes back null; it is also null when the
            // manifest declares no meta-data, and every getter then throws NullPointerException.
            metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is wrapped as unchecked, so callers need no
            // handler.
            throw new RuntimeException(e);
        }
    }

    public String getSendRegIdUrl() {
        return metaData.getString("send_reg_id_url");
    }

    public String getHTTPHeaderKey() {
        return metaData.getString("http_header_key");
    }

    public String getHTTPHeaderValue() {
        return metaData.getString("http_header_value");
    }

    public String getAppGUID() {
        return metaData.getString("app_guid");
    }

    public String getDeviceType() {
        return metaData.getString("device_type");
    }
}
