/*
 * Opens the personal homepage screen with the customerinfo page URL, choosing a server or local
 * base by MainApplication.H5FromServer. The stored customer id decides whether the page is the
 * user's own. For another user it adds a come marker and that user's id. customerId must be
 * non-null, since equals is called on it.
 */
package com.evsaro.ctb.utils;

import android.content.Context;
import android.content.Intent;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.mine.PersonalHomepageActivity;

public class H5Utils {
    public static void jumpToPersonPage(Context mContext, String customerId) {
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        // Both branches build the same URL, so only the extras below tell own page from another's.
        if (customerId.equals(myCustomerId)) {
            if (MainApplication.H5FromServer) {
                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/customerinfo");
            } else {
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/customerinfo");
            }
        } else {
            if (MainApplication.H5FromServer) {
                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/customerinfo");
            } else {
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/customerinfo");
            }

            // Extras are added only for another user; the own page gets none.
            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", customerId);
        }
        mContext.startActivity(intent);
    }
}
