/*
 * Supplies a device identifier that other code reads back from AWSSharePreference. Either init
 * stores the Android ID, or a random UUID when that ID is unusable, or initObservable stores the
 * ID computed by the fingerprint library when subscribed. getUUID returns whichever value was
 * saved last.
 */
package com.galvalix.common.tools;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.fingerprintjs.android.fingerprint.Configuration;
import com.fingerprintjs.android.fingerprint.DeviceIdResult;
import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.galvalix.common.sns.AWSSharePreference;
import com.galvalix.common.utils.CustomApplication;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UUIDManager {
    
    public static Observable<String> initObservable(final Context context) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                Fingerprinter fingerprinter = FingerprinterFactory.getInstance(context,
                        new Configuration(
                                3
                        )
                );
                // getDeviceId reports through this callback; each result is saved before it is
                // emitted, and the emitter is never completed here, so subscribers get no
                // completion event.
                fingerprinter.getDeviceId(new Function1<DeviceIdResult, Unit>() {
                    @Override
                    public Unit invoke(DeviceIdResult deviceIdResult) {
                        Logger.d(deviceIdResult);
                        AWSSharePreference.saveDeviceIdentifier(context, deviceIdResult.getDeviceId());
                        emitter.onNext(deviceIdResult.getDeviceId());
                        // Returning null satisfies the Kotlin Unit return type from Java.
                        return null;
                    }
                });
            }
        });
    }
    
    public static void init(Context context) {
        AWSSharePreference.saveDeviceIdentifier(context, getAndroidId(context));
    }

    private static String getAndroidId(Context aContext) {
        String androidId = Settings.System.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An ID equal to this constant is handled the same as an empty one.
        boolean bugFlag = "9774d56d682e549c".equals(androidId);
        if (TextUtils.isEmpty(androidId) || bugFlag) {
            // The random UUID is not reused, so each init call in this case stores a different
            // identifier.
            androidId = UUID.randomUUID().toString();
        }
        return androidId;
    }
    
    public static String getUUID() {
        // Reads through the application context, so callers need no context of their own.
        return AWSSharePreference.getDeviceIdentifier(CustomApplication.getAppContext());
    }
    
    public static String getUUIDNotName() {
        return getUUID();
    }
    
}
