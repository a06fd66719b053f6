/*
 * Holds one area record as four strings: a code, a Chinese name, an initial and a pinyin spelling.
 * Each field has a plain getter and setter with no checks, so any of them stays null until it is
 * set. Nothing here derives the initial or the pinyin from the name.
 */
package com.evsaro.ctb.home.bean;

import java.io.Serializable;

/**
 * 城市实体类
 */

public class CityBean implements Serializable{

    private String areaCode;
    private String areaNameCn;
    private String areaNameInitial;
    private String areaNamePinyin;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaNameCn() {
        return areaNameCn;
    }

    public void setAreaNameCn(String areaNameCn) {
        this.areaNameCn = areaNameCn;
    }

    public String getAreaNameInitial() {
        return areaNameInitial;
    }

    public void setAreaNameInitial(String areaNameInitial) {
        this.areaNameInitial = areaNameInitial;
    }

    public String getAreaNamePinyin() {
        return areaNamePinyin;
    }

    public void setAreaNamePinyin(String areaNamePinyin) {
        this.areaNamePinyin = areaNamePinyin;
    }
}
