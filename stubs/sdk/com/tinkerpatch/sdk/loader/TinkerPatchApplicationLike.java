// Stand-in for the TinkerPatch SDK (patch server): the process's one application delegate.
package com.tinkerpatch.sdk.loader;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerPatchApplicationLike extends ApplicationLike {
    private static final TinkerPatchApplicationLike INSTANCE = new TinkerPatchApplicationLike();

    public static ApplicationLike getTinkerPatchApplicationLike() {
        return INSTANCE;
    }
}
