package com.amap.api.services.core;

/** Stand-in for Amap's AMapException: the code of a search that succeeded (see PoiSearch). */
public class AMapException {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
