/*
 * Shows the current customer's task orders of one type in a pull-to-refresh list, paging through
 * results from the server. Every resume and every pull-down calls getGuessfond, which requests
 * page 1 and replaces the list and adapter. Every pull-up calls getGuessMorefond, which requests
 * page pageNo and appends the rows it gets. Both share guessFoundList and pageNo, so load-more
 * depends on an earlier refresh having built the list and adapter. Tapping a row opens one of two
 * detail screens, chosen from the order's status and flag.
 */
package com.evsaro.ctb.mine.activity;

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
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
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
import com.evsaro.ctb.notices.adapter.MyZhangbangListAdapter;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers itself as the list's item click listener, so row taps arrive in onItemClick below.
 */
public class PostNoticeWaitAcceptActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Rows asked for per page, sent the same way by refresh and load-more.
     */
    private int pageSize = 10;
    /**
     * Index of the next page to request. A refresh that gets a reply sets it to 1, and it advances
     * only when a page comes back non-empty, so after a full first page of 10 it is 2.
     */
    private int pageNo = 1;

    /**
     * Orders on screen, replaced by each refresh that gets data and grown in place by load-more,
     * then handed to the adapter.
     */
    private List<TaskOrderVo> guessFoundList;

    private MyZhangbangListAdapter guessFoundAdapter;
    private MyWeiGuanItemAdapter weiGuanAdapter;

    /**
     * Wait dialog shown by refresh only; load-more shows no dialog.
     */
    private CustomedDialog customedDialog;

    private TextView tv_loadMore;
    /**
     * Read from shared preferences in onCreate, and an empty string when nothing is stored.
     */
    private String customerId;
    private LinearLayout liner_no_data;
    private LinearLayout line_left;
    private TextView tv_note1;
    private TextView tv_note2;
    private TextView tv_title;
    private boolean hasMore;


    ArrayList<String> datalist;
    /**
     * Order category from the launching intent, 0 when absent, sent as a filter with every page
     * request.
     */
    int type;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wei_guan);
        // Runs right after setContentView because it looks up the list view in that layout.
        initPulltorefrsh();

        customedDialog = CustomedDialog.getWaitInstance(mContext, "");

        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");

        liner_no_data = (LinearLayout) findViewById(R.id.liner_no_data);
        tv_note1 = (TextView) findViewById(R.id.tv_note1);
        tv_note2 = (TextView) findViewById(R.id.tv_note2);

        line_left = (LinearLayout) findViewById(R.id.line_left);
        tv_title = (TextView) findViewById(R.id.tv_title);

        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No fetch happens here; onResume does the first load, so the list also reloads each time
        // the screen returns to the front.
        type = getIntent().getIntExtra("type", 0);
        String typeName = getIntent().getStringExtra("typeName");
        tv_title.setText(typeName);


    }

    /*
   下拉刷新
    */
    private void initPulltorefrsh() {
        // Wires both pull directions: down goes to getGuessfond and up goes to getGuessMorefond.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);

        //设置可以上拉、下拉刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新的文本
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");

        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");

        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        // Row taps are handled by onItemClick in this class.
        mPullToRefreshListView.setOnItemClickListener(this);
        // 设置下拉刷新的监听器
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("all", "开始刷新了哈!!!");
                getGuessfond();
            }

            /**

             * 上拉加载更多
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                getGuessMorefond();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        {
            // The data index is one less than the click position, so a tap at position 1 reads
            // guessFoundList entry 0.
            TaskOrderVo taskOrderVo = guessFoundList.get(position - 1);

            // The watch-detail screen opens only when status is "200" and the flag is "2"; any
            // other pair, null included, opens the other detail screen.
            if ("200".equals(taskOrderVo.getStatus()) && "2".equals(taskOrderVo.getCircuseeFlag())) {
                Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                // Both screens get the same two extras, under the key names spelled exactly as
                // written here.
                intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(intent);

            } else {
                Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(intent);

            }
        }
    }

    /*
    初始化数据
     */
    private void getGuessfond() {
        // 初始化第一页
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            // The pull spinner must be stopped here because no request will run to stop it.
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        customedDialog.show();

        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Always asks for page 1, whatever pageNo holds, since a refresh starts paging over.
        Call call = retrofitManager.createReq(ApiService.class).selectmytaskorder(customerId,type,pageSize,1);
        call.enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {

                // Spinner and dialog stop before the reply is examined, so they stop even when the
                // data turns out empty.
                mPullToRefreshListView.onRefreshComplete();
                customedDialog.dismiss();

                PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;

                // A reply with no data leaves the list, adapter and pageNo as they were.
                if (pageInfoOfTaskOrderVo != null){
                    pageNo = 1;

                    guessFoundList = pageInfoOfTaskOrderVo.getList();
                    //加载数据
                    if (guessFoundList != null && guessFoundList.size() > 0) {
                        liner_no_data.setVisibility(View.GONE);
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                        // Only a non-empty first page moves pageNo to 2; an empty one leaves it at
                        // 1.
                        pageNo++;
                        // A new adapter is built on every refresh, and load-more notifies this
                        // adapter after appending.
                        guessFoundAdapter = new MyZhangbangListAdapter(PostNoticeWaitAcceptActivity.this,mContext,guessFoundList);
                        mPullToRefreshListView.setAdapter(guessFoundAdapter);
                    } else {
                        // An empty first page hides the list and shows the no-data panel with its
                        // note.
                        liner_no_data.setVisibility(View.VISIBLE);
                        mPullToRefreshListView.setVisibility(View.GONE);
                        tv_note1.setVisibility(View.VISIBLE);
                        tv_note1.setText("陛下还未发布过榜单！");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                super.onFailure(call, t);
                //隐藏提示框
                customedDialog.dismiss();
                // Stops the pull spinner on failure as well, so the list does not stay stuck
                // refreshing.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /*
    加载更多的数据
     */
    private void getGuessMorefond() {
        // Without a network it shows a toast and stops the spinner, sending no request and leaving
        // pageNo unchanged.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            //提示
            ToastUtil.showShort(mContext,"无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Requests the page held in pageNo; after a refresh that returned 10 rows, this asks for
        // page 2 with size 10.
        Call call = retrofitManager.createReq(ApiService.class).selectmytaskorder(customerId,type,pageSize,pageNo);
        call.enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {

                mPullToRefreshListView.onRefreshComplete();
                PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;

                if (pageInfoOfTaskOrderVo != null) {
                    if (pageInfoOfTaskOrderVo != null) {
                        List<TaskOrderVo> list = pageInfoOfTaskOrderVo.getList();
                        if (list != null && list.size() > 0){
                            // pageNo advances only on a non-empty page, so an empty reply means
                            // the next pull asks for the same page again.
                            pageNo++;
                            // New rows are appended only when the list already has entries, which
                            // is what a successful refresh leaves behind.
                            if (guessFoundList != null && guessFoundList.size() > 0) {
                                guessFoundList.addAll(list);
                                guessFoundAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // An empty page shows a no-more-data toast and the list stays as it
                            // is.
                            ToastUtil.showShort(mContext,"没有更多数据");
                        }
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

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so returning from a detail screen shows fresh data and
        // resets paging.
        getGuessfond();
    }
}
