// Stand-in for the TinkerPatch SDK (patch server): told a patch's result (never, in the stand-in).
package com.tinkerpatch.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {
    void onPatchResult(PatchResult patchResult);
}
