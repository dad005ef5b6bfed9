// Stand-in for the Tinker SDK (patch host): the application delegate TinkerPatch.init takes.
package com.tencent.tinker.loader.app;

public class ApplicationLike {
}
