/*
 * Shows the task orders for one city code as a pull-to-refresh list, fetched over Retrofit ten
 * rows at a time. onCreate wires the list and starts a full load. Pulling down calls
 * getTaskOrder(false), which asks for page 1 and replaces both the rows and the adapter. Pulling
 * up calls getTaskOrder(true), which asks for pageNo and appends the rows it gets. pageNo is the
 * state the two paths share; it moves forward only when a reply brings rows. A tap opens one of
 * three detail screens chosen by the order's angle and passes its id as "orderId".
 */
package com.evsaro.ctb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshBase;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.adapter.HomeNearbyOrdersAdapter;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 附近求助：所在城市（TASK_CITY_CODE）的悬赏，下拉刷新、上拉加载下一页
 */
public class NearByHelpOrderListActivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout liner_no_data;
    private CustomedDialog customedDialog;
    private String customerId;
    private List<TaskOrderVo> taskOrderVos = new ArrayList<>();
    private HomeNearbyOrdersAdapter adapter;
    /**
     * pageNo is the next page a pull-up asks for. Every full reload sets it back to 1 before
     * counting the reply; pageSize stays 10 for both paths.
     */
    private int pageNo = 1, pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_help_order_list);
        // Read once, with an empty string when nothing is stored, and sent as is with every
        // request.
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        // Shown only for the first load and dismissed by both callbacks, so a failed first request
        // does not leave it on screen.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        findViewById(R.id.line_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liner_no_data = (LinearLayout) findViewById(R.id.liner_no_data);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH turns on the pull-down header and the pull-up footer. Below, the (true, false)
        // proxy labels the header and the (false, true) proxy labels the footer.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refresh header comes first, so position 1 is taskOrderVos index 0.
                TaskOrderVo taskOrderVo = taskOrderVos.get(position - 1);
                // Angle "1" and angle "2" each open their own screen. Any other value, null
                // included, opens the third; "1".equals(angle) does not throw on null.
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
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTaskOrder(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTaskOrder(true);
            }
        });
        customedDialog.show();
        // The first load is a full reload, so it sets the adapter that later load-more calls
        // notify.
        getTaskOrder(false);
    }

    /**
     * isMore 为 false 时从第一页重新加载，否则追加下一页
     */
    private void getTaskOrder(final boolean isMore) {
        // The city code is read again on each request, so a newly chosen city takes effect on the
        // next pull.
        String taskCity = SPUtils.getString(mContext, Constants.TASK_CITY_CODE, "");
        // A reload always asks for page 1, whatever pageNo holds; only a load-more sends pageNo.
        new RetrofitManager(mContext).createReq(ApiService.class).getmorenearbytaskorders(customerId, taskCity, pageSize, isMore ? pageNo : 1).enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                // The dialog and the pull animation are stopped first on every successful reply,
                // before any rows are handled.
                customedDialog.dismiss();
                mPullToRefreshListView.onRefreshComplete();
                PageInfoOfTaskOrderVo pageInfo = response.body().data;
                // A missing page or a missing list counts as empty, so the size checks below never
                // see null.
                List<TaskOrderVo> list = pageInfo == null ? null : pageInfo.getList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Worked case: a reload that returns 10 rows sets pageNo to 1 and then to 2, so
                // the next pull-up asks for page 2. A load-more that returns rows moves pageNo to
                // 3. An empty page leaves pageNo unchanged, so the next pull-up asks for that page
                // again.
                if (!isMore) {
                    pageNo = 1;
                }
                if (list.size() > 0) {
                    pageNo++;
                }
                if (!isMore) {
                    // A reload swaps in the new list and a new adapter, so item clicks index into
                    // the rows now shown. The no-data view appears only when a reload returns no
                    // rows.
                    taskOrderVos = list;
                    adapter = new HomeNearbyOrdersAdapter(NearByHelpOrderListActivity.this, mContext, taskOrderVos);
                    mPullToRefreshListView.setAdapter(adapter);
                    liner_no_data.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                } else if (list.size() > 0) {
                    // Load-more rows are appended to taskOrderVos and the adapter is told to
                    // redraw.
                    taskOrderVos.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty load-more keeps the rows already shown and only shows a toast.
                    ToastUtil.showShort(mContext, "没有更多数据");
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                // On failure, pageNo and the rows stay as they were; only the dialog and the pull
                // animation are stopped.
                super.onFailure(call, t);
                customedDialog.dismiss();
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
