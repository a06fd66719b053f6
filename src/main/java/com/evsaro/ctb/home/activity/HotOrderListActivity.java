/*
 * Shows an advertisement banner above a paged list of hot task orders. Pull-down refresh goes
 * through a SwipeRefreshLayout, and pull-up paging goes through a PullToRefreshListView. onCreate
 * reads the stored customer id, builds the views, and requests the ads and the first page; a swipe
 * refresh repeats both requests. getGuessfond always fetches page 1 and replaces the adapter,
 * while getGuessMorefond fetches page pageNo and appends. Both share guessFoundList,
 * guessFoundAdapter and pageNo, so load-more only appends after a first load has filled the list.
 * Tapping a row opens the order's detail screen.
 */
package com.evsaro.ctb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshBase;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.GlideImageLoader;
import com.evsaro.ctb.home.PostNoticeDialog;
import com.evsaro.ctb.home.adapter.HomeHotOrdersAdapter;
import com.evsaro.ctb.home.adapter.NoDataAdapter;
import com.evsaro.ctb.home.bean.Advertisements;
import com.evsaro.ctb.home.bean.AdvertisementsList;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.others.AdsDealUtils;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotOrderListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout liner_post_notice,line_left;
    private XTabLayout tablayout;
    /**
     * Read once in onCreate, defaulting to the empty string, and sent with every order request.
     */
    private String customerId;
    /**
     * Wait dialog shown only for the first-page load and dismissed when that request succeeds or
     * fails.
     */
    private CustomedDialog customedDialog;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The list guessFoundAdapter displays. Load-more appends into this same object, so it must
     * stay the list the adapter was built with.
     */
    private List<TaskOrderVo> guessFoundList;
    private View headerView;
    private HomeHotOrdersAdapter guessFoundAdapter;
    /**
     * pageNo is the next page to request. It is reset to 1 when a full reload returns page info.
     */
    private int pageNo = 1,pageSize = 10;
    /**
     * Assigned twice. initView takes it from the activity layout, then initListview overwrites it
     * with the banner inside the list header, which all later ad code uses.
     */
    private Banner banner;
    /**
     * Image URLs built in the same order as ads, so a banner position indexes ads directly.
     */
    private List<String> bannerList;
    private List<Advertisements> ads;
    private TextView tv_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_order_list);
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID,"");
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.themColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests are asynchronous, so the spinner below is cleared at once rather
                // than when the data arrives.
                getAdvertisements();
                getGuessfond();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // initListview must run before the requests below, because their callbacks use
        // mPullToRefreshListView and the header banner it creates.
        initView();
        initListview();
        getAdvertisements();
        getGuessfond();
    }

    private void initView() {
        liner_post_notice=(LinearLayout) findViewById(R.id.liner_post_notice);
        liner_post_notice.setOnClickListener(this);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
        banner = (Banner) findViewById(R.id.banner);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.line_left:
                finish();
                break;
            case R.id.liner_post_notice:
                PostNoticeDialog postNoticeDialog = new PostNoticeDialog(this);
                postNoticeDialog.showPostNoticeDialog();
                break;

        }
    }

    private void initListview() {
        headerView = getLayoutInflater().inflate(R.layout.listview_hot_order_list_header, null);//内容的布局
        banner = (Banner) headerView.findViewById(R.id.banner);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Only pull-up is enabled here; pulling down at the top is left to swipeRefreshLayout.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //设置上拉加载的提示信息
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        final ListView listView = mPullToRefreshListView.getRefreshableView();
        // The header goes in before any adapter is set, which older ListView versions require, and
        // it shifts the row positions seen by the click listener.
        listView.addHeaderView(headerView);


        // An empty adapter is installed so the header and list can show before the first page
        // arrives.
        mPullToRefreshListView.setAdapter(new HomeHotOrdersAdapter(HotOrderListActivity.this, mContext, new ArrayList<TaskOrderVo>()));
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击后查看详情
                Intent intent = new Intent(mContext,AskQuestionDetailWeiguanActivity.class);
                // Order rows begin at list position 2, so position 2 maps to guessFoundList index
                // 0. Taps on any position outside the loaded list, or before the first page has
                // loaded, are ignored.
                if (guessFoundList == null || position - 2 < 0 || position - 2 >= guessFoundList.size()) {
                    return;
                }
                intent.putExtra("orderId", guessFoundList.get(position - 2).getTaskOrderId());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The swipe refresh is turned on only when the first row is visible and its top
                // sits exactly at the list top. Otherwise a downward drag scrolls the list instead
                // of reloading. With no child views it stays off.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only logs; reloading the first page is done by the swipe refresh instead.
                Log.e("all","开始刷新了哈!!!");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGuessMorefond();
            }
        });
    }

    /**
     * 获取广告图的集合
     */
    private void getAdvertisements() {
        RetrofitManager retrofitManager=new RetrofitManager(mContext);
        // On errCode 0 the ad image URLs are copied into a fresh bannerList and the banner is
        // shown; a null or empty ad list hides it. A non-zero code shows the server's message as a
        // toast, while a null body or a network failure leaves the banner unchanged.
        retrofitManager.createReq(ApiService.class).getAdvertisements(1,1,2).enqueue(new Callback<AdvertisementsList>() {
            @Override
            public void onResponse(Call<AdvertisementsList> call, Response<AdvertisementsList> response) {
                AdvertisementsList bean = response.body();
                if (bean == null) {
                    return;
                }
                int code = bean.getErrCode();
                if(code == 0) {
                    bannerList = new ArrayList<>();
                    ads = bean.getData();
                    if (ads != null && ads.size() > 0) {
                        for(int i = 0; i < ads.size(); i ++) {
                            bannerList.add(ads.get(i).getImageUrl());
                        }
                        banner.setVisibility(View.VISIBLE);
                        initBanner();
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showShort(mContext,bean.getErrMsg());
                }
            }
            @Override
            public void onFailure(Call<AdvertisementsList> call, Throwable t) {

            }
        });
    }
    /**
     * 初始化广告图
     */
    private void initBanner() {
        // Called on every successful ad load with a non-empty list, so the loader, listener and
        // images are set again each time before start.
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                AdsDealUtils adsDealUtils = new AdsDealUtils(HotOrderListActivity.this);
                // ads is read at click time, so a click uses the most recently loaded ad list,
                // which bannerList was built from in the same order.
                adsDealUtils.setAdData(ads.get(position));
            }
        });
        banner.setImages(bannerList);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
    /*
   获取热门订单数据
    */
    private void getGuessfond() {
        // Without a connection no request is made. A toast is shown, the pull indicator is
        // stopped, and the current list stays as it is.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        customedDialog.show();
        RetrofitManager retrofitManager=new RetrofitManager(mContext);
        // Always asks for page 1 with pageSize rows and ignores pageNo, so this call is a full
        // reload.
        retrofitManager.createReq(ApiService.class).getmorehottaskorders(customerId,pageSize,1).enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {


            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                customedDialog.dismiss();
                PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                if (pageInfoOfTaskOrderVo != null){
                    // pageNo goes back to 1 and moves to 2 only if the first page has rows. For
                    // example, 10 orders on the first page give pageNo = 2, and the next load-more
                    // requests page 2.
                    pageNo=1;
                    guessFoundList = pageInfoOfTaskOrderVo.getList();
                    if(guessFoundList != null && guessFoundList.size()>0) {
                        //下一页的页码
                        pageNo++;
                        // A new adapter replaces the old one on each reload. guessFoundAdapter is
                        // reassigned so load-more notifies the adapter that is on screen.
                        guessFoundAdapter = new HomeHotOrdersAdapter(HotOrderListActivity.this, mContext, guessFoundList);
                        mPullToRefreshListView.setAdapter(guessFoundAdapter);
                    } else {
                        // An empty first page shows a NoDataAdapter. guessFoundList is then null
                        // or empty, so later load-more pages are not appended to it.
                        mPullToRefreshListView.setAdapter(new NoDataAdapter(mContext, new ArrayList<String>(),"",""));
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                super.onFailure(call, t);
                // Dismissing here as well keeps the wait dialog from staying up after a failed
                // first load.
                customedDialog.dismiss();
            }
        });


    }

    /**
     * 获取更多数据
     */
    private void getGuessMorefond() {
        // Same offline handling as the first load: the pull indicator must be stopped, or it keeps
        // spinning.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        RetrofitManager retrofitManager=new RetrofitManager(mContext);
        // Uses pageNo, the next page number left by the last successful load.
        retrofitManager.createReq(ApiService.class).getmorehottaskorders(customerId,pageSize,pageNo).enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {


            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                // The pull indicator is stopped on every successful response, whether or not rows
                // come back.
                mPullToRefreshListView.onRefreshComplete();
                PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo=response.body().data;
                if(pageInfoOfTaskOrderVo != null) {
                    PageInfoOfTaskOrderVo data = pageInfoOfTaskOrderVo;
                    if(data != null) {
                        List<TaskOrderVo> list = data.getList();
                        if(list != null && list.size()>0) {
                            //下一页的页码
                            pageNo++;
                            // Rows are appended only if a first page already filled
                            // guessFoundList, because guessFoundAdapter was built from that list.
                            // Otherwise the rows are dropped, though pageNo has already advanced.
                            if(guessFoundList != null && guessFoundList.size()>0) {
                                guessFoundList.addAll(list);
                                guessFoundAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page means the end of the data; the user is told and pageNo
                            // is left unchanged.
                            ToastUtil.showShort(mContext,"没有更多数据");
                        }
                    }
                }


            }

            @Override
            public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                super.onFailure(call, t);
                // Stops the pull indicator so a failed load-more can be retried by pulling up
                // again.
                mPullToRefreshListView.onRefreshComplete();
                customedDialog.dismiss();
            }
        });

    }
}
