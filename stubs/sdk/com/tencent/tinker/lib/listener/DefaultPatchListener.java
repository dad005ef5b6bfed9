// Stand-in for the Tinker SDK (patch host): a part TinkerPatch.Builder takes; it does nothing.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {
    public DefaultPatchListener(Context context) {
    }
}
