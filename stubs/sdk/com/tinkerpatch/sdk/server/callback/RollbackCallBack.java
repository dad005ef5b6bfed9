// Stand-in for the TinkerPatch SDK (patch server): told when a patch is rolled back (never, in the stand-in).
package com.tinkerpatch.sdk.server.callback;

public interface RollbackCallBack {
    void onPatchRollback();
}
