package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for Amap's POI search: the served search needs Amap's servers, which can't be had.
 * Searches the place list in stubs (PlaceList) by keyword (in title or address), city and
 * distance from a centre, nearest first when a bound is set, and answers on the main thread
 * with code 1000 (AMapException.CODE_AMAP_SUCCESS).
 */
public class PoiSearch {
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : PlaceList.all()) {
            if (!mQuery.keyword.isEmpty() && !poi.getTitle().contains(mQuery.keyword)
                    && !poi.getSnippet().contains(mQuery.keyword)) {
                continue;
            }
            if (!mQuery.city.isEmpty() && !PlaceList.sameCity(mQuery.city, poi.getCityName())) {
                continue;
            }
            if (mBound != null && PlaceList.distance(mBound.center, poi.getLatLonPoint()) > mBound.radius) {
                continue;
            }
            found.add(poi);
        }
        if (mBound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(PlaceList.distance(mBound.center, a.getLatLonPoint()),
                            PlaceList.distance(mBound.center, b.getLatLonPoint()));
                }
            });
        }
        while (found.size() > mQuery.pageSize) {
            found.remove(found.size() - 1);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onPoiSearched(new PoiResult(mQuery, found), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;

        /**
         * ctgr is ignored in this stub, unlike Amap's Query, which keeps only places of the given
         * POI types.
         */
        public Query(String query, String ctgr, String city) {
            this.keyword = query == null ? "" : query;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        /** radiusInMeters: the distance from the centre within which places are found. */
        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
