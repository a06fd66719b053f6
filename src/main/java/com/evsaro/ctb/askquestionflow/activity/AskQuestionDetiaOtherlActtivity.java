/*
 * Shows one task order's detail for the stored user. It fetches the order by that user's id and
 * the intent's orderId, then fills a ListView header with the publisher's avatar, name,
 * collapsible description, price, location, label, remaining time, transfer count and attachment
 * grid. taskOrderVo is shared state that stays null until a response arrives, so the click
 * handlers that need it ignore taps before then; each pull-to-refresh, and each answer returned
 * from the answer screen, refetches the order and reruns setData. The bottom area switches between
 * panels through setHideOrShow, and the three-dot button opens a report popup whose button sends a
 * report request. An EventBus event can close the screen.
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
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.AnswerAdapter;
import com.evsaro.ctb.askquestionflow.bean.Answer;
import com.evsaro.ctb.askquestionflow.view.RatingBar;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.adapter.GridviewAskQuesitionDetailAdapter;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.imagepreview.ImagePreViewActivity;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.login.bean.CustomerBean;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick handles taps from the activity layout, the
 * list header and the report popup, dispatching by view id.
 */
public class AskQuestionDetiaOtherlActtivity extends BaseActivity implements View.OnClickListener {
    private View parentView;
    private ListView listView;
    private LinearLayout line_left;
    private LinearLayout liner_three_point;
    private LinearLayout liner_has_commit;
    private LinearLayout liner_has_accept;
    private PopupWindow popupWindow;
    private LinearLayout liner_apply;//申请服务
    private TextView tv_apply;
    private TextView tv_accept_answer;
    private LinearLayout liner_answer;
    /**
     * Set once the answer screen returns data for request 10001; from then on setData replaces the
     * list adapter with the current user's own answers.
     */
    private boolean isHuiXian;
    private LinearLayout liner_showbang;//配置转帮界面
    private LinearLayout liner_huixian;
    /**
     * Read only by initHasAccept; while false, as it is at creation, panel 1 is chosen.
     */
    private boolean isHasAccept;
    private CircleImageView circleimageview;
    private GridView gridView;
    private TextView tv_name;
    private ImageView iv_sign;
    private TextView tv_price;
    private TextView tv_last_time;
    private TextView tv_salt_figure;
    private LinearLayout liner_location;//地点
    private TextView tv_content;
    /**
     * True while the description is collapsed to 10 lines; set by setTextHideOrShow and flipped by
     * each tap on liner_show.
     */
    private boolean isShow;
    private TextView tv_zhuanbang;//转邦
    private TextView tv_jiebang;//接帮
    private View headerView;
    private String customerId;
    private String taskOrderId;
    /**
     * Null until the first detail response arrives; the click handlers and submitreportorder check
     * it before use, and every successful load replaces it.
     */
    private TaskOrderVo taskOrderVo;
    private ImageView iv_show;
    private LinearLayout liner_show;
    /**
     * Wait dialog shown around each network request here and dismissed on both success and
     * failure.
     */
    private CustomedDialog customedDialog;
    private TextView tv_location;
    private CustomedDialog customeDialog;//权限提示消息
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Taken from the launching intent and handed to AnswerActivity unchanged.
     */
    private String shareCustomerId;
    private PopupWindow reportPopupWindow;
    /**
     * Made visible while the report popup is showing and hidden again by the popup's dismiss
     * listener.
     */
    private FrameLayout frame_content_bg;//阴影

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askquestion_detail);
        // Registered here and unregistered in onDestroy, so MessageEvent posts reach onEventBus
        // only while the activity lives.
        EventBus.getDefault().register(this);
        // The decor view is the anchor used when the report popup is shown at the bottom of the
        // window.
        parentView = getWindow().getDecorView();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.themColor);
        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
        // liner_apply must be found before initListview runs, because initHasAccept calls
        // setHideOrShow, which sets its visibility.
        liner_apply = (LinearLayout) findViewById(R.id.liner_apply);
        tv_accept_answer = (TextView) findViewById(R.id.tv_accept_answer);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        tv_accept_answer.setOnClickListener(this);
        // The current user's id from shared preferences, or an empty string if none is stored; it
        // is sent with the detail request.
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        taskOrderId = getIntent().getStringExtra("orderId");
        shareCustomerId = getIntent().getStringExtra("shareCustomerId");
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        // Order matters: initListview builds the header views and bottom panels that setData
        // fills, so it has to run before getOrderDetail starts the first request.
        initPopWindow();
        initListview();
        initReportPopwindow();
        getOrderDetail();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
                // The request is asynchronous, so the swipe spinner stops at once while the wait
                // dialog shows progress until the response arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Binds the bottom action bar and the back button; it is called from initListview before
     * initHasAccept, which needs liner_showbang.
     */
    private void initView() {
        tv_zhuanbang = (TextView) findViewById(R.id.tv_zhuanbang1);
        tv_jiebang = (TextView) findViewById(R.id.tv_jiebang1);
        tv_jiebang.setOnClickListener(this);
        tv_zhuanbang.setOnClickListener(this);
        liner_showbang = (LinearLayout) findViewById(R.id.liner_showbang2);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jiebang1:
                if (taskOrderVo == null) {
                    break;
                }
                Intent intent = new Intent(mContext, AnswerActivity.class);
                // Opens the answer screen with the publisher's id, the order id and the
                // passed-through sharer id. Because it uses plain startActivity, no result comes
                // back to onActivityResult from this path.
                intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                intent.putExtra("shareCustomerId", shareCustomerId);
                startActivity(intent);
                break;
            case R.id.line_left:
                finish();
                break;
            case R.id.liner_three_point:
                // Shows the report popup at the window bottom and dims the content with
                // frame_content_bg. The listener set here hides the dim layer on any dismiss,
                // including a tap outside, the cancel button or a successful report.
                reportPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                frame_content_bg.setVisibility(View.VISIBLE);
                reportPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.tv_apply:
                // The apply and accept actions use the order id from the intent, so they work even
                // before taskOrderVo has loaded.
                startActivity(new Intent(mContext, ApplyServerActivity.class).putExtra("orderId", taskOrderId));
                break;
            case R.id.tv_accept_answer:
                startActivity(new Intent(mContext, AccptAnswerActivity.class).putExtra("orderId", taskOrderId));
                break;
            case R.id.tv_zhuanbang1:
                if (taskOrderVo == null) {
                    break;
                }
                ShareDialog dialog = new ShareDialog(this, taskOrderVo, 1);
                dialog.showShareDialog();

                break;
            case R.id.circleimageview:
                if (taskOrderVo == null) {
                    break;
                }
                // Opens the publisher's personal page from the avatar in the list header.
                H5Utils.jumpToPersonPage(mContext, taskOrderVo.getCustomerId());
                break;
            case R.id.tv_report:
                // Reached from the report popup's tv_report, whose click listener is this
                // activity.
                submitreportorder();
                break;
        }
    }

    private void showAuthorDialog() {
        customeDialog = CustomedDialog.getInstance(mContext, CustomedDialog.MODE_ALERT, "尚未信用认证", "为保证平台诚信和安全，用户揭榜需要芝麻信用授权后，才可以揭榜。", "去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, AnswerActivity.class);
                intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                startActivityForResult(intent, 10001);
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
        switch (requestCode) {
            case 10001:
                if (data != null) {
                    String answer = data.getStringExtra("answer");
                    ArrayList<String> bitmaps = data.getStringArrayListExtra("bitmaps");
                    ArrayList<Answer> arr = new ArrayList<>();
                    Answer answer1 = new Answer();
                    answer1.setContent(answer);
                    answer1.setBitmaps(bitmaps);
                    answer1.setSHow(false);
                    arr.add(answer1);
                    // isHuiXian is set before the refresh so that setData, when the response
                    // arrives, filters the list down to the user's own answers.
                    isHuiXian = true;
                    getOrderDetail();
                    // Panel 2 is shown straight away, before the refreshed detail arrives.
                    setHideOrShow(2);
                }
                break;
        }

    }

    /**
     * Looks up the two header panels that setHideOrShow toggles and picks the starting one: 3 when
     * isHasAccept is true, otherwise 1.
     */
    private void initHasAccept() {
        liner_has_accept = (LinearLayout) headerView.findViewById(R.id.liner_has_accept);
        liner_has_commit = (LinearLayout) headerView.findViewById(R.id.liner_has_commit);
        if (isHasAccept) {
            setHideOrShow(3);
        } else {
            setHideOrShow(1);

        }

    }

    public void initPopWindow() {
        View popView = getLayoutInflater()
                .inflate(R.layout.pop_pingjia, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击弹窗外隐藏自身
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable so the comment EditText can take keyboard input; together with
        // outside-touchable and the background drawable, a tap outside closes the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RatingBar ratingBar = (RatingBar) popView.findViewById(R.id.ratingBar);
        final EditText et_content = (EditText) popView.findViewById(R.id.et_content);
        ratingBar.setClickable(true);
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
                // A blank comment is rejected with a toast and the popup stays open; otherwise a
                // success toast is shown and the popup closes.
                String edit = et_content.getText().toString();
                if (TextUtils.isEmpty(edit)) {
                    ToastUtils.showShort(mContext, "评论不能为空");
                    return;
                }
                ToastUtils.showShort(mContext, "评价成功");
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the list from a footer, the header that holds the order summary views and an empty
     * AnswerAdapter, so the header can show before any data loads.
     */
    private void initListview() {

        liner_three_point = (LinearLayout) findViewById(R.id.liner_three_point);
        liner_three_point.setOnClickListener(this);
        liner_three_point.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        View footer = getLayoutInflater().inflate(R.layout.list_footer, null);
        listView.addFooterView(footer);
        headerView = getLayoutInflater().inflate(R.layout.listview_header_wenshi_detail, null);
        circleimageview = (CircleImageView) headerView.findViewById(R.id.circleimageview);
        circleimageview.setOnClickListener(this);
        tv_salt_figure = (TextView) headerView.findViewById(R.id.tv_salt_figure);
        iv_sign = (ImageView) headerView.findViewById(R.id.iv_sign);
        tv_location = (TextView) headerView.findViewById(R.id.tv_location);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_price = (TextView) headerView.findViewById(R.id.tv_price);
        tv_last_time = (TextView) headerView.findViewById(R.id.tv_last_time);
        liner_location = (LinearLayout) headerView.findViewById(R.id.liner_location);
        gridView = (GridView) headerView.findViewById(R.id.gridview);
        // The header is added before setAdapter, since on older Android versions addHeaderView
        // after setAdapter throws.
        listView.addHeaderView(headerView);
        // The empty adapter with an empty title stays in place unless setData swaps it in the
        // isHuiXian case.
        AnswerAdapter adapter = new AnswerAdapter(mContext, new ArrayList<GetOrderVo>(), "", false, this);
        listView.setAdapter(adapter);
        initView();
        // initView has to come first because initHasAccept shows panel 1, which touches
        // liner_showbang.
        initHasAccept();
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        iv_show = (ImageView) headerView.findViewById(R.id.iv_show);
        liner_show = (LinearLayout) headerView.findViewById(R.id.liner_show);
        // Measures the still empty description once it lays out; the real text is measured again
        // in setData.
        setTextHideOrShow(tv_content, iv_show);
        liner_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles between 10 lines with spread1 (collapsed) and 100 lines with
                // spread2 (expanded); isShow true means collapsed.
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
     * Loads the order for the current user and order id. On success it stores the order in
     * taskOrderVo and redraws the header through setData; on failure it only closes the wait
     * dialog.
     */
    private void getOrderDetail() {
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
        }
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).getTaskOrderDetailByCustomerId(customerId, taskOrderId).enqueue(new MyCallback<BaseCallModel<TaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<TaskOrderVo>> response) {
                customedDialog.dismiss();
                // setData reads this order and its customer object directly, so both are expected
                // to be present.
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
     * Fills each header view from taskOrderVo and, once isHuiXian is set, swaps in a filtered
     * answer list. It runs on every successful load, so it resets state it sets itself, such as
     * the description's max lines and the bang panel's visibility.
     */
    private void setData() {
        TextView tv_pay_money_point = (TextView) headerView.findViewById(R.id.tv_pay_money_point);
        // Made visible on each load and hidden again further down when the order status is "200".
        liner_showbang.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(circleimageview);
        tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        // Unlimited lines and no ellipsis let setTextHideOrShow count every line of the full text
        // before deciding whether to collapse it.
        tv_content.setMaxLines(Integer.MAX_VALUE);
        tv_content.setEllipsize(null);
        tv_content.setText(taskOrderVo.getOrderDesc());
        setTextHideOrShow(tv_content, iv_show);
        String monry = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(monry)) {
            // split takes a regex, hence the escaped dot. For "12.3456" it gives ["12","3456"], so
            // tv_price shows 12 and the fraction is cut to ".34"; "12.5" shows ".5". Trailing
            // empty parts are dropped, so "12." yields ["12"] and "." yields an empty array, which
            // falls to the "0" branch.
            String[] arr = monry.split("\\.");
            if (arr != null && arr.length > 0) {
                tv_price.setText(arr[0]);
                // With no fraction part, as in "12", tv_pay_money_point is cleared.
                tv_pay_money_point.setText("");
                if (arr.length > 1) {
                    String point = arr[1];
                    // Only the first two fraction digits are kept; shorter fractions are shown in
                    // full.
                    if (point != null && !"".equals(point) && point.length() > 2) {
                        tv_pay_money_point.setText("." + point.substring(0, 2));
                    } else {
                        tv_pay_money_point.setText("." + point);
                    }

                }
            } else {
                tv_price.setText("0");
            }
        } else {
            tv_price.setText("0");
        }
        List<GetOrderVo> getOrderVoList = taskOrderVo.getGetOrderVos();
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
            // LabelUtil maps the title to the drawable for the label icon; an empty title leaves
            // the icon as it was.
            int drawableId = LabelUtil.getLabel(orderTitle);
            iv_sign.setImageResource(drawableId);
        }
        String transferHeadCount = taskOrderVo.getTransferHeadCount();
        String transferRealCount = taskOrderVo.getTransferRealCount();
        // The transfer total is the sum of both counts, each skipped when empty. For example, "3"
        // and "2" give "· 5人传递", and an empty head count with "2" gives 2. A non-numeric value
        // makes parseInt throw NumberFormatException.
        int transferCount = 0;
        if (!TextUtils.isEmpty(transferHeadCount)) {
            transferCount += Integer.parseInt(transferHeadCount);
        }
        if (!TextUtils.isEmpty(transferRealCount)) {
            transferCount += Integer.parseInt(transferRealCount);
        }
        tv_last_time.setText("剩余" + taskOrderVo.getSurplus() + " · " + transferCount + "人传递");
        List<TaskOrderAttachVo> list = taskOrderVo.getTaskOrderAttachVos();
        // With no attachments, the grid keeps its previous visibility and adapter.
        if (list != null && list.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // URLs are collected in attachment order, so a tapped grid position indexes the same
            // image in ImagePreViewActivity's paths list.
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
        // Status "200" hides the bang panel that was made visible at the top of this method.
        if ("200".equals(taskOrderVo.getStatus())) {
            liner_showbang.setVisibility(View.GONE);
        }
        if (isHuiXian) {
            getOrderVoList = taskOrderVo.getGetOrderVos();
            String customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
            List<String> answerIds = taskOrderVo.getCircuseeCustomerIds();
            // A null or empty answer list keeps the current adapter.
            if (getOrderVoList != null && getOrderVoList.size() > 0) {
                // only the current user's own answers are listed
                List<GetOrderVo> list1 = new ArrayList<>();
                for (int i = 0; i < getOrderVoList.size(); i++) {
                    // Only entries whose getMyGetOrder is "1" are kept; if none match, the empty
                    // list still replaces the adapter.
                    if ("1".equals(getOrderVoList.get(i).getMyGetOrder())) {
                        list1.add(getOrderVoList.get(i));
                    }
                }
                AnswerAdapter adapter = new AnswerAdapter(mContext, list1, taskOrderVo.getOrderTitle(), false, this, taskOrderVo);
                listView.setAdapter(adapter);
            }

        }
    }

    private void getCustomerDetail() {
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).getCustomerDetail(customerId).enqueue(new Callback<CustomerBean>() {
            @Override
            public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                customedDialog.dismiss();
                CustomerBean bean = response.body();
                int code = bean.getErrCode();
                if (code == 0) {
                    Customer customerVo = bean.getData();
                    if (customerVo != null) {
                        String honest = customerVo.getHonest();
                        if (!TextUtils.isEmpty(honest)) {
                            if (Integer.parseInt(honest) < 50) {
                                ToastUtil.showShort(mContext, "抱歉！您的诚信值低于50暂时不能揭榜，可以通过发布榜单和围观赚取诚信分喔");
                            } else {
                                Intent intent = new Intent(mContext, AnswerActivity.class);
                                intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                                startActivityForResult(intent, 10001);
                            }
                        }
                    }


                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }

            }

            @Override
            public void onFailure(Call<CustomerBean> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }

    /**
     * Defers the line count to the next pre-draw, when layout has produced it. The listener
     * removes itself first, so it runs once per call. More than 10 lines collapses the text to 10,
     * shows the arrow and sets isShow; otherwise the arrow is hidden. Returning true lets the
     * frame draw.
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
     * Shows exactly one of the bottom panels.
     *
     * @param pos 1 show-bang panel, 2 committed panel, 3 accepted panel, 5 apply panel
     */
    private void setHideOrShow(int pos) {
        // Any other value, such as 4, changes nothing.
        switch (pos) {
            case 1:
                liner_showbang.setVisibility(View.VISIBLE);
                liner_has_commit.setVisibility(View.GONE);
                liner_has_accept.setVisibility(View.GONE);
                liner_apply.setVisibility(View.GONE);
                break;
            case 2:
                liner_showbang.setVisibility(View.GONE);
                liner_has_commit.setVisibility(View.VISIBLE);
                liner_has_accept.setVisibility(View.GONE);
                liner_apply.setVisibility(View.GONE);
                break;
            case 3:
                liner_showbang.setVisibility(View.GONE);
                liner_has_commit.setVisibility(View.GONE);
                liner_has_accept.setVisibility(View.VISIBLE);
                liner_apply.setVisibility(View.GONE);
                break;
            case 5:
                liner_showbang.setVisibility(View.GONE);
                liner_has_commit.setVisibility(View.GONE);
                liner_has_accept.setVisibility(View.GONE);
                liner_apply.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the report popup once. tv_report routes to onClick, while tv_cancel only dismisses,
     * which fires the dim-layer listener set when the popup was shown.
     */
    private void initReportPopwindow() {
        View popView = getLayoutInflater()
                .inflate(R.layout.pop_report, null);
        reportPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置点击弹窗外隐藏自身
        reportPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        reportPopupWindow.setOutsideTouchable(true);
        // 点击其他地方消失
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
     * Reports the loaded order. The reporter is the stored current user, the reported party is the
     * order's publisher and the object is the order id. It does nothing until the order has
     * loaded.
     */
    private void submitreportorder() {
        if (taskOrderVo == null) {
            return;
        }

        String accusationPersonId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        String accusationCrimeId = taskOrderVo.getCustomerId();
        int accusationType = 1;
        String objId = taskOrderVo.getTaskOrderId();
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).submitreportorder(accusationPersonId, accusationCrimeId, accusationType, objId).enqueue(new MyCallback<BaseCallModel<String>>() {
            @Override
            public void successful(Response<BaseCallModel<String>> response) {
                // On success the wait dialog and the report popup close with a toast; on failure
                // only the wait dialog closes and the popup stays open.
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

    @Subscribe
    public void onEventBus(MessageEvent event) {
        switch (event.getWhat()) {
            case 10:
                finish();
                break;

        }
    }


}
