/*
 * Shows the stored customer's orders as a paged list from selectmygetorder and opens a detail
 * screen for a tapped row. When a reload returns no rows, the list is hidden and a no-data panel
 * with a note is shown. Rows returning on a later reload reverse this. onResume and pull-down call
 * getGuessfond, which fetches page 1, replaces guessFoundList and sets pageNo to 2. Pull-up calls
 * getGuessMorefond, which fetches page pageNo and appends to the same list. The click handler
 * reads that shared list.
 */
package com.evsaro.ctb.notices.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshBase;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.notices.adapter.MyJiebangListAdapter;
import com.evsaro.ctb.notices.adapter.NoticeListitemAdapter;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeListJIebangBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View view;
    /**
     * Next page to request. A reload that gets page data resets it to 1, and it is advanced only
     * after a non-empty page.
     * Example: after the first load it is 2, so load-more fetches rows 11–20 with pageSize 10.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * tv_note1 and tv_note2 are looked up in onCreateView. tv_note1 receives the empty-list
     * message.
     */
    private TextView tv_loadMore,tv_no_data,tv_note1,tv_note2;
    ArrayList<String> datalist;
    /**
     * Filter sent with each request; replaced by the "type" argument when the view is created.
     */
    private int type;
    private NoticeListitemAdapter weiGuanAdapter;
    private MyJiebangListAdapter guessFoundAdapter;
    private CustomedDialog customedDialog;
    /**
     * Rows on screen. Each reload with data replaces it, load-more appends to it, and onItemClick
     * indexes it.
     */
    private List<TaskOrderVo> guessFoundList;
    private String customerId;
    private LinearLayout liner_no_data;
    private boolean haoMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.fragment_notice_list_base, null);
        initPulltorefrsh();
        type = 0;
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        liner_no_data = (LinearLayout) view.findViewById(R.id.liner_no_data);
        // The empty branch of getGuessfond writes to tv_note1. onCreateView runs before onResume
        // triggers the first reload, so it is set by then.
        tv_note1 = (TextView) view.findViewById(R.id.tv_note1);
        tv_note2 = (TextView) view.findViewById(R.id.tv_note2);
        // With no "type" key, Bundle.getInt returns 0. A missing arguments bundle would fail here.
        type = getArguments().getInt("type");
        return view;
    }

    private void initPulltorefrsh() {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Both pull directions are enabled: down reloads, up loads the next page.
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

    /**
     * Opens the Weiguan detail only when status is "200" and both the circusee and evaluate flags
     * are "2". Every other row opens the JieBang detail. Both intents pass "custome_id" and
     * "orderId". Nothing happens while the list is null or empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (guessFoundList != null && guessFoundList.size() > 0) {
            // Positions are offset by one from guessFoundList, so tapping position 3 opens element
            // 2.
            TaskOrderVo taskOrderVo = guessFoundList.get(position - 1);
            taskOrderVo.getOrderType();

            // Literal-first equals keeps null fields from throwing; they simply fall to the else
            // branch.
            if ("200".equals(taskOrderVo.getStatus()) && "2".equals(taskOrderVo.getCircuseeFlag()) && "2".equals(taskOrderVo.getEvaluateFlag())) {
                Intent intent2 = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                intent2.putExtra("custome_id", taskOrderVo.getCustomerId());

                intent2.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(intent2);
            } else {
                Intent detailIntent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                detailIntent.putExtra("custome_id", taskOrderVo.getCustomerId());
                detailIntent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(detailIntent);
            }
        }
    }


    public void setType(int type) {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 1, so data changed on a detail screen is fetched again.
        getGuessfond();
    }

    private void getGuessfond() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            // The offline path still ends the pull indicator; a pull-down would otherwise be left
            // refreshing.
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Page is fixed at 1 so a reload ignores pageNo and discards earlier load-more progress.
        retrofitManager.createReq(ApiService.class).selectmygetorder(customerId, type, pageSize, 1)
                .enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();
                        BaseCallModel<PageInfoOfTaskOrderVo> moments = response.body();
                        PageInfoOfTaskOrderVo data = moments.data;
                        // A null data payload leaves the list, adapter, visibility and pageNo
                        // unchanged.
                        if (data != null) {
                            pageNo = 1;
                            guessFoundList = data.getList();
                            if (guessFoundList != null && guessFoundList.size() > 0) {
                                // The list is shown again and the panel hidden, so rows appear
                                // after an earlier empty result.
                                liner_no_data.setVisibility(View.GONE);
                                mPullToRefreshListView.setVisibility(View.VISIBLE);
                                // After the reset to 1, this makes pageNo 2, so the first pull-up
                                // requests page 2.
                                pageNo++;
                                guessFoundAdapter = new MyJiebangListAdapter(getActivity(), mContext, guessFoundList);
                                mPullToRefreshListView.setAdapter(guessFoundAdapter);
                            } else {
                                // While the list view is hidden, its pull gestures cannot be used,
                                // so only onResume reloads.
                                mPullToRefreshListView.setVisibility(View.GONE);
                                liner_no_data.setVisibility(View.VISIBLE);
                                tv_note1.setVisibility(View.VISIBLE);
                                tv_note1.setText("陛下还未批阅过榜单！");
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


    /**
     * Loads page pageNo with no wait dialog and merges it into the shown rows.
     */
    private void getGuessMorefond() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).selectmygetorder(customerId, type, pageSize, pageNo)
                .enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                        mPullToRefreshListView.onRefreshComplete();
                        BaseCallModel<PageInfoOfTaskOrderVo> moments = response.body();
                        PageInfoOfTaskOrderVo data = moments.data;
                        if (data == null) {
                            return;
                        }
                        if (data != null) {
                            List<TaskOrderVo> list = data.getList();
                            // A non-empty page moves pageNo forward, for example from 2 to 3. An
                            // empty one only shows a toast, and the same page is asked for next
                            // time.
                            if (list != null && list.size() > 0) {
                                pageNo++;
                                // Appends only when rows are already shown. guessFoundAdapter was
                                // built over this list by the last reload that returned rows, so
                                // notifying it shows the additions.
                                if (guessFoundList != null && guessFoundList.size() > 0) {
                                    guessFoundList.addAll(list);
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

}
