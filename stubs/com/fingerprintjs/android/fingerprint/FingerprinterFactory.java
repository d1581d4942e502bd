// Stand-in for the FingerprintJS Android library: hands out one Fingerprinter per recipe version.
package com.fingerprintjs.android.fingerprint;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one Fingerprinter per configuration version, built on the application context when one
 * exists.
 */
public final class FingerprinterFactory {

    private static final Map<Integer, Fingerprinter> INSTANCES = new HashMap<>();

    private FingerprinterFactory() {
    }

    public static synchronized Fingerprinter getInstance(Context context, Configuration configuration) {
        Fingerprinter fingerprinter = INSTANCES.get(configuration.version);
        if (fingerprinter == null) {
            fingerprinter = new Fingerprinter(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, configuration.version);
            INSTANCES.put(configuration.version, fingerprinter);
        }
        return fingerprinter;
    }
}
