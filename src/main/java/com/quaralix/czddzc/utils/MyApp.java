/*
 * Sets up the process-wide application. attachBaseContext installs MultiDex before any other app
 * code runs. onCreate then stores a static instance and starts speech, push, preference migration,
 * HTTP headers, the Retrofit client, the context holder and TinkerPatch hot patching, in that
 * order. The preference migration is guarded by a stored flag, so it runs once per install. Tinker
 * then polls a server for patches every three hours. Two private methods show other TinkerPatch
 * setups that share the tinkerApplicationLike field.
 */
package com.quaralix.czddzc.utils;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quaralix.czddzc.http.HttpConfig;
import com.quaralix.czddzc.http.api.client.RetrofitClient;
import com.quaralix.czddzc.utils.context.AppContextHolder;
import com.quaralix.czddzc.utils.preference.PreferenceManager;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;
import com.tinkerpatch.sdk.tinker.service.TinkerServerResultService;

import net.grandcentrix.tray.core.SharedPreferencesImport;

import java.util.HashMap;

public class MyApp extends MultiDexApplication {
    private static final String TAG = "BAIDUMAPFORTEST";
    /**
     * Stays null until onCreate assigns it, so getInstance returns null if called any earlier.
     */
    private static MyApp myApp;
    public static final String SPEECH_APPID = "YOUR_SPEECH_APPID";

    public static MyApp getInstance() {
        return myApp;
    }

    /**
     * Assigned in initTinkerPatch. useSample and complexSample read it, so it is null if they run
     * before initTinkerPatch.
     */
    private ApplicationLike tinkerApplicationLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so that classes in secondary dex files can load before
        // onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below because SpeechUtility and the preference imports are handed
        // myApp, which would be null otherwise.
        myApp = this;
        // The iFlytek parameter string is comma-separated key=value pairs, so this produces
        // appid=<id>,force_login=true.
        SpeechUtility.createUtility(myApp, "appid=" + SPEECH_APPID+",force_login=true");
        JPushInterface.init(this);
        Log.i(TAG, "Str.URL_LOGIN: http://ride.example/api/login");
        // Runs before the HTTP header and Retrofit client are set up, so any token migrated here
        // is already in PreferenceManager when they start.
        mergePreference();
        HttpConfig.setHeader(HttpConfig.getAsyncHttpHeader());
        RetrofitClient.getInstance().init(myApp, true);
        AppContextHolder.getInstance().init(this);
        // Comes last, after networking and the context holder are ready.
        initTinkerPatch();
    }

    /**
     * 将旧的SharedPreferences中的token和secret迁移一次
     */
    private void mergePreference() {
        // On first launch KEY_MERGE is false, so the import runs. On every later launch it reads
        // true and the block is skipped.
        if (!PreferenceManager.getInstance().getBoolean("KEY_MERGE")) {
            PreferenceManager.getInstance().put("KEY_MERGE", true);
            // Tray's import copies the value stored under key token in the old "user"
            // SharedPreferences file into KEY_TOKEN.
            SharedPreferencesImport tokenImport = new SharedPreferencesImport(myApp, "user", "token", "KEY_TOKEN");
            // Reads the old key exactly as spelled, sercet, and stores it as KEY_SECRET.
            SharedPreferencesImport secretImport = new SharedPreferencesImport(myApp, "user", "sercet", "KEY_SECRET");
            PreferenceManager.getInstance().migrate(tokenImport, secretImport);
            PreferenceManager.getInstance().put("KEY_MERGE", true);
        }
    }

    /**
     * Screen-off restart and rollback let a patch apply or be reverted without restarting in front
     * of the user. Both callbacks only log.
     */
    private void initTinkerPatch() {
        // 我们可以从这里获得Tinker加载过程的信息
        tinkerApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();
        // 初始化TinkerPatch SDK
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true)
                .setFetchPatchIntervalByHours(3)
                .setPatchResultCallback(new ResultCallBack() {
                    @Override
                    public void onPatchResult(PatchResult patchResult) {
                        Log.i(TAG, "onPatchResult callback here" + patchResult);
                    }
                }).
                setPatchRollBackCallback(new RollbackCallBack() {
                    @Override
                    public void onPatchRollback() {
                        Log.i(TAG, "RollbackCallBack callback here");
                    }
                });
        // 每隔3个小时(通过setFetchPatchIntervalByHours设置)去访问后台是否有更新
        Log.d(TAG, "czddzc:Current patch version is " + TinkerPatch.with().getPatchVersion());
        // Must come after TinkerPatch.init, because with() returns the instance that init created.
        // It checks now and then every three hours, as set above.
        TinkerPatch.with().fetchPatchUpdateAndPollWithInterval();
    }

    //sample to use tinker
    private void useSample() {
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .fetchPatchUpdate(false)
                .setFetchPatchIntervalByHours(3)
                .fetchDynamicConfig(new ConfigRequestCallback() {
                    @Override
                    public void onSuccess(HashMap<String, String> stringStringHashMap) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                }, false)
                .setFetchDynamicConfigIntervalByHours(3)
                .setAppChannel("default")
                .addIgnoreAppChannel("googleplay")
                .setPatchCondition("test", "1") /*设置条件patch*/
                .setPatchRestartOnSrceenOff(true)
                .setPatchResultCallback(new ResultCallBack() {
                    @Override
                    public void onPatchResult(PatchResult patchResult) {
                        Log.i(TAG, "onPatchResult callback here");
                    }
                })
                .setPatchRollbackOnScreenOff(true)
                .setPatchRollBackCallback(new RollbackCallBack() {
                    @Override
                    public void onPatchRollback() {
                        Log.i(TAG, "onPatchRollback callback here");
                    }
                }); /*设置回滚监听*/
    }

    private void complexSample() {
        // Builds TinkerPatch through its Builder, passing Tinker's default listener, reporters,
        // result service and upgrade patch in explicitly instead of relying on the SDK's choices.
        TinkerPatch.Builder builder = new TinkerPatch.Builder(tinkerApplicationLike);

        TinkerPatch.init(
                builder.listener(new DefaultPatchListener(this))
                        .loadReporter(new DefaultLoadReporter(this))
                        .patchReporter(new DefaultPatchReporter(this))
                        .resultServiceClass(TinkerServerResultService.class)
                        .upgradePatch(new UpgradePatch())
                        .patchRequestCallback(new TinkerPatchRequestCallback())
                        .build()
        );
    }
}
