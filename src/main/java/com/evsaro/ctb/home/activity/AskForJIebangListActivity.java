/*
 * Shows a paged list of task orders that can be filtered by category label and ordered by a chosen
 * sort. onCreate reads the cached label list, builds the views, the pull-to-refresh list and the
 * filter popup, and then loads the first page. The type and sort headers share one popup whose
 * list is switched between two option lists. isSelectType tells the popup's click handler which
 * list is showing; a pick updates labelId or sortType and reloads page one. Pull-down reloads page
 * one and pull-up appends the page held in pageNo, so both loaders share pageNo and taskOrderVos.
 */
package com.evsaro.ctb.home.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshBase;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.PostNoticeDialog;
import com.evsaro.ctb.home.adapter.HomeBangListAdapter;
import com.evsaro.ctb.home.adapter.SelectChildAdapter;
import com.evsaro.ctb.home.bean.Advertisements;
import com.evsaro.ctb.home.bean.LabelVo;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.SelectBean;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.ACache;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 接榜广场类别界面
 */

public class AskForJIebangListActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout liner_post_notice;
    private LinearLayout liner_no_data;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The next page number to request. getTaskOrder resets it to 1 and each non-empty response
     * adds one. For example, a first load with 10 orders leaves it at 2, and a pull-up that
     * returns orders moves it to 3.
     */
    private int pageNo;
    private HomeBangListAdapter adapter;
    private View headerView;
    private FrameLayout frame_content_bg;
    private LinearLayout liner_select;
    private PopupWindow popupWindow;
    private ListView selectListview;
    private SelectChildAdapter selectChildAdapter;
    /**
     * True while the popup shows the type options and false while it shows the sort options.
     * onClick sets it before the popup opens, and the popup's item handler reads it to pick which
     * list and which filter to update.
     */
    private boolean isSelectType;
    private TextView tv_title;
    private XTabLayout tablayout;
    private Banner banner;
    private List<String> bannerList;
    private List<Advertisements> ads;
    private CustomedDialog customedDialog;
    private String customerId;
    /**
     * Orders from the latest first-page response. The list adapter is built on this list,
     * getMoreTaskOrder appends later pages to it, and item clicks index into it.
     */
    private List<TaskOrderVo> taskOrderVos;
    /**
     * Labels parsed from the cached JSON string. They are only read in the type selection handler,
     * which checks for null or empty before matching titles against them.
     */
    private List<LabelVo> labelVos;
    private LinearLayout liner_type;
    private LinearLayout liner_sort;
    private ImageView iv_sort;
    private ImageView iv_type;
    private TextView tv_sort;
    private TextView tv_type;
    /**
     * Option rows for the type and sort popups, both filled in initSelectPopWindow. A row's index
     * is its position in the popup list, and each list has exactly one row marked selected.
     */
    List<SelectBean> typeselectBeans;
    List<SelectBean> sortselectBeans;

    /**
     * 分类 ID
     */
    private String labelId;
    /**
     * 排序方式
     */
    private int sortType = 0;
    private LinearLayout line_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_jie_bang_list);
        // The wait dialog is created before anything else because both network loaders show it and
        // dismiss it in their callbacks.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        // The label list is read from the cache under the key "labelVos", so matching type titles
        // to label IDs depends on that entry being stored beforehand.
        String jsonarr = ACache.get(this).getAsString("labelVos");
        labelVos = JSON.parseArray(jsonarr, LabelVo.class);
        initView();
        initListview();
        initSelectPopWindow();
        // The first load has to run after initListview and initSelectPopWindow, because its
        // callbacks use the list view and it reads labelId and sortType. At this point labelId has
        // not been assigned and sortType is 0.
        getTaskOrder();
    }

    private void initView() {
        liner_no_data = (LinearLayout) findViewById(R.id.liner_no_data);
        liner_post_notice = (LinearLayout) findViewById(R.id.liner_post_notice);
        liner_post_notice.setOnClickListener(this);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        iv_sort = (ImageView) findViewById(R.id.iv_sort);
        liner_type = (LinearLayout) findViewById(R.id.liner_type);
        liner_type.setOnClickListener(this);
        liner_sort = (LinearLayout) findViewById(R.id.liner_sort);
        liner_sort.setOnClickListener(this);
        // frame_content_bg is shown behind the popup while it is open. liner_select is the anchor
        // the popup drops down from.
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        liner_select = (LinearLayout) findViewById(R.id.liner_select);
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
            // A new adapter over the type options is set on the shared popup list each time it
            // opens. isSelectType is set before the popup shows so a later tap updates the type
            // filter rather than the sort.
            case R.id.liner_type:
                selectChildAdapter = new SelectChildAdapter(mContext, typeselectBeans);
                selectListview.setAdapter(selectChildAdapter);
                isSelectType = true;
                popupWindow.showAsDropDown(liner_select);
                frame_content_bg.setVisibility(View.VISIBLE);
                // The dismiss listener is set again on every open. In both branches it only hides
                // the overlay, so closing the popup by an outside tap or by a selection removes
                // the overlay either way.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            // This mirrors the type branch but binds the sort options and clears isSelectType, so
            // a tap in the popup changes sortType instead.
            case R.id.liner_sort:
                selectChildAdapter = new SelectChildAdapter(mContext, sortselectBeans);
                selectListview.setAdapter(selectChildAdapter);
                isSelectType = false;
                popupWindow.showAsDropDown(liner_select);
                frame_content_bg.setVisibility(View.VISIBLE);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    private void initListview() {

        headerView = getLayoutInflater().inflate(R.layout.listview_hot_order_list_header, null);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH turns on pull-down and pull-up. The proxies below set the labels for each end:
        // (true, false) addresses the top loader and (false, true) the bottom one.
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
                // The clicked position is shifted down by one to index taskOrderVos, so position 1
                // maps to the first order.
                TaskOrderVo taskOrderVo = taskOrderVos.get(position - 1);
                String angle = taskOrderVo.getAngle();
                // The order's angle chooses the detail screen: "1" opens the ZhangBang detail, "2"
                // opens the JieBang detail, and any other value, including null, opens the other
                // detail. Each screen receives the order ID under "orderId".
                if ("1".equals(angle)) {
                    Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                    intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                    startActivity(intent);
                } else if ("2".equals(angle)) {
                    Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                    intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                    intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                    startActivity(intent);
                }
            }
        });
        // Pull-down restarts from page one and replaces the list. Pull-up requests the page in
        // pageNo and appends it.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("all", "开始刷新了哈!!!" );
                getTaskOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreTaskOrder();
            }
        });
    }


    private void initSelectPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_select, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setOutsideTouchable lets a tap outside close the
        // popup. The BitmapDrawable set two lines later replaces this ColorDrawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup takes input focus, so the back key closes it instead of reaching the
        // activity.
        popupWindow.setFocusable(true);
        selectListview = (ListView) popView.findViewById(R.id.listview);
        // The type options start with "全部" selected. Every other title is later matched against
        // label names to find a labelId, so these titles must contain a label's Chinese name to
        // filter by it.
        typeselectBeans = new ArrayList<>();
        SelectBean bean = new SelectBean();
        bean.setSelected(true);
        bean.setTitle("全部");
        typeselectBeans.add(bean);
        SelectBean bean2 = new SelectBean();
        bean2.setSelected(false);
        bean2.setTitle("八卦榜");
        typeselectBeans.add(bean2);
        SelectBean bean3 = new SelectBean();
        bean3.setSelected(false);
        bean3.setTitle("线索榜");
        typeselectBeans.add(bean3);
        SelectBean bean4 = new SelectBean();
        bean4.setSelected(false);
        bean4.setTitle("妙招榜");
        typeselectBeans.add(bean4);
        SelectBean bean5 = new SelectBean();
        bean5.setSelected(false);
        bean5.setTitle("难题榜");
        typeselectBeans.add(bean5);
        SelectBean bean6 = new SelectBean();
        bean6.setSelected(false);
        bean6.setTitle("知识榜");
        typeselectBeans.add(bean6);
        // The sort options start with "智能排序" selected. The selection handler maps them by exact
        // title to sortType 0 to 3.
        sortselectBeans = new ArrayList<>();
        SelectBean bean7 = new SelectBean();
        bean7.setSelected(true);
        bean7.setTitle("智能排序");
        sortselectBeans.add(bean7);
        SelectBean bean8 = new SelectBean();
        bean8.setSelected(false);
        bean8.setTitle("金额最高");
        sortselectBeans.add(bean8);
        SelectBean bean9 = new SelectBean();
        bean9.setSelected(false);
        bean9.setTitle("盐值最高");
        sortselectBeans.add(bean9);
        SelectBean bean10 = new SelectBean();
        bean10.setSelected(false);
        bean10.setTitle("人气最高");
        sortselectBeans.add(bean10);
        selectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelectType) {
                    // Each pass marks only the tapped row as selected and clears the others, which
                    // keeps exactly one option selected.
                    for (int i = 0; i < typeselectBeans.size(); i++) {
                        if (i == position) {
                            typeselectBeans.get(position).setSelected(true);
                            // "全部" clears the label filter. Another title is matched to a label
                            // when it contains the label's Chinese name, and the first match
                            // wins. If labelVos is null or empty, or no name matches, labelId
                            // keeps its previous value.
                            if ("全部".equals(typeselectBeans.get(position).getTitle())) {
                                labelId = "";
                            } else if (labelVos != null && labelVos.size() > 0) {
                                for (LabelVo labelVo : labelVos) {
                                    if (typeselectBeans.get(position).getTitle().contains(labelVo.getLabelNameCn())) {
                                        labelId = labelVo.getLabelId();
                                        break;
                                    }
                                }
                            }
                        } else {
                            typeselectBeans.get(i).setSelected(false);
                        }
                    }
                } else {
                    for (int i = 0; i < sortselectBeans.size(); i++) {
                        if (i == position) {
                            sortselectBeans.get(position).setSelected(true);
                            // For example, tapping "盐值最高" sets sortType to 2. "智能排序", or any title
                            // not listed, falls through to 0.
                            if ("金额最高".equals(sortselectBeans.get(position).getTitle())) {
                                sortType = 1;
                            } else if ("盐值最高".equals(sortselectBeans.get(position).getTitle())) {
                                sortType = 2;
                            } else if ("人气最高".equals(sortselectBeans.get(position).getTitle())) {
                                sortType = 3;
                            } else {
                                sortType = 0;
                            }
                        } else {
                            sortselectBeans.get(i).setSelected(false);
                        }
                    }
                }
                // selectChildAdapter is the adapter onClick set for the list now shown, so this
                // redraws the selection marks of the right options.
                selectChildAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                // The header that opened the popup shows the chosen title in the theme color and
                // swaps its arrow to the up icon.
                if (isSelectType) {
                    tv_type.setText(typeselectBeans.get(position).getTitle());
                    tv_type.setTextColor(getResources().getColor(R.color.themColor));
                    iv_type.setImageResource(R.drawable.select_up);
                } else {
                    tv_sort.setText(sortselectBeans.get(position).getTitle());
                    tv_sort.setTextColor(getResources().getColor(R.color.themColor));
                    iv_sort.setImageResource(R.drawable.select_up);
                }
                // Any pick reloads from page one with the updated labelId and sortType, and the
                // previous results are dropped.
                getTaskOrder();
            }
        });
    }

    private void getTaskOrder() {
        // Without a network the method shows a toast and stops the refresh animation so a
        // pull-down does not keep spinning. The current list stays as it is.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        // Both loaders send the same fixed operateType and a page size of 10. They differ only in
        // how they handle pageNo.
        int operateType = 2;
        int pageSize = 10;
        // pageNo is reset before the request so page one is fetched. It is raised again only when
        // that page returns orders.
        pageNo = 1 ;
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).
                getTaskOrdersByCase(customerId,operateType,labelId,sortType,pageSize,pageNo).
                enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                        customedDialog.dismiss();
                        mPullToRefreshListView.onRefreshComplete();
                        // If the response carries no data object, nothing changes: the list, the
                        // empty view and pageNo stay as they were.
                        PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                        if (null!=pageInfoOfTaskOrderVo) {
                            // The fetched list replaces taskOrderVos and gets a new adapter, so
                            // earlier appended pages are discarded.
                            taskOrderVos = pageInfoOfTaskOrderVo.getList();
                            if (null != taskOrderVos && taskOrderVos.size() > 0) {
                                liner_no_data.setVisibility(View.GONE);
                                mPullToRefreshListView.setVisibility(View.VISIBLE);
                                pageNo ++ ;
                                adapter = new HomeBangListAdapter(AskForJIebangListActivity.this, mContext, taskOrderVos);
                                mPullToRefreshListView.setAdapter(adapter);
                            }else{
                                liner_no_data.setVisibility(View.VISIBLE);
                                mPullToRefreshListView.setVisibility(View.GONE);
                            }
                        }
                    }

                    // On failure, the parent callback runs first, then the refresh animation and
                    // the wait dialog are ended, so the screen never stays blocked.
                    @Override
                    public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                        super.onFailure(call, t);
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();
                    }
                });
    }

    /**
     * pageNo is not reset here, so the request asks for whatever page the last successful load
     * left in it.
     */
    private void getMoreTaskOrder() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        int operateType = 2;
        int pageSize = 10;
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).
                getTaskOrdersByCase(customerId,operateType,labelId,sortType,pageSize,pageNo).
                enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();
                        PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                        if(null!=pageInfoOfTaskOrderVo){
                            List<TaskOrderVo> list = pageInfoOfTaskOrderVo.getList();
                            if(null!=list&&list.size()>0){
                                // pageNo advances only when orders arrive. After an empty page it
                                // stays the same, so the next pull-up asks for that page again.
                                pageNo ++ ;
                                // New orders are appended only when a first page with orders is
                                // already showing. If the current list is null or empty, they are
                                // not displayed, although pageNo has already advanced.
                                if(null!=taskOrderVos&&taskOrderVos.size()>0){
                                    taskOrderVos.addAll(list);
                                    // The adapter built in getTaskOrder on taskOrderVos is told to
                                    // redraw with the appended rows.
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                // An empty page tells the user there is no more data.
                                ToastUtil.showShort(mContext,"没有更多数据");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                        // This is the same failure handling as the first-page load: the parent
                        // callback first, then the refresh animation and the dialog are ended.
                        super.onFailure(call, t);
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();
                    }
                });
    }

}
