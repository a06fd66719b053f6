package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for Amap's AMapLocation (see AMapLocationClient): the device's position with the
 * city, nearby area and address found for it; error code 0 when there is a position.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_CELL = 6;
    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String aoiName = "";
    private String address = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    /** The named area (a place in the list) the device is in, or "". */
    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }

    public int getLocationType() {
        return "gps".equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_CELL;
    }

    void setPlace(String city, String aoiName, String address) {
        this.city = city;
        this.aoiName = aoiName;
        this.address = address;
    }
}
