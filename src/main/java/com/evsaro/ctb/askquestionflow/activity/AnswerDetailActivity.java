/*
 * Shows one answer of an order in full and offers marking, profile and report actions on it.
 * onCreate reads taskOrderId and getOrderId from the intent and the customer id from shared
 * preferences, builds the report popup, then getOrderDetail loads the order. setData picks the
 * answer whose id equals getOrderId into getOrderVo and fills in price, author, reply text and
 * attachments. The mark icon and avatar listeners are attached inside setData only after that
 * answer is found. labelcandidates sends mark (2) or unmark (1), and updates the flag and icon
 * only after the server accepts it.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.GridviewAnswerAttachAdapter;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.bean.GetOrderAttachVo;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.view.CircleImageView;
import com.evsaro.ctb.view.CustomedDialog;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 类名描述: 回答详情页
 */

public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These are the ids of the order and of the answer to show, both taken from intent extras.
     * customerId is the signed-in user's id from shared preferences, or empty if absent.
     */
    String taskOrderId;
    String getOrderId;
    String customerId;

    private PopupWindow reportPopupWindow;
    private CustomedDialog customedDialog;
    /**
     * The answer being shown. It is null until setData finds a match in the order's answer list,
     * and it is the shared state that labelcandidates and both click listeners read and update.
     */
    private GetOrderVo getOrderVo;
    private LinearLayout liner_three_point;
    private View parentView;
    /**
     * This overlay is made visible while the report popup is open and is hidden again by the
     * popup's dismiss listener.
     */
    private FrameLayout frame_content_bg;
    private TaskOrderVo taskOrderVo;
    private ImageView iv_sign;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_answer_detail);
        // The window's decor view anchors the report popup.
        parentView = getWindow().getDecorView();
        taskOrderId = getIntent().getStringExtra("taskOrderId");
        getOrderId = getIntent().getStringExtra("getOrderId");
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        LinearLayout line_left = (LinearLayout) findViewById(R.id.line_left);
        frame_content_bg = (FrameLayout) this.findViewById(R.id.frame_content_bg);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        liner_three_point = (LinearLayout) this.findViewById(R.id.liner_three_point);
        liner_three_point.setOnClickListener(this);
        initReportPopwindow();
        getOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // The check only warns: the request below is still sent, and if it fails the failure
        // callback dismisses the dialog.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
        }
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<BaseCallModel<TaskOrderVo>> call = retrofitManager.createReq(
                ApiService.class).getTaskOrderDetailByCustomerId(customerId,
                taskOrderId);
        call.enqueue(new MyCallback<BaseCallModel<TaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<TaskOrderVo>> response) {
                customedDialog.dismiss();
                // The body's data becomes taskOrderVo, which setData, submitreportorder and the
                // visibility rules all read.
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
        TextView tv_content = (TextView) this.findViewById(R.id.tv_content);
        GridView gridView = (GridView) this.findViewById(R.id.gridview);
        CircleImageView circleimageview_answer = (CircleImageView) this.findViewById(R.id.circleimageview_answer);
        TextView tv_name = (TextView) this.findViewById(R.id.tv_name);
        TextView tv_salt_figure = (TextView) this.findViewById(R.id.tv_salt_figure);
        LinearLayout liner_answer_detail = (LinearLayout) this.findViewById(R.id.liner_answer_detail);
        // The detail block stays hidden on this page whatever the answer data holds.
        liner_answer_detail.setVisibility(View.GONE);
        LinearLayout liner_accept_answer = (LinearLayout) this.findViewById(R.id.liner_accept_answer);
        TextView tv_price1 = (TextView) this.findViewById(R.id.tv_price1);
        TextView tv_price2 = (TextView) this.findViewById(R.id.tv_price2);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        List<GetOrderVo> list = taskOrderVo.getGetOrderVos();//所有回答
        if (list != null && list.size() > 0) {
            for (GetOrderVo getOrderVo1 : list) {//找出当前回答
                // There is no break, so if several answers share the id the last one wins. If none
                // match, getOrderVo stays null and nothing below is filled in.
                if (getOrderVo1.getGetOrderId().equals(getOrderId)) {
                    getOrderVo = getOrderVo1;
                }
            }
        }
        if (getOrderVo != null) {//当前回答不为空
            String monry = getOrderVo.getGetAmount();
            if (!TextUtils.isEmpty(monry)) {
                String m = NumberUtils.indexOf2Point(monry);
                // split takes a regex, hence the escaped dot. For a formatted amount such as
                // "12.50" this gives "¥ 12." and "50". A value without a dot, such as "12", shows
                // "¥ 12." and leaves tv_price2 unchanged.
                String[] arr = m.split("\\.");
                if (arr != null && arr.length > 0) {
                    tv_price1.setText("¥ " + arr[0] + ".");
                    if (arr.length > 1) {
                        tv_price2.setText(arr[1]);
                    }
                }
            }
            // Under order status "200", the accept row is shown only when this answer's status is
            // "2", because the inner branch always overrides the first setVisibility. The mark
            // icon's visibility is left untouched in this branch.
            if ("200".equals(taskOrderVo.getStatus())) {
                liner_accept_answer.setVisibility(View.VISIBLE);
                if ("2".equals(getOrderVo.getStatus())) {
                    liner_accept_answer.setVisibility(View.VISIBLE);//显示
                } else {
                    liner_accept_answer.setVisibility(View.GONE);//隐藏
                }
            } else {//其余情况
                liner_accept_answer.setVisibility(View.GONE);
                // In every other order status the accept row is hidden, and the mark icon shows
                // only when the order's angle is "1".
                if (taskOrderVo != null && "1".equals(taskOrderVo.getAngle())) {
                    iv_sign.setVisibility(View.VISIBLE);
                } else {
                    iv_sign.setVisibility(View.GONE);
                }
            }
            // The icon's listener and image are set whether or not the icon is visible. The image
            // follows the candidate flag: "2" shows marked, anything else shows unmarked.
            iv_sign.setOnClickListener(new SignClickListener(iv_sign));
            if ("2".equals(getOrderVo.getCandidateFlag())) {//有标记
                iv_sign.setImageResource(R.drawable.marked);
            } else {
                iv_sign.setImageResource(R.drawable.unmarked);
            }
            Customer customer = getOrderVo.getCustomerVo();//回答者
            Glide.with(mContext).load(customer.getHeadUrl()).into(circleimageview_answer);
            circleimageview_answer.setOnClickListener(new PersonClickListener());
            tv_name.setText(customer.getNickName());
            tv_salt_figure.setText("盐值 " + customer.getSaltScore());//盐值
            tv_content.setText(getOrderVo.getGetOrderReply());

            List<GetOrderAttachVo> getOrderAttachVos = getOrderVo.getGetOrderAttachVos();//回答附件
            if (getOrderAttachVos != null && getOrderAttachVos.size() > 0) {
                for (int i = 0; i < getOrderAttachVos.size(); i++) {
                    // Each attachment is looked up by name in a ctb folder in external storage,
                    // for example <external>/ctb/photo.jpg. A file already there is shown as
                    // finished at 100% with its path set; otherwise it is offered for download.
                    String mSinglePath = Environment.getExternalStorageDirectory() + File.separator + "ctb"
                            + File.separator + getOrderAttachVos.get(i).getAttachName();//本地文件路径
                    if (new File(mSinglePath).exists()) {//如果文件存在
                        getOrderAttachVos.get(i).setUploadState("下载完成");
                        getOrderAttachVos.get(i).setCurrentProgress(100);
                        getOrderAttachVos.get(i).setFilePath(mSinglePath);
                    } else {//尚未下载
                        getOrderAttachVos.get(i).setUploadState("下载查看");
                    }
                }
                gridView.setVisibility(View.VISIBLE);
                GridviewAnswerAttachAdapter adapter = new GridviewAnswerAttachAdapter(mContext, this,
                        getOrderAttachVos);
                gridView.setAdapter(adapter);
            } else {
                gridView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_three_point:
                // The popup opens at the bottom of the window's decor view. The overlay stays
                // visible until the popup is dismissed by cancel, an outside tap or a successful
                // report.
                reportPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                frame_content_bg.setVisibility(View.VISIBLE);
                reportPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        frame_content_bg.setVisibility(View.GONE);
                    }
                });
                break;
            // tv_report lives in the popup view, and initReportPopwindow routes its clicks to this
            // same handler.
            case R.id.tv_report:
                submitreportorder();
                break;
        }
    }

    /**
     * 我的问题--标注候选答案
     */
    private void labelcandidates(int pos, int flag) {
        // This sends the flag for the current answer. getOrderVo's flag and the icon change only
        // in the success callback, so a failed call leaves the old mark in place and the next tap
        // sends the same request again.
        String customeId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        String getOrderId = getOrderVo.getGetOrderId();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<BaseCallModel<String>> call = retrofitManager.createReq(ApiService.class).labelcandidates
                (getOrderId, customeId, flag);
        call.enqueue(new MyCallback<BaseCallModel<String>>() {
            @Override
            public void successful(Response<BaseCallModel<String>> response) {
                // The flag is stored as the string "1" or "2" so that the "2".equals checks in
                // SignClickListener and setData see the new state.
                getOrderVo.setCandidateFlag("" + flag);
                if (flag == 2) {
                    iv_sign.setImageResource(R.drawable.marked);
                } else {
                    iv_sign.setImageResource(R.drawable.unmarked);
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

    /**
     * 查看回答者信息
     */
    class PersonClickListener implements View.OnClickListener {
        int pos;

        public PersonClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Opens the author's profile through H5Utils, using the answer's getCustomerId.
            H5Utils.jumpToPersonPage(mContext, getOrderVo.getGetCustomerId());//跳转h5个人主页
        }
    }

    /**
     * 标记或取消标记候选回答
     */
    class SignClickListener implements View.OnClickListener {
        int pos;
        ImageView imageView;

        public SignClickListener(ImageView iv_sign) {
            imageView = iv_sign;
        }

        @Override
        public void onClick(View v) {
            // The choice reads the candidate flag held in getOrderVo, kept in step by labelcandidates.
            if ("2".equals(getOrderVo.getCandidateFlag())) {//有标记
                labelcandidates(pos, 1);//取消标记
            } else {
                labelcandidates(pos, 2);//标记
            }
        }
    }


    /**
     * 初始化举报弹窗
     */
    private void initReportPopwindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_report, null);
        reportPopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        reportPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // With a background drawable set and outside touches enabled, tapping outside dismisses
        // the popup. That fires the listener that hides the overlay.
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
     * 提交举报信息给服务器
     */
    private void submitreportorder() {
        // Does nothing until the order has loaded, because the reported customer and the object id
        // come from taskOrderVo.
        if (taskOrderVo == null) {
            return;
        }
        String accusationPersonId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");//用户编号
        // The reported party is the order's owner taken from taskOrderVo, not the author of the
        // answer shown. The report type is fixed at 1.
        String accusationCrimeId = taskOrderVo.getCustomerId();//被举报客户编号
        int accusationType = 1;//举报类型
        String objId = taskOrderVo.getTaskOrderId();//订单ID
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<BaseCallModel<String>> call = retrofitManager.createReq(ApiService.class).submitreportorder
                (accusationPersonId, accusationCrimeId, accusationType, objId);
        call.enqueue(new MyCallback<BaseCallModel<String>>() {
            @Override
            public void successful(Response<BaseCallModel<String>> response) {
                customedDialog.dismiss();
                ToastUtils.showShort(mContext, "举报成功");
                // The popup is closed only on success. After a failure it stays open, with the
                // wait dialog dismissed.
                reportPopupWindow.dismiss();
            }

            @Override
            public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                super.onFailure(call, t);
                customedDialog.dismiss();
            }
        });
    }

}
