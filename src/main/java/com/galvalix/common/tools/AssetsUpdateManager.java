/*
 * Chooses whether the web bundle should come from assets, local storage or the network, and
 * fetches a newer zip when needed. checkVueVersion reads version.json from assets and from the vue
 * folder under FileUtil.FILE_PATH, keeps the higher number and records the outcome in two static
 * flags. It starts downloadCoachRunZip when that number is below versionCode, and calls the
 * callback once the check ends, whether it succeeds or fails. A download that unzips without error
 * sets the flags to local storage and posts a ReloadEvent on EventBus. Callers read the flags
 * through isLoadOnline and isLoadSDCard.
 */
package com.galvalix.common.tools;

import com.galvalix.common.entry.event.ReloadEvent;
import com.galvalix.common.rx.RxUtil;
import com.galvalix.common.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Deprecated
public class AssetsUpdateManager {

    /**
     * Static and shared across calls: set when neither copy reaches minVersionCode, and cleared
     * only after a successful unzip.
     */
    private static boolean loadOnline = false;

    /**
     * Set when the local copy is newer than the assets copy, or after a successful unzip.
     */
    private static boolean loadSDCard = false;

    private static final String COACH_RUN_VUE_ZIP_PATH = "https://www.bus-assets.example/download/app_data/vue.zip";

    /**
     * File URL pointing at index.html inside the unpacked vue folder under FileUtil.FILE_PATH.
     */
    public static final String HTML_FILE_PATH = "file://" + FileUtil.FILE_PATH + "/vue/index.html/#/";

    @Deprecated
    public static Disposable checkVueVersion(int versionCode, int minVersionCode, CheckVersionCallBack callBack) {

        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // A null result means there is no local copy, and only the assets version is used.
                String localVersion = FileUtil.readFile(FileUtil.FILE_PATH + File.separatorChar + "vue", "version.json");
                String assetsVersion = FileUtil.readAssetFile("CoachRun_html/version.json");
                // If the assets JSON fails to parse, the error consumer runs and still calls
                // checkDone; optInt yields 0 when "version" is absent.
                JSONObject assetsjson = new JSONObject(assetsVersion);
                int assetsv = assetsjson.optInt("version");

                if (localVersion != null) {

                    JSONObject localJson = new JSONObject(localVersion);
                    int sdv = localJson.optInt("version");
                    // Example: assets 3 and local 5 gives assetsv 5 and loadSDCard true; with
                    // minVersionCode 4 loadOnline stays false, and with versionCode 6 a download
                    // starts.
                    if (assetsv < sdv) {
                        assetsv = sdv;
                        loadSDCard = true;
                    }
                }
                if (assetsv < minVersionCode) {
                    loadOnline = true;
                }
                if (assetsv < versionCode) {
                    // The download is enqueued asynchronously, so onNext and checkDone run without
                    // waiting for it to finish.
                    downloadCoachRunZip();
                }
                e.onNext(1);
                e.onComplete();

            }
        }).compose(RxUtil.applySchedulers()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                callBack.checkDone();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                callBack.checkDone();
            }
        });
    }


    private static void downloadCoachRunZip() {

        OkHttpClient.Builder ClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(60, TimeUnit.SECONDS);//设置读取超时时间

        Request request = new Request.Builder()
                .url(COACH_RUN_VUE_ZIP_PATH)
                .build();
        OkHttpClient client = ClientBuilder.build();
        // OkHttp runs the callback on its own thread; onFailure does nothing, so the flags keep
        // the values from the check.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {

                InputStream is = null;
                byte[] buf = new byte[4096];
                int len;
                FileOutputStream fos = null;
                // mkdir creates only the last directory level of FILE_PATH.
                File newFile = new File(FileUtil.FILE_PATH);
                if (!newFile.exists()) {
                    newFile.mkdir();
                }

                try {
                    // A non-success status closes the response and returns before any file is
                    // written.
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    is = response.body().byteStream();
                    // Any earlier vue.zip is overwritten.
                    File file = new File(newFile.getPath(), "vue.zip");
                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                } catch (Exception e) {
                    // The finally block still closes both streams, and returning here means a
                    // partial zip is never unpacked.
                    e.printStackTrace();
                    // Download failed: skip unzipping
                    return;

                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }

                    } catch (IOException e) {
                    }

                    try {
                        if (fos != null) {
                            fos.close();
                        }

                    } catch (IOException e) {
                    }
                }
                try {
                    FileUtil.unZipFolder(FileUtil.FILE_PATH + "/vue.zip", FileUtil.FILE_PATH);
                    // The flags change only after unZipFolder returns without throwing.
                    loadOnline = false;
                    loadSDCard = true;
                    ReloadEvent reloadEvent = new ReloadEvent();
                    // Subscribers receive a ReloadEvent flagged to reload web resources.
                    reloadEvent.setReloadWebResource(true);
                    EventBus.getDefault().post(reloadEvent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isLoadOnline() {
        return loadOnline;
    }

    public static boolean isLoadSDCard() {
        return loadSDCard;
    }

    public interface CheckVersionCallBack {
        void checkDone();
    }

}
