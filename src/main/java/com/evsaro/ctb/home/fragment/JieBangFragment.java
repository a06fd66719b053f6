/*
 * Shows a paged list of task orders in a pull-to-refresh list, filtered by a label id and ordered
 * by a sort code, both sent to ApiService.getTaskOrdersByCase. onCreateView reads the fragment
 * arguments, the saved customer id and the cached label list, then builds the list and the filter
 * popup and loads page 1. Pull-down, an EventBus message whose what is 10, and every pick in the
 * popup reload page 1 and replace the adapter. Pull-up asks for page pageNo and appends to
 * taskOrderVos. The popup's one ListView serves both the type choices and the sort choices, and
 * isSelectType, set when the popup opens, tells the item handler which list it is showing.
 */
package com.evsaro.ctb.home.fragment;

import android.content.Intent;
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
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.home.adapter.HomeBangListAdapter;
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
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class JieBangFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private NoScrollListview listview_hot_orders;
    private View view;
    /**
     * Orders shown by the list. Each first-page load replaces this list, and each further page
     * grows it in place. The item click handler reads it by index.
     */
    private List<TaskOrderVo> taskOrderVos;
    /**
     * Rebuilt on each first-page load. getMoreTaskOrder only notifies it, because it wraps
     * taskOrderVos directly.
     */
    private HomeBangListAdapter adapter;
    private String customerId;
    private CustomedDialog customedDialog;
    /**
     * Next page for pull-up to request. A first-page load resets it to 1, then to 2 if orders came
     * back. Each further page that brings orders adds one, so after pages 1, 2 and 3 it is 4.
     */
    private int pageNo = 1;
    private LinearLayout liner_no_data;
    private TextView tv_no_data;
    private LinearLayout liner_select;
    private LinearLayout liner_type;
    private LinearLayout liner_sort;
    private TextView tv_type;
    private ImageView iv_type;
    private TextView tv_sort;
    private ImageView iv_sort;
    /**
     * Type choices, with 全部 first and selected at start. After each pick exactly one entry is
     * marked selected.
     */
    List<SelectBean> typeselectBeans;
    private SelectChildAdapter selectChildAdapter;
    /**
     * True while the popup shows the type choices and false for the sort choices. onClick sets it
     * before opening the popup, and the popup's item handler reads it.
     */
    private boolean isSelectType;
    List<SelectBean> sortselectBeans;
    private PopupWindow popupWindow;
    private ListView selectListview;
    private String type;
    /**
     * Label filter sent with every request, where empty means no label filter. It starts from the
     * labelId argument, is cleared for the 全部 tab, and is changed by the type picker.
     */
    private String labelId;
    /**
     * Sort code sent with every request: 1 for 金额最高, 2 for 盐值最高, 3 for 人气最高, and 0 for 智能排序 or any
     * title not matched.
     */
    private int sortType=0;
    /**
     * Dim layer shown while the popup is open and hidden again by the popup's dismiss listener.
     */
    private FrameLayout frame_content_bg;
    /**
     * Labels used to turn a picked type title into a labelId. The type picker copes with this
     * being null or empty.
     */
    private List<LabelVo> labelVos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.fragment_wei_guan, null);
        // The isRegistered check stops a second onCreateView on the same instance from registering
        // again, since EventBus rejects a double registration. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        // Label list cached as a JSON array under the key labelVos.
        String jsonarr = ACache.get(getActivity()).getAsString("labelVos");
        labelVos = JSON.parseArray(jsonarr, LabelVo.class);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        iv_sort = (ImageView) view.findViewById(R.id.iv_sort);
        liner_no_data = (LinearLayout) view.findViewById(R.id.liner_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        liner_select = (LinearLayout) view.findViewById(R.id.liner_select);
        liner_type = (LinearLayout) view.findViewById(R.id.liner_type);
        liner_type.setOnClickListener(this);
        liner_sort = (LinearLayout) view.findViewById(R.id.liner_sort);
        liner_sort.setOnClickListener(this);
        frame_content_bg = (FrameLayout) view.findViewById(R.id.frame_content_bg);
        // getArguments() is dereferenced directly, so the fragment must be created with a Bundle.
        type = getArguments().getString("type");
        labelId = getArguments().getString("labelId");
        // On the 全部 tab the labelId argument is dropped and the type/sort bar is shown. On any
        // other tab, liner_select keeps the visibility the layout gives it.
        if(!TextUtils.isEmpty(type)&&"全部".equals(type)){
            labelId="";
            liner_select.setVisibility(View.VISIBLE);
        }
        // The list and the popup must exist before getTaskOrder runs: when offline it calls
        // onRefreshComplete on the list, and the popup's picks read the fields it sets up.
        initListview();
        initSelectPopWindow();
        getTaskOrder();
        return view;
    }

    /**
     * 初始化listview
     */
    private void initListview() {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Proxy (true, false) sets the header labels; the (false, true) calls below set the footer
        // labels.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");

        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");


        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code counts the first order at position 1, so a tap at position 1 reads
                // index 0.
                TaskOrderVo taskOrderVo = taskOrderVos.get(position - 1);
                String angle = taskOrderVo.getAngle();
                // An angle of 1 opens the ZhangBang detail screen and 2 opens the JieBang one. Any
                // other value, null included, opens the third screen. Each screen receives the
                // order id as orderId.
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
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("all","开始刷新了哈!!!");
                // Pull-down always starts over from page 1 with the current filters.
                getTaskOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreTaskOrder();
            }
        });
    }

    private void initSelectPopWindow() {
        // The popup is built once and reused by both pickers.
        View pop_view = getLayoutInflater().inflate(R.layout.pop_select, null);
        //设置popWindow弹出窗体的宽高
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //下面这3行 点击popwindow之外的地方响应事件
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //获取焦点
        popupWindow.setFocusable(true);
        // This ListView gets a fresh adapter from onClick each time the popup opens, over
        // whichever choice list was tapped.
        selectListview = (ListView) pop_view.findViewById(R.id.listview);
        //初始化数据
        typeselectBeans = new ArrayList<>();
        SelectBean selectBean = new SelectBean();
        selectBean.setSelected(true);
        selectBean.setTitle("全部");
        typeselectBeans.add(selectBean);

        SelectBean selectBean1 = new SelectBean();
        selectBean1.setSelected(false);
        selectBean1.setTitle("八卦榜");
        typeselectBeans.add(selectBean1);

        SelectBean selectBean2 = new SelectBean();
        selectBean2.setSelected(false);
        selectBean2.setTitle("线索榜");
        typeselectBeans.add(selectBean2);

        SelectBean selectBean3 = new SelectBean();
        selectBean3.setSelected(false);
        selectBean3.setTitle("妙招榜");
        typeselectBeans.add(selectBean3);

        SelectBean selectBean4 = new SelectBean();
        selectBean4.setSelected(false);
        selectBean4.setTitle("难题榜");
        typeselectBeans.add(selectBean4);

        SelectBean selectBean5 = new SelectBean();
        selectBean5.setSelected(false);
        selectBean5.setTitle("知识榜");
        typeselectBeans.add(selectBean5);

        // Sort titles are mapped to codes by exact match in the handler, so a renamed title would
        // fall through to code 0.
        sortselectBeans = new ArrayList<>();
        SelectBean selectBean21 = new SelectBean();
        selectBean21.setSelected(true);
        selectBean21.setTitle("智能排序");
        sortselectBeans.add(selectBean21);

        SelectBean selectBean22 = new SelectBean();
        selectBean22.setSelected(false);
        selectBean22.setTitle("金额最高");
        sortselectBeans.add(selectBean22);

        SelectBean selectBean23 = new SelectBean();
        selectBean23.setSelected(false);
        selectBean23.setTitle("盐值最高");
        sortselectBeans.add(selectBean23);

        SelectBean selectBean24 = new SelectBean();
        selectBean24.setSelected(false);
        selectBean24.setTitle("人气最高");
        sortselectBeans.add(selectBean24);

        selectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks the list that is open, marks only the tapped entry selected and clears the
                // rest, then works out the filter value for the tapped entry.
                if(isSelectType) {
                    for (int i = 0; i < typeselectBeans.size(); i++) {
                        if (i == position) {
                            typeselectBeans.get(position).setSelected(true);
                            // Picking "全部" clears the label filter. Otherwise the first label
                            // whose Chinese name appears in the picked title supplies labelId. If
                            // labelVos is null or empty, or no label matches, labelId keeps its
                            // previous value.
                            if("全部".equals(typeselectBeans.get(position).getTitle())){
                                labelId="";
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
                }else{
                    for (int i = 0; i < sortselectBeans.size(); i++) {

                        if (i == position) {
                            sortselectBeans.get(position).setSelected(true);
                            // For example, picking 盐值最高 at position 2 sets sortType to 2, while
                            // 智能排序 reaches the else branch and gives 0.
                            if("金额最高".equals(sortselectBeans.get(position).getTitle())){
                                sortType=1;
                            }else if("盐值最高".equals(sortselectBeans.get(position).getTitle())){
                                sortType=2;
                            }else if("人气最高".equals(sortselectBeans.get(position).getTitle())){
                                sortType=3;
                            }else{
                                sortType=0;
                            }
                        } else {
                            sortselectBeans.get(i).setSelected(false);
                        }

                    }
                }
                // The adapter is notified before dismiss. dismiss fires the listener that hides
                // the dim layer.
                selectChildAdapter.notifyDataSetChanged();
                popupWindow.dismiss();

                // The bar shows the picked title in the theme colour. position indexes the same
                // list that the loop above just updated.
                if(isSelectType){
                    tv_type.setText(typeselectBeans.get(position).getTitle());
                    tv_type.setTextColor(getResources().getColor(R.color.themColor));
                    iv_type.setImageResource(R.drawable.select_up);
                }else{
                    tv_sort.setText(sortselectBeans.get(position).getTitle());
                    tv_sort.setTextColor(getResources().getColor(R.color.themColor));
                    iv_sort.setImageResource(R.drawable.select_up);
                }

                // Every pick, even of the entry already selected, reloads page 1 with the new
                // labelId and sortType.
                getTaskOrder();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new adapter over the chosen list, so the marks shown come from that
        // list's selected flags.
        switch (v.getId()){
            case R.id.liner_sort:
                selectChildAdapter = new SelectChildAdapter(mContext,sortselectBeans);
                selectListview.setAdapter(selectChildAdapter);
                isSelectType = false;
                // Drops the popup below the filter bar, full width because of the MATCH_PARENT set
                // in initSelectPopWindow.
                popupWindow.showAsDropDown(liner_select);
                frame_content_bg.setVisibility(View.VISIBLE);
                // Setting the listener again replaces the one from the previous opening, so only
                // one listener is active.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.liner_type:
                selectChildAdapter = new SelectChildAdapter(mContext,typeselectBeans);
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
    /**
     * 获取任务单
     */
    private void getTaskOrder() {
        // When offline, shows a toast and stops the spinner, then returns without touching the
        // list, the adapter or pageNo.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        int operateType = 2;
        int pageSize = 10;
        // The wait dialog is dismissed in both the success callback and the failure callback.
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Always asks for page 1 of 10 with the current labelId and sortType. A refresh therefore
        // drops any pages appended earlier.
        Call<BaseCallModel<PageInfoOfTaskOrderVo>> listCall = retrofitManager.createReq(ApiService.class).getTaskOrdersByCase(customerId, operateType, labelId, sortType, pageSize, 1);
        listCall.enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                customedDialog.dismiss();
                mPullToRefreshListView.onRefreshComplete();
                // Only the data field of the body is used. A null data leaves the list, the
                // adapter and pageNo as they were.
                PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                if (null != pageInfoOfTaskOrderVo) {
                    // Reset first, then raised to 2 below only when orders came back. The next
                    // pull-up then asks for page 2.
                    pageNo = 1;
                    taskOrderVos = pageInfoOfTaskOrderVo.getList();
                    if (null != taskOrderVos && taskOrderVos.size() > 0) {
                        liner_no_data.setVisibility(View.GONE);
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                        pageNo++;
                        // A new adapter over the fresh list. getMoreTaskOrder appends to this same
                        // list, so a notify is enough to show the added rows.
                        adapter = new HomeBangListAdapter(getActivity(), mContext, taskOrderVos);
                        mPullToRefreshListView.setAdapter(adapter);
                    } else {
                        // When no orders come back, the list is hidden and the empty-state message
                        // is shown in its place.
                        mPullToRefreshListView.setVisibility(View.GONE);
                        liner_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("暂无榜单启奏");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                // A failed request stops the spinner and the dialog and leaves the list and pageNo
                // unchanged.
                super.onFailure(call, t);
                mPullToRefreshListView.onRefreshComplete();
                customedDialog.dismiss();
            }
        });
    }
    /**
     * 获取更多任务单
     */
    private void getMoreTaskOrder() {
        // Same offline guard as getTaskOrder. The spinner must be stopped here, or the footer
        // stays in its loading state.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        int operateType = 2;
        int pageSize = 10;
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Asks for page pageNo with the same filters and page size as the first-page load.
        Call<BaseCallModel<PageInfoOfTaskOrderVo>> listCall = retrofitManager.createReq(ApiService.class).getTaskOrdersByCase(customerId, operateType, labelId, sortType, pageSize, pageNo);
        listCall.enqueue(new MyCallback<BaseCallModel<PageInfoOfTaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<PageInfoOfTaskOrderVo>> response) {
                mPullToRefreshListView.onRefreshComplete();
                customedDialog.dismiss();
                PageInfoOfTaskOrderVo pageInfoOfTaskOrderVo = response.body().data;
                if (null != pageInfoOfTaskOrderVo) {
                    List<TaskOrderVo> list = pageInfoOfTaskOrderVo.getList();
                    if (null != list && list.size() > 0) {
                        // pageNo moves on only when a page brought orders. For example, after page
                        // 3 returns ten orders it becomes 4, while an empty page leaves it
                        // unchanged for the next pull-up.
                        pageNo++;
                        if (null != taskOrderVos && taskOrderVos.size() > 0) {
                            // Appends into the list the adapter already holds, so
                            // notifyDataSetChanged shows the new rows without a new adapter.
                            taskOrderVos.addAll(list);
                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        // An empty page ends paging from the user's view. Only a toast is shown,
                        // and the loaded rows stay.
                        ToastUtil.showShort(mContext, "没有更多数据");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<PageInfoOfTaskOrderVo>> call, Throwable t) {
                super.onFailure(call, t);
                mPullToRefreshListView.onRefreshComplete();
                customedDialog.dismiss();
            }
        });
    }
    @Subscribe
    public void onEventBus(MessageEvent event) {
        int what = event.getWhat();
        switch (what) {
            // A message with what 10 reloads page 1 with the current filters; all other codes are
            // ignored.
            case 10:
               getTaskOrder();
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, matching the registration in onCreateView, so events stop reaching the
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
