/*
 * Shows another user's posted order and lets the viewer take it. onCreate reads the intent flags
 * and ids and builds the list header and the rating popup. onResume then reloads the order through
 * getOrderDetail, whose response fills the header in setData. Taking the order runs tv_jiebang,
 * then getCustomerDetail (honesty of at least 50), then permission, jumpToChat and submitToServer.
 * On success, as when the answer screen returns request 10001, isHuiXian is set, the order is
 * reloaded and only the viewer's own entries are listed. setHideOrShow switches the header between
 * four action panels.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.AnswerAdapter;
import com.evsaro.ctb.askquestionflow.bean.Answer;
import com.evsaro.ctb.askquestionflow.view.RatingBar;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.adapter.GridviewAskQuesitionDetailAdapter;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderDetail;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.login.bean.CustomerBean;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;
import com.evsaro.ctb.view.CustomedDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeDetiaOtherlActtivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout frame_content_bg;
    private View parentView;
    private PopupWindow popupWindow;
    private TextView tv_name,tv_love,tv_price,tv_honest,tv_status_name,tv_last_time,tv_title;
    private GridView gridView;
    private View headerView;
    private ListView listView;
    private CircleImageView circleimageview;
    private TextView tv_content,tv_time,tv_show,tv_content_all;
    /**
     * Order id from the "orderId" extra; it is sent with the detail request and handed on to the
     * apply and accept-answer screens.
     */
    private String taskOrderId;
    private TextView tv_zhuanbang;
    private LinearLayout liner_showbang;
    private LinearLayout line_left;
    private LinearLayout liner_answer;
    private TextView tv_jiebang;
    private TextView tv_location;
    private LinearLayout line_address;
    private TextView tv_zhuanbang_top;
    /**
     * Holds the most recently built alert dialog so that its negative button can dismiss it; each
     * call to showAuthorDialog or showPemissionDialog overwrites it.
     */
    private CustomedDialog customeDialog;
    /**
     * Wait dialog shown at the start of every network call here and dismissed in both onResponse
     * and onFailure, so it never stays up after a reply or an error.
     */
    private CustomedDialog customedDialog;
    /**
     * Null until the first successful getOrderDetail; the avatar click checks for null because a
     * tap can arrive before the order has loaded.
     */
    private TaskOrderVo taskOrderVo;
    private LinearLayout liner_apply;
    private TextView tv_accept_answer;
    private TextView tv_apply;
    private LinearLayout liner_has_accept;
    private LinearLayout liner_has_commit;
    private String myNickName;
    /**
     * Set to true only after a successful take or a 10001 result and never cleared here, so every
     * later setData keeps filtering the list down to the viewer's own entries.
     */
    private boolean isHuiXian;
    private boolean isNotice;
    /**
     * isHasAccept and iszhangbang come from the "type" extra and only choose the starting panel in
     * initHasAccept.
     */
    private boolean isHasAccept;
    private boolean iszhangbang;
    private LinearLayout liner_huixian;
    /**
     * Current user id from SPUtils, or an empty string if none is stored; it is used by both the
     * order-detail request and the customer-detail request.
     */
    private String customeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askquestion_detail);

        parentView = getLayoutInflater().inflate(R.layout.activity_askquestion_detail, null);
        frame_content_bg = (FrameLayout)findViewById(R.id.frame_content_bg);
        // Must run before initListview, because initHasAccept inside it reads the flags set here.
        getIntentData();
        // liner_apply is looked up before initListview because setHideOrShow, which initListview
        // reaches, changes its visibility.
        liner_apply = (LinearLayout)findViewById(R.id.liner_apply);
        tv_accept_answer = (TextView)findViewById(R.id.tv_accept_answer);
        tv_apply = (TextView)findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        tv_accept_answer.setOnClickListener(this);
        customeId = SPUtils.getString(mContext, Constants.CUSTOMER_ID,"");
        taskOrderId = getIntent().getStringExtra("orderId");
        // Created before onResume so that the first getOrderDetail has a dialog to show.
        customedDialog = CustomedDialog.getWaitInstance(mContext,"");
        myNickName = SPUtils.getString(mContext,Constants.NICK_NAME,"");
        initPopWindow();
        initListview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the header after returning from the apply or
        // accept-answer screens.
        getOrderDetail();
    }

    private void getIntentData() {
        // Type 1 selects the accepted panel (3) and type 2 the apply panel (5). Any other value,
        // including the missing-extra default 0, leaves both flags false, which gives panel 1.
        int in = getIntent().getIntExtra("type",0);
        isNotice = getIntent().getBooleanExtra("isNotice",false);
        if (in==1){
            isHasAccept = true;
        }else if (in==2){
            iszhangbang = true;
        }
    }

    /**
     * Must run after headerView is inflated, since tv_zhuanbang, tv_jiebang and liner_showbang are
     * found in the header; line_left is found in the activity layout instead.
     */
    private void initView() {
        tv_zhuanbang = (TextView)headerView.findViewById(R.id.tv_zhuanbang);
        tv_jiebang = (TextView)headerView.findViewById(R.id.tv_jiebang);
        tv_jiebang.setOnClickListener(this);
        tv_zhuanbang.setOnClickListener(this);
        liner_showbang = (LinearLayout)headerView.findViewById(R.id.liner_showbang);
        line_left = (LinearLayout)findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.line_left:
                finish();
                break;
            case R.id.circleimageview:
                // Opens the poster's profile only when cryptonymFlag is "1"; for any other value,
                // or before the order has loaded, a tap does nothing.
                if (taskOrderVo!=null&&"1".equals(taskOrderVo.getCryptonymFlag())){
                    jumpToPersonPage(taskOrderVo.getCustomerId());
                }
                break;
            case R.id.tv_apply:
                Intent intent2 = new Intent(mContext, ApplyServerActivity.class);
                intent2.putExtra("orderId", taskOrderId);
                startActivity(intent2);
                break;
            case R.id.tv_jiebang:
                // Taking an order starts with the honesty check, not the permission request;
                // permission runs only if that check passes.
                getCustomerDetail();
                break;
            case R.id.tv_accept_answer:
                Intent intent = new Intent(mContext, AccptAnswerActivity.class);
                intent.putExtra("orderId", taskOrderId);
                startActivity(intent);
                break;
            case R.id.tv_zhuanbang:
                ToastUtils.showShort(mContext,getResources().getString(R.string.zhuanbang_toast));
                break;
        }
    }

    private void showAuthorDialog() {
        // The confirm button leads into the same permission and submit chain as tv_jiebang, and
        // the cancel button only closes this dialog.
        customeDialog = CustomedDialog.getInstance(mContext,CustomedDialog.MODE_ALERT,"尚未信用认证","为保证平台诚信和安全，用户揭榜需要芝麻信用授权后，才可以揭榜。","去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permission();

            }
        },"取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customeDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 carries the "answer" text and the "bitmaps" list back. After the reply,
        // the screen marks itself as answered, reloads the order and shows the committed panel.
        switch (requestCode){
            case 10001:
                // A null result intent, for example when the user backs out without answering,
                // leaves the screen unchanged.
                if (data!=null){
                    String answer =  data.getStringExtra("answer");
                    ArrayList<String>bitmaps = data.getStringArrayListExtra("bitmaps");
                    ArrayList<Answer> arr = new ArrayList<Answer>();
                    Answer answer1 = new Answer();
                    answer1.setContent(answer);
                    answer1.setBitmaps(bitmaps);
                    answer1.setSHow(false);
                    arr.add(answer1);
                    isHuiXian = true;
                   getOrderDetail();
                    // This runs right away, while getOrderDetail is asynchronous, so the committed
                    // panel appears before the filtered list arrives.
                    setHideOrShow(2);

                }

                break;
        }

    }

    private void initHasAccept() {
        liner_has_accept = (LinearLayout) headerView.findViewById(R.id.liner_has_accept);
        liner_has_commit = (LinearLayout)headerView.findViewById(R.id.liner_has_commit);
        // getIntentData can set at most one of the two flags, so exactly one starting panel is
        // chosen.
        if (isHasAccept){
            setHideOrShow(3);
        }else if (iszhangbang){
            setHideOrShow(5);
        }else {
            setHideOrShow(1);
        }

    }

    /**
     * Focusable together with outside-touchable lets a touch outside the popup close it. The
     * second setBackgroundDrawable replaces the transparent one, and a non-null background is what
     * enables outside-touch dismissal on older platform versions.
     */
    public void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_pingjia,null);
        popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        RatingBar ratingBar = (RatingBar) popView.findViewById(R.id.ratingBar);
        final EditText et_content = (EditText) popView.findViewById(R.id.et_content);
        ratingBar.setClickable(true);
        // The rating starts at zero stars and moves only in whole-star steps.
        ratingBar.setStar(0);
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                float f = Math.round(ratingCount);
            }
        });
        TextView tv_commit = (TextView) popView.findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edit = et_content.getText().toString();
                if (TextUtils.isEmpty(edit)) {
                    ToastUtils.showShort(mContext, "评论不能为空");
                }
                ToastUtils.showShort(mContext, "评价成功");
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the header and attaches it before any adapter is set, the order older ListView
     * versions require. It then wires the header views and picks the starting panel.
     */
    private void initListview() {
        listView = (ListView) findViewById(R.id.listview);
        headerView = getLayoutInflater().inflate(R.layout.listview_header_wenshi_detail, null);
        circleimageview = (CircleImageView) headerView.findViewById(R.id.circleimageview);
        circleimageview.setOnClickListener(this);
        tv_name = (TextView)headerView.findViewById(R.id.tv_name);
        tv_honest = (TextView)headerView.findViewById(R.id.tv_honest);
        tv_love = (TextView)headerView.findViewById(R.id.tv_love);
        tv_price = (TextView)headerView.findViewById(R.id.tv_price);
        tv_status_name = (TextView)headerView.findViewById(R.id.tv_status_name);
        tv_last_time = (TextView)headerView.findViewById(R.id.tv_last_time);
        tv_title = (TextView)headerView.findViewById(R.id.tv_title);
        gridView = (GridView)headerView.findViewById(R.id.gridview);
        line_address = (LinearLayout)headerView.findViewById(R.id.line_address);
        tv_location = (TextView)headerView.findViewById(R.id.tv_location);
        listView.addHeaderView(headerView);
        // This starts with an empty adapter, so only the header shows until setData installs a
        // filtered list.
        listView.setAdapter(new AnswerAdapter(mContext,new ArrayList<GetOrderVo>(),"",false,this));
        // initView has to run before initHasAccept, because setHideOrShow also uses
        // liner_showbang, which initView finds.
        initView();
        initHasAccept();

    }

    /**
     * Each valid code shows exactly one of the four panels and hides the other three: 1 is the
     * take row, 2 committed, 3 accepted and 5 apply. Any other value changes nothing.
     */
    private void setHideOrShow(int pos){
        switch (pos){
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
    private void permission(){
        String[]per = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean isGranted = false;
        // Goes straight to submitting when coarse location, storage, camera and audio are all
        // already granted; otherwise it asks for storage, camera and audio.
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)&&rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&rxPermissions.isGranted(Manifest.permission.CAMERA)
                &&rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)){
            isGranted = true;
        }
        if (isGranted){
            jumpToChat();
        }else {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
            ).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {

                    // The RxPermissions request emits a single Boolean that is true only when
                    // every requested permission was granted. A refusal opens showPemissionDialog,
                    // whose agree button calls permission again.
                    if (aBoolean){
                        jumpToChat();
                    }else {
                        showPemissionDialog();
                    }

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void showPemissionDialog() {
        customeDialog = CustomedDialog.getInstance(mContext,CustomedDialog.MODE_ALERT,"提示","我们需要使用权限信息，请同意","同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permission();
            }
        },"不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customeDialog.dismiss();
            }
        });
    }

    /**
     * Forwards directly to submitToServer, so a completed permission check immediately sends the
     * take request.
     */
    private void jumpToChat() {
        submitToServer();
    }
    /**
     * Requests the order by customeId and taskOrderId. On errCode 0 it stores taskOrderVo and
     * calls setData; any other code shows errMsg.
     */
    private void getOrderDetail(){
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).getNoticeOrderDetail(customeId,taskOrderId).enqueue(new Callback<TaskOrderDetail>() {
            @Override
            public void onResponse(Call<TaskOrderDetail> call, Response<TaskOrderDetail> response) {
                // Dismissing first means every response path closes the wait dialog, including a
                // null body, which Retrofit gives for a non-2xx HTTP response.
                customedDialog.dismiss();
                    TaskOrderDetail bean= response.body();
                    if (bean==null) return;
                    int code = bean.getErrCode();
                    if (code==0){
                        taskOrderVo = bean.getData();
                        setData();
                    }else {
                        ToastUtil.showShort(mContext,bean.getErrMsg());
                    }

            }

            @Override
            public void onFailure(Call<TaskOrderDetail> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }

    private void setData(){
        // The header is filled only when angle is not "2"; a null angle also passes, because
        // "2".equals(null) is false.
        if(!"2".equals(taskOrderVo.getAngle())){
            line_address.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(circleimageview);
            tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
            String monry = taskOrderVo.getPayAmount();
            // A null or empty payAmount leaves the price text as it is.
            if (!TextUtils.isEmpty(monry)){
                tv_price.setText("¥ "+ NumberUtils.indexOf2Point(monry));
            }

            // The title is wrapped in '#' before being combined with the description; for example,
            // the title "Help" is passed as "#Help#".
            tv_title.setText(TextViewUtils.setTextColor("#"+taskOrderVo.getOrderTitle()+"#",taskOrderVo.getOrderDesc()));
            List<GetOrderVo> getOrderVoList = taskOrderVo.getGetOrderVos();
            tv_honest.setText("诚信 "+taskOrderVo.getCustomerVo().getHonest());
            tv_love.setText("爱心 "+taskOrderVo.getCustomerVo().getLove());
            tv_status_name.setText(taskOrderVo.getStatusName());
            // The surplus value is placed between two fixed text pieces; a surplus of 5 shows as
            // 剩5小时.
            tv_last_time.setText("剩"+taskOrderVo.getSurplus()+"小时");
            tv_location.setText(taskOrderVo.getTaskPosition());
            List<TaskOrderAttachVo>list = taskOrderVo.getTaskOrderAttachVos();
            // The grid is made visible and filled only when there are attachments, with each
            // attachment's URL collected in its original order. With no attachments, the grid
            // keeps its layout default.
            if (list!=null&&list.size()>0){
                gridView.setVisibility(View.VISIBLE);
                List<String>bitmaps = new ArrayList<>();
                for (int i=0;i<list.size();i++){
                    bitmaps.add(list.get(i).getAttachUrl());
                }
                GridviewAskQuesitionDetailAdapter askQuesitionDetailAdapter = new GridviewAskQuesitionDetailAdapter(mContext,bitmaps);
                gridView.setAdapter(askQuesitionDetailAdapter);
            }
            // Keeps only the entries whose getMyGetOrder is "1". For example, entries flagged "0",
            // "1" and "0" give a one-item list. A null or empty list leaves the current adapter in
            // place.
            if (isHuiXian){
                List<GetOrderVo> getOrderVoList1 = taskOrderVo.getGetOrderVos();
                String customerId = SPUtils.getString(mContext,Constants.CUSTOMER_ID,"");
                List<String> id= taskOrderVo.getCircuseeCustomerIds();
                if (getOrderVoList1!=null&&getOrderVoList1.size()>0){
                    List<GetOrderVo>list2 = new ArrayList<>();
                    for (int i=0;i<getOrderVoList1.size();i++){
                        if ("1".equals(getOrderVoList1.get(i).getMyGetOrder())){
                            list2.add(getOrderVoList1.get(i));
                        }
                    }
                    listView.setAdapter(new AnswerAdapter(mContext,list2,"",false,this));
                }
            }
            String status = taskOrderVo.getStatus();

        }
    }

    /**
     * 揭榜
     */
    private void submitToServer() {
        // The ids are read again from the intent, and the local taskOrderId shadows the field.
        // Body fields: getCustomerId is the current user, customerId is the "custome_id" extra,
        // cryptonymFlag is 1 and orderType is 2. Sent as insertgetorder.
        customedDialog.show();
        Intent intent = getIntent();
        String custome_id = SPUtils.getString(mContext, Constants.CUSTOMER_ID,"");
        String taskOrderId = intent.getStringExtra("orderId");
        String taskCustomerId = intent.getStringExtra("custome_id");
        JSONObject object = new JSONObject();
        object.put("getCustomerId",custome_id);
        object.put("taskOrderId",taskOrderId);
        object.put("cryptonymFlag",1);
        object.put("orderType",2);
        object.put("customerId",taskCustomerId);
        String params = object.toString();
        // Sends the fastjson object's string form as a JSON request body with a UTF-8 charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params);
        new RetrofitManager(mContext).createReq(ApiService.class).submitOrder(body).enqueue(new Callback<BaseCallModel<GetOrderVo>>() {
            @Override
            public void onResponse(Call<BaseCallModel<GetOrderVo>> call, Response<BaseCallModel<GetOrderVo>> response) {
                customedDialog.dismiss();
                BaseCallModel<GetOrderVo> bean = response.body();
                // A null body, as for a non-2xx response, ends quietly after the dialog has been
                // dismissed.
                if (bean == null) return;
                if (bean.errCode == 0) {
                    // 揭榜成功：同回答返回一样，只列出自己的揭榜并显示已提交
                    isHuiXian = true;
                    getOrderDetail();
                    setHideOrShow(2);
                } else {
                    ToastUtil.showShort(mContext, bean.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<GetOrderVo>> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }

    /**
     * Gates taking the order on the user's honesty score. For example, "49" only shows a refusal
     * toast, while "50" or more continues to permission. An empty or missing score does nothing
     * after the dialog closes.
     */
    private void getCustomerDetail(){
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).getCustomerDetail(customeId).enqueue(new Callback<CustomerBean>() {
            @Override
            public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                 customedDialog.dismiss();
                CustomerBean bean = response.body();
                if (bean==null) return;
                int code = bean.getErrCode();
                if (code==0){
                    Customer customerVo = bean.getData();
                    if (customerVo!=null){
                        String honest = customerVo.getHonest();
                        if (!TextUtils.isEmpty(honest)){
                            int credit = Integer.parseInt(honest);
                            if (credit<50){
                                ToastUtil.showShort(mContext,"抱歉！您的诚信值低于50暂时不能揭榜，可以通过发布榜单和围观赚取诚信分喔");
                            }else {
                                permission();
                            }
                        }

                    }
                }else {
                    ToastUtil.showShort(mContext,bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CustomerBean> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }

    /**
     * Builds the profile page URL from a server or local base, depending on
     * MainApplication.H5FromServer. Your own id opens the plain index page. Another user's id,
     * such as "42", appends "?id=42" to the index route and adds the "come" and "otherCustomerId"
     * extras.
     */
    private void jumpToPersonPage(String customerId){
        String myCustomerId = SPUtils.getString(mContext,Constants.CUSTOMER_ID,"");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        if (customerId.equals(myCustomerId)){
            if (MainApplication.H5FromServer){
                intent.putExtra("url",AppConfig.BASE_H5_URL+"/#/index?");
            }else {
                intent.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/index");
            }
        }else {
            if (MainApplication.H5FromServer){
                intent.putExtra("url",AppConfig.BASE_H5_URL+"/#/index?id="+customerId);
            }else {
                intent.putExtra("url",AppConfig.H5_LOCATION_SPACE+"#/index?id="+customerId);
            }
            intent.putExtra("come","others");
            intent.putExtra("otherCustomerId",customerId);
        }
        startActivity(intent);
    }

}
