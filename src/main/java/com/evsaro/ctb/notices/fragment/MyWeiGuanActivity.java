/*
 * Shows the orders returned by selectmycircuseeorder for the stored customer in a pull-to-refresh
 * list. It reloads page one when the screen opens and on pull-down, and appends the next page on
 * pull-up. onCreate reads customerId and builds the wait dialog before getGuessfond runs, because
 * that request sends the id and shows the dialog. getGuessfond replaces guessFoundList and the
 * adapter and sets pageNo to 2. getGuessMorefond asks for page pageNo, appends to guessFoundList
 * and advances pageNo. Tapping a row opens AskQuestionDetailWeiguanActivity with that row's
 * customer and order ids.
 */
package com.evsaro.ctb.notices.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshBase;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.notices.adapter.MyWeiGuanItemAdapter;
import com.evsaro.ctb.notices.adapter.MyWeiguanOrdersAdapter;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyWeiGuanActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tv_loadMore;
    private boolean hasMore;
    private MyWeiGuanItemAdapter weiGuanAdapter;
    private CustomedDialog customedDialog;
    private String customerId;
    private LinearLayout liner_no_data;
    private TextView tv_no_data;
    private TextView tv_note1;
    private TextView tv_note2;
    /**
     * Next page to request. A reload that brings a non-empty first page sets it to 2, and it
     * advances only after a non-empty page arrives, so it is 3 after one appended page.
     */
    private int pageNo = 1;
    ArrayList<String> datalist;

    /**
     * Row count sent with every request, both reloads and pull-up pages.
     */
    private int pageSize = 10;
    private LinearLayout line_left;
    /**
     * Set to the reply's list on each reload whose data is non-null, even when that list is empty
     * or null, and extended in place by pull-up pages; onItemClick indexes into it.
     */
    private List<TaskOrderVo> guessFoundList;
    private MyWeiguanOrdersAdapter guessFoundAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wei_guan);
        // Must run after setContentView, because it finds the list view by id in the inflated
        // layout.
        initPulltorefrsh();
        // The dialog and customerId are prepared here, ahead of getGuessfond, which shows the
        // dialog and sends the id.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        liner_no_data = (LinearLayout) findViewById(R.id.liner_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_note1 = (TextView) findViewById(R.id.tv_note1);
        tv_note2 = (TextView) findViewById(R.id.tv_note2);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getGuessfond();
    }



    private void initPulltorefrsh() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH enables pull-down and pull-up, which the listener set below routes to a reload and
        // to a next-page load.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);  // 双向刷新
        // A proxy for (true, false) changes only the pull-down header labels; (false, true)
        // further down changes only the pull-up footer labels.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新"); //下拉
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");

        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");

        mPullToRefreshListView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("all", "开始刷新了哈!!!");
                // Pull-down always reloads from page 1 and does not read pageNo.
                getGuessfond();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getGuessMorefond();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
        // Row positions run one ahead of guessFoundList indexes, so the row at position 1 maps to
        // item 0.
        intent.putExtra("custome_id", guessFoundList.get(position - 1).getCustomerId());
        intent.putExtra("orderId", guessFoundList.get(position - 1).getTaskOrderId());
        mContext.startActivity(intent);
    }
    private void getGuessfond() {
        // Without a network the pending refresh animation is ended and the current list and pageNo
        // are left untouched.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        } else {
            customedDialog.show();
            RetrofitManager retrofitManager = new RetrofitManager(mContext);
            // Always requests page 1 of pageSize rows, whatever pageNo currently holds.
            retrofitManager.createReq(ApiService.class)
                    .selectmycircuseeorder(customerId, pageSize, 1)
                    .enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
                        @Override
                        public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                            // The refresh animation and dialog are closed before the body is read,
                            // so they close even when data turns out null and nothing else
                            // changes.
                            mPullToRefreshListView.onRefreshComplete();
                            customedDialog.dismiss();
                            PageInfoOfTaskOrderVo data = response.body().data;
                            if (data != null) {
                                // When data is null none of this runs, so the old list and pageNo
                                // stay as they were.
                                guessFoundList = data.getList();
                                if (guessFoundList != null && guessFoundList.size() > 0) {
                                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                                    liner_no_data.setVisibility(View.GONE);
                                    // Set here so that the next pull-up asks for page 2.
                                    pageNo = 2;
                                    // Each reload builds a new adapter around the new list rather
                                    // than notifying the old one.
                                    guessFoundAdapter = new MyWeiguanOrdersAdapter(MyWeiGuanActivity.this,mContext,guessFoundList);
                                    mPullToRefreshListView.setAdapter(guessFoundAdapter);
                                } else {
                                    // An empty or null page swaps the list for the no-data panel
                                    // and shows the note text.
                                    mPullToRefreshListView.setVisibility(View.GONE);
                                    liner_no_data.setVisibility(View.VISIBLE);
                                    tv_note1.setVisibility(View.VISIBLE);
                                    tv_note1.setText("陛下还未查阅过榜单");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                            super.onFailure(call, t);
                            customedDialog.dismiss();
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
        }
    }
    /**
     * Pull-up handler; unlike the reload it shows no wait dialog.
     */
    private void getGuessMorefond() {

        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Requests page pageNo; after a reload that returned rows, this is page 2.
        retrofitManager.createReq(ApiService.class)
                .selectmycircuseeorder(customerId, pageSize, pageNo)
                .enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {

                    @Override
                    public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                        mPullToRefreshListView.onRefreshComplete();
                        PageInfoOfTaskOrderVo data = response.body().data;
                        // With null data the method returns before pageNo changes, so the next
                        // pull-up asks for the same page.
                        if (data == null) {
                            return;
                        }
                        if (data != null) {
                            List<TaskOrderVo> list = data.getList();
                            if (list != null && list.size() > 0) {
                                // pageNo advances before the check below, so it moves on whenever
                                // the page has rows, whether or not they are appended. For
                                // example, page 2 with rows makes it 3.
                                pageNo++;
                                if (guessFoundList != null && guessFoundList.size() > 0) {
                                    // Rows go into guessFoundList first, and then the adapter is
                                    // told to redraw.
                                    guessFoundList.addAll(list);
                                    guessFoundAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page leaves pageNo unchanged, so another pull-up asks
                                // for the same page again.
                                ToastUtil.showShort(mContext, "没有更多数据");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                        super.onFailure(call, t);
                        customedDialog.dismiss();
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
    }
}
