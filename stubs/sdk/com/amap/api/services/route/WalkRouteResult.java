// Stand-in for the AMap SDK (search services): walk route result (the app searches driving routes only).
package com.amap.api.services.route;

public class WalkRouteResult {
}
