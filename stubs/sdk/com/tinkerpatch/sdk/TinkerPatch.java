// Stand-in for the TinkerPatch SDK (patch server): records the settings MyApp chains; no patch is ever found.
package com.tinkerpatch.sdk;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tinkerpatch.sdk.server.callback.ConfigRequestCallback;
import com.tinkerpatch.sdk.server.callback.RollbackCallBack;
import com.tinkerpatch.sdk.server.callback.TinkerPatchRequestCallback;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;
import com.tinkerpatch.sdk.tinker.service.TinkerServerResultService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TinkerPatch {
    private static TinkerPatch sInstance;

    final ApplicationLike applicationLike;
    boolean reflectLibrary, rollbackOnScreenOff, restartOnScreenOff;
    int fetchPatchHours, fetchConfigHours;
    String appChannel;
    final List<String> ignoredChannels = new ArrayList<>();
    final Map<String, String> conditions = new HashMap<>();
    ResultCallBack resultCallback;
    RollbackCallBack rollbackCallback;

    private TinkerPatch(ApplicationLike applicationLike) {
        this.applicationLike = applicationLike;
    }

    public static TinkerPatch init(ApplicationLike applicationLike) {
        sInstance = new TinkerPatch(applicationLike);
        return sInstance;
    }

    public static TinkerPatch init(TinkerPatch tinkerPatch) {
        sInstance = tinkerPatch;
        return sInstance;
    }

    public static TinkerPatch with() {
        return sInstance;
    }

    /**
     * This only sets a flag; the real SDK loads the patched native libraries through reflection.
     */
    public TinkerPatch reflectPatchLibrary() {
        reflectLibrary = true;
        return this;
    }

    /**
     * This and the other setters only record their values; the real SDK acts on them, for example
     * rolling back or restarting when the screen turns off and fetching at these intervals.
     */
    public TinkerPatch setPatchRollbackOnScreenOff(boolean on) {
        rollbackOnScreenOff = on;
        return this;
    }

    public TinkerPatch setPatchRestartOnSrceenOff(boolean on) {
        restartOnScreenOff = on;
        return this;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        fetchPatchHours = hours;
        return this;
    }

    public TinkerPatch setFetchDynamicConfigIntervalByHours(int hours) {
        fetchConfigHours = hours;
        return this;
    }

    public TinkerPatch setPatchResultCallback(ResultCallBack callback) {
        resultCallback = callback;
        return this;
    }

    public TinkerPatch setPatchRollBackCallback(RollbackCallBack callback) {
        rollbackCallback = callback;
        return this;
    }

    public TinkerPatch setAppChannel(String channel) {
        appChannel = channel;
        return this;
    }

    public TinkerPatch addIgnoreAppChannel(String channel) {
        ignoredChannels.add(channel);
        return this;
    }

    public TinkerPatch setPatchCondition(String key, String value) {
        conditions.put(key, value);
        return this;
    }

    /** No patch server: nothing is found, so the callbacks are never called. */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        return this;
    }

    /**
     * This does nothing; the real SDK keeps polling for patches at the set interval.
     */
    public TinkerPatch fetchPatchUpdateAndPollWithInterval() {
        return this;
    }

    /** No config server: the request fails. */
    public TinkerPatch fetchDynamicConfig(ConfigRequestCallback callback, boolean immediately) {
        callback.onFail(new Exception("no dynamic config"));
        return this;
    }

    /** No patch loaded. */
    public Integer getPatchVersion() {
        return null;
    }

    public static class Builder {
        private final ApplicationLike applicationLike;

        public Builder(ApplicationLike applicationLike) {
            this.applicationLike = applicationLike;
        }

        /**
         * The Builder drops every part it is given; the real Builder installs them as the patch
         * listener, reporters, result service, upgrade patch and request callback.
         */
        public Builder listener(DefaultPatchListener listener) {
            return this;
        }

        public Builder loadReporter(DefaultLoadReporter reporter) {
            return this;
        }

        public Builder patchReporter(DefaultPatchReporter reporter) {
            return this;
        }

        public Builder resultServiceClass(Class<? extends TinkerServerResultService> serviceClass) {
            return this;
        }

        public Builder upgradePatch(UpgradePatch upgradePatch) {
            return this;
        }

        public Builder patchRequestCallback(TinkerPatchRequestCallback callback) {
            return this;
        }

        public TinkerPatch build() {
            return new TinkerPatch(applicationLike);
        }
    }
}
