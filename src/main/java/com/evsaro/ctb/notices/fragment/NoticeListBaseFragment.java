/*
 * Shows the stored customer's task orders as a paged list from selectmytaskorder and opens a
 * detail screen for a tapped row. onResume and pull-down both call getGuessfond, which requests
 * page 1, replaces guessFoundList and its adapter, and sets pageNo to 2 when rows arrive. Pull-up
 * calls getGuessMorefond, which requests page pageNo and appends the rows to that same list.
 * guessFoundList is shared by both loaders and the click handler, so clicks index into the rows
 * the loaders filled. Only the reload path shows the wait dialog.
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
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetailWeiGuiActivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.adapter.NoDataAdapter;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.notices.adapter.MyZhangbangListAdapter;
import com.evsaro.ctb.notices.adapter.NoticeListitemAdapter;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeListBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener  {
    /**
     * Root view inflated in onCreateView; initPulltorefrsh looks up the list inside it, so it must
     * be assigned first.
     */
    private View view;
    /**
     * Next page to request. A reload that gets page data resets it to 1, and it is advanced only
     * after a non-empty page arrives. Example: after the first load it is 2, so load-more asks for rows 11–20 with
     * pageSize 10.
     */
    private int pageNo = 1;
    /**
     * Rows per request, used by both the reload and the load-more calls.
     */
    private int pageSize = 10;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tv_loadMore;
    ArrayList<String> datalist;
    /**
     * Filter sent with every request; onCreateView overwrites its 0 with the "type" argument.
     */
    private int type;
    private NoticeListitemAdapter weiGuanAdapter;
    private MyZhangbangListAdapter guessFoundAdapter;
    private CustomedDialog customedDialog;
    /**
     * Rows currently listed: replaced by each reload that gets data, extended by load-more, and
     * indexed by onItemClick.
     */
    private List<TaskOrderVo> guessFoundList;
    /**
     * Read from shared preferences with an empty-string default and sent as the first request
     * argument.
     */
    private String customerId;
    private List<TaskOrderVo> taskOrderVos;
    private LinearLayout liner_no_data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; initPulltorefrsh runs right after because it needs this view to
        // find the list.
        view = View.inflate(mContext, R.layout.fragment_notice_list_base, null);
        initPulltorefrsh();
        type = 0;
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        liner_no_data = (LinearLayout) view.findViewById(R.id.liner_no_data);
        // The arguments bundle must be set; if it lacks "type", Bundle.getInt yields 0.
        type = getArguments().getInt("type");
        return view;
    }

    private void initPulltorefrsh() {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH enables both gestures, so pull-down reaches the reload and pull-up reaches
        // load-more in the listener below.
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
     * Routes a tap by order state. Status "200" with circusee flag "2" opens the Weiguan detail,
     * and status "-570" opens the WeiGui detail with param6 as "reason". Any other row opens the
     * ZhangBang detail. Each intent carries "custome_id" and "orderId". Taps do nothing while the
     * list is null or empty, as when the no-data adapter is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (guessFoundList != null && guessFoundList.size() > 0) {
            // List positions run one ahead of guessFoundList, so position 1 maps to element 0.
            TaskOrderVo taskOrderVo = guessFoundList.get(position - 1);

            // Constants sit on the left of equals, so a null status or flag compares false instead
            // of throwing.
            if ("200".equals(taskOrderVo.getStatus()) && "2".equals(taskOrderVo.getCircuseeFlag())) {
                Intent intent2 = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                intent2.putExtra("custome_id", taskOrderVo.getCustomerId());

                intent2.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(intent2);
            }else  if("-570".equals(taskOrderVo.getStatus())){
                Intent intent2 = new Intent(mContext, AskQuestionDetailWeiGuiActivity.class);
                intent2.putExtra("custome_id", taskOrderVo.getCustomerId());
                intent2.putExtra("orderId", taskOrderVo.getTaskOrderId());
                intent2.putExtra("reason",taskOrderVo.getParam6());//违归的原因
                mContext.startActivity(intent2);
            }
            else {
                Intent detailIntent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                detailIntent.putExtra("custome_id", taskOrderVo.getCustomerId());
                detailIntent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(detailIntent);
            }

        }
    }


    public void setType(int type) {


    }

    /**
     * Reloads from page 1 on every resume, including a return from a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
            getGuessfond();
        }

    private void getGuessfond() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            // Ends the pull indicator on the offline path too; otherwise a pull-down would stay in
            // its refreshing state.
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // The page argument is fixed at 1, not pageNo, so a reload always starts over however far
        // load-more has gone.
        retrofitManager.createReq(ApiService.class).selectmytaskorder(customerId, type, pageSize, 1)
                .enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();
                        BaseCallModel<PageInfoOfTaskOrderVo> moments = response.body();
                        PageInfoOfTaskOrderVo data = moments.data;
                        // When data is null, the list, the adapter and pageNo all keep their
                        // previous values.
                        if (data != null) {
                            // Reset, then advance only if rows came back. With 10 rows pageNo ends
                            // at 2. With none it stays 1, so a later pull-up asks for page 1.
                            pageNo = 1;
                            guessFoundList = data.getList();
                            if (guessFoundList != null && guessFoundList.size() > 0) {
                                pageNo++;
                                // A fresh adapter over the new list. Load-more later appends to
                                // guessFoundList and notifies this adapter.
                                guessFoundAdapter = new MyZhangbangListAdapter(getActivity(),mContext, guessFoundList);
                                mPullToRefreshListView.setAdapter(guessFoundAdapter);
                            }else {
                                // The placeholder adapter gets an empty list. guessFoundList is
                                // empty then, so onItemClick ignores taps.
                                mPullToRefreshListView.setAdapter(new NoDataAdapter(mContext,new ArrayList<>()
                                        , " ", "陛下还未发布过榜单！"));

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
     * Fetches page pageNo without the wait dialog and appends it to the current rows.
     */
    private void getGuessMorefond() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).selectmytaskorder(customerId, type, pageSize, pageNo)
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
                            // pageNo advances only on a non-empty page. Page 2 with 10 rows moves
                            // it to 3. An empty page shows a toast and leaves pageNo unchanged, so
                            // the next pull-up repeats the same page.
                            if (list != null && list.size() > 0) {
                                pageNo++;
                                // Rows are appended only when the shown list already has entries.
                                // After an empty reload, the fetched page is counted in pageNo but
                                // not displayed.
                                if (guessFoundList != null && guessFoundList.size() > 0) {
                                    guessFoundList.addAll(list);
                                    // guessFoundAdapter is the one the last non-empty reload built
                                    // over guessFoundList, so the new rows appear without a new
                                    // adapter.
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
