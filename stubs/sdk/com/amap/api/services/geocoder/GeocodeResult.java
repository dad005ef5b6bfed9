// Stand-in for the AMap SDK (search services): forward geocoding result (the app makes no such search).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
