package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x's PictureConfig (see PictureSelector).
 */
public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    /** The result intent's extra holding the ArrayList of LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
