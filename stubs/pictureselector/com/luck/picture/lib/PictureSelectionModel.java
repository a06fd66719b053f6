package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for PictureSelector 2.x's PictureSelectionModel (see PictureSelector): the options of
 * one pick, carried to PictureSelectorActivity in its intent.
 */
public class PictureSelectionModel {
    private final Activity mActivity;
    private final Intent mIntent;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        mActivity = activity;
        mIntent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra("mimeType", mimeType).putExtra("camera", camera);
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mIntent.putExtra("maxSelectNum", maxSelectNum);
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        mIntent.putExtra("enableCrop", enableCrop);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectX, int aspectY) {
        mIntent.putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
        return this;
    }

    public PictureSelectionModel cropWH(int width, int height) {
        mIntent.putExtra("cropW", width).putExtra("cropH", height);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mIntent.putExtra("compress", compress);
        return this;
    }

    /** Files up to this many KB are not compressed: their compress path is the file itself. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        mIntent.putExtra("minimumCompressSize", kb);
        return this;
    }

    // Options of the library's own crop and preview screens, which this stand-in doesn't have.
    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enabled) {
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
