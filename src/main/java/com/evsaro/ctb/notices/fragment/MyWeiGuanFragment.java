/*
 * Lists the stored customer's orders from getMyCircuseeOrder in a pull-to-refresh list, where each
 * reply is a HotOrderList with an error code. onCreateView inflates the layout into view before
 * initPulltorefrsh runs, because all view lookups go through view. It then builds the wait dialog
 * and reads customerId before the first getMyTaskOrders call. A successful reload replaces
 * taskOrderVos and the adapter, and for a non-empty page it leaves pageNo at 2. getMoreTaskOrders
 * appends page pageNo, but only while hasMore is true. Neither request checks the network first.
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
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.bean.HotOrder;
import com.evsaro.ctb.home.bean.HotOrderList;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.notices.adapter.MyWeiGuanItemAdapter;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyWeiGuanFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tv_loadMore;
    /**
     * Rows currently bound to the list; replaced by each non-empty reload, extended by pull-up
     * pages and indexed by onItemClick.
     */
    private List<TaskOrderVo> taskOrderVos;
    /**
     * Set true by a reload that returns exactly 10 rows; getMoreTaskOrders drops successful
     * replies while it is false.
     */
    private boolean hasMore;
    private MyWeiGuanItemAdapter weiGuanAdapter;
    private CustomedDialog customedDialog;
    private String customerId;
    private LinearLayout liner_no_data;
    private TextView tv_no_data;
    private View view;
    /**
     * Next page to request. A reload that gets a reply resets it to 1, and it advances only after a
     * non-empty page.
     */
    private int pageNo = 1;
    ArrayList<String> datalist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before initPulltorefrsh and the findViewById calls below, since
        // they all look up children through it.
        view = View.inflate(mContext, R.layout.fragment_notice_list_base, null);
        initPulltorefrsh();
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        liner_no_data = (LinearLayout) view.findViewById(R.id.liner_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // Fixed text for the no-data panel, set once when the view is created.
        tv_no_data.setText("您围观完成，您的围观记录会显示在这里");
        // Runs after the dialog exists, because the request shows it immediately.
        getMyTaskOrders();
        return view;
    }


    private void initPulltorefrsh() {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);  // 双向刷新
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
                getMyTaskOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreTaskOrders();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
        // Row positions run one ahead of taskOrderVos indexes, so the row at position 1 maps to
        // item 0.
        intent.putExtra("custome_id", taskOrderVos.get(position - 1).getCustomerId());
        intent.putExtra("orderId", taskOrderVos.get(position - 1).getTaskOrderId());
        mContext.startActivity(intent);
    }

    private void getMyTaskOrders() {
        customedDialog.show();
        // Works as the page size: it is sent as the third argument after page 1 and compared with
        // the returned row count.
        int pageNumber = 10;
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class)
                .getMyCircuseeOrder(customerId, 1, pageNumber)
                .enqueue(new Callback<HotOrderList>() {

                    @Override
                    public void onResponse(Call<HotOrderList> call, Response<HotOrderList> response) {
                        customedDialog.dismiss();
                        mPullToRefreshListView.onRefreshComplete();
                        HotOrderList bean = response.body();
                        // With no body the dialog and refresh are already closed, and the list,
                        // pageNo and hasMore stay as they were.
                        if (bean == null) {
                            return;
                        }

                        int code = bean.getErrCode();
                        if (code == 0) {
                            // Reset to 1 and raised to 2 below only when rows arrive, so an empty
                            // reply leaves it at 1.
                            pageNo = 1;
                            HotOrder data = bean.getData();
                            List<TaskOrderVo> list = data.getList();

                            if (list != null && list.size() > 0) {
                                // For example, a 10-row reply sets hasMore to true, while a 7-row
                                // reply leaves it at its earlier value.
                                if (list.size() == pageNumber) {
                                    hasMore = true;
                                }
                                taskOrderVos = list;
                                // A new adapter is built on each non-empty reload instead of
                                // notifying the old one.
                                weiGuanAdapter = new MyWeiGuanItemAdapter(mContext, taskOrderVos);
                                mPullToRefreshListView.setAdapter(weiGuanAdapter);
                                pageNo++;
                            } else {

                                // An empty or null list hides the list and shows the no-data
                                // panel.
                                mPullToRefreshListView.setVisibility(View.GONE);
                                liner_no_data.setVisibility(View.VISIBLE);

                            }
                        } else {
                            // A non-zero error code shows the same panel and also toasts the
                            // server's message.
                            mPullToRefreshListView.setVisibility(View.GONE);
                            liner_no_data.setVisibility(View.VISIBLE);
                            ToastUtil.showShort(mContext, bean.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<HotOrderList> call, Throwable t) {
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();
                        ToastUtil.showShort(mContext, "网络请求失败");
                    }

                });
    }

    /**
     * Pull-up handler; it shows no dialog and reads customerId again into a local that shadows the
     * field.
     */
    private void getMoreTaskOrders() {
        String customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        int pageNumber = 10;
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class)
                .getMyCircuseeOrder(customerId, pageNo, pageNumber)
                .enqueue(new Callback<HotOrderList>() {

                    @Override
                    public void onResponse(Call<HotOrderList> call, Response<HotOrderList> response) {
                        mPullToRefreshListView.onRefreshComplete();
                        HotOrderList bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        int code = bean.getErrCode();
                        if (code == 0) {
                            // When hasMore is false, a successful reply is ignored with no toast
                            // and no change to pageNo.
                            if (hasMore) {
                                HotOrder data = bean.getData();
                                List<TaskOrderVo> list = data.getList();
                                if (list != null && list.size() > 0) {

                                    // Rows are appended, the adapter is notified, and pageNo
                                    // advances. For example, page 2 with 4 rows gives 14 rows and
                                    // pageNo 3; an empty page 3 shows the toast and keeps pageNo
                                    // at 3.
                                    taskOrderVos.addAll(list);
                                    weiGuanAdapter.notifyDataSetChanged();
                                    pageNo++;
                                } else {
                                    ToastUtil.showShort(mContext, "没有更多数据了");
                                }
                            }
                        } else {
                            ToastUtil.showShort(mContext, bean.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<HotOrderList> call, Throwable t) {
                        // A failure only ends the refresh animation; pageNo stays, so the next
                        // pull-up retries the same page.
                        mPullToRefreshListView.onRefreshComplete();
                    }

                });
    }
}
