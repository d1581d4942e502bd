// Stand-in for the FingerprintJS Android library: picks the version of the device id recipe.
package com.fingerprintjs.android.fingerprint;

public class Configuration {

    final int version;

    public Configuration(int version) {
        this.version = version;
    }
}
