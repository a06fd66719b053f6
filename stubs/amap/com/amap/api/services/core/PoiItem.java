package com.amap.api.services.core;

/** Stand-in for Amap's PoiItem (see PlaceList): one place. */
public class PoiItem {
    private final String title;
    private final String snippet;
    private final String cityName;
    private final String adName;
    private final LatLonPoint point;

    /**
     * Unlike Amap's PoiItem, whose constructor takes an id, the point, a title and a snippet and
     * leaves city and district to setters, this one takes city and district and no id.
     */
    public PoiItem(String title, String snippet, String cityName, String adName, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.adName = adName;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    /** The address. */
    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
