// Stand-in for the FingerprintJS Android library: the device id handed to getDeviceId's callback.
package com.fingerprintjs.android.fingerprint;

public class DeviceIdResult {

    private final String deviceId;

    DeviceIdResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "DeviceIdResult(deviceId=" + deviceId + ")";
    }
}
