// Stand-in for the Tinker SDK (patch host): a part TinkerPatch.Builder takes; it does nothing.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter {
    public DefaultPatchReporter(Context context) {
    }
}
