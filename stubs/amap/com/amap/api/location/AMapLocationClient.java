package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for Amap's location client: the served one needs Amap's servers, which can't be had.
 * The position comes from Android's LocationManager (the newest last known fix, then updates
 * from every enabled provider every 2 s) until stopLocation; the city, area and address are
 * those of the nearest place in the place list in stubs (PlaceList). Answers come on the main
 * thread; without location permission the answer is error code 12. onDestroy stops it for good.
 */
public class AMapLocationClient {
    private static final float AOI_RADIUS = 1000;
    private final LocationManager mManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private boolean mStarted;
    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(locate(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mStarted = true;
        try {
            Location last = null;
            for (String provider : mManager.getProviders(true)) {
                Location location = mManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                mManager.requestLocationUpdates(provider, 2000, 0, mUpdates, Looper.getMainLooper());
            }
            if (last != null) {
                deliver(locate(last));
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(12, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        mStarted = false;
        mManager.removeUpdates(mUpdates);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver(final AMapLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted && mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        });
    }

    private static AMapLocation locate(Location location) {
        LatLonPoint here = new LatLonPoint(location.getLatitude(), location.getLongitude());
        PoiItem nearest = null;
        for (PoiItem poi : PlaceList.all()) {
            if (nearest == null || PlaceList.distance(here, poi.getLatLonPoint())
                    < PlaceList.distance(here, nearest.getLatLonPoint())) {
                nearest = poi;
            }
        }
        AMapLocation result = new AMapLocation(location);
        result.setPlace(nearest.getCityName(),
                PlaceList.distance(here, nearest.getLatLonPoint()) <= AOI_RADIUS ? nearest.getTitle() : "",
                nearest.getCityName() + nearest.getAdName() + nearest.getSnippet());
        return result;
    }
}
