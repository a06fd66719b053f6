/*
 * Shows one question (a task order) in detail and lets the viewer pay a fee to unlock its answers,
 * rate it, report it or share it. onCreate builds the list header and every popup, then
 * getOrderDetail fetches a TaskOrderVo into taskOrderVo and setData fills all views from it. Swipe
 * refresh, a successful rating and a successful payment each run that fetch again. Unlocking takes
 * two steps in order: payToLook creates a circusee order that openAlipay and openWXPay both read,
 * then a successful payment (the Alipay result, or an EventBus message with what 2) sets isCanShow
 * and rebuilds the answer adapter. All popups share one dimming layer, frame_content_bg, which is
 * shown when a popup opens and hidden by that popup's dismiss listener.
 */
package com.evsaro.ctb.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.WeiguanAnswerAdapter;
import com.evsaro.ctb.askquestionflow.bean.CircuseeOrderVo;
import com.evsaro.ctb.askquestionflow.bean.CircuseeOrderVoBean;
import com.evsaro.ctb.askquestionflow.view.RatingBar;
import com.evsaro.ctb.askquestionflow.view.RatingBarNoClick;
import com.evsaro.ctb.base.BaseActivity;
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
import com.evsaro.ctb.pay.WeiXinPayUtils;
import com.evsaro.ctb.pay.bean.AlipayResponseVo;
import com.evsaro.ctb.share.ShareDialog;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.DeviceInfoUtil;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.view.CircleImageView;
import com.evsaro.ctb.view.CustomedDialog;
import com.evsaro.ctb.view.PileLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *<br> class desc:问答详情
 */
public class AskQuestionDetailWeiguanActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout line_left;
    private View parentView;
    private GridView gridView;
    private ListView listView;
    private View headView;
    private TextView tv_content;
    private TextView tv_location;
    private TextView tv_salt_figure;
    private TextView tv_money_and_count;
    private TextView tv_answer_count;
    private TextView tv_timer;
    /**
     * Avatar in the list header; tapping it opens the poster's personal page unless the question
     * is anonymous.
     */
    private CircleImageView circleimageview;
    private TextView tv_name;
    private ImageView iv_show;
    /**
     * liner_base_data holds the poster's avatar and name, and liner_ni_ming holds the anonymous
     * placeholder; setData shows exactly one of the two.
     */
    private LinearLayout liner_base_data;
    private LinearLayout liner_ni_ming;
    private ImageView iv_niming;
    private TextView tv_niming;
    private LinearLayout liner_show;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout liner_show_pingjia;
    private RatingBar ratingBar;
    private RatingBarNoClick ratingBar_bottom;
    /**
     * One shared wait dialog; each network call shows it, and its callbacks dismiss it.
     */
    private CustomedDialog customedDialog;
    /**
     * Bar that offers the paid unlock; setData and the payment success handlers hide it once the
     * viewer has paid or owns the question.
     */
    private LinearLayout liner_pay_to_look;
    private TextView tv_pay_to_look;
    PileLayout pileLayout;
    PileLayout pileLayout2;
    private TextView tv_weiguan_count;
    private TextView tv_zhuanbang_count;
    private LinearLayout liner_star_and_zhuan;
    private LinearLayout liner_see_and_share;
    private TextView tv_see;
    /**
     * Dimming layer behind popups: it becomes visible when a popup is shown and is hidden again by
     * that popup's dismiss listener.
     */
    private FrameLayout frame_content_bg;
    private LinearLayout liner_location;
    private ImageView iv_sign;
    private LinearLayout liner_three_point;
    private PopupWindow reportPopupWindow;
    /**
     * Rating popup built by initPopWindow.
     */
    private PopupWindow popupWindow;
    private ImageView image_close;
    private PopupWindow paypopupwindow;
    /**
     * Last payment response from the server, used for both the Alipay and the WeChat order info.
     */
    private AlipayResponseVo alipayResponseVo;
    private RelativeLayout rel_alipay;
    private RelativeLayout rel_weixinpay;
    private TextView tv_paymoney;
    private ImageView iv_weixinpay;
    private ImageView iv_alipay;
    /**
     * True while Alipay is the chosen payment method; the two payment rows toggle it and the pay
     * button dispatches on it. onCreate starts it as true.
     */
    private boolean isAlipay;
    /**
     * Screen size in pixels, read in onCreate; screenWidth sizes the rating popup, so it must be
     * read before initPopWindow runs.
     */
    private int screenWidth;
    private int screenHight;
    /**
     * Star count chosen in the rating popup, rounded to a whole number; it stays 0 until the user
     * picks, and the confirm button rejects 0.
     */
    int score;
    /**
     * True while the question text is collapsed to ten lines; the expand toggle and
     * setTextHideOrShow keep it in step with the arrow icon.
     */
    private boolean isShow;
    /**
     * Logged-in customer ID, read once from shared preferences; empty string when none is stored.
     */
    private String customeId;
    /**
     * Order ID passed in the launching Intent under "orderId".
     */
    private String taskOrderId;
    /**
     * Last fetched question; null until the first successful getOrderDetail. setData, payToLook,
     * the report and rating calls and the share dialog all read it.
     */
    private TaskOrderVo taskOrderVo;
    private TextView tv_share_notice;
    private TextView tv_share_notice2;
    /**
     * Customer who shared the link, from the "shareCustomerId" extra; when it is non-empty,
     * payToLook sends it as transferPersonId.
     */
    private String shareCustomerId;
    private TextView tv_buttom_zhuanbang;
    /**
     * Order created by payToLook; openAlipay and openWXPay read its circuseeOrderId, so they
     * depend on payToLook having succeeded first.
     */
    CircuseeOrderVo circuseeOrderVo;
    /**
     * Guide image shown after a successful payment; tapping it hides it and stores "1" under
     * IS_FIRST_ENTER_WEI_GUAN so it is not shown again.
     */
    private ImageView image3;

    /**
     * The order of steps matters. Views and popups are created before getOrderDetail, whose
     * callback fills them. Screen metrics are read before initPopWindow uses screenWidth. The
     * EventBus registration here is paired with the guarded unregister in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        // The decor view is the anchor for every popup shown with showAtLocation.
        parentView = getWindow().getDecorView();
        customeId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        taskOrderId = getIntent().getStringExtra("orderId");
        shareCustomerId = getIntent().getStringExtra("shareCustomerId");
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        isAlipay = true;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHight = dm.heightPixels;
        EventBus.getDefault().register(this);
        initView();
        initPayPopwindow();
        initReportPopwindow();
        initPopWindow();
        getOrderDetail();
    }

    /**
     * Binds the activity's own views, then inflates listview_header and binds the question's
     * header views from it; those lookups must go through headView, not the activity.
     */
    private void initView() {
        image3 = (ImageView) findViewById(R.id.image3);
        image3.setOnClickListener(this);

        liner_three_point = (LinearLayout) findViewById(R.id.liner_three_point);
        liner_three_point.setOnClickListener(this);
        liner_see_and_share = (LinearLayout) findViewById(R.id.liner_see_and_share);
        tv_see = (TextView) findViewById(R.id.tv_see);
        tv_share_notice2 = (TextView) findViewById(R.id.tv_share_notice2);
        tv_share_notice2.setOnClickListener(this);
        tv_see.setOnClickListener(this);
        liner_star_and_zhuan = (LinearLayout) findViewById(R.id.liner_star_and_zhuan);
        ratingBar_bottom = (RatingBarNoClick) findViewById(R.id.ratingBar_bottom);
        ratingBar_bottom.setOnClickListener(this);
        liner_show_pingjia = (LinearLayout) findViewById(R.id.liner_show_pingjia);
        liner_show_pingjia.setOnClickListener(this);
        tv_buttom_zhuanbang = (TextView) findViewById(R.id.tv_buttom_zhuanbang);
        tv_buttom_zhuanbang.setOnClickListener(this);
        tv_share_notice = (TextView) findViewById(R.id.tv_share_notice);
        tv_share_notice.setOnClickListener(this);
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        liner_pay_to_look = (LinearLayout) findViewById(R.id.liner_pay_to_look);
        tv_pay_to_look = (TextView) findViewById(R.id.tv_pay_to_look);
        tv_pay_to_look.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);

        headView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_header, null);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        liner_base_data = (LinearLayout) headView.findViewById(R.id.liner_base_data);
        liner_ni_ming = (LinearLayout) headView.findViewById(R.id.liner_ni_ming);
        iv_niming = (ImageView) headView.findViewById(R.id.iv_niming);
        tv_niming = (TextView) headView.findViewById(R.id.tv_niming);

        tv_salt_figure = (TextView) headView.findViewById(R.id.tv_salt_figure);
        liner_location = (LinearLayout) headView.findViewById(R.id.liner_location);
        iv_sign = (ImageView) headView.findViewById(R.id.iv_sign);

        tv_location = (TextView) headView.findViewById(R.id.tv_location);
        tv_money_and_count = (TextView) headView.findViewById(R.id.tv_money_and_count);
        tv_weiguan_count = (TextView) headView.findViewById(R.id.tv_weiguan_count);
        tv_zhuanbang_count = (TextView) headView.findViewById(R.id.tv_zhuanbang_count);
        gridView = (GridView) headView.findViewById(R.id.gridview);
        circleimageview = (CircleImageView) headView.findViewById(R.id.circleimageview);
        circleimageview.setOnClickListener(this);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_answer_count = (TextView) headView.findViewById(R.id.tv_answer_count);
        ratingBar = (RatingBar) headView.findViewById(R.id.ratingBar);
        // Header and footer are added before the first setAdapter call. This first adapter gets an
        // empty list, a null taskOrderVo and isCanShow false, and setData later replaces it.
        listView.addHeaderView(headView);
        View footer = getLayoutInflater().inflate(R.layout.list_footer, null);
        listView.addFooterView(footer);
        WeiguanAnswerAdapter adapter = new WeiguanAnswerAdapter(mContext,new ArrayList(),this,taskOrderVo,isCanShow);
        listView.setAdapter(adapter);
        pileLayout = (PileLayout) headView.findViewById(R.id.pile_layout);
        pileLayout2 = (PileLayout) headView.findViewById(R.id.pile_layout2);
        iv_show = (ImageView) headView.findViewById(R.id.iv_show);
        liner_show = (LinearLayout) headView.findViewById(R.id.liner_show);
        // Registers a one-shot pre-draw check. The text is still empty at this point, so setData
        // registers the check again after setting the real text.
        setTextHideOrShow(tv_content, iv_show);
        // Flips isShow. setTextHideOrShow leaves isShow true after it collapses a long text, so
        // the first tap makes it false and expands the text to up to 100 lines.
        liner_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.themColor);
        // A refresh fetches the order again. The spinner is stopped right away, so only the wait
        // dialog shows while the request runs.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //在此处请求网络数据，并填充数据到控件
                getOrderDetail();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the full-width payment sheet once; only payToLook shows it, after the server has
     * created an order. Both payment rows and the pay button go through onClick, and tv_timer here
     * is the text the countdown writes to.
     */
    private void initPayPopwindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_pay, null);
        paypopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paypopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        // With outside touch enabled and a background drawable set, a tap outside dismisses the
        // popup, which also runs the dismiss listener that hides the dimming layer.
        paypopupwindow.setOutsideTouchable(true);
        paypopupwindow.setBackgroundDrawable(new BitmapDrawable());
        rel_alipay = (RelativeLayout) popView.findViewById(R.id.rel_ailipay);
        rel_weixinpay = (RelativeLayout) popView.findViewById(R.id.rel_weixinpay);
        iv_alipay = (ImageView) popView.findViewById(R.id.iv_alipay);
        iv_weixinpay = (ImageView) popView.findViewById(R.id.iv_weixinpay);
        tv_paymoney = (TextView) popView.findViewById(R.id.tv_paymoney);
        rel_weixinpay.setOnClickListener(this);
        rel_alipay.setOnClickListener(this);
        tv_paymoney.setOnClickListener(this);
        tv_timer = (TextView) popView.findViewById(R.id.tv_timer);
        image_close = (ImageView) popView.findViewById(R.id.image_close);
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paypopupwindow.dismiss();
            }
        });
    }


    /**
     * Builds the bottom report sheet; its report button goes through onClick to submitreportorder,
     * and its cancel button only dismisses the sheet.
     */
    private void initReportPopwindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_report, null);
        reportPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reportPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        reportPopupWindow.setOutsideTouchable(true);
        reportPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView tv_report = (TextView) popView.findViewById(R.id.tv_report);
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
     * Dispatches taps from the activity, the list header and the popups by view ID; several IDs
     * share one case, and the four share entry points all open the same ShareDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleimageview:
                //个人主页
                if (!"2".equals(taskOrderVo.getCryptonymFlag())) {
                    H5Utils.jumpToPersonPage(mContext,taskOrderVo.getCustomerId());
                }
                break;
            case R.id.image3:
                image3.setVisibility(View.GONE);
                // Stores the flag that stops the payment success handlers from showing this guide
                // again.
                SPUtils.putString(mContext, Constants.IS_FIRST_ENTER_WEI_GUAN, "1");
                break;
            case R.id.liner_three_point:
                // Shows the report sheet at the bottom with the dimming layer behind it; the
                // dismiss listener set right after hides the layer on any dismissal.
                reportPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);//Shows the content view in the specific location
                frame_content_bg.setVisibility(View.VISIBLE);
                reportPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.tv_pay_to_look:
                payToLook();
                break;
            case R.id.line_left:
                finish();
                break;
            case R.id.tv_report:
                submitreportorder();
                break;
            case R.id.liner_show_pingjia:
            case R.id.ratingBar_bottom:
                // Opens the centered rating popup; the rating row and the bottom stars both lead
                // here.
                popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);//Shows the content view in the specific location
                frame_content_bg.setVisibility(View.VISIBLE);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.rel_weixinpay:
                // Switching to WeChat acts only when Alipay is current, so a repeat tap on the
                // same row changes nothing; the checkbox images mirror the flag.
                if (isAlipay == true) {
                    isAlipay = isAlipay ? false : true;
                    iv_alipay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox));
                    iv_weixinpay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox_selected));
                }
                break;
            case R.id.rel_ailipay:
                if (isAlipay == false) {
                    isAlipay = isAlipay ? false : true;
                    iv_alipay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox_selected));
                    iv_weixinpay.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.checkbox));
                }
                break;
            case R.id.tv_paymoney:
                // Starts payment with whichever method isAlipay marks; both methods need
                // circuseeOrderVo from an earlier payToLook.
                if (isAlipay) {
                    openAlipay();
                } else {
                    openWXPay();
                }
                break;
            case R.id.tv_zhuanbang:
            case R.id.tv_buttom_zhuanbang:
            case R.id.tv_share_notice2:
            case R.id.tv_share_notice:
                // Every share button passes the question and type 2 to ShareDialog.
                ShareDialog dialog = new ShareDialog(this, taskOrderVo,2);
                dialog.showShareDialog();
                break;
            case R.id.tv_see:
                Intent intent2 = new Intent(mContext, PersonalHomepageActivity.class);
                // H5FromServer picks the server base URL or the local page path; the server form
                // puts "/" before "#/balance" and the local form does not.
                if(MainApplication.H5FromServer){
                    intent2.putExtra("url", AppConfig.BASE_H5_URL+"/#/balance");
                }else{
                    intent2.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/balance");
                }

                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Answers from the last fetch. setData sets it and never leaves it null, and the payment
     * handlers and evaluteToserver reuse it.
     */
    List<GetOrderVo> getOrderVoList;
    /**
     * Fetches the question for the current customer and the task order ID, then hands it to
     * setData on success. It is called on create, on refresh, after payment and after rating, so
     * setData runs many times on the same views.
     */
    private void getOrderDetail() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
        }
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).
                getTaskOrderDetailByCustomerId(customeId,taskOrderId).
                enqueue(new MyCallback<BaseCallModel<TaskOrderVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<TaskOrderVo>> response) {
                        // On success the wait dialog closes, the response data replaces
                        // taskOrderVo and every view is refilled; on failure only the dialog
                        // closes, and the old data stays on screen.
                        customedDialog.dismiss();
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
     * Refills the header, the counters, the payment gate and the answer list from taskOrderVo. It
     * can run again and again because the avatar piles are cleared and the list adapter is
     * replaced each time.
     */
    private void setData() {

        // Anonymous questions (flag "2") show the cryptonym avatar and the text from param5
        // instead of the poster's avatar and nickname.
        if("2".equals(taskOrderVo.getCryptonymFlag())){
            liner_base_data.setVisibility(View.GONE);
            liner_ni_ming.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(taskOrderVo.getCryptonymHeadUrl()).into(iv_niming);
            tv_niming.setText(taskOrderVo.getParam5());
        }else{
            liner_base_data.setVisibility(View.VISIBLE);
            liner_ni_ming.setVisibility(View.GONE);
            Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(circleimageview);
            tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        }
        // Removing the line limit and the ellipsis before setting the text lets the pre-draw check
        // measure the full line count. Without this, a text collapsed on an earlier refresh would
        // report at most 10 lines.
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setEllipsize(null);
        tv_content.setText(taskOrderVo.getOrderDesc());
        setTextHideOrShow(tv_content,iv_show);
        tv_salt_figure.setText("盐值 " + taskOrderVo.getCustomerVo().getSaltScore());
        String location = taskOrderVo.getTaskPosition();
        // An empty or null position hides the location row.
        if (TextUtils.isEmpty(location)) {
            liner_location.setVisibility(View.GONE);
        } else {
            liner_location.setVisibility(View.VISIBLE);
            tv_location.setText(location);
        }

        String orderTitle = taskOrderVo.getOrderTitle();
        if (!TextUtils.isEmpty(orderTitle)) {
            // LabelUtil maps the title to a drawable ID for the tag icon; with no title, the icon
            // keeps its previous image.
            int drawableId = LabelUtil.getLabel(orderTitle);
            iv_sign.setImageResource(drawableId);
        }
        String monry = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(monry)) {
            // Shows the amount formatted by NumberUtils, followed by the number of IDs in the
            // eligible-customer list.
            tv_money_and_count.setText("¥" + NumberUtils.indexOf2Point(monry) + "，" + taskOrderVo.getEligibleGetCustomerIds().size() + "人为满意揭榜者并获得奖金");
        }
        taskOrderVo.getGetOrderVos();
        // Attachment URLs are collected in order, so a tap on grid cell n opens the preview at
        // index n of the same list.
        final List<TaskOrderAttachVo> list = taskOrderVo.getTaskOrderAttachVos();
        if (list != null && list.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            final ArrayList<String> bitmaps = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i).getAttachUrl();
                bitmaps.add(url);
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
        // Each displayed total adds the head count and the real count, skipping any that is empty:
        // "12" and "3" give 15. Integer.parseInt throws on text that is not a number.
        String circuseeHeadCount = taskOrderVo.getCircuseeHeadCount();//虚拟围观总数
        String circuseeRealCount = taskOrderVo.getCircuseeRealCount();//真实围观总数

        int circuseeNumber = 0;
        if (!TextUtils.isEmpty(circuseeHeadCount)) {
            circuseeNumber += Integer.parseInt(circuseeHeadCount);
        }

        if (!TextUtils.isEmpty(circuseeRealCount)) {
            circuseeNumber += Integer.parseInt(circuseeRealCount);
        }

        // Transfer totals are summed the same way as the circusee totals above.
        String transferHeadCount = taskOrderVo.getTransferHeadCount();//虚拟转榜总数
        String transferRealCount = taskOrderVo.getTransferRealCount();//真实转榜总数
        int transferNumber = 0;
        if (!TextUtils.isEmpty(transferHeadCount)) {
            transferNumber += Integer.parseInt(transferHeadCount);
        }

        if (!TextUtils.isEmpty(transferRealCount)) {
            transferNumber += Integer.parseInt(transferRealCount);
        }
        // The question's poster sees only the real counts and real avatars, and the report menu is
        // hidden for them; anyone else sees the combined totals and the general head URL lists.
        if (customeId.equals(taskOrderVo.getCustomerVo().getCustomerId())) {
            //我自己发的问题
            liner_three_point.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(circuseeRealCount)){
                tv_weiguan_count.setText("0人围观：");
            }else{
                tv_weiguan_count.setText(circuseeRealCount + "人围观");
            }
            if (TextUtils.isEmpty(transferRealCount)){
                tv_zhuanbang_count.setText("0人转榜：");
            }else{
                tv_zhuanbang_count.setText(transferRealCount + "人转榜");
            }

            String circuseeRealHeadUrls = taskOrderVo.getCircuseeRealHeadUrls();
            String transferRealHeadUrls = taskOrderVo.getTransferRealHeadUrls();
            if (!TextUtils.isEmpty(circuseeRealHeadUrls)) {
                // Avatar URLs arrive as one comma-separated string; "a,b,c" gives three avatars.
                String[] circuseeRealHeadUrlArr = circuseeRealHeadUrls.split(",");
                initPraises(circuseeRealHeadUrlArr);
            }

            if (!TextUtils.isEmpty(transferRealHeadUrls)) {
                String[] transferRealHeadUrlsArr = transferRealHeadUrls.split(",");
                initPraises2(transferRealHeadUrlsArr);
            }
        } else {
            liner_three_point.setVisibility(View.VISIBLE);
            //其他人发的问题
            tv_weiguan_count.setText(circuseeNumber + "人围观");
            tv_zhuanbang_count.setText(transferNumber + "人转榜");
            String circuseeHeadUrl = taskOrderVo.getCircuseeHeadUrl();
            String transferHeadUrl = taskOrderVo.getTransferHeadUrl();
            if (!TextUtils.isEmpty(circuseeHeadUrl)) {
                String[] circuseeHeadUrlArr = circuseeHeadUrl.split(",");
                initPraises(circuseeHeadUrlArr);
            }

            if (!TextUtils.isEmpty(transferHeadUrl)) {
                String[] transferRealHeadUrlsArr = transferHeadUrl.split(",");
                initPraises2(transferRealHeadUrlsArr);
            }
        }
        // Average rating arrives as text such as "3.5" and is drawn with a half star; when it is
        // empty, the stars keep their previous value.
        String circuseeEvaluateScore = taskOrderVo.getCircuseeEvaluateScore();
       if(!TextUtils.isEmpty(circuseeEvaluateScore)){
           float ft = Float.parseFloat(circuseeEvaluateScore);
            initRatingBar(ft);
       }

        // A missing answer list becomes an empty one, so the loops and the counter below never
        // meet null.
        getOrderVoList = taskOrderVo.getGetOrderVos() != null ? taskOrderVo.getGetOrderVos() : new ArrayList<GetOrderVo>();
        String cusId = SPUtils.getString(mContext,Constants.CUSTOMER_ID,"");
        // A viewer whose ID is in the circusee customer list has paid, so the answers are unlocked
        // and the rating bar is shown; any other viewer gets the pay bar.
        List<String> ids = taskOrderVo.getCircuseeCustomerIds();
        if(ids.contains(cusId)){
            isCanShow = true;
            liner_pay_to_look.setVisibility(View.GONE);
            liner_star_and_zhuan.setVisibility(View.VISIBLE);
            isHasEvalute(false);
        }else{
            //如果没支付，显示支付页面
            isCanShow = false;
            liner_pay_to_look.setVisibility(View.VISIBLE);
            liner_star_and_zhuan.setVisibility(View.GONE);
        }

        // This check runs after the paid check and overrides it: the question's own customer sees
        // the answers, plus the see-and-share bar instead of the rating bar.
        if(customeId.equals(taskOrderVo.getCustomerId())){
            isCanShow = true;
            liner_pay_to_look.setVisibility(View.GONE);
            liner_star_and_zhuan.setVisibility(View.VISIBLE);
            isHasEvalute(true);
        }

        // Reorders the answers so the current user's own answers come first, keeping the original
        // order within each group: [A, mine, B] becomes [mine, A, B]. When the user has no answer,
        // the original list is used unchanged.
        boolean hasMyGetOrder = false;
        List<GetOrderVo> getOrderVoList2 = new ArrayList<>();

        for(GetOrderVo getOrderVo :getOrderVoList){
            if(getOrderVo.getCustomerVo().getCustomerId().equals(customeId)){
                getOrderVoList2.add(getOrderVo);
                hasMyGetOrder = true;
            }
        }

        if(hasMyGetOrder==true){
            for(GetOrderVo getOrderVo :getOrderVoList){
                if(!getOrderVo.getCustomerVo().getCustomerId().equals(customeId)){
                    getOrderVoList2.add(getOrderVo);
                }
            }
            // The adapter takes isCanShow when it is built, so it is rebuilt here with the final
            // value of the flag.
            WeiguanAnswerAdapter adapter = new WeiguanAnswerAdapter(mContext,getOrderVoList2,this,taskOrderVo,isCanShow);
            listView.setAdapter(adapter);
        }else{
            WeiguanAnswerAdapter adapter = new WeiguanAnswerAdapter(mContext,getOrderVoList,this,taskOrderVo,isCanShow);
            listView.setAdapter(adapter);
        }

        // The pay button's label uses the cryptonym fee, the same amount that payToLook sends.
        String money = taskOrderVo.getCryptonymFee();
        if(!TextUtils.isEmpty(money)){
            tv_pay_to_look.setText(NumberUtils.indexOf2Point(money)+"元查看所有答案");
        }

        if (getOrderVoList != null) {
            tv_answer_count.setText("揭榜(" + getOrderVoList.size() + ")");
        }else{
            tv_answer_count.setText("揭榜(0)");
        }
    }

    /**
     * Asks the server to create a circusee order for this viewer and this question. On errCode 0
     * it opens the payment sheet and starts the 15-minute countdown. Neither payment method can
     * run until this call has stored circuseeOrderVo.
     */
    private void payToLook() {
        customedDialog.show();
        String circuseeCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        String customerId = taskOrderVo.getCustomerId();
        int orderType = 1;
        String payAmount = taskOrderVo.getCryptonymFee();
        String taskOrderId = taskOrderVo.getTaskOrderId();
        // Body fields: the viewer, the question's customer, order type 1, the cryptonym fee as the
        // amount, and the task order ID. transferPersonId is added only when the screen was opened
        // with a sharer ID.
        JSONObject object = new JSONObject();
        object.put("circuseeCustomerId", circuseeCustomerId);
        object.put("customerId",customerId);
        object.put("orderType",orderType);
        object.put("payAmount",payAmount);
        object.put("taskOrderId",taskOrderId);
        if(shareCustomerId!=null&&!"".equals(shareCustomerId)){
            object.put("transferPersonId",shareCustomerId);
        }
        String json = object.toString();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Sent as a raw JSON body, not as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        retrofitManager.createReq(ApiService.class).
                payToLook(requestBody).
                enqueue(new Callback<CircuseeOrderVoBean>() {
                    @Override
                    public void onResponse(Call<CircuseeOrderVoBean> call, Response<CircuseeOrderVoBean> response) {
                        customedDialog.dismiss();
                        CircuseeOrderVoBean bean  = response.body();
                        // A null body ends the flow quietly, after the wait dialog has been
                        // closed.
                        if (bean == null) {
                            return;
                        }
                        int code = bean.getErrCode();
                        if(code==0){
                            //打开支付页面
                            circuseeOrderVo = bean.getData();
                            String money = taskOrderVo.getCryptonymFee();
                            if(!TextUtils.isEmpty(money)){
                                tv_paymoney.setText("支付"+NumberUtils.indexOf2Point(money)+"元查看答案");
                                tv_paymoney.setText("支付"+NumberUtils.indexOf2Point(money)+"元查看答案");
                            }
                            paypopupwindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);//Shows the content view in the specific location
                            frame_content_bg.setVisibility(View.VISIBLE);
                            paypopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    frame_content_bg.setVisibility(View.GONE);
                                }
                            });
                            // Starts the 15-minute countdown shown in the sheet; onDestroy cancels
                            // it.
                            timer.start();
                        }else{
                            // A non-zero code shows the server's error message, and the sheet
                            // stays closed.
                            ToastUtil.showShort(mContext,bean.getErrMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CircuseeOrderVoBean> call, Throwable t) {
                        customedDialog.dismiss();
                    }
                });
    }

    /**
     * Requests Alipay order info for the stored circusee order. It then runs the SDK's payV2 on a
     * new thread, because that call blocks until the user finishes, and posts the result back to
     * the UI thread. It relies on circuseeOrderVo having been set by payToLook.
     */
    private void openAlipay() {
        JSONObject object = new JSONObject();
        object.put("circuseeOrderId", circuseeOrderVo.getCircuseeOrderId());
        object.put("note", "城头榜");
        object.put("payOrigin", 1);
        String json = object.toString();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The request passes the order ID, the note text and origin 1 as separate arguments.
        retrofitManager.createReq(ApiService.class).
                circuseealipay(circuseeOrderVo.getCircuseeOrderId(), "城头榜", 1).
                enqueue(new MyCallback<BaseCallModel<AlipayResponseVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<AlipayResponseVo>> response) {
                        customedDialog.dismiss();
                        alipayResponseVo = response.body().data;
                        final String orderInfo = alipayResponseVo.getOrderInfo();
                        Runnable alipayRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(AskQuestionDetailWeiguanActivity.this);
                                // payV2 with true shows the SDK's loading UI and returns a map
                                // holding memo, result and resultStatus.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                final String memo = result.get("memo");
                                final String resultInfo = result.get("result");
                                final String resultStatus = result.get("resultStatus");
                                AskQuestionDetailWeiguanActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // "9000" is Alipay's success status; any other value shows
                                        // a failure toast and leaves the answers locked.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            paypopupwindow.dismiss();
                                            // Fetches the order again and unlocks right away. The
                                            // adapter built here still uses the previous answer
                                            // list, and setData replaces it when the fetch
                                            // returns.
                                            getOrderDetail();
                                            isCanShow = true;
                                            liner_pay_to_look.setVisibility(View.GONE);
                                            liner_star_and_zhuan.setVisibility(View.VISIBLE);
                                            isHasEvalute(false);
                                            WeiguanAnswerAdapter adapter = new WeiguanAnswerAdapter(mContext, getOrderVoList, AskQuestionDetailWeiguanActivity.this, taskOrderVo, isCanShow);
                                            listView.setAdapter(adapter);
                                            // The guide image is shown only if it has not been
                                            // dismissed before.
                                            String isF = SPUtils.getString(mContext, Constants.IS_FIRST_ENTER_WEI_GUAN, "");
                                            if (!"1".equals(isF)) {
                                                image3.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            ToastUtil.showShort(mContext, "付款失败");
                                        }
                                    }
                                });
                            }
                        };
                        Thread payThread = new Thread(alipayRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<AlipayResponseVo>> call, Throwable t) {
                        customedDialog.dismiss();
                    }
                });
    }
    private IWXAPI mWxapi;
    /**
     * Requests WeChat Pay order info for the stored circusee order, sending the device IP, then
     * hands it to WeiXinPayUtils along with this class's canonical name. No result is handled
     * here; the EventBus handler for what 2 performs the same unlock steps as the Alipay success
     * branch.
     */
    private void openWXPay() {
        String ip = DeviceInfoUtil.getIPAddress(mContext);
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).
                circuseewechatpay(circuseeOrderVo.getCircuseeOrderId(), "城头榜", 1, ip).
                enqueue(new MyCallback<BaseCallModel<AlipayResponseVo>>() {
                    @Override
                    public void successful(Response<BaseCallModel<AlipayResponseVo>> response) {
                        customedDialog.dismiss();
                        // The WeChat API object is registered once and kept for later payments.
                        if (mWxapi == null) {
                            mWxapi = WeiXinPayUtils.registToWx(mContext);
                        }
                        alipayResponseVo = response.body().data;
                        String orderInfo = alipayResponseVo.getOrderInfo();
                        WeiXinPayUtils.pay(mContext, orderInfo, AskQuestionDetailWeiguanActivity.class.getCanonicalName());
                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<AlipayResponseVo>> call, Throwable t) {
                        customedDialog.dismiss();
                    }
                });
    }

    /**
     * Counts down 900000 ms (15 minutes), writing the time left into tv_timer every second and
     * "00:00" at the end. payToLook starts it and onDestroy cancels it.
     */
    private CountDownTimer timer = new CountDownTimer(900000, 1000) {
        public void onTick(long millisUntilFinished) {
            tv_timer.setText(formatTime(millisUntilFinished));
        }

        public void onFinish() {
            tv_timer.setText("00:00");
        }
    };

    /**
     * Turns milliseconds into mm:ss with each part zero-padded to two digits: 65000 gives 1 minute
     * 5 seconds, "01:05", and 900000 gives "15:00". Minutes are not capped at 59.
     */
    public String formatTime(long millisecond) {
        int minute = (int) ((millisecond / 1000) / 60);
        int second = (int) ((millisecond / 1000) % 60);
        String str = "";
        if (minute < 10 && second < 10) {
            str = "0" + minute + ":" + "0" + second;
        } else if (minute < 10 && second >= 10) {
            str = "0" + minute + ":" + second;
        } else if (minute >= 10 && second < 10) {
            str = minute + ":" + "0" + second;
        } else {
            str = minute + ":" + second;
        }
        return str;
    }

    /**
     * Public hooks that stop or restart the same countdown object.
     */
    public void timerCancel(){
        timer.cancel();
    }

    public void timerStart(){
        timer.start();
    }

    /**
     * Cancelling the timer stops further ticks from writing to a destroyed screen; the EventBus
     * unregister runs only if this activity is registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Subscriber for MessageEvent posts; only what 2 is handled. It repeats the unlock steps of
     * the Alipay success branch: fetch again, show the rating bar, rebuild the adapter, and show
     * the guide once.
     */
    @Subscribe
    public void onEventBus(MessageEvent event) {
        switch (event.getWhat()) {
            case 2:
                paypopupwindow.dismiss();
                isCanShow = true;
                getOrderDetail();
                liner_pay_to_look.setVisibility(View.GONE);
                liner_star_and_zhuan.setVisibility(View.VISIBLE);
                isHasEvalute(false);
                WeiguanAnswerAdapter adapter = new WeiguanAnswerAdapter(mContext, getOrderVoList, this, taskOrderVo, isCanShow);
                listView.setAdapter(adapter);
                String isF = SPUtils.getString(mContext, Constants.IS_FIRST_ENTER_WEI_GUAN, "");
                if (!"1".equals(isF)) {
                    image3.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
    /**
     *
     * @param customerId 点击回答的人的ID
     */
    private void jumpToPersonPage(String customerId) {
        // Builds the personal page URL. The current user gets the plain index page; anyone else
        // gets index?id=<customerId> plus the "come"="others" and otherCustomerId extras.
        // customerId must not be null, since equals is called on it.
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        if (customerId.equals(myCustomerId)) {
            //自己
            if(MainApplication.H5FromServer){
                intent.putExtra("url", AppConfig.BASE_H5_URL +"/#/index?");
            }else{
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE +"#/index");
            }
        } else {
            if(MainApplication.H5FromServer){
                intent.putExtra("url", AppConfig.BASE_H5_URL +"/#/index?id="+customerId);
            }else{
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/index?id="+customerId);
            }
            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", customerId);
        }
        startActivity(intent);
    }


    /**
     * Waits for the next pre-draw, when the line count is known, then removes itself so it runs
     * once per registration. Text longer than 10 lines is collapsed to 10, the spread1 arrow is
     * shown and isShow is set: a 14-line text is cut to 10. With 10 lines or fewer the arrow is
     * hidden. Returning true lets the frame draw.
     */
    private void setTextHideOrShow(final TextView textView, final ImageView iv_show) {
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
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
     * 围观
     */
    public void initPraises(String[] circuseeRealHeadUrlArr) {
        // Cleared first because setData runs on every refresh. One avatar is inflated per URL,
        // with the pile passed as parent only to supply layout params.
        pileLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < circuseeRealHeadUrlArr.length; i++) {
            CircleImageView imageView = (CircleImageView) inflater.inflate(R.layout.item_praise, pileLayout, false);
            Glide.with(this).load(circuseeRealHeadUrlArr[i]).into(imageView);
            pileLayout.addView(imageView);
        }
    }

    /**
     * 转榜
     */
    public void initPraises2(String[] transferRealHeadUrlsArr) {
        int  length = transferRealHeadUrlsArr.length;
        // Same steps as initPraises, for the transfer avatars in the second pile.
        pileLayout2.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < transferRealHeadUrlsArr.length; i++) {
            CircleImageView imageView = (CircleImageView) inflater.inflate(R.layout.item_praise, pileLayout2, false);
            Glide.with(this).load(transferRealHeadUrlsArr[i]).into(imageView);
            pileLayout2.addView(imageView);
        }
    }


    private void initRatingBar(float ft) {
        // The half-star drawable lets a fractional score such as 3.5 show a half star.
        ratingBar.setStarHalfDrawable(getResources().getDrawable(R.drawable.star_half));
         ratingBar.setStar(ft);//Default star the number
    }

    /**
     * With true (the question's own customer), hides the pay and rating bars and shows the
     * see-and-share bar. With false, it shows the viewer's rating state: evaluate flag "2" means
     * the viewer has already rated, so their own score is drawn and the row stops opening the
     * popup; otherwise the stars reset to 0 and the row stays tappable.
     */
    private void isHasEvalute(boolean bl) {
        if(bl){
            liner_pay_to_look.setVisibility(View.GONE);
            liner_star_and_zhuan.setVisibility(View.GONE);
            liner_see_and_share.setVisibility(View.VISIBLE);
        }else{
            liner_see_and_share.setVisibility(View.GONE);
            String fg = taskOrderVo.getCircuseeEvaluateFlag();
            if("2".equals(fg)){
                taskOrderVo.getCircuseeEvaluateScore();
                String selfCircuseeEvaluateScore = taskOrderVo.getSelfCircuseeEvaluateScore();
                if(!TextUtils.isEmpty(selfCircuseeEvaluateScore)){
                  float ftf = Float.parseFloat(selfCircuseeEvaluateScore);
                    ratingBar_bottom.setStar(ftf);
                }
                //已评价
                liner_show_pingjia.setClickable(false);
                ratingBar_bottom.setClickable(false);
            }else{
                ratingBar_bottom.setStar(0);
                liner_show_pingjia.setClickable(true);
                ratingBar_bottom.setClickable(false);
            }
        }
    }

    /**
     * Builds the rating dialog once, with a width of screen width minus 150 px. It is focusable,
     * so it takes input and closes on back. The stars move in whole steps, each change stores the
     * rounded value in score, and the confirm button sends the rating only when score is above
     * zero.
     */
    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_weiguan_pingjia, null);
        popupWindow = new PopupWindow(popView, screenWidth-150, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RatingBar ratingBar_pop = (RatingBar) popView.findViewById(R.id.ratingBar);

        ratingBar_pop.setClickable(true);
        ratingBar_pop.setStar(0);//Default star the number
        ratingBar_pop.setStepSize(RatingBar.StepSize.Full); //Whether to allow the appearance of half star
        ratingBar_pop.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(final float ratingCount) {
                // Math.round on a float returns an int; a rating of 4.0 stores 4.
                AskQuestionDetailWeiguanActivity.this.score = (int) Math.round(ratingCount);
            }
        });

        TextView negative = (TextView) popView.findViewById(R.id.negative);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView positive = (TextView) popView.findViewById(R.id.positive);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (score <= 0) {
                    ToastUtil.showShort(mContext, "评分不能为空");
                } else {
                   evaluteToserver();
                }
            }
        });
    }

    /**
     * Posts the viewer's rating of the question's customer for this task order, with type 2,
     * direction 3 and empty content. The answer marked myGetOrder "1" supplies getOrderId: if
     * several match, the last one wins, and if none matches, the ID stays empty.
     */
    private void evaluteToserver() {
        String evaluatePersonId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        String evaluatedPersonId = taskOrderVo.getCustomerId();
        String evaluateObjId = taskOrderVo.getTaskOrderId();
        String getOrderId = "";
        List<GetOrderVo> list = getOrderVoList;
        for(GetOrderVo getOrderVo : list){
            if("1".equals(getOrderVo.getMyGetOrder())){
                getOrderId = getOrderVo.getGetOrderId();
            }
        }
        String content = "";
        int evaluateType = 2;
        int evaluateDirection = 3;
        String circuseeOrderId = taskOrderVo.getPresentCustomerCircuseeOrderId();
        // On success this dialog is not closed here; getOrderDetail, called next, shows the same
        // dialog and closes it when its own response arrives.
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).
                insertevaluate(evaluatePersonId,evaluatedPersonId,evaluateObjId,getOrderId,score,content,evaluateType,evaluateDirection,circuseeOrderId).
                enqueue(new MyCallback<BaseCallModel<String>>() {
                            @Override
                            public void successful(Response<BaseCallModel<String>> response) {
                                ToastUtils.showShort(mContext, "评价成功");
                                popupWindow.dismiss();
                                getOrderDetail();
                            }
                            @Override
                            public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                                customedDialog.dismiss();
                            }
                        });
    }

    /**
     * Reports the question's customer, with accusation type 1, for this task order, sent as the
     * logged-in user. Success shows a toast and closes the report sheet; failure only closes the
     * wait dialog.
     */
    private void submitreportorder() {

        String accusationPersonId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        String accusationCrimeId = taskOrderVo.getCustomerId();
        int accusationType = 1;
        String objId = taskOrderVo.getTaskOrderId();
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).
                submitreportorder(accusationPersonId,accusationCrimeId,accusationType,objId).
                enqueue(new MyCallback<BaseCallModel<String>>() {
                    @Override
                    public void successful(Response<BaseCallModel<String>> response) {
                        customedDialog.dismiss();
                        ToastUtils.showShort(mContext, "举报成功");
                        reportPopupWindow.dismiss();
                    }
                    @Override
                    public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                        customedDialog.dismiss();
                    }
                });
    }

    /**
     * Whether the answers are unlocked for this viewer. It is passed to each new
     * WeiguanAnswerAdapter, set by setData and the payment success handlers, and false by default.
     */
    private boolean isCanShow;
}
