/*
 * Lists the current customer's task orders of one kind in a pull-to-refresh list. The kind comes
 * from the "type" extra and the screen title from the "typeName" extra. Pull-down and every
 * onResume reload page 1 and rebuild the adapter. Pull-up fetches page pageNo through the same
 * selectmygetorder request and appends the rows to guessFoundList; those two fields are the state
 * the loaders share. Tapping a row opens one of two detail screens, chosen by the order's status
 * flags.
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
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.notices.adapter.MyJiebangListAdapter;
import com.evsaro.ctb.notices.adapter.MyWeiGuanItemAdapter;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的解榜 WaitAccept
 */
public class JiebangWaitAcceptActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Waiting dialog created once in onCreate and shown only by the page-1 load. Both loaders
     * dismiss it on failure.
     */
    private CustomedDialog customedDialog;

    private LinearLayout line_left;

    /**
     * Order category sent with every request. It is read from the "type" extra and is 0 when the
     * extra is absent.
     */
    private int type;

    private boolean hasMore = false;
    /**
     * The next page number to request. A refresh reply resets it to 1, and it only advances after
     * a page that returned rows. For example, after a refresh that returns page 1 it is 2, so the
     * first pull-up asks for page 2.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Read once in onCreate from stored preferences and reused by every request made by this
     * screen.
     */
    private String customerId;

    //pulltorsh
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Rows behind the adapter. This is the list object returned by the last page-1 load, and later
     * pages are appended to it in place, so tapped positions map onto its indices.
     */
    private List<TaskOrderVo> guessFoundList;
    private MyJiebangListAdapter guessFoundAdapter;

    private MyWeiGuanItemAdapter weiGuanAdapter;
    private TextView tv_title,tv_note1,tv_note2,tv_loadMore;
    private TextView tv_no_data;
    private LinearLayout liner_no_data;
    ArrayList<String> datalist ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wei_guan);

        // The list and its listeners are set up first. No request is made in onCreate, because
        // onResume runs right after it and performs the first load.
        initPulltorefrsh();

        customedDialog = CustomedDialog.getWaitInstance(mContext,"");
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID,"");

        liner_no_data = (LinearLayout) findViewById(R.id.liner_no_data);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_note1 = (TextView)findViewById(R.id.tv_note1);
        tv_note2 = (TextView) findViewById(R.id.tv_note2);

        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        type = getIntent().getIntExtra("type", 0);
        String typeName = getIntent().getStringExtra("typeName");
        tv_title.setText(typeName);
    }
    private void initPulltorefrsh() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH enables pull-down and pull-up. In getLoadingLayoutProxy, the (true, false) calls
        // set the header labels for pull-down and the (false, true) calls set the footer labels
        // for pull-up.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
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
        //列表位置与数据下标相差1
        TaskOrderVo taskOrderVo = guessFoundList.get(position-1);
        // Orders with status "200" whose circusee and evaluate flags are both "2" open
        // AskQuestionDetailWeiguanActivity. Every other order opens
        // AskQuestionDetiaJieBanglActtivity. Both screens receive the same customer id and orderId
        // extras.
        if ("200".equals(taskOrderVo.getStatus()) && "2".equals(taskOrderVo.getCircuseeFlag())&& "2".equals(taskOrderVo.getEvaluateFlag())) {
            Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
            intent.putExtra("custome_id", taskOrderVo.getCustomerId());
            intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
            mContext.startActivity(intent);
        } else { //跳转到去解榜
            Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
            intent.putExtra("custome_id", taskOrderVo.getCustomerId());
            intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
            mContext.startActivity(intent);
        }

    }
    /**
     * 获取数据
     */
    private void getGuessfond() {

        // When offline, the request is skipped, but onRefreshComplete still runs so a pull-down
        // started by the user leaves the refreshing state.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }

        customedDialog.show();
        // A refresh always asks for page 1 whatever earlier load-more calls did. pageNo is reset
        // only when the reply arrives.
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).selectmygetorder(customerId,type,pageSize,1).enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                mPullToRefreshListView.onRefreshComplete();
                customedDialog.dismiss();
                PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                // When data is null, nothing changes: pageNo, the list and the adapter keep their
                // earlier values.
                if (null != pageInfoOfTaskOrderVo) {
                    pageNo =1;

                    guessFoundList = pageInfoOfTaskOrderVo.getList();
                    // An empty first page swaps the list for the no-data layout and returns with
                    // pageNo left at 1. The hidden list cannot be pulled, so the next reload comes
                    // from onResume.
                    if (null == guessFoundList || guessFoundList.size() <= 0) {
                        liner_no_data.setVisibility(View.VISIBLE);
                        mPullToRefreshListView.setVisibility(View.GONE);
                        tv_note1.setVisibility(View.VISIBLE);
                        tv_note1.setText("陛下还未批阅过榜单！");
                        return ;

                    } else {
                        liner_no_data.setVisibility(View.GONE);
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                    }
                    pageNo ++;

                    // A new adapter is built on every successful refresh. Load-more later notifies
                    // this adapter after appending to the same list.
                    guessFoundAdapter = new MyJiebangListAdapter(JiebangWaitAcceptActivity.this,mContext, guessFoundList);
                    mPullToRefreshListView.setAdapter(guessFoundAdapter);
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

    /**
     * 获取更多数据
     */
    private void getGuessMorefond() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }

        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Requests the current pageNo without showing the waiting dialog; only the pull-up footer
        // shows progress.
        retrofitManager.createReq(ApiService.class).selectmygetorder(customerId,type,pageSize,pageNo).enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                mPullToRefreshListView.onRefreshComplete();
                PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                if (null != pageInfoOfTaskOrderVo) {
                    List<TaskOrderVo> morelist = pageInfoOfTaskOrderVo.getList();
                    // pageNo advances only when the page has rows. An empty page shows a toast and
                    // leaves pageNo unchanged, so the next pull-up asks for the same page again.
                    // For example, with pageNo at 2, a reply of 10 rows makes it 3 and grows the
                    // list from 10 to 20 rows.
                    if (null != morelist && morelist.size() > 0) {
                        pageNo++;
                        // Rows are appended only when a first page is already shown; otherwise
                        // they are not added, although pageNo has already advanced.
                        if (null != guessFoundList && guessFoundList.size() > 0) {
                            guessFoundList.addAll(morelist);
                            guessFoundAdapter.notifyDataSetChanged();
                        }
                    } else {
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



    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, both on first display and after returning from a detail
        // screen. This resets pageNo and replaces any rows appended by pull-up.
        getGuessfond();
    }
}
