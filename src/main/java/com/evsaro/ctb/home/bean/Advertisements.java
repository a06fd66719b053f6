/*
 * Serializable holder for one advertisement's text fields, read and written only through plain
 * getters and setters.
 */
package com.evsaro.ctb.home.bean;

import java.io.Serializable;

public class Advertisements implements Serializable {
    /**
     * Every field is a String and stays null until it is set; nothing here checks the values.
     */
    private String advertisementName;
    private String advertisementType;
    private String imageUrl;
    private String redirectUrl;
    private String param4;

    public String getAdvertisementName() {
        return advertisementName;
    }

    public void setAdvertisementName(String advertisementName) {
        this.advertisementName = advertisementName;
    }

    public String getAdvertisementType() {
        return advertisementType;
    }

    public void setAdvertisementType(String advertisementType) {
        this.advertisementType = advertisementType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getParam4() {
        return param4;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }
}
