/*
 * Shows one task order's detail screen for the signed-in customer and handles the actions that
 * follow from it. onCreate binds the bottom action bars, initListview builds the list header, and
 * getOrderDetail fetches the order using the stored customer id and the "orderId" extra. setData
 * keeps nothing of its own: it turns the response's status, end flag, dispute flag and stage into
 * a set of visible header parts and bottom bars, and later checks override earlier ones. Button
 * clicks start other screens for a result or send requests, and their success paths call
 * getOrderDetail again, so the screen is redrawn from fresh server data.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.AnswerAdapter;
import com.evsaro.ctb.askquestionflow.view.OpenWeiguanDialog;
import com.evsaro.ctb.askquestionflow.view.RatingBar;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.adapter.GridviewAskQuesitionDetailAdapter;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.imagepreview.ImagePreViewActivity;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.share.ShareDialog;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CircleImageView;
import com.evsaro.ctb.view.CustomedDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so a single onClick switch serves the header and bottom-bar
 * buttons; the activity is also handed to every AnswerAdapter it creates.
 */
public class AskQuestionDetialForZhangBangActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_deal_state;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout frame_content_bg;
    private View headerView;
    private PopupWindow popupWindow;
    private View parentView;
    private ListView listView;
    private LinearLayout liner_time_out;
    private CircleImageView circleimageview;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_last_time;
    private LinearLayout liner_has_no_accept;
    private LinearLayout liner_has_zhangbang;
    private LinearLayout liner_has_lose_zhangbang;
    private LinearLayout liner_has_lose;
    private LinearLayout liner_answer_count;
    private TextView tv_answer_count;
    private GridView gridView;
    private LinearLayout liner_location;
    private ImageView iv_sign;
    private TextView tv_location;
    private LinearLayout liner_showbang;
    private LinearLayout liner_has_accept;
    private LinearLayout liner_has_commit;
    private TextView tv_salt_figure;
    private TextView tv_jiebang;
    private TextView tv_zhuanbang;
    private LinearLayout line_left;
    private LinearLayout liner_timer;
    private TextView tv_timer;
    private TextView tv_content;
    private TextView tv_reject_reson;
    private TextView tv_zhuanbang2;
    private LinearLayout liner_zhuanbang_bottom;
    /**
     * Customer id read from shared preferences in onCreate, defaulting to an empty string; sent
     * with the detail and cancel-dispute requests.
     */
    private String customeId;
    /**
     * Order id taken from the starting intent's "orderId" extra; null if the extra is absent.
     */
    private String taskOrderId;
    /**
     * Wait dialog shared by getOrderDetail, cancelDispute and onLooker; each shows it before
     * sending and dismisses it in both its success and failure callbacks.
     */
    private CustomedDialog customedDialog;
    private CustomedDialog customeDialog;
    CustomedDialog customeDialog2;
    /**
     * Latest order returned by the server; null until the first detail request succeeds, and
     * replaced by each later successful refresh.
     */
    private TaskOrderVo taskOrderVo;
    private LinearLayout liner_apply;
    private LinearLayout liner_deal_dispatch_bottom;
    private LinearLayout liner_tui_kuan;
    private boolean isOpenWeiGuan;
    private LinearLayout liner_open_weiguan;
    private LinearLayout liner_zhuan_and_edit;
    private LinearLayout liner_stop_jiebang;
    private LinearLayout liner_contact_service;
    private TextView tv_contact_service;
    private TextView tv_accept_answer;
    private TextView tv_apply;
    private TextView tv_cancel_apply;
    private LinearLayout liner_share_apply;
    private TextView tv_apply_share;
    private TextView tv_accept_answer3;
    /**
     * setData only ever sets this to true, on status "200"; an accept result with "isaccept" false
     * clears it. It decides whether the apply and contact-service bars show, and it is passed to
     * AnswerAdapter.
     */
    private boolean isAcceptAnswer;
    private LinearLayout liner_accept_answer_2;
    private TextView tv_accept_answer2;
    private LinearLayout liner_answer;
    private LinearLayout liner_huixian;
    private ImageView iv_show;
    /**
     * True while the description is collapsed to 10 lines; set by setTextHideOrShow and flipped by
     * the expand toggle.
     */
    private boolean isShow;
    private LinearLayout liner_show;
    /**
     * One tenth of the pay amount, computed when the onlooker dialog is built; for example, a pay
     * amount of "50" gives 5.0.
     */
    private double shouldMoney;
    private OpenWeiguanDialog openWeiguanDialog;
    /**
     * Anonymity choice sent by onLooker: 2 when the dialog reports true, 1 when it reports false,
     * and the int default 0 if the dialog never reported a choice.
     */
    private int cryptonymFlag;
    private String onlookeMoney;
    /**
     * The single running countdown; setTimer cancels it before creating a new one, and onDestroy
     * cancels it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askquestion_detail);
        parentView = getLayoutInflater().inflate(R.layout.activity_askquestion_detail, null);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.themColor);
        //操作区域
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        liner_apply = (LinearLayout) findViewById(R.id.liner_apply);
        liner_deal_dispatch_bottom = (LinearLayout) findViewById(R.id.liner_deal_dispatch_bottom);
        liner_accept_answer_2 = (LinearLayout) findViewById(R.id.liner_accept_answer_2);
        liner_accept_answer_2.setOnClickListener(this);
        liner_zhuanbang_bottom = (LinearLayout) findViewById(R.id.liner_zhuanbang_bottom);
        tv_zhuanbang2 = (TextView) findViewById(R.id.tv_zhuanbang2);
        tv_zhuanbang2.setOnClickListener(this);
        liner_share_apply = (LinearLayout) findViewById(R.id.liner_share_apply);
        tv_apply_share = (TextView) findViewById(R.id.tv_apply_share);
        tv_accept_answer3 = (TextView) findViewById(R.id.tv_accept_answer3);
        tv_apply_share.setOnClickListener(this);
        tv_accept_answer3.setOnClickListener(this);
        liner_open_weiguan = (LinearLayout) findViewById(R.id.liner_open_weiguan);
        liner_open_weiguan.setOnClickListener(this);
        liner_zhuan_and_edit = (LinearLayout) findViewById(R.id.liner_zhuan_and_edit);
        liner_stop_jiebang = (LinearLayout) findViewById(R.id.liner_stop_jiebang);
        liner_tui_kuan = (LinearLayout) findViewById(R.id.liner_tui_kuan);

        tv_cancel_apply = (TextView) findViewById(R.id.tv_cancel_apply);
        tv_cancel_apply.setOnClickListener(this);
        liner_contact_service = (LinearLayout) findViewById(R.id.liner_contact_service);
        tv_contact_service = (TextView) findViewById(R.id.tv_contact_service);
        tv_accept_answer2 = (TextView) findViewById(R.id.tv_accept_answer2);
        tv_contact_service.setOnClickListener(this);
        tv_accept_answer2.setOnClickListener(this);
        tv_accept_answer = (TextView) findViewById(R.id.tv_accept_answer);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        tv_accept_answer.setOnClickListener(this);
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customeId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        taskOrderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(R.id.tv_tabbar)).setText("榜单详情");
        initPopWindow();
        // Must run after the bottom bars above are found, because initHasAccept, which runs inside
        // it, hides liner_apply, liner_deal_dispatch_bottom and the other bottom bars.
        initListview();
        getOrderDetail();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is stopped at once; the wait dialog shows progress for the
                // reload instead.
                getOrderDetail();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Finds the header's share buttons and the title bar's back button. It must run after
     * headerView is inflated in initListview and before initHasAccept, which hides liner_showbang.
     */
    private void initView() {
        tv_zhuanbang = (TextView) headerView.findViewById(R.id.tv_zhuanbang);
        tv_jiebang = (TextView) headerView.findViewById(R.id.tv_jiebang);
        tv_jiebang.setOnClickListener(this);
        tv_zhuanbang.setOnClickListener(this);
        liner_showbang = (LinearLayout) headerView.findViewById(R.id.liner_showbang);
        // The back button lives in the activity layout, not in the list header, so it is looked up
        // on the activity.
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleimageview:
                // The avatar can be tapped before the first response arrives, so a missing order
                // is ignored here.
                if (taskOrderVo == null) {
                    break;
                }
                H5Utils.jumpToPersonPage(mContext,taskOrderVo.getCustomerId());
                break;
            case R.id.tv_apply://申请介入
                // Request code 10001 makes onActivityResult reload the order when the
                // service-request screen returns data.
                Intent intent = new Intent(mContext, ApplyServerActivity.class);
                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                startActivityForResult(intent, 10001);
                break;
            case R.id.tv_apply_share://分享
                // The share button here and both zhuanbang buttons below open the same ShareDialog
                // with mode 1 for the current order.
                ShareDialog dialog = new ShareDialog(this,taskOrderVo,1);
                dialog.showShareDialog();
                break;
            case R.id.line_left:
                finish();
                break;
            case R.id.liner_accept_answer_2:
            case R.id.tv_accept_answer://接受通过
            case R.id.tv_accept_answer2://接受通过
            case R.id.tv_accept_answer3://接受通过

                // All four accept buttons open the accept screen with request code 10002; the
                // "isaccept" extra it returns decides whether onlooking is offered.
                Intent intent1 = new Intent(mContext, AccptAnswerActivity.class);
                intent1.putExtra("orderId", taskOrderVo.getTaskOrderId());
                startActivityForResult(intent1, 10002);
                break;
            case R.id.tv_zhuanbang:

                ShareDialog dialog1 = new ShareDialog(this,taskOrderVo,1);
                dialog1.showShareDialog();
                break;
            case R.id.tv_zhuanbang2:
                ShareDialog dialog2 = new ShareDialog(this,taskOrderVo,1);
                dialog2.showShareDialog();
                break;
            case R.id.liner_open_weiguan:
                showOnLookerDialog();
                break;
            case R.id.tv_cancel_apply:
                // Withdrawing a service request asks for confirmation before any request is sent.
                showAuthorDialog();
                break;
            case R.id.tv_contact_service:
                FeedbackAPI.openFeedbackActivity();
                break;
        }
    }

    private void showAuthorDialog() {
        // Confirming calls cancelDispute, which reloads the order on success; the second button
        // only dismisses. The dialog is kept in a field so its own listener can dismiss it.
        customeDialog2 = CustomedDialog.getInstance(mContext, CustomedDialog.MODE_ALERT, "取消客服确认", "本次申请取消后，您需采纳满意答案，请您确定是否取消申请", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDispute();
            }
        }, "再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customeDialog2.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by request code only and resultCode is not checked; for 10001 and
        // 10002, a null data intent means the other screen reported nothing, and the screen is
        // left as it is.
        switch (requestCode) {
            case 10001:
                if (data != null) {
                    getOrderDetail();
                }
                break;
            case 10002:
                if (data != null) {
                    isAcceptAnswer = data.getBooleanExtra("isaccept", false);
                    if (isAcceptAnswer) {
                        // On acceptance the action bars are hidden at once, a reload is started
                        // and the onlooker dialog is offered. Because the reload is asynchronous,
                        // showOnLookerDialog reads taskOrderVo as it was before the reload
                        // finishes.
                        setHide();
                        getOrderDetail();
                        showOnLookerDialog();//接受答案
                    }
                }
                break;
            case 10003:
                // 刷新列表
                getOrderDetail();
                break;
        }
    }

    /**
     * Hides the header parts and action bars before any order arrives, so nothing shows until
     * setData decides. It relies on liner_showbang from initView and on header views found earlier
     * in initListview.
     */
    private void initHasAccept() {
        liner_has_accept = (LinearLayout) headerView.findViewById(R.id.liner_has_accept);
        liner_has_commit = (LinearLayout) headerView.findViewById(R.id.liner_has_commit);

        liner_showbang.setVisibility(View.GONE);
        liner_has_commit.setVisibility(View.GONE);
        liner_has_accept.setVisibility(View.GONE);
        liner_apply.setVisibility(View.GONE);
        liner_has_no_accept.setVisibility(View.GONE);
        liner_has_zhangbang.setVisibility(View.GONE);
        liner_answer_count.setVisibility(View.GONE);
        liner_deal_dispatch_bottom.setVisibility(View.GONE);
        liner_tui_kuan.setVisibility(View.GONE);
        liner_contact_service.setVisibility(View.GONE);
    }

    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_pingjia, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set and both focusable and outside-touchable on, a tap
        // outside closes the popup; the second setBackgroundDrawable call replaces this one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RatingBar ratingBar = (RatingBar) popView.findViewById(R.id.ratingBar);
        final EditText et_content = (EditText) popView.findViewById(R.id.et_content);
        ratingBar.setClickable(true);
        // The rating starts at zero stars and moves in whole-star steps.
        ratingBar.setStar(0.0f);
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                Math.round(ratingCount);
            }
        });
        TextView tv_commit = (TextView) popView.findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit = et_content.getText().toString();
                if (TextUtils.isEmpty(edit)) {
                    ToastUtils.showShort(mContext, "评论不能为空");
                }
                ToastUtils.showShort(mContext, "评价成功");
                popupWindow.dismiss();
            }
        });
    }

    private void initListview() {
        listView = (ListView) findViewById(R.id.listview);
        View footer = getLayoutInflater().inflate(R.layout.list_footer, null);
        // The footer and header are added before setAdapter, which older platform ListView
        // versions require.
        listView.addFooterView(footer);
        headerView = getLayoutInflater().inflate(R.layout.listview_header_wenshi_detail, null);
        iv_deal_state = (ImageView) headerView.findViewById(R.id.iv_deal_state);
        liner_time_out = (LinearLayout) headerView.findViewById(R.id.liner_time_out);
        circleimageview = (CircleImageView) headerView.findViewById(R.id.circleimageview);
        circleimageview.setOnClickListener(this);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_price = (TextView) headerView.findViewById(R.id.tv_price);
        tv_last_time = (TextView) headerView.findViewById(R.id.tv_last_time);
        liner_has_no_accept = (LinearLayout) headerView.findViewById(R.id.liner_has_no_accept);
        gridView = (GridView) headerView.findViewById(R.id.gridview);
        liner_has_zhangbang = (LinearLayout) headerView.findViewById(R.id.liner_has_zhangbang);
        liner_has_lose_zhangbang = (LinearLayout) headerView.findViewById(R.id.liner_has_lose_zhangbang);
        liner_has_lose = (LinearLayout) headerView.findViewById(R.id.liner_has_lose);
        liner_answer_count = (LinearLayout) headerView.findViewById(R.id.liner_answer_count);
        tv_answer_count = (TextView) headerView.findViewById(R.id.tv_answer_count);
        liner_location = (LinearLayout) headerView.findViewById(R.id.liner_location);
        iv_sign = (ImageView) headerView.findViewById(R.id.iv_sign);
        tv_location = (TextView) headerView.findViewById(R.id.tv_location);
        tv_salt_figure = (TextView) headerView.findViewById(R.id.tv_salt_figure);


        listView.addHeaderView(headerView);
        // An empty adapter is set so the header shows before data arrives; taskOrderVo is still
        // null here, and setData replaces this adapter once answers load.
        AnswerAdapter adapter = new AnswerAdapter(mContext, new ArrayList<GetOrderVo>(), taskOrderVo, false, this);
        listView.setAdapter(adapter);

        initView();
        initHasAccept();

        liner_timer = (LinearLayout) headerView.findViewById(R.id.liner_timer);
        tv_timer = (TextView) headerView.findViewById(R.id.tv_timer);
        tv_reject_reson = (TextView) headerView.findViewById(R.id.tv_reject_reson);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);

        iv_show = (ImageView) headerView.findViewById(R.id.iv_show);
        liner_show = (LinearLayout) headerView.findViewById(R.id.liner_show);
        // Deferred to the first pre-draw, because the line count is only known after layout.
        setTextHideOrShow(tv_content, iv_show);
        liner_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow true means collapsed: 10 lines with the spread1 icon. False expands the
                // text to at most 100 lines with spread2.
                isShow = !isShow;
                if (isShow) {
                    tv_content.setMaxLines(10);
                    iv_show.setImageResource(R.drawable.spread1);
                } else {
                    tv_content.setMaxLines(100);
                    iv_show.setImageResource(R.drawable.spread2);
                }
            }
        });
    }


    /**
     * Fetches the order and redraws it through setData on success; on failure it only closes the
     * wait dialog, so the previous taskOrderVo and views stay as they were.
     */
    private void getOrderDetail() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext,"无网络连接，请检查网络");
        }

        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).getTaskOrderDetailByCustomerId(customeId, taskOrderId).enqueue(new MyCallback<BaseCallModel<TaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<TaskOrderVo>> response) {
                customedDialog.dismiss();
                // setData dereferences this order and its customer straight away, so a body
                // without data would throw there.
                taskOrderVo = response.body().data;
                setData();
            }

            @Override
            public void onFailure(Call<BaseCallModel<TaskOrderVo>> call, Throwable t) {
                super.onFailure(call, t);
                customedDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the header and bottom bars from taskOrderVo in a fixed order: price, transfer line
     * and end-flag bars, location, label, images, answers, dispute steps, refund, onlooking,
     * stopped states and finally status "40". Later blocks may hide bars an earlier block showed,
     * so moving a block changes which bar wins.
     */
    private void setData() {
        String taskOrderEndFlag = taskOrderVo.getTaskOrderEndFlag();
        // Status "200" marks an accepted order; it is checked again below for the time line and
        // the onlooking block.
        if ("200".equals(taskOrderVo.getStatus())) {
            isAcceptAnswer = true;
        }
        LinearLayout liner_deal_dispatch = (LinearLayout) headerView.findViewById(R.id.liner_deal_dispatch);
        TextView tv_deal_underline = (TextView) headerView.findViewById(R.id.tv_deal_underline);
        ImageView image_to_already_deal = (ImageView) headerView.findViewById(R.id.image_to_already_deal);
        TextView tv_already_deal = (TextView) headerView.findViewById(R.id.tv_already_deal);
        TextView tv_already_deal_underline = (TextView) headerView.findViewById(R.id.tv_already_deal_underline);
        TextView tv_pay_money_point = (TextView) headerView.findViewById(R.id.tv_pay_money_point);

        Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(circleimageview);
        tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        // Line limits and ellipsizing are reset before the new text is set, so setTextHideOrShow
        // measures the full line count rather than one capped by an earlier collapse.
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setEllipsize(null);

        tv_content.setText(taskOrderVo.getOrderDesc());
        setTextHideOrShow(tv_content, iv_show);

        //售价
        String monry = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(monry)) {
            // The amount is split on the dot into whole and fraction parts. For example, "12.345"
            // shows "12" and ".34", "12.5" shows "12" and ".5", and "12" shows "12" with the point
            // cleared. A lone "." splits into an empty array, so the price shows "0".
            String arr [] = monry.split("\\.");
            if (arr!=null && arr.length>0){
                tv_price.setText(arr[0]);
                // With no decimal part the point view is cleared.
                tv_pay_money_point.setText("");
                if (arr.length>1){
                    String point = arr[1];
                    // Fractions longer than two digits are cut, not rounded.
                    if (point !=null && !"".equals(point) && point.length()>2){
                        tv_pay_money_point.setText("."+point.substring(0,2));
                    }else {
                        tv_pay_money_point.setText("."+point);
                    }
                }
            }else {
                tv_price.setText("0");
            }
        } else {
            tv_price.setText("0");
        }

        //传递人数
        String transferHeadCount = taskOrderVo.getTransferHeadCount();
        String transferRealCount = taskOrderVo.getTransferRealCount();
        // An empty real transfer count is shown as 0; a non-numeric value makes parseInt throw.
        int transferCount = 0;
        if (!TextUtils.isEmpty(transferRealCount)){
            transferCount = Integer.parseInt(transferRealCount);
        }

        // End flag "2" means the order has stopped taking answers. Every action bar is cleared,
        // the apply bar is shown, and the header extras, including the timer, are hidden before
        // the timer check below.
        if ("2".equals(taskOrderEndFlag)) {//接榜已过
            tv_last_time.setText("揭榜终止" + " · "+transferCount+"人传递");
            setButtomHide();
            liner_apply.setVisibility(View.VISIBLE);
            setheaderHide();
            //申请客服的剩余时间
            String sta = taskOrderVo.getStatus();
            // The countdown is shown unless the order is accepted ("200"), stopped ("-520") or
            // refunded ("-560"). Under a dispute (flag "2") it is shown only in stage "2", and
            // without a dispute it is shown whenever a remaining time is present.
            if (!"200".equals(sta) && !"-520".equals(sta) && !("-560".equals(sta))) {
                String surplusAcceptTime = taskOrderVo.getSurplusAcceptTime();
                String disputeFlag = taskOrderVo.getDisputeFlag();
                String disputeStage = taskOrderVo.getDisputeStage();
                if ("2".equals(disputeFlag)) {
                    if ("2".equals(disputeStage)) {
                        if (!TextUtils.isEmpty(surplusAcceptTime)) {
                            liner_timer.setVisibility(View.VISIBLE);
                            setTimer(Integer.parseInt(surplusAcceptTime));
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(surplusAcceptTime)) {
                        liner_timer.setVisibility(View.VISIBLE);
                        setTimer(Integer.parseInt(surplusAcceptTime));
                    }
                }
            }
        } else {
            // An order still open shows its remaining time, unless it is already accepted; in both
            // cases only the share bar is left at the bottom.
            if ("200".equals(taskOrderVo.getStatus())) {
                tv_last_time.setText("揭榜终止" + " · "+transferCount+"人传递");
            } else {
                tv_last_time.setText("剩余" + taskOrderVo.getSurplus() + " · "+transferCount+"人传递");
            }
            setButtomHide();
            liner_share_apply.setVisibility(View.VISIBLE);
        }

        tv_salt_figure.setText("盐值 " + taskOrderVo.getCustomerVo().getSaltScore());
        String location = taskOrderVo.getTaskPosition();
        // The location row is hidden when the order has no position text.
        if (TextUtils.isEmpty(location)) {
            liner_location.setVisibility(View.GONE);
        } else {
            liner_location.setVisibility(View.VISIBLE);
            tv_location.setText(location);
        }

        //标签
        String orderTitle = taskOrderVo.getOrderTitle();
        if (!TextUtils.isEmpty(orderTitle)) {
            // LabelUtil maps the title to a drawable resource for the tag icon; with no title the
            // icon keeps its previous image.
            int drawableId = LabelUtil.getLabel(orderTitle);
            iv_sign.setImageResource(drawableId);
        }


        List<TaskOrderAttachVo> list = taskOrderVo.getTaskOrderAttachVos();
        // The grid is made visible only when attachments exist; with none, it is left as the
        // layout or an earlier load left it.
        if (list != null && list.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            final ArrayList<String> bitmaps = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                bitmaps.add(list.get(i).getAttachUrl());
            }
            GridviewAskQuesitionDetailAdapter askQuesitionDetailAdapter = new GridviewAskQuesitionDetailAdapter(mContext, bitmaps);
            gridView.setAdapter(askQuesitionDetailAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ImagePreViewActivity.class);
                    // The preview receives every attachment URL plus the tapped index, so it can
                    // page from the chosen image.
                    intent.putStringArrayListExtra("paths", bitmaps);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }

        //回话
        List<GetOrderVo> getOrderVoList = taskOrderVo.getGetOrderVos();
        // With answers, the count row shows "揭榜 (n)" and the apply bar shows only while no answer
        // is accepted. A new adapter carries the current acceptance flag.
        if (getOrderVoList != null && getOrderVoList.size() > 0) {
            if (isAcceptAnswer) {
                liner_apply.setVisibility(View.GONE);
            } else {
                liner_apply.setVisibility(View.VISIBLE);
            }
            liner_answer_count.setVisibility(View.VISIBLE);
            liner_has_zhangbang.setVisibility(View.GONE);
            tv_answer_count.setText("揭榜 (" + getOrderVoList.size() + ")");
            AnswerAdapter adapter = new AnswerAdapter(mContext, getOrderVoList, taskOrderVo, isAcceptAnswer, this);
            listView.setAdapter(adapter);
        } else {
            // With no answers, the empty-state header and the zhuanbang share bar are shown
            // instead, after every other bar is cleared.
            liner_apply.setVisibility(View.GONE);
            liner_has_zhangbang.setVisibility(View.VISIBLE);
            liner_answer_count.setVisibility(View.GONE);
            setButtomHide();
            liner_zhuanbang_bottom.setVisibility(View.VISIBLE);

        }
        //按钮部分
        //处理调度流转
        String disputeFlag = taskOrderVo.getDisputeFlag();
        String disputeStage = taskOrderVo.getDisputeStage();
        // Dispute flag "2" means a service request is in progress: the apply bar gives way to the
        // dispute bar and the header's progress steps.
        if ("2".equals(disputeFlag)) {//进入客服流程
            setHide();
            liner_apply.setVisibility(View.GONE);
            liner_deal_dispatch_bottom.setVisibility(View.VISIBLE);
            liner_deal_dispatch.setVisibility(View.VISIBLE);
            // Stage "1" keeps the second step grey with a black arrow. Stages "2" and "3" color it
            // with the theme color and an orange arrow, and show contact-service only while no
            // answer is accepted.
            if ("1".equals(disputeStage)) {
                tv_deal_underline.setVisibility(View.VISIBLE);
                tv_already_deal.setTextColor(getResources().getColor(R.color.text_c0lor_block));
                tv_already_deal_underline.setVisibility(View.GONE);
                image_to_already_deal.setImageResource(R.drawable.process_arrow_black);
            } else if ("2".equals(disputeStage) || "3".equals(disputeStage)) {
                setHide();
                if (isAcceptAnswer) {
                    liner_contact_service.setVisibility(View.GONE);
                } else {
                    liner_contact_service.setVisibility(View.VISIBLE);
                }
                tv_deal_underline.setVisibility(View.GONE);
                tv_already_deal.setTextColor(getResources().getColor(R.color.themColor));
                tv_already_deal_underline.setVisibility(View.VISIBLE);
                image_to_already_deal.setImageResource(R.drawable.process_arrow_orange);
                // Stage "2" is a rejection: it shows the reason and leaves only the second accept
                // bar at the bottom. Stage "3" only relabels the step.
                if ("2".equals(disputeStage)) {
                    tv_already_deal.setText("驳回申请");
                    tv_reject_reson.setVisibility(View.VISIBLE);
                    tv_reject_reson.setText("驳回原因：" + taskOrderVo.getDisputeRejectReason());
                    setButtomHide();
                    liner_accept_answer_2.setVisibility(View.VISIBLE);
                } else {
                    tv_already_deal.setText("通过申请");
                }
            }
        } else {
            liner_deal_dispatch.setVisibility(View.GONE);
        }
        //退款处理
        String refundAmount = taskOrderVo.getRefundAmount();
        String ts = taskOrderVo.getStatus();
        // Status "-560" shows the refund bar alone.
        if ("-560".equals(ts)) {
            setHide();
            setButtomHide();
            liner_tui_kuan.setVisibility(View.VISIBLE);
        }

        //围观
        if ("200".equals(taskOrderVo.getStatus())) {
            setHide();
            liner_deal_dispatch.setVisibility(View.GONE);
            if ("1".equals(taskOrderVo.getCircuseeFlag())) {
                setButtomHide();
                liner_open_weiguan.setVisibility(View.VISIBLE);
            }
        }

        // Statuses "-500" and "-520" show the stopped bar and the lost-state header, hiding the
        // empty-state header and the timer.
        if ("-500".equals(ts) || "-520".equals(ts)) {
            setHide();
            setButtomHide();
            liner_stop_jiebang.setVisibility(View.VISIBLE);
            liner_has_zhangbang.setVisibility(View.GONE);
            setheaderHide();
            liner_has_lose_zhangbang.setVisibility(View.VISIBLE);
        }

        String statusOther = taskOrderVo.getStatusOther();
        // Status "40" with other-status "2" overrides the earlier blocks. It shows contact-service
        // alone, hides the dispute steps and reject reason, and restarts the countdown when a
        // remaining time is present.
        if ("40".equals(ts) && "2".equals(statusOther)) {
            setButtomHide();
            liner_contact_service.setVisibility(View.VISIBLE);
            liner_deal_dispatch.setVisibility(View.GONE);
            tv_reject_reson.setVisibility(View.GONE);
            String surplusAcceptTime = taskOrderVo.getSurplusAcceptTime();
            if (!TextUtils.isEmpty(surplusAcceptTime)) {
                liner_timer.setVisibility(View.VISIBLE);
                setTimer(Integer.parseInt(surplusAcceptTime));
            }
        }
    }


    /**
     * Hides five action bars; unlike setButtomHide, it leaves the share, edit, zhuanbang and
     * second accept bars as they are.
     */
    private void setHide() {
        liner_apply.setVisibility(View.GONE);
        liner_deal_dispatch_bottom.setVisibility(View.GONE);
        liner_tui_kuan.setVisibility(View.GONE);
        liner_contact_service.setVisibility(View.GONE);
        liner_stop_jiebang.setVisibility(View.GONE);
    }

    //打开拨号界面
    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }


    //显示客服电话弹框
    private void showCallDialog() {
        // The first button passes the shown number to call, and the second only dismisses the
        // dialog.
        customeDialog = CustomedDialog.getInstance(mContext, CustomedDialog.MODE_ALERT, "客服电话", "              010-5550 0100               ", "拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                call("010-5550 0100");
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customeDialog.dismiss();
            }
        });
    }

    /**
     * Withdraws the current service request, then reloads the order so setData redraws the dispute
     * state; a server error shows its message instead.
     */
    private void cancelDispute() {
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).breakdisputeorder(customeId, taskOrderId).enqueue(new Callback<CodeBean>() {
            @Override
            public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                customedDialog.dismiss();
                CodeBean bean = response.body();
                // Retrofit gives a null body for non-success HTTP codes, so those responses end
                // here after the wait dialog closes, with no message.
                if (bean == null) {
                    return;
                }
                int code = bean.getErrCode();
                // Error code 0 means the server accepted the withdrawal.
                if (code == 0) {
                    getOrderDetail();
                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CodeBean> call, Throwable t) {
                customedDialog.dismiss();
                // Any transport failure is reported to the user as no network connection.
                ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            }
        });
    }
    /**
     * Sends the anonymity choice, order id, cryptonym fee and a constant 2 to open onlooking. On
     * success it opens the onlooker detail screen and finishes this one, so Back does not return
     * here.
     */
    private void onLooker() {
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).consultorderwhethercircusee(cryptonymFlag,taskOrderVo.getTaskOrderId(),taskOrderVo.getCryptonymFee(),2).enqueue(new MyCallback<BaseCallModel<String>>() {
            @Override
            public void successful(Response<BaseCallModel<String>> response) {
                customedDialog.dismiss();
                Intent intent = new Intent(mContext,AskQuestionDetailWeiguanActivity.class);
                intent.putExtra("orderId",taskOrderVo.getTaskOrderId());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }
    //开启围观
    private void showOnLookerDialog() {
        // With an empty pay amount no dialog is built; a non-numeric amount makes parseDouble
        // throw.
        String payM = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(payM)){
            shouldMoney = Double.parseDouble(payM) * 0.1;
            openWeiguanDialog = OpenWeiguanDialog.getInstance(taskOrderVo.getCryptonymFee(), mContext, OpenWeiguanDialog.MODE_ALERT, "允许围观，马上赚钱", "开启围观后，您可获得所有围观者所支付费用的30%", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openWeiguanDialog.dismiss();
                    onLooker();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openWeiguanDialog.dismiss();
                }
            });
            // The dialog reports the user's choice through this listener; onLooker later reads the
            // resulting cryptonymFlag.
            openWeiguanDialog.setOnShowItemClickListener(new OpenWeiguanDialog.OnClickMoneyListener() {
                @Override
                public void getMoney(boolean money) {
                    if (money){
                        cryptonymFlag = 2;
                    }else {
                        cryptonymFlag = 1;
                    }
                }
            });
        }


    }

    /**
     * Builds the profile URL from one of two H5 bases. For the signed-in customer's own id it
     * opens the plain index; for another id such as "abc" it adds "?id=abc" plus the "come" and
     * "otherCustomerId" extras.
     */
    private void jumpToPersonPage(String customerId) {
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        if (customerId.equals(myCustomerId)) {
            if (MainApplication.H5FromServer) {
                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?");
            }else {
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/index");
            }
        } else {
            if (MainApplication.H5FromServer) {
                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?id=" + customerId);
            }else {
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/index?id=" + customerId);
            }
            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", customerId);
        }
        startActivity(intent);
    }

    /**
     * Collapses text longer than 10 lines and shows the expand icon; shorter text hides the icon.
     * The check runs once, on the next pre-draw after each call.
     */
    private void setTextHideOrShow(final TextView textView, final ImageView iv_show) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs once per call. Returning true lets
                // that draw go ahead.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                int line = textView.getLineCount();
                if (line > 10) {
                    iv_show.setVisibility(View.VISIBLE);
                    textView.setMaxLines(10);
                    iv_show.setImageResource(R.drawable.spread1);
                    isShow = true;
                } else {
                    iv_show.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    /**
     * Hides all nine bottom action bars; callers then make the one bar that should show visible.
     */
    private void setButtomHide() {
        liner_apply.setVisibility(View.GONE);
        liner_deal_dispatch_bottom.setVisibility(View.GONE);
        liner_tui_kuan.setVisibility(View.GONE);
        liner_stop_jiebang.setVisibility(View.GONE);
        liner_contact_service.setVisibility(View.GONE);
        liner_zhuan_and_edit.setVisibility(View.GONE);
        liner_zhuanbang_bottom.setVisibility(View.GONE);
        liner_share_apply.setVisibility(View.GONE);
        liner_accept_answer_2.setVisibility(View.GONE);
    }

    private void setheaderHide() {
        // Hides the three header extras: the empty-state header, the countdown and the lost-state
        // header.
        liner_has_zhangbang.setVisibility(View.GONE);
        liner_timer.setVisibility(View.GONE);
        liner_has_lose_zhangbang.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks stop updating views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void setTimer(int ses) {
        // The value is used directly as milliseconds, ticking each second; each call replaces any
        // running timer.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 1000 ms. For example, ses 90000 first shows 00:01:30, counts down each
        // second and ends on "00:00".
        timer = new CountDownTimer(ses, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                tv_timer.setText(formatLongToTimeStr(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tv_timer.setText("00:00");
            }
        };
        timer.start();
    }


    /**
     * 把毫秒转化成分:秒格式
     *
     * @param millisecond
     * @return
     */
    public String formatTime(long millisecond) {
        // Converts milliseconds to zero-padded minutes and seconds; for example, 125000 gives
        // minute 2 and second 5, returned as "02:05". Minutes are not capped at 59.
        int minute = (int) ((millisecond / 1000) / 60);
        int second = (int) ((millisecond / 1000) % 60);
        String result;
        if (minute < 10) {
            result = second < 10 ? "0" + minute + ":0" + second : "0" + minute + ":" + second;
        } else {
            result = second < 10 ? minute + ":0" + second : minute + ":" + second;
        }
        return result;
    }


    /**
     * 以时:分:秒只显示时间
     * @param second
     * @return
     */
    public String formatLongToTimeStr(long second) {
        // Formats the value as milliseconds since the epoch in GMT, so no local offset is added.
        // For example, 3725000 gives "01:02:05". Values of 24 hours or more wrap: 90000000 ms (25
        // h) shows "01:00:00".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String hms = formatter.format(second);
        return hms;
    }
}
