/*
 * Builds the home tab: a pull-to-refresh list whose extra header holds the banner, the label row
 * and the hot and nearby rows, and whose data rows are guessed orders loaded page by page. refresh
 * sends three independent requests, and only the guess reply, success or failure, ends the
 * refreshing state. Once the view exists, location is requested; a newly located city is matched
 * to a server area code, stored in preferences and used to reload the head page. EventBus events
 * with what 11 reload the unread badge, and registration lasts from onCreate to onDestroy.
 */
package com.evsaro.ctb.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshBase;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.home.GlideImageLoader;
import com.evsaro.ctb.home.activity.AskForJIebangListActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.activity.GuessTagActivity;
import com.evsaro.ctb.home.activity.HomeClassifyDetailListActivity;
import com.evsaro.ctb.home.activity.HotOrderListActivity;
import com.evsaro.ctb.home.activity.LocationActivity;
import com.evsaro.ctb.home.activity.NearByHelpOrderListActivity;
import com.evsaro.ctb.home.adapter.HomeHotOrdersAdapter;
import com.evsaro.ctb.home.adapter.HomeNearbyOrdersAdapter;
import com.evsaro.ctb.home.adapter.InfoitemAdapter;
import com.evsaro.ctb.home.bean.Advertisements;
import com.evsaro.ctb.home.bean.CityBean;
import com.evsaro.ctb.home.bean.CityList;
import com.evsaro.ctb.home.bean.HeadPageVo;
import com.evsaro.ctb.home.bean.LabelVo;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.mail.bean.UnreadPushVo;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.others.AdsDealUtils;
import com.evsaro.ctb.utils.ACache;
import com.evsaro.ctb.utils.Constants;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 首页（tab1）：定位城市、未读消息数、广告、标签、热门围观、附近求助和分页的"猜你喜欢"。
 * The head page rides in the list header; the list itself holds the guessed orders.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private PullToRefreshListView mPullToRefreshListView;
    private Banner banner;
    private LinearLayout liner_labels, liner_hot_orders, liner_nearby_orders;
    private TextView tv_city, tv_unread_count;
    private String customerId;
    /**
     * Replaced on each head page reply; the banner click listener reads this field, so a tap
     * indexes the latest list.
     */
    private List<Advertisements> ads;
    /**
     * Shared with the adapter. A full reload swaps in a new list and adapter; loading more appends
     * to this same list.
     */
    private List<TaskOrderVo> guessFoundList = new ArrayList<>();
    private InfoitemAdapter guessFoundAdapter;
    /**
     * pageNo is the next guess page to request; a full reload that gets a reply resets it to 1.
     */
    private int pageNo = 1, pageSize = 10;
    /**
     * Kept so a second permission grant, or onDestroy, can stop the earlier client.
     */
    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than with the view, and unregistered only in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.fragment_home, null);
        // Read once per view; an empty id is sent as it is to every request below.
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        // Views must exist before refresh, because the request callbacks write into them.
        initView();
        refresh();
        requestLocation();
        return view;
    }

    private void initView() {
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        // Shows the last stored city at once, before any location fix arrives.
        String city = SPUtils.getString(mContext, Constants.LOCATION_CITY, "");
        if (!TextUtils.isEmpty(city)) {
            tv_city.setText(city);
        }
        tv_city.setOnClickListener(this);
        tv_unread_count = (TextView) view.findViewById(R.id.tv_unread_count);
        // Inflated with no parent and added below as a list header, so it scrolls with the guessed
        // orders.
        View headerView = View.inflate(mContext, R.layout.header_home, null);
        banner = (Banner) headerView.findViewById(R.id.banner);
        liner_labels = (LinearLayout) headerView.findViewById(R.id.liner_labels);
        liner_hot_orders = (LinearLayout) headerView.findViewById(R.id.liner_hot_orders);
        liner_nearby_orders = (LinearLayout) headerView.findViewById(R.id.liner_nearby_orders);
        headerView.findViewById(R.id.liner_jiebang).setOnClickListener(this);
        headerView.findViewById(R.id.tv_hot_more).setOnClickListener(this);
        headerView.findViewById(R.id.tv_nearby_more).setOnClickListener(this);
        headerView.findViewById(R.id.tv_guess_tag).setOnClickListener(this);

        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH arms pull-down for a full reload and pull-up for the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Each call returns a new proxy for the chosen layouts; true, false targets the pull-down
        // header and false, true the pull-up footer.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        // Empty pull labels leave only the last-updated line as the hint while dragging.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        // Not selectable, so taps on the header never reach the item listener below.
        mPullToRefreshListView.getRefreshableView().addHeaderView(headerView, null, false);
        // An empty adapter is set first so the list and header show before the first reply.
        guessFoundAdapter = new InfoitemAdapter(mContext, guessFoundList);
        mPullToRefreshListView.setAdapter(guessFoundAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refresh header and the head page come first, so the first order is at 2.
                openDetail(guessFoundList.get(position - 2));
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads everything; only the guess reply ends the refreshing state.
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests page pageNo and appends it.
                getGuessfond(true);
            }
        });
    }

    private void refresh() {
        getHeadPage();
        getGuessfond(false);
        getUnreadCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // 20018 is matched in onActivityResult to read the chosen city.
                startActivityForResult(new Intent(mContext, LocationActivity.class), 20018);
                break;
            case R.id.liner_jiebang:
                startActivity(new Intent(mContext, AskForJIebangListActivity.class));
                break;
            case R.id.tv_hot_more:
                startActivity(new Intent(mContext, HotOrderListActivity.class));
                break;
            case R.id.tv_nearby_more:
                startActivity(new Intent(mContext, NearByHelpOrderListActivity.class));
                break;
            case R.id.tv_guess_tag:
                // The result reloads the guessed list only when it carries update = true.
                startActivityForResult(new Intent(mContext, GuessTagActivity.class), Constants.RESULT_FOR_GUESS_TAG);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a missing intent changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 20018) {
            // Goes through setCity, so the choice is stored and the head page reloads for it.
            setCity(data.getStringExtra("city"), data.getStringExtra("cityCode"));
        } else if (requestCode == Constants.RESULT_FOR_GUESS_TAG && data.getBooleanExtra("update", false)) {
            getGuessfond(false);
        }
    }

    /**
     * 首页数据：广告、标签（存入 ACache 供列表页和广告跳转使用）、热门和附近的悬赏
     */
    private void getHeadPage() {
        // An empty code is sent when no city has been stored yet.
        String taskCity = SPUtils.getString(mContext, Constants.TASK_CITY_CODE, "");
        new RetrofitManager(mContext).createReq(ApiService.class).getheadpage(customerId, taskCity).enqueue(new MyCallback<BaseCallModel<HeadPageVo>>() {
            @Override
            public void successful(Response<BaseCallModel<HeadPageVo>> response) {
                // A missing data object leaves the previous banner, labels and rows as they were.
                HeadPageVo headPageVo = response.body().data;
                if (headPageVo == null) {
                    return;
                }
                initBanner(headPageVo.getAdvertisementVos());
                List<LabelVo> labelVos = headPageVo.getLabelVos();
                if (labelVos != null) {
                    // Cached as JSON text under "labelVos"; a null label list leaves both the
                    // cache and the row as they were.
                    ACache.get(mContext).put("labelVos", JSON.toJSONString(labelVos));
                    initLabels(labelVos);
                }
                List<TaskOrderVo> hot = headPageVo.getHotTaskOrderVos();
                // A null list becomes empty, so fillRows still clears the old rows.
                if (hot == null) {
                    hot = new ArrayList<>();
                }
                // Hot rows pass true and open the onlooking detail; nearby rows pass false and go
                // through openDetail.
                fillRows(liner_hot_orders, new HomeHotOrdersAdapter(getActivity(), mContext, hot), hot, true);
                List<TaskOrderVo> around = headPageVo.getAroundOrderVos();
                if (around == null) {
                    around = new ArrayList<>();
                }
                fillRows(liner_nearby_orders, new HomeNearbyOrdersAdapter(getActivity(), mContext, around), around, false);
            }
        });
    }

    private void initBanner(List<Advertisements> list) {
        ads = list;
        // A null or empty list hides the banner; the next non-empty reply shows it again.
        if (ads == null || ads.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        // Same order as ads, so a tap's position indexes ads.
        List<String> bannerList = new ArrayList<>();
        for (Advertisements ad : ads) {
            bannerList.add(ad.getImageUrl());
        }
        banner.setVisibility(View.VISIBLE);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                new AdsDealUtils(getActivity()).setAdData(ads.get(position));
            }
        });
        banner.setImages(bannerList);
        // Sets the auto-scroll delay of the Banner library; start() begins showing the images.
        banner.setDelayTime(3000);
        banner.start();
    }

    private void initLabels(List<LabelVo> labelVos) {
        // Cleared first, so a reload replaces the labels rather than adding to them.
        liner_labels.removeAllViews();
        for (final LabelVo labelVo : labelVos) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setText(labelVo.getLabelNameCn());
            // The icon is drawn above the text and chosen by the label's Chinese name.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, LabelUtil.getLabel(labelVo.getLabelNameCn()), 0, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HomeClassifyDetailListActivity.class);
                    intent.putExtra("title", labelVo.getLabelNameCn());
                    intent.putExtra("labelId", labelVo.getLabelId());
                    startActivity(intent);
                }
            });
            // Zero width with weight 1 shares the row equally among all labels.
            liner_labels.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * The head page scrolls as one, so its short lists are laid out as plain rows from their
     * adapters. Hot rows open the onlooking detail, the others the detail for the viewer's angle.
     */
    private void fillRows(LinearLayout layout, BaseAdapter adapter, final List<TaskOrderVo> list, final boolean weiguan) {
        // Cleared first, so each reload rebuilds the rows instead of appending them.
        layout.removeAllViews();
        // The adapter is built on the same list, so its count matches list and list.get(i) is the
        // order behind row i.
        for (int i = 0; i < adapter.getCount(); i++) {
            final TaskOrderVo taskOrderVo = list.get(i);
            // A null convertView makes the adapter inflate a new row each time; rows are not
            // recycled.
            View row = adapter.getView(i, null, layout);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weiguan) {
                        Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                        intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                        startActivity(intent);
                    } else {
                        openDetail(taskOrderVo);
                    }
                }
            });
            layout.addView(row);
        }
    }

    /**
     * "1" the viewer posted it, "2" the viewer answered it, anything else another's order.
     */
    private void openDetail(TaskOrderVo taskOrderVo) {
        // Compared with equals on constants, so a null angle falls through to the other-user
        // detail.
        String angle = taskOrderVo.getAngle();
        Intent intent;
        if ("1".equals(angle)) {
            intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
        } else if ("2".equals(angle)) {
            intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
        } else {
            intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
        }
        intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
        startActivity(intent);
    }

    /**
     * 猜你喜欢：isMore 为 false 时从第一页重新加载，否则追加下一页
     */
    private void getGuessfond(final boolean isMore) {
        // A full reload always asks for page 1; loading more asks for pageNo.
        new RetrofitManager(mContext).createReq(ApiService.class).getguessfond(customerId, isMore ? pageNo : 1, pageSize).enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                // Called before the data checks, so the pull ends even if the reply is empty.
                mPullToRefreshListView.onRefreshComplete();
                PageInfoOfTaskOrderVo pageInfo = response.body().data;
                // A missing page or list is treated as an empty list.
                List<TaskOrderVo> list = pageInfo == null ? null : pageInfo.getList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (!isMore) {
                    // After a full reload with 10 results pageNo goes 1 to 2, so the next pull-up
                    // asks for page 2; an empty first page leaves it at 1.
                    pageNo = 1;
                }
                if (list.size() > 0) {
                    pageNo++;
                }
                if (!isMore) {
                    // A full reload sets a new adapter on the list even when the result is empty,
                    // which clears the old rows.
                    guessFoundList = list;
                    guessFoundAdapter = new InfoitemAdapter(mContext, guessFoundList);
                    mPullToRefreshListView.setAdapter(guessFoundAdapter);
                } else if (list.size() > 0) {
                    guessFoundList.addAll(list);
                    guessFoundAdapter.notifyDataSetChanged();
                } else {
                    // Only a pull-up that returns nothing shows this; pageNo stays the same, so
                    // the next pull asks for the same page again.
                    ToastUtil.showShort(mContext, "没有更多数据");
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                super.onFailure(call, t);
                // Ends the pull on failure as well.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void getUnreadCount() {
        new RetrofitManager(mContext).createReq(ApiService.class).selectcustomerunreadpushcount(customerId).enqueue(new MyCallback<BaseCallModel<UnreadPushVo>>() {
            @Override
            public void successful(Response<BaseCallModel<UnreadPushVo>> response) {
                UnreadPushVo unreadPushVo = response.body().data;
                // A missing body object counts as no unread count.
                String total = unreadPushVo == null ? null : unreadPushVo.getUnreadTotal();
                // Empty, null or "0" hides the badge; any other text is shown as it is.
                if (!TextUtils.isEmpty(total) && !"0".equals(total)) {
                    tv_unread_count.setText(total);
                    tv_unread_count.setVisibility(View.VISIBLE);
                } else {
                    tv_unread_count.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Asked through the fragment itself: its views are made while the fragment manager runs a
     * transaction, where RxPermissions could not add its helper fragment.
     */
    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocationByAmap();
        } else {
            // Request code 1; onRequestPermissionsResult only checks that the first result was
            // granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial leaves the stored city as it is, with no location attempt.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocationByAmap();
        }
    }

    private void getLocationByAmap() {
        // Destroys any earlier client before making a new one, so two listeners never run at once.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null fix or a non-zero error code is ignored, and the client keeps trying.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    // One fix is enough; the city only changes the head page when it is new.
                    mLocationClient.stopLocation();
                    // Removes every "市" character so the name compares with the stored city and
                    // the server list.
                    String city = amapLocation.getCity().replace("市", "");
                    // The same city as stored causes no request.
                    if (!city.equals(SPUtils.getString(mContext, Constants.LOCATION_CITY, ""))) {
                        findCityCode(city);
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * The server knows cities by area code, so the located name is looked up in its city list.
     */
    private void findCityCode(final String city) {
        new RetrofitManager(mContext).createReq(ApiService.class).getCityList().enqueue(new MyCallback<CityList>() {
            @Override
            public void successful(Response<CityList> response) {
                // Stays empty when no entry matches; setCity still stores the name with the empty
                // code.
                String cityCode = "";
                if (response.body().data != null) {
                    for (CityBean cityBean : response.body().data) {
                        // Server names are stripped of "市" in the same way; with several matches
                        // the last one's code wins.
                        if (city.equals(cityBean.getAreaNameCn().replace("市", ""))) {
                            cityCode = cityBean.getAreaCode();
                        }
                    }
                }
                setCity(city, cityCode);
            }
        });
    }

    /**
     * Stores the city for the publish screens and reloads the head page for it.
     */
    private void setCity(String city, String cityCode) {
        tv_city.setText(city);
        SPUtils.putString(mContext, Constants.LOCATION_CITY, city);
        SPUtils.putString(mContext, Constants.TASK_CITY_CODE, cityCode);
        // Only the head page reloads; the guessed list does not depend on the city.
        getHeadPage();
    }

    @Subscribe
    public void onEventBus(MessageEvent event) {
        // 11: a system notice was read.
        if (event.getWhat() == 11) {
            // Refreshes only the badge.
            getUnreadCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location client before unregistering from EventBus.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }
}
