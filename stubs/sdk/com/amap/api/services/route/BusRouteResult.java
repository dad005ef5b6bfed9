// Stand-in for the AMap SDK (search services): bus route result (the app searches driving routes only).
package com.amap.api.services.route;

public class BusRouteResult {
}
