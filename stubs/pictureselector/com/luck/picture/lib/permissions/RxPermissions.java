package com.luck.picture.lib.permissions;

import android.app.Activity;

/**
 * Stand-in for the RxPermissions copy bundled in PictureSelector 2.x, which works as RxPermissions
 * 2 does; so it is the stand-in for that one (stubs/rxpermissions).
 */
public class RxPermissions extends com.tbruyelle.rxpermissions2.RxPermissions {

    public RxPermissions(Activity activity) {
        super(activity);
    }
}
