/*
 * Shows no layout of its own and acts as a router: it loads the order detail for the stored
 * customer id and the orderId extra, then opens one of several detail screens chosen from the
 * order's angle, status, circusee flag and the user's own grab entry, and finishes itself. If the
 * load fails it simply closes.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AskQuestionBlankActivity extends BaseActivity {
    private TaskOrderVo taskOrderVo;
    private String customeId;
    private String taskOrderId;
    private CustomedDialog customedDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customeId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        taskOrderId = getIntent().getStringExtra("orderId");
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        getOrderDetail();
    }


    //获取订单详情
    private void getOrderDetail() {
        // Without a network it only shows a toast and still sends the request, whose failure path
        // closes the screen.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
        }
        customedDialog.show();
        RetrofitManager manager = new RetrofitManager(mContext);
        Call<BaseCallModel<TaskOrderVo>> call = manager.createReq(ApiService.class).getTaskOrderDetailByCustomerId(customeId, taskOrderId);
        call.enqueue(new MyCallback<BaseCallModel<TaskOrderVo>>() {
            @Override
            public void successful(Response<BaseCallModel<TaskOrderVo>> response) {
                customedDialog.dismiss();
                taskOrderVo = response.body().data;
                setData();
            }

            @Override
            public void onFailure(Call<BaseCallModel<TaskOrderVo>> call, Throwable t) {
                // The base callback's failure handling runs first, then the dialog closes and the
                // screen finishes, since there is nothing to route to.
                super.onFailure(call, t);
                customedDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Set to the matching entry in setData; stays null when the order lists no entry of the user's
     * own.
     */
    private GetOrderVo myGetOrder;

    //根据角度和订单状态跳转到对应的详情页
    private void setData() {
        // Angle "1": status 200 with circusee flag "2" opens the Weiguan screen, status -570 opens
        // the WeiGui screen with param6 as the reason, and any other status opens the ZhangBang
        // screen.
        if ("1".equals(taskOrderVo.getAngle())) {
            if ("200".equals(taskOrderVo.getStatus()) && "2".equals(taskOrderVo.getCircuseeFlag())) {
                Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                intent.putExtra("custome_id", taskOrderVo.getCustomerId());
                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(intent);
                finish();
            } else if ("-570".equals(taskOrderVo.getStatus())) {
                //跳到违规页面
                Intent intent = new Intent(mContext, AskQuestionDetailWeiGuiActivity.class);
                intent.putExtra("orderId", taskOrderId);
                intent.putExtra("reason", taskOrderVo.getParam6());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                finish();
            } else {
                Intent intent1 = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                intent1.putExtra("orderId", taskOrderId);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
                finish();
            }

        } else if ("2".equals(taskOrderVo.getAngle())) {
            // Angle "2": the user's own grab entry is found first, because its status decides the
            // first branch below.
            List<GetOrderVo> getOrderVos = taskOrderVo.getGetOrderVos();
            List<GetOrderVo> myGetOrderList = new ArrayList<>();
            if (getOrderVos != null && getOrderVos.size() > 0) {
                // Every entry whose myGetOrder is "1" passes, so when several match, the later one
                // overwrites myGetOrder and the last one wins.
                for (int i = 0; i < getOrderVos.size(); i++) {
                    if ("1".equals(getOrderVos.get(i).getMyGetOrder())) {
                        myGetOrderList.add(getOrderVos.get(i));
                        myGetOrder = getOrderVos.get(i);
                    }
                }
            }
            // With the own entry at status -30 the Other screen opens, and del=delete is added
            // when the order itself is at 200; for example, own -30 and order 200 passes the
            // extra.
            if (myGetOrder != null && "-30".equals(myGetOrder.getStatus())) {
                Intent intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                intent.putExtra("orderId", taskOrderId);
                if ("200".equals(taskOrderVo.getStatus())) {
                    intent.putExtra("del", "delete");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                finish();
            } else if ("200".equals(taskOrderVo.getStatus()) && "2".equals(taskOrderVo.getCircuseeFlag())) {
                // Unlike the other branches, this intent sets no FLAG_ACTIVITY_NEW_TASK and takes
                // the order id from the loaded order instead of the extra.
                Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                intent.putExtra("orderId", taskOrderVo.getTaskOrderId());
                mContext.startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                intent.putExtra("orderId", taskOrderId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                finish();
            }


        } else {
            // Any other angle, including a missing one, opens the Other screen.
            Intent intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
            intent.putExtra("orderId", taskOrderId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            finish();
        }

    }
}
