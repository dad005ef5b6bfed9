// Stand-in for the Tinker SDK (patch host): the outcome of applying a patch (the stand-in never applies one).
package com.tencent.tinker.lib.service;

public class PatchResult {
    public boolean isSuccess;
    public String patchVersion;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", patchVersion=" + patchVersion + "}";
    }
}
