// Stand-in for the TinkerPatch SDK (patch server): the result service class TinkerPatch.Builder names.
package com.tinkerpatch.sdk.tinker.service;

public class TinkerServerResultService {
}
