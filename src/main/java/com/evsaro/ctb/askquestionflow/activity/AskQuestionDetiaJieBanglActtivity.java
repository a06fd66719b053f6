/*
 * Shows one task order's details to the current customer and lets them answer it, share it,
 * evaluate it or report it. onCreate reads the intent extras and builds the list header, the
 * bottom bar and two popups. Each onResume and each pull-to-refresh calls getOrderDetail, which
 * fetches the TaskOrderVo for the stored customer id and order id and hands it to setData. setData
 * fills the header and then picks which state panel and bottom-bar views are visible, with later
 * steps overriding earlier ones. The evaluation and report popups send their own requests, and
 * returns from the answer page with code 10001 trigger another fetch.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.AnswerAdapter;
import com.evsaro.ctb.askquestionflow.view.RatingBar;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.activity.AskForJIebangListActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.adapter.GridviewAskQuesitionDetailAdapter;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.imagepreview.ImagePreViewActivity;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.share.ShareDialog;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.view.CircleImageView;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is the click listener for views in the header, the bottom bar and the report popup,
 * so onClick tells them apart only by view id.
 */
public class AskQuestionDetiaJieBanglActtivity extends BaseActivity implements View.OnClickListener {
    private View parentView;
    private ListView listView;
    private View headerView;
    private LinearLayout liner_apply;
    private PopupWindow popupWindow;
    private PopupWindow reportPopupWindow;
    private FrameLayout frame_content_bg;
    private LinearLayout liner_has_zhangbang;
    private LinearLayout liner_has_evalute;
    private LinearLayout liner_has_no_accept;
    private LinearLayout liner_has_accept;
    private LinearLayout liner_has_commit;
    private LinearLayout liner_answer_count;
    /**
     * Set true in getIntentData when the "type" extra is 1.
     */
    private boolean isHasAccept;
    /**
     * Set true in getIntentData when the "type" extra is 2.
     */
    private boolean iszhangbang;
    /**
     * Becomes true when setData sees order status "200" and is passed to AnswerAdapter. Nothing
     * here sets it back to false, so it stays true across later refreshes.
     */
    private boolean isAccepetAnswer;
    /**
     * True means the description is collapsed to 10 lines. setTextHideOrShow and the liner_show
     * toggle both write this flag.
     */
    private boolean isShow;
    /**
     * From the "isNotice" extra. When true, the dialog's positive button does not open the answer
     * page.
     */
    private boolean isNotice;
    private ImageView iv_sign;
    private TextView tv_location;
    private TextView tv_salt_figure;
    private TextView tv_content;
    private ImageView iv_show;
    private LinearLayout liner_show;
    private LinearLayout liner_location;
    private TextView tv_accept_answer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout liner_time_out;
    private LinearLayout liner_showbang;
    private LinearLayout liner_zhuan_and_edit;
    private LinearLayout liner_stop_jiebang;
    private LinearLayout liner_tui_kuan;
    private LinearLayout liner_deal_dispatch_bottom;
    private LinearLayout liner_contact_service;
    private CircleImageView circleimageview;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_last_time;
    private TextView tv_get_money;
    private TextView tv_has_been_accept_count;
    private TextView tv_see_more_notice;
    private TextView tv_see;
    private TextView tv_zhuanbang;
    private TextView tv_buttom_zhuanbang;
    private TextView tv_jiebang;
    private TextView tv_edit_answer;
    private TextView tv_apply;
    /**
     * Customer id read from SPUtils in onCreate, with "" as the default. It is sent with every
     * detail request.
     */
    private String customeId;
    /**
     * Holds the last entry marked "1" in getMyGetOrder from the most recent setData.
     */
    private GetOrderVo myGetOrder;
    /**
     * One wait dialog shared by the detail, evaluation and report requests. Each success and
     * failure callback dismisses it.
     */
    private CustomedDialog customedDialog;
    private LinearLayout liner_has_lose;
    private LinearLayout line_left;
    private LinearLayout liner_huixian;
    private TextView tv_tabbar;
    private LinearLayout liner_envalte;
    /**
     * Star count taken from the rating bar. Its default of 0 blocks submitting an evaluation.
     */
    int score;
    /**
     * Alert built in showAuthorDialog. The negative button dismisses it through this field.
     */
    private CustomedDialog customeDialog;
    /**
     * Taken from the "orderId" extra and used in the detail request.
     */
    private String taskOrderId;
    /**
     * Null until the first successful detail response, then replaced on every refresh.
     */
    private TaskOrderVo taskOrderVo;
    private ImageView iv_deal_state;
    /**
     * Set true after AnswerActivity reports an updated answer.
     */
    private boolean isHuiXian;
    /**
     * Comment text typed in the evaluation popup and read by evaluteToserver.
     */
    EditText et_content;
    private GridView gridView;
    private LinearLayout liner_three_point;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // customeId and taskOrderId are set here before the first fetch, because that fetch
        // happens in onResume, which runs after onCreate. initListview inflates headerView, so it
        // has to run before any setData call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askquestion_detail);
        parentView = getWindow().getDecorView();
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        getIntentData();
        liner_apply = (LinearLayout) findViewById(R.id.liner_apply);
        tv_accept_answer = (TextView) findViewById(R.id.tv_accept_answer);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.themColor);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        tv_accept_answer.setOnClickListener(this);
        customeId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        taskOrderId = getIntent().getStringExtra("orderId");
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        tv_tabbar = (TextView) findViewById(R.id.tv_tabbar);
        tv_tabbar.setText("榜单详情");
        initPopWindow();
        initListview();
        initReportPopwindow();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
                // The spinner is stopped right after the request is queued and before the response
                // arrives. Progress is shown through the wait dialog instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getIntentData() {
        // Any type other than 1 or 2, including the default 0, sets neither flag.
        int type = getIntent().getIntExtra("type", 0);
        isNotice = getIntent().getBooleanExtra("isNotice", false);
        if (type == 1) {
            isHasAccept = true;
        } else if (type == 2) {
            iszhangbang = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getOrderDetail();
    }

    /**
     * Bottom-bar views come from the activity layout, while tv_zhuanbang, tv_jiebang and
     * liner_showbang come from headerView. This method is therefore called from initListview only
     * after headerView is inflated.
     */
    private void initView() {
        liner_envalte = (LinearLayout) findViewById(R.id.liner_envalte);
        liner_envalte.setOnClickListener(this);
        liner_contact_service = (LinearLayout)findViewById(R.id.liner_contact_service);
        liner_zhuan_and_edit = (LinearLayout) findViewById(R.id.liner_zhuan_and_edit);
        tv_edit_answer = (TextView) findViewById(R.id.tv_edit_answer);
        liner_stop_jiebang = (LinearLayout) findViewById(R.id.liner_stop_jiebang);
        liner_tui_kuan = (LinearLayout) findViewById(R.id.liner_tui_kuan);
        liner_deal_dispatch_bottom = (LinearLayout) findViewById(R.id.liner_deal_dispatch_bottom);
        tv_zhuanbang = (TextView) headerView.findViewById(R.id.tv_zhuanbang);
        tv_buttom_zhuanbang = (TextView) findViewById(R.id.tv_buttom_zhuanbang);
        tv_jiebang = (TextView) headerView.findViewById(R.id.tv_jiebang);
        tv_jiebang.setOnClickListener(this);
        tv_zhuanbang.setOnClickListener(this);
        tv_buttom_zhuanbang.setOnClickListener(this);
        tv_edit_answer.setOnClickListener(this);
        liner_showbang = (LinearLayout) headerView.findViewById(R.id.liner_showbang);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accept_answer:
                Intent intent = new Intent(mContext, AccptAnswerActivity.class);
                intent.putExtra("orderId", taskOrderId);
                startActivity(intent);
                break;
            case R.id.line_left:
                finish();
                break;
            case R.id.circleimageview:
                // Before the first response there is no order and so no customer id to open.
                if (taskOrderVo == null) {
                    break;
                }
                H5Utils.jumpToPersonPage(mContext,taskOrderVo.getCustomerId());
                break;
            case R.id.liner_envalte:
                // frame_content_bg dims the screen while the popup is open. The dismiss listener,
                // set again on each tap, hides it when the popup closes.
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                frame_content_bg.setVisibility(View.VISIBLE);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.tv_zhuanbang:
            case R.id.tv_buttom_zhuanbang:
                // Both share buttons open the same dialog with the current order and mode 1.
                ShareDialog dialog = new ShareDialog(this, taskOrderVo, 1);
                dialog.showShareDialog();
                break;
            case R.id.tv_apply:
                Intent applyIntent = new Intent(mContext, ApplyServerActivity.class);
                applyIntent.putExtra("orderId", taskOrderId);
                startActivity(applyIntent);
                break;
            case R.id.tv_jiebang:
                // A tap on tv_jiebang first shows the dialog. The answer page opens only from that
                // dialog's positive button.
                showAuthorDialog();
                break;
            case R.id.liner_three_point:
                reportPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                frame_content_bg.setVisibility(View.VISIBLE);
                reportPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.tv_see:
                Intent intent2 = new Intent(mContext, PersonalHomepageActivity.class);
                // MainApplication.H5FromServer picks the page source: the server base plus
                // "/#/balance", or the local space plus "#/balance".
                if (MainApplication.H5FromServer) {
                    intent2.putExtra("url", AppConfig.BASE_H5_URL+"/#/balance");
                } else {
                    intent2.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/balance");
                }
                startActivity(intent2);
                break;
            case R.id.tv_see_more_notice:
                startActivity(new Intent(mContext, AskForJIebangListActivity.class));
                break;
            case R.id.tv_edit_answer:
                // Opens the answer page in edit mode and passes the task order id under both
                // "taskOrderId" and "orderId". Request code 10001 sends the result to
                // onActivityResult, which refetches.
                Intent intent3 = new Intent(mContext, AnswerActivity.class);
                intent3.putExtra("from", "isEdit");
                intent3.putExtra("taskOrderId", taskOrderVo.getTaskOrderId());
                intent3.putExtra("custome_id", taskOrderVo.getCustomerId());
                intent3.putExtra("orderId", taskOrderVo.getTaskOrderId());
                startActivityForResult(intent3, 10001);
                break;
            case R.id.tv_report:
                // tv_report belongs to the report popup, and initReportPopwindow makes this
                // activity its listener.
                submitreportorder();
                break;
        }
    }

    private void showAuthorDialog() {
        // The positive button opens AnswerActivity for result 10001 unless isNotice is set. The
        // negative button only dismisses the dialog.
        customeDialog = CustomedDialog.getInstance(mContext, CustomedDialog.MODE_ALERT, "尚未信用认证", "为保证平台诚信和安全，用户揭榜需要芝麻信用授权后，才可以揭榜。", "去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转至答案页面
                if (!isNotice) {
                    Intent intent = new Intent(mContext, AnswerActivity.class);
                    intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                    intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                    startActivityForResult(intent, 10001);
                }
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customeDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is handled. The result needs non-null data with "answerupdate"
        // set to true.
        switch (requestCode) {
            case 10001:
                if (data != null) {
                    boolean isUpdate = data.getBooleanExtra("answerupdate", false);
                    if (isUpdate) {
                        getOrderDetail();
                        // The header switches to state 2 at once, before the refetch returns.
                        // setData may then replace it from the response.
                        isHuiXian = true;
                        setHideOrShow(2);
                    }
                }
                break;
        }
    }

    private void initHasAccept() {
        // These header state panels are used by setHideOrShow and setHeaderStateHide, so they must
        // be bound before either one runs.
        liner_answer_count = (LinearLayout) headerView.findViewById(R.id.liner_answer_count);
        liner_has_zhangbang = (LinearLayout) headerView.findViewById(R.id.liner_has_zhangbang);
        liner_has_evalute = (LinearLayout) headerView.findViewById(R.id.liner_has_evalute);
        liner_has_no_accept = (LinearLayout) headerView.findViewById(R.id.liner_has_no_accept);
        liner_has_accept = (LinearLayout) headerView.findViewById(R.id.liner_has_accept);
        liner_has_commit = (LinearLayout) headerView.findViewById(R.id.liner_has_commit);
        liner_has_lose = (LinearLayout) headerView.findViewById(R.id.liner_has_lose);
    }

    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_pingjia, null);
        // The second setBackgroundDrawable call replaces the first. Focusable lets et_content take
        // input, and outside touch with a background lets a tap outside close the popup.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RatingBar ratingBar = (RatingBar) popView.findViewById(R.id.ratingBar);
        et_content = (EditText) popView.findViewById(R.id.et_content);
        ratingBar.setClickable(true);
        // The bar starts at 0 stars to match score's default of 0. With full steps, Math.round
        // turns, for example, 3.0f into 3.
        ratingBar.setStar(0.0f);
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                score = Math.round(ratingCount);
            }
        });
        TextView tv_commit = (TextView) popView.findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unrated form only shows a toast and sends nothing.
                if (score == 0) {
                    ToastUtils.showShort(mContext, "评分不能为空");
                } else {
                    evaluteToserver();
                }
            }
        });
    }

    private void initListview() {
        // liner_three_point opens the report popup through onClick.
        liner_three_point = (LinearLayout) findViewById(R.id.liner_three_point);
        liner_three_point.setOnClickListener(this);
        liner_three_point.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        View footer = getLayoutInflater().inflate(R.layout.list_footer, null);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addFooterView(footer);
        headerView = getLayoutInflater().inflate(R.layout.listview_header_wenshi_detail, null);
        iv_deal_state = (ImageView) headerView.findViewById(R.id.iv_deal_state);
        liner_time_out = (LinearLayout) headerView.findViewById(R.id.liner_time_out);
        circleimageview = (CircleImageView) headerView.findViewById(R.id.circleimageview);
        circleimageview.setOnClickListener(this);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_price = (TextView) headerView.findViewById(R.id.tv_price);
        tv_last_time = (TextView) headerView.findViewById(R.id.tv_last_time);
        tv_get_money = (TextView) headerView.findViewById(R.id.tv_get_money);
        tv_has_been_accept_count = (TextView) headerView.findViewById(R.id.tv_has_been_accept_count);
        tv_see_more_notice = (TextView) headerView.findViewById(R.id.tv_see_more_notice);
        tv_see_more_notice.setOnClickListener(this);
        tv_see = (TextView) headerView.findViewById(R.id.tv_see);
        tv_see.setOnClickListener(this);
        gridView = (GridView) headerView.findViewById(R.id.gridview);
        listView.addHeaderView(headerView);
        // taskOrderVo is still null here because the first fetch runs in onResume. setData later
        // swaps in an adapter with the real entries.
        AnswerAdapter adapter = new AnswerAdapter(this, new ArrayList<GetOrderVo>(), "", false, this, taskOrderVo);
        listView.setAdapter(adapter);
        // initView and initHasAccept read views from headerView, so they run only after it is
        // inflated.
        initView();
        initHasAccept();
        liner_location = (LinearLayout) headerView.findViewById(R.id.liner_location);
        iv_sign = (ImageView) headerView.findViewById(R.id.iv_sign);
        tv_location = (TextView) headerView.findViewById(R.id.tv_location);
        tv_salt_figure = (TextView) headerView.findViewById(R.id.tv_salt_figure);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        iv_show = (ImageView) headerView.findViewById(R.id.iv_show);
        liner_show = (LinearLayout) headerView.findViewById(R.id.liner_show);
        // Registers a one-shot check that runs once the description has been laid out.
        setTextHideOrShow(tv_content, iv_show);
        liner_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag switches between 10 lines when collapsed and 100 when
                // expanded. A 150-line description therefore shows 10 lines, then 100.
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
     * Each pos from 1 to 5 shows one panel among liner_showbang, liner_has_commit,
     * liner_has_accept, liner_apply and liner_has_no_accept and hides the others. Case 5 leaves
     * liner_has_no_accept as it is, and any other value changes nothing. setData uses 2 for a
     * pending own answer, 3 for an accepted one and 4 for status "3".
     */
    private void setHideOrShow(int pos) {
        switch (pos) {
            case 1:
                liner_showbang.setVisibility(View.VISIBLE);
                liner_has_commit.setVisibility(View.GONE);
                liner_has_accept.setVisibility(View.GONE);
                liner_apply.setVisibility(View.GONE);
                liner_has_no_accept.setVisibility(View.GONE);
                break;
            case 2:
                liner_showbang.setVisibility(View.GONE);
                liner_has_commit.setVisibility(View.VISIBLE);
                liner_has_accept.setVisibility(View.GONE);
                liner_apply.setVisibility(View.GONE);
                liner_has_no_accept.setVisibility(View.GONE);
                break;
            case 3:
                liner_showbang.setVisibility(View.GONE);
                liner_has_commit.setVisibility(View.GONE);
                liner_has_accept.setVisibility(View.VISIBLE);
                liner_apply.setVisibility(View.GONE);
                liner_has_no_accept.setVisibility(View.GONE);
                break;
            case 4:
                liner_showbang.setVisibility(View.GONE);
                liner_has_commit.setVisibility(View.GONE);
                liner_has_accept.setVisibility(View.GONE);
                liner_apply.setVisibility(View.GONE);
                liner_has_no_accept.setVisibility(View.VISIBLE);
                break;
            case 5:
                liner_showbang.setVisibility(View.GONE);
                liner_has_commit.setVisibility(View.GONE);
                liner_has_accept.setVisibility(View.GONE);
                liner_apply.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getOrderDetail() {
        // The missing-network check only shows a toast, and the request is still sent after it.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
        }
        // Both callbacks dismiss this dialog.
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class)
                .getTaskOrderDetailByCustomerId(customeId, taskOrderId)
                .enqueue(new MyCallback<BaseCallModel<TaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<TaskOrderVo>> response) {
                        customedDialog.dismiss();
                        // The response data replaces taskOrderVo, and setData reads it directly.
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

    private void setData() {
        // setData applies its steps in order: header text, price, transfer count, location, label,
        // attachments, the own-answer state, then three status overrides. A later step can hide
        // what an earlier one showed.
        TextView tv_pay_money_point = (TextView) headerView.findViewById(R.id.tv_pay_money_point);
        String taskOrderEndFlag = taskOrderVo.getTaskOrderEndFlag();
        if ("200".equals(taskOrderVo.getStatus())) {  //该文式已经采纳
            isAccepetAnswer = true;
        }
        Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(circleimageview);
        tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        // Max lines and ellipsizing are reset so the line count is measured on the full text.
        // Otherwise an earlier collapse would cap the count at 10 and the toggle would stay
        // hidden.
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setEllipsize(null);
        tv_content.setText(taskOrderVo.getOrderDesc());
        setTextHideOrShow(tv_content, iv_show);
        // The amount is split on the dot and the fraction is cut to two digits, not rounded. For
        // example, "12.345" shows "12" and ".34", and "12.5" shows "12" and ".5". "12" clears the
        // fraction view, and so does "12.", because split drops the trailing empty part.
        String monry = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(monry)) {
            String[] arr = monry.split("\\.");
            if (arr != null && arr.length > 0) {
                tv_price.setText(arr[0]);
                tv_pay_money_point.setText("");
                if (arr.length >1){
                    String point = arr[1];
                    if (point!=null && !"".equals(point) && point.length()>2) {
                        tv_pay_money_point.setText("." + point.substring(0, 2));
                    }else {
                        tv_pay_money_point.setText("." + point);
                    }
                }
            } else {
                // split returns an empty array only for text made of dots alone. For example, "."
                // gives length 0, so the price shows "0".
                tv_price.setText("0");
            }
        } else {
            tv_price.setText("0");
        }
        // The head and real counts are summed, and an empty count adds 0. For example, "3" and ""
        // give 3. Integer.parseInt throws NumberFormatException for non-numeric text.
        String transferHeadCount = taskOrderVo.getTransferHeadCount();
        String transferRealCount = taskOrderVo.getTransferRealCount();
        int transferCount = 0;
        if (!TextUtils.isEmpty(transferHeadCount)) {
            transferCount = transferCount + Integer.parseInt(transferHeadCount);
        }
        if (!TextUtils.isEmpty(transferRealCount)) {
            transferCount = transferCount + Integer.parseInt(transferRealCount);
        }
        // The end flag is checked first. An order with flag "2" and status "200" therefore gets
        // the first text and also hides liner_zhuan_and_edit.
        if ("2".equals(taskOrderEndFlag)) {  //已经揭榜 任务终止
            tv_last_time.setText("揭榜终止 · " + transferCount + "人转发");
            liner_zhuan_and_edit.setVisibility(View.GONE);
        } else if ("200".equals(taskOrderVo.getStatus())) {
            tv_last_time.setText("揭榜终止 · " + transferCount + "人传递");
        } else {
            // Otherwise the remaining time from getSurplus is shown with the count.
            tv_last_time.setText("剩余" + taskOrderVo.getSurplus() + " · " + transferCount + "人传递");
        }
        tv_salt_figure.setText("盐值 " + taskOrderVo.getCustomerVo().getSaltScore());
        String location = taskOrderVo.getTaskPosition();
        if (TextUtils.isEmpty(location)) {
            liner_location.setVisibility(View.GONE);
        } else {
            liner_location.setVisibility(View.VISIBLE);
            tv_location.setText(location);
        }
        String orderTitle = taskOrderVo.getOrderTitle();
        if (!TextUtils.isEmpty(orderTitle)) {
            // The label drawable is chosen by LabelUtil from the title. An empty title leaves the
            // previous icon in place.
            int drawableId = LabelUtil.getLabel(orderTitle);
            iv_sign.setImageResource(drawableId);
        }
        List<TaskOrderAttachVo> list = taskOrderVo.getTaskOrderAttachVos();
        // With no attachments, the grid's visibility is not changed. A tap on any image opens the
        // preview with the whole URL list and the tapped index.
        if (list != null && list.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // Declared final because the click listener captures it.
            final ArrayList<String> bitmaps = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                bitmaps.add(list.get(i).getAttachUrl());
            }
            GridviewAskQuesitionDetailAdapter askQuesitionDetailAdapter = new GridviewAskQuesitionDetailAdapter(mContext, bitmaps);
            gridView.setAdapter(askQuesitionDetailAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ImagePreViewActivity.class);
                    intent.putStringArrayListExtra("paths", bitmaps);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }
        List<GetOrderVo> getOrderVoList = taskOrderVo.getGetOrderVos();
        String myId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        taskOrderVo.getCircuseeCustomerIds();
        // The list is filtered to entries marked "1" in getMyGetOrder. myGetOrder keeps the last
        // match, while the header state comes from the first match. With no such entry the header
        // state is left as it was.
        if (getOrderVoList != null && getOrderVoList.size() > 0) {
            List<GetOrderVo> list1 = new ArrayList<>();
            for (int i = 0; i < getOrderVoList.size(); i++) {
                if ("1".equals(getOrderVoList.get(i).getMyGetOrder())) {
                    list1.add(getOrderVoList.get(i));
                    myGetOrder = getOrderVoList.get(i);
                }
            }
            GetOrderVo getOrderVo = list1.isEmpty() ? null : list1.get(0);
            if (getOrderVo == null) {
                // No own answer, so the header state is left as it was.
            } else if ("1".equals(getOrderVo.getStatus())) {
                setHideOrShow(2);
            } else if ("2".equals(getOrderVo.getStatus())) {        //已经采纳显示
                setHideOrShow(3);
                // One eligible customer means only this user was accepted, so the count line is
                // hidden. With 4 ids, the text names 3 others.
                if (taskOrderVo.getEligibleGetCustomerIds().size() == 1) {
                    tv_has_been_accept_count.setVisibility(View.GONE);
                } else {
                    tv_has_been_accept_count.setText("你已经和另外" + (taskOrderVo.getEligibleGetCustomerIds().size() - 1) + "人共同被采纳为满意答案");
                }
                tv_get_money.setText("¥ " + NumberUtils.indexOf2Point(getOrderVo.getGetAmount()));
                // Any evaluation flag other than "2" clears the bottom bar and leaves only the
                // evaluation entry visible.
                if (!"2".equals(getOrderVo.getEvaluateFlag())) {//未评价
                    setButtomHide();
                    liner_envalte.setVisibility(View.VISIBLE);
                }
            } else if ("3".equals(getOrderVo.getStatus())) {
                if (!"2".equals(getOrderVo.getEvaluateFlag())) {//未评价
                    setButtomHide();
                    liner_envalte.setVisibility(View.VISIBLE);
                }
                setHideOrShow(4);
            } else {
                setHideOrShow(2);
            }
            // The new adapter lists only this user's own entries. If the order has entries but
            // none are the user's, list1 is empty and so is the list.
            AnswerAdapter adapter = new AnswerAdapter(this, list1, taskOrderVo.getOrderTitle(), isAccepetAnswer, this, taskOrderVo);
            listView.setAdapter(adapter);
        }
        String ts = taskOrderVo.getStatus();
        // These four statuses clear every header panel and the bottom bar, then show only
        // liner_has_lose. Because this runs after the own-answer step, it overrides it.
        if ("-560".equals(ts) || "-500".equals(ts) || "-520".equals(ts) || "-570".equals(ts)) {
            setHeaderStateHide();
            setButtomHide();
            liner_has_lose.setVisibility(View.VISIBLE);
        }
        String status = taskOrderVo.getStatus();
        String statusOther = taskOrderVo.getStatusOther();
        // Status "20" or "30" with statusOther "0" leaves only liner_zhuan_and_edit in the bottom
        // bar.
        if (("20".equals(status) || "30".equals(status)) && "0".equals(statusOther)) {
            setButtomHide();
            liner_zhuan_and_edit.setVisibility(View.VISIBLE);
        }
        // Runs last, so end flag "2" hides liner_zhuan_and_edit even after the step above showed
        // it.
        if ("2".equals(taskOrderEndFlag)) {  //已经揭榜 任务终止 不能转榜
            liner_zhuan_and_edit.setVisibility(View.GONE);
        }
    }
    private void evaluteToserver() {
        // The evaluator is the stored customer, the evaluated person is the order's customer and
        // the object is the order.
        String evaluatePersonId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        String evaluatedPersonId = taskOrderVo.getCustomerId();
        String evaluateObjId = taskOrderVo.getTaskOrderId();
        String getOrderId = "";
        List<GetOrderVo> list = taskOrderVo.getGetOrderVos();
        // Like setData, this keeps the last entry marked "1". getOrderId stays "" when there is no
        // such entry.
        for (GetOrderVo getOrderVo : list) {
            if ("1".equals(getOrderVo.getMyGetOrder())) {
                getOrderId = getOrderVo.getGetOrderId();
            }
        }
        String content = et_content.getText().toString();
        // The type, direction and empty circusee id are sent as fixed values.
        int evaluateType = 1;
        int evaluateDirection = 2;
        String circuseeOrderId = "";
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class)
                .insertevaluate(evaluatePersonId, evaluatedPersonId, evaluateObjId, getOrderId, score, content, evaluateType, evaluateDirection, circuseeOrderId)
                .enqueue(new MyCallback<BaseCallModel<String>>() {
                    @Override
                    public void successful(Response<BaseCallModel<String>> response) {
                        customedDialog.dismiss();
                        ToastUtils.showShort(mContext, "评价成功");
                        popupWindow.dismiss();
                        // Circusee flag "2" moves to AskQuestionDetailWeiguanActivity for the same
                        // order and closes this screen. Any other flag only hides the evaluation
                        // entry.
                        if ("2".equals(taskOrderVo.getCircuseeFlag())) {
                            Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                            intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                            startActivity(intent);
                            finish();
                        } else {
                            liner_envalte.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                        // On failure only the wait dialog closes, so the popup stays open with its
                        // stars and text.
                        customedDialog.dismiss();
                    }
                });
    }

    private void jumpToPersonPage(String customerId) {
        // customerId must not be null, because equals is called on it.
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        // Your own id opens the index page with no id. Any other id adds "?id=" and the id, for
        // example "#/index?id=c1", plus the "come" and "otherCustomerId" extras.
        if (customerId.equals(myCustomerId)) {
            if (MainApplication.H5FromServer) {
                intent.putExtra("url", AppConfig.BASE_H5_URL+"/#/index?");
            } else {
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/index");
            }
        } else {
            if (MainApplication.H5FromServer) {
                intent.putExtra("url", AppConfig.BASE_H5_URL+"/#/index?id="+customerId);
                } else {
                intent.putExtra("url",  AppConfig.H5_LOCATION_SPACE+"#/index?id="+customerId);
            }
            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", customerId);
        }
        startActivity(intent);
    }

    private void setTextHideOrShow(final TextView textView, final ImageView iv_show) {
        // Waits for the next pre-draw so getLineCount reflects the laid-out text.
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first, so each call checks only once.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                int line = textView.getLineCount();
                // Example: 12 lines collapse to 10, show the spread1 toggle and set isShow. 10
                // lines or fewer hide the toggle.
                if (line > 10) {
                    iv_show.setVisibility(View.VISIBLE);
                    textView.setMaxLines(10);
                    iv_show.setImageResource(R.drawable.spread1);
                    isShow = true;
                } else {
                    iv_show.setVisibility(View.GONE);
                }
                // Returning true lets the frame draw with the new line limit.
                return true;
            }
        });
    }

    private void setButtomHide() {
        // Hides every bottom-bar view, including liner_apply and liner_envalte. Callers then show
        // the one view they need.
        liner_apply.setVisibility(View.GONE);
        liner_deal_dispatch_bottom.setVisibility(View.GONE);
        liner_tui_kuan.setVisibility(View.GONE);
        liner_stop_jiebang.setVisibility(View.GONE);
        liner_contact_service.setVisibility(View.GONE);
        liner_zhuan_and_edit.setVisibility(View.GONE);
        liner_envalte.setVisibility(View.GONE);
    }

    private void setHeaderStateHide() {
        // Hides every header state panel, including liner_has_lose, which the only caller then
        // shows again.
        liner_showbang.setVisibility(View.GONE);
        liner_has_commit.setVisibility(View.GONE);
        liner_has_accept.setVisibility(View.GONE);
        liner_has_no_accept.setVisibility(View.GONE);
        liner_has_zhangbang.setVisibility(View.GONE);
        liner_answer_count.setVisibility(View.GONE);
        liner_has_evalute.setVisibility(View.GONE);
        liner_has_lose.setVisibility(View.GONE);
    }

    /**
     * 初始化举报
     */
    private void initReportPopwindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_report, null);
        // Unlike the evaluation popup, this one is not made focusable. Outside touch with a
        // background lets a tap outside close it.
        reportPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reportPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        reportPopupWindow.setOutsideTouchable(true);
        reportPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView tv_report = (TextView) popView.findViewById(R.id.tv_report);
        // Report taps go to the activity's onClick and then to submitreportorder.
        tv_report.setOnClickListener(this);
        TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPopupWindow.dismiss();
            }
        });
    }

    /**
     * 举报订单
     */
    private void submitreportorder() {
        // Before the first response there is nothing to report, so the tap does nothing and the
        // popup stays open.
        if (taskOrderVo == null) {
            return;
        }
        String accusationPersonId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        // The reporter is the stored customer and the reported person is the order's customer. The
        // type is always 1.
        String accusationCrimeId = taskOrderVo.getCustomerId();
        int accusationType = 1;
        String objId = taskOrderVo.getTaskOrderId();
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class)
                .submitreportorder(accusationPersonId, accusationCrimeId, accusationType, objId)
                .enqueue(new MyCallback<BaseCallModel<String>>() {
                    @Override
                    public void successful(Response<BaseCallModel<String>> response) {
                        customedDialog.dismiss();
                        ToastUtils.showShort(mContext, "举报成功");
                        // The popup closes only on success. On failure only the wait dialog goes
                        // away.
                        reportPopupWindow.dismiss();
                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                        customedDialog.dismiss();
                    }
                });
    }
}
