// Stand-in for the TinkerPatch SDK (patch server): the patch request callback TinkerPatch.Builder takes; it does nothing.
package com.tinkerpatch.sdk.server.callback;

public class TinkerPatchRequestCallback {
}
