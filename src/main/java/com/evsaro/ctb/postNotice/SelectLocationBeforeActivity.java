/*
 * Lets the user pick a place: on open it asks for coarse location permission, gets one fix from
 * the AMap location client and lists points of interest within 10 km of it. The user can instead
 * search by keyword in the city shown in tv_city, or open a city picker to change that city. Both
 * search paths refill mList, put results whose title equals the located area name (locationPoint)
 * ahead of the rest, and rebuild the PoiAdapter over it. A wait dialog is shown before each async
 * step and dismissed when its callback ends. Tapping a row returns its title, the shown city and
 * the picked city code with RESULT_OK.
 */
package com.evsaro.ctb.postNotice;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.activity.LocationActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.postNotice.adapter.PoiAdapter;
import com.evsaro.ctb.postNotice.bean.PointItem;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the PoiSearch listener for the nearby search started after a fix, while
 * the keyword search in onClick uses its own anonymous listener; both fill the same list.
 */
public class SelectLocationBeforeActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {
    private LinearLayout pic_contact_back;
    private EditText et_search;
    private TextView tv_search;
    private TextView tv_city;
    private LinearLayout liner_select_city;
    public AMapLocationClient mLocationClient = null;
    private ListView listView;
    /**
     * Backing list of the PoiAdapter; onItemClick indexes it by row position, so it must stay the
     * list the current adapter was built with.
     */
    private List<PointItem> mList;
    private PoiAdapter poiAdapter;
    /**
     * Set only from the city picker result, so it is null in the returned intent if the picker was
     * never used.
     */
    private String citycode;
    /**
     * Area name from the last successful fix; search results whose title equals it are moved to
     * the top of the list.
     */
    private String locationPoint;
    private String locationCity;
    /**
     * customedDialog is the wait dialog around location and searches; customeDialog keeps the
     * permission alert so its refuse button can dismiss it.
     */
    private CustomedDialog customedDialog;
    private CustomedDialog customeDialog;
    private TextView tv_nearby;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location_before);
        // Must be created before initView, because initView may start location at once and
        // getLocationByAmap shows this dialog.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        mList = new ArrayList<>();
        initView();
    }

    private void initView() {
        pic_contact_back = (LinearLayout) findViewById(R.id.pic_contact_back);
        pic_contact_back.setOnClickListener(this);
        liner_select_city = (LinearLayout) findViewById(R.id.liner_select_city);
        liner_select_city.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_nearby = (TextView) findViewById(R.id.tv_nearby);
        // Shows the city saved by an earlier successful fix until a new fix arrives; with nothing
        // saved the layout's own text stays.
        String city = SPUtils.getString(mContext, Constants.LOCATION_CITY, "");
        if(!TextUtils.isEmpty(city)){
            tv_city.setText(city);
        }

        requestLocationPermission();
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_contact_back:
                this.finish();
                break;
            case R.id.liner_select_city:
                Intent intent = new Intent(mContext, LocationActivity.class);
                // This request code must match the case handled in onActivityResult.
                startActivityForResult(intent, 20018);
                break;
            case R.id.tv_search:
                String searchContent = et_search.getText().toString();
                if(TextUtils.isEmpty(searchContent)){
                    ToastUtil.showShort(mContext,"搜索内容不能为空");
                    return;
                }
                // The city is whatever the label shows: the saved city, the city from the current
                // fix, or the one picked by the user.
                String city = tv_city.getText().toString();
                customedDialog.show();
                // Keyword search with no type filter, limited to that city; only the first page,
                // of up to 30 items, is requested.
                PoiSearch.Query query = new PoiSearch.Query(searchContent, "", city);
                query.setPageSize(30);
                PoiSearch poiSearch = new PoiSearch(mContext, query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        // On an error code or empty result only the wait dialog is closed, and the
                        // list keeps what it showed before.
                        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
                            customedDialog.dismiss();
                            return;
                        }
                        PoiSearch.Query query = poiResult.getQuery();
                        ArrayList<PoiItem> list = poiResult.getPois();
                        List<PointItem> poilist = new ArrayList<PointItem>();
                        // Cleared so the keyword results replace the nearby list instead of adding
                        // to it.
                        mList.clear();
                        // Splits results into matches of locationPoint, added first, and the rest,
                        // appended after the loop; e.g. locationPoint "B" and results A, B, C give
                        // the order B, A, C.
                        for (PoiItem poi : list) {
                            // locationPoint is still null when no location was obtained
                            if (TextUtils.equals(locationPoint, poi.getTitle())) {
                                PointItem pointItem = new PointItem();
                                pointItem.setTitle(poi.getTitle());
                                pointItem.setPoint(poi.getSnippet());
                                mList.add(pointItem);
                            } else {
                                PointItem pointItem = new PointItem();
                                pointItem.setTitle(poi.getTitle());
                                pointItem.setPoint(poi.getSnippet());
                                poilist.add(pointItem);
                            }
                            Log.d("haha", "poi" + poi.getTitle());
                        }
                        mList.addAll(poilist);
                        // The nearby label no longer applies once keyword results replace the
                        // nearby list.
                        tv_nearby.setVisibility(View.GONE);
                        customedDialog.dismiss();
                        poiAdapter = new PoiAdapter(mContext, mList, locationPoint);
                        listView.setAdapter(poiAdapter);

                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                });
                poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the city picker is handled; it carries the extras "city"
        // and "cityCode", and cityCode is stored even when city is absent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20018:
                    String city = data.getExtras().getString("city");
                    citycode = data.getExtras().getString("cityCode");
                    if (city != null) {
                        System.out.println("ccccccctttttt" + city);
                        tv_city.setText(city);
                    }
            }
        }
    }
    //唤起权限请求
    private void requestLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean hasPermission = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission) {
            getLocationByAmap();
        } else {
            rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        getLocationByAmap();
                    } else {
                        customeDialog = CustomedDialog.getInstance(mContext, CustomedDialog.MODE_ALERT, "提示", "我们需要使用位置信息，请同意", "同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                requestLocationPermission();
                            }
                        }, "不同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                customeDialog.dismiss();
                                tv_city.setText("定位失败");

                            }
                        });


                    }
                }
            });
        }
    }

    /**
     * Shows the wait dialog, replaces the location client and starts locating; the listener set
     * below handles the fix and starts the nearby search.
     */
    private void getLocationByAmap() {
        customedDialog.show();
        // Each call creates a new client and destroys the previous one, so granting after a
        // refusal replaces it.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(mContext);
        AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // An error code of 0 means a valid fix; any other code goes to the error
                    // branch.
                    if (amapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        String city = amapLocation.getCity();
                        // Removes every 市 character, e.g. 杭州市 becomes 杭州; the same cleaned name is
                        // saved under LOCATION_CITY, which initView reads the next time the screen
                        // opens.
                        locationCity = city.replace("市", "");
                        tv_city.setText(locationCity);
                        SPUtils.putString(mContext, Constants.LOCATION_CITY, city.replace("市", ""));
                        locationPoint = amapLocation.getAoiName();
                        // Stopping after the first good fix means one nearby search per call of
                        // getLocationByAmap.
                        mLocationClient.stopLocation();

                        int locationType = amapLocation.getLocationType();//获取当前定位结果来源
                        double latitude = amapLocation.getLatitude();//获取纬度
                        double longitude = amapLocation.getLongitude();//获取经度
                        float locationAccuracy = amapLocation.getAccuracy();//获取精度信息

                        String address = amapLocation.getAddress();
                        Log.d("haha", address);


                        final PoiSearch.Query query = new PoiSearch.Query("", "", "");
                        //关键字、类型和城市均为空，只按下方设置的范围搜索
                        query.setPageSize(30);// 设置每页最多返回多少条poiitem

                        PoiSearch poiSearch = new PoiSearch(mContext, query);
                        // Limits the search to a circle of 10000 metres around the fix; results
                        // arrive in this activity's onPoiSearched.
                        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));

                        poiSearch.setOnPoiSearchListener(SelectLocationBeforeActivity.this);
                        poiSearch.searchPOIAsyn();
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        // On a failed fix only the wait dialog is closed, so the list stays as it
                        // was.
                        customedDialog.dismiss();
                    }
                }
            }
        };
        //启动定位
        mLocationClient.startLocation();
        mLocationClient.setLocationListener(mAMapLocationListener);
    }

    /**
     * Handles the nearby search with the same error handling and ordering as the keyword search;
     * unlike it, tv_nearby stays visible.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
            customedDialog.dismiss();
            return;
        }
        PoiSearch.Query query = poiResult.getQuery();
        ArrayList<PoiItem> list = poiResult.getPois();
        List<PointItem> poilist = new ArrayList<PointItem>();
        for (PoiItem poi : list) {
            String cityname = poi.getCityName();
            String getSnippet = poi.getSnippet();
            String getAdName = poi.getAdName();
            // locationPoint was set from the same fix that started this search.
            if (locationPoint.equals(poi.getTitle())) {
                PointItem pointItem = new PointItem();
                pointItem.setTitle(poi.getTitle());
                pointItem.setPoint(poi.getSnippet());
                mList.add(pointItem);
            } else {
                PointItem pointItem = new PointItem();
                pointItem.setTitle(poi.getTitle());
                pointItem.setPoint(poi.getSnippet());
                poilist.add(pointItem);
            }
            Log.d("haha", "poi" + poi.getTitle());
        }
        mList.addAll(poilist);
        customedDialog.dismiss();
        // A new adapter is built each time over mList, with locationPoint passed in as well.
        poiAdapter = new PoiAdapter(mContext, mList, locationPoint);
        listView.setAdapter(poiAdapter);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("point", mList.get(position).getTitle());
        intent.putExtra("city", tv_city.getText().toString());
        intent.putExtra("cityCode", citycode);
        setResult(RESULT_OK, intent);
        finish();
    }

}
