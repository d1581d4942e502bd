// Stand-in for the FingerprintJS Android library: derives a stable device id from the device's
// own values (ANDROID_ID and Build fields), hashed with SHA-256.
package com.fingerprintjs.android.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Fingerprinter {

    private final Context context;
    private final int version;
    private String deviceId;

    Fingerprinter(Context context, int version) {
        this.context = context;
        this.version = version;
    }

    /**
     * Computes the id on first use and passes it to listener on the calling thread.
     */
    public void getDeviceId(Function1<DeviceIdResult, Unit> listener) {
        // Here the id hashes version, ANDROID_ID and Build fields and reaches the listener on the
        // caller's thread; the library reads identifiers such as the GSF id and calls back from a
        // worker thread.
        listener.invoke(new DeviceIdResult(deviceId()));
    }

    private synchronized String deviceId() {
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String source = "v" + version
                    + "|" + (androidId == null ? "" : androidId)
                    + "|" + Build.MANUFACTURER
                    + "|" + Build.BRAND
                    + "|" + Build.MODEL
                    + "|" + Build.DEVICE
                    + "|" + Build.BOARD
                    + "|" + Build.HARDWARE;
            deviceId = sha256Hex(source);
        }
        return deviceId;
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
