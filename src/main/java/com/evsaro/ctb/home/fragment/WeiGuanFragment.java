/*
 * A fragment that shows a pull-to-refresh list of task orders, fetched from the server ten at a
 * time, filtered by a label and ordered by a sort type the user picks from a drop-down popup.
 * onCreateView reads the customer id and the cached label list, wires the views and loads the
 * first page through getTaskOrder. Pulling down calls getTaskOrder, which replaces the rows and
 * the adapter; pulling up calls getMoreTaskOrder, which appends the page at pageNo. The type and
 * sort choices share one popup ListView, and isSelectType tells its item listener which list is
 * showing. The choice updates labelId or sortType and then reloads the first page with it.
 */
package com.evsaro.ctb.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshBase;
import com.evsaro.commonlibrary.jhlibrary.refresh.PullToRefreshListView;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.adapter.HomeHotOrdersAdapter;
import com.evsaro.ctb.home.adapter.SelectChildAdapter;
import com.evsaro.ctb.home.bean.LabelVo;
import com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo;
import com.evsaro.ctb.home.bean.SelectBean;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.home.view.NoScrollListview;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.ACache;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WeiGuanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from SPUtils with "" as the default and sent unchanged with every page request.
     */
    private String customerId;
    private NoScrollListview listview_hot_orders;
    private HomeHotOrdersAdapter adapter;
    /**
     * Rows behind the adapter. getTaskOrder replaces the whole list and getMoreTaskOrder appends
     * to it; it stays null until a first-page reply carries data.
     */
    private List<TaskOrderVo> taskOrderVos;
    private LinearLayout liner_sort;
    private LinearLayout liner_type;
    private TextView tv_type;
    private TextView tv_sort;
    private ImageView iv_type;
    private ImageView iv_sort;
    private LinearLayout liner_select;
    private PopupWindow popupWindow;
    private ListView selectListview;
    private SelectChildAdapter selectChildAdapter;
    /**
     * Built once in initSelectPopWindow; after each popup click exactly one bean in the clicked
     * list is marked selected.
     */
    List<SelectBean> typeselectBeans;
    List<SelectBean> sortselectBeans;
    /**
     * Set by onClick before the popup is shown, so the shared item listener knows whether a
     * position indexes the type list or the sort list.
     */
    private boolean isSelectType;
    /**
     * Starts from the fragment arguments and becomes "" whenever 全部 is chosen, either through the
     * "type" argument or in the popup.
     */
    private String labelId;
    private int sortType=0;//排序类型，0-智能排序，1-金额,2-盐值，3-人气
    private LinearLayout liner_no_data;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Next page to request. It is 1-based, reset to 1 when getTaskOrder gets page data, and raised
     * only after a page returns rows.
     */
    private int pageNo = 1;
    /**
     * Shown at the start of each request and dismissed in both the success and the failure
     * callback.
     */
    private CustomedDialog customedDialog;
    private View view;
    /**
     * Overlay shown while the popup is open and hidden again by the popup's dismiss listener.
     */
    private FrameLayout frame_content_bg;
    /**
     * Parsed from the "labelVos" cache entry; the popup listener checks it for null and empty
     * before matching titles against it.
     */
    private List<LabelVo> labelVos;
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.fragment_wei_guan, null);
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        //加载框
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        // The cached label list is read here so popup type titles can later be turned into label
        // ids.
        String jsonarr = ACache.get(getActivity()).getAsString("labelVos");
        labelVos = JSON.parseArray(jsonarr, LabelVo.class);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        iv_sort = (ImageView) view.findViewById(R.id.iv_sort);
        liner_no_data = ((LinearLayout) view.findViewById(R.id.liner_no_data));
        liner_select = ((LinearLayout) view.findViewById(R.id.liner_select));

        liner_type = (LinearLayout) view.findViewById(R.id.liner_type);
        liner_type.setOnClickListener(this);
        liner_sort = (LinearLayout) view.findViewById(R.id.liner_sort);
        liner_sort.setOnClickListener(this);//排序
        frame_content_bg = (FrameLayout) view.findViewById(R.id.frame_content_bg);
        // getArguments() must be non-null, because both "type" and "labelId" are read from it
        // without a check.
        type = getArguments().getString("type");
        labelId = getArguments().getString("labelId");
        // With type 全部 the label filter is cleared and the filter bar is shown; any other type
        // keeps the labelId argument and leaves the bar's visibility as the layout sets it.
        if(!TextUtils.isEmpty(type)&&"全部".equals(type)){
            labelId="";
            liner_select.setVisibility(View.VISIBLE);
        }
        // initListview must run before getTaskOrder, which calls onRefreshComplete on
        // mPullToRefreshListView even when it returns early with no network.
        initListview();
        initSelectPopWindow();
        //加载数据
        getTaskOrder();
        return view;

    }

    private void initListview() {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH enables pull-down and pull-up, which the OnRefreshListener2 below sends to
        // getTaskOrder and getMoreTaskOrder.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true,false) proxy sets the pull-down header labels and the (false,true) proxy below
        // sets the pull-up footer labels.
        mPullToRefreshListView.getLoadingLayoutProxy(true,false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在刷新...");
        mPullToRefreshListView.getLoadingLayoutProxy(true,false).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of taskOrderVos, so position 1 opens the first
                // order.
                TaskOrderVo taskOrderVo = taskOrderVos.get(position - 1);
                Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(intent);
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("all","开始刷新了哈!!!");
                getTaskOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreTaskOrder();
            }
        });
    }


    private void initSelectPopWindow() {
        // The popup spans the full width and wraps its height. Being focusable and
        // outside-touchable with a background drawable, it closes on a tap outside it.
        View popView = getLayoutInflater().inflate(R.layout.pop_select, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        selectListview = (ListView) popView.findViewById(R.id.listview);
        // Type options in display order; 全部 starts selected, and the other titles are matched
        // against label names when picked.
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

        // Sort options; sortType is chosen by matching these titles in the listener, not by their
        // positions.
        sortselectBeans = new ArrayList<>();
        SelectBean s1 = new SelectBean();
        s1.setSelected(true);
        s1.setTitle("智能排序");
        sortselectBeans.add(s1);

        SelectBean s2 = new SelectBean();
        s2.setSelected(false);
        s2.setTitle("金额最高");
        sortselectBeans.add(s2);

        SelectBean s3 = new SelectBean();
        s3.setSelected(false);
        s3.setTitle("盐值最高");
        sortselectBeans.add(s3);

        SelectBean s4 = new SelectBean();
        s4.setSelected(false);
        s4.setTitle("人气最高");
        sortselectBeans.add(s4);

        selectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the clicked row as selected and clears the rest. Picking 线索榜 at
                // position 2 selects index 2, clears indexes 0, 1, 3, 4 and 5, and sets labelId
                // from the matching label.
                if (isSelectType) {
                    for (int i = 0; i < typeselectBeans.size(); i++) {
                        if (i == position) {
                            typeselectBeans.get(position).setSelected(true);
                            // 全部 clears the label filter.
                            if("全部".equals(typeselectBeans.get(position).getTitle())){
                                labelId="";
                            }else if(labelVos!=null&&labelVos.size()>0){
                                for(LabelVo labelVo:labelVos){
                                    //取名称被title包含的第一个标签的labelId
                                    if(typeselectBeans.get(position).getTitle().contains(labelVo.getLabelNameCn())){
                                        labelId=labelVo.getLabelId();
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
                            // Titles map to 1, 2 and 3; any other title, which here is only 智能排序,
                            // falls through to 0.
                            if ("金额最高".equals(sortselectBeans.get(position).getTitle())) {
                                sortType=1;
                            } else if ("盐值最高".equals(sortselectBeans.get(position).getTitle())) {
                                sortType=2;
                            } else if ("人气最高".equals(sortselectBeans.get(position).getTitle())) {
                                sortType=3;
                            }else {
                                sortType=0;
                            }
                        } else {
                            sortselectBeans.get(i).setSelected(false);
                        }
                    }
                }
                // Refreshes the check marks, although onClick builds a new adapter the next time
                // the popup opens.
                selectChildAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
                // The header for whichever list was used shows the chosen title in the theme color
                // with the arrow switched to select_up.
                if (isSelectType){
                    tv_type.setText(typeselectBeans.get(position).getTitle());
                    tv_type.setTextColor(getResources().getColor(R.color.themColor));
                    iv_type.setImageResource(R.drawable.select_up);
                }else {
                    tv_sort.setText(sortselectBeans.get(position).getTitle());
                    tv_sort.setTextColor(getResources().getColor(R.color.themColor));
                    iv_sort.setImageResource(R.drawable.select_up);
                }
                // Any new choice reloads from page 1 with the updated labelId or sortType.
                getTaskOrder();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each case gives the shared ListView a new adapter over its own list, records which list
        // is showing, drops the popup below liner_select and shows the overlay until it is
        // dismissed.
        switch (v.getId()) {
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
            case R.id.liner_type:
                selectChildAdapter = new SelectChildAdapter(mContext, typeselectBeans);
                selectListview.setAdapter(selectChildAdapter);
                isSelectType = true;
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

    @Override
    protected void lazyLoad() {
        // isPrepared and isVisible come from BaseFragment. loadData has an empty body, so the list
        // is loaded by onCreateView and by the refresh gestures instead.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
    }

    private void loadData(){

    }

    /**
     * With no network it shows a toast and ends the refresh animation so the spinner stops, and it
     * sends no request.
     */
    private void getTaskOrder(){

        if(!NetWorkUtils.isNetworkConnected(mContext)){
            ToastUtil.showShort(mContext,"无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }


        //加载第一页数据


        // pageNo is set to 1 when the reply arrives and becomes 2 after a non-empty result, so the
        // next pull-up asks for page 2 (rows 11–20 at pageSize 10).
        customedDialog.show();
        // operateType 1 and pageSize 10 are fixed here, and the page argument is the literal 1
        // rather than pageNo.
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        int operateType=1;
        int pageSize=10;
        retrofitManager.createReq(ApiService.class).getTaskOrdersByCase(customerId,operateType,labelId,sortType,pageSize,1)
                .enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                        customedDialog.dismiss();
                        mPullToRefreshListView.onRefreshComplete();
                        // body() is read without a null check, so a reply must carry a body to get
                        // past this line.
                        PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                        // A null data payload changes nothing: the rows, the adapter and pageNo
                        // all keep their previous values.
                        if(pageInfoOfTaskOrderVo!=null){
                            pageNo=1;
                            taskOrderVos = pageInfoOfTaskOrderVo.getList();
                            // An empty or null list shows the no-data view and hides the list
                            // while pageNo stays at 1.
                            if(taskOrderVos!=null&&taskOrderVos.size()>0){
                                mPullToRefreshListView.setVisibility(View.VISIBLE);
                                liner_no_data.setVisibility(View.GONE);
                                pageNo++;
                                //加载成功
                                adapter = new HomeHotOrdersAdapter(getActivity(),mContext, taskOrderVos);
                                mPullToRefreshListView.setAdapter(adapter);
                            }else {
                                liner_no_data.setVisibility(View.VISIBLE);
                                mPullToRefreshListView.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                        // MyCallback's own failure handling runs first, and then the refresh
                        // animation and the dialog are closed.
                        super.onFailure(call, t);
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();
                    }
                });
    }

    /**
     * Requests the page at pageNo with the same filter. After a first load pageNo is 2; ten rows
     * back make it 3 and the list grows to 20 rows.
     */
    private void getMoreTaskOrder(){

        if(!NetWorkUtils.isNetworkConnected(mContext)){
            ToastUtil.showShort(mContext,"无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }

        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        int operateType=1;
        int pageSize=10;

        // labelId and sortType are read when the call is made, so a popup choice between pulls
        // affects the next page asked for.
        retrofitManager.createReq(ApiService.class).getTaskOrdersByCase(customerId,operateType,labelId,sortType,pageSize,pageNo)
                .enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();
                        PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                        if(pageInfoOfTaskOrderVo!=null){
                            List<TaskOrderVo> orderVoList = pageInfoOfTaskOrderVo.getList();
                            if(orderVoList!=null&&orderVoList.size()>0){
                                //还有更多数据
                                pageNo++;
                                // Rows are appended only when the list already holds rows, because
                                // the adapter exists only after getTaskOrder received a non-empty
                                // page.
                                if(taskOrderVos!=null&&taskOrderVos.size()>0){
                                    taskOrderVos.addAll(orderVoList);
                                    adapter.notifyDataSetChanged();
                                }
                            }else {
                                // An empty page leaves pageNo as it was, so the next pull-up asks
                                // for that same page again.
                                ToastUtil.showShort(mContext,"没有更多数据");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                        // A failure leaves pageNo and the rows unchanged, so the next pull-up
                        // retries the same page.
                        super.onFailure(call, t);
                        mPullToRefreshListView.onRefreshComplete();
                        customedDialog.dismiss();

                    }
                });
    }
}
