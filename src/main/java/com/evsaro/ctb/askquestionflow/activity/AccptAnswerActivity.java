/*
 * Lists every answer to one order with checkboxes, lets the asker choose which to accept, and
 * submits that choice. onCreate reads the customer id from shared preferences and the order id
 * from the "orderId" extra, then getOrderDetail fetches the order. On success setData fills the
 * list, pre-checks answers whose candidate flag is "2", and wires the adapter callback that keeps
 * answers and the counter text current. Tapping the accept row calls commitToServer only when at
 * least one answer is chosen. It posts the accepted and remaining answer ids and, on success,
 * finishes with result code 10002.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.adapter.AcceptAnswerAdapter;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderDetail;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.bean.CodeBean;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类名描述: 我的问题--查看提交采纳选择的结果
 */
public class AccptAnswerActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private LinearLayout liner_accept;
    private LinearLayout liner_close;
    private View parentView;
    private TextView tv_accept;
    private TaskOrderVo taskOrderVo;
    private CustomedDialog customedDialog;
    /**
     * All answers of the order. setData replaces it with the server list, which is then used as
     * the counter total and to find the answers not chosen.
     */
    private List<GetOrderVo> getOrderVos;
    private String customeId;
    private String taskOrderId;
    /**
     * The currently chosen answers. It stays null until setData finds pre-marked ones or the
     * adapter reports a selection, which is why onClick checks it before submitting.
     */
    private List<GetOrderVo> answers;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_accept_answer);
        parentView = getLayoutInflater().inflate(R.layout.activity_accept_notice_answer, null);
        getOrderVos = new ArrayList<>();
        // The wait dialog is shown for both network calls and dismissed in every callback path.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        customeId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        taskOrderId = getIntent().getStringExtra("orderId");
        initView();
        getOrderDetail();
    }

    private void initView() {
        listView = (ListView) this.findViewById(R.id.listview);
        liner_accept = (LinearLayout) this.findViewById(R.id.liner_accept);
        liner_accept.setOnClickListener(this);
        tv_accept = (TextView) this.findViewById(R.id.tv_accept);
        liner_close = (LinearLayout) this.findViewById(R.id.liner_close);
        liner_close.setOnClickListener(this);
        liner_accept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_close:
                finish();
                break;
            case R.id.liner_accept:
                if (answers != null && answers.size() > 0) {
                    commitToServer();
                } else {
                    ToastUtil.showShort(mContext, "未选择答案");
                }
                break;
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<TaskOrderDetail> call = retrofitManager.createReq(ApiService.class).getOrderDetail
                (customeId, taskOrderId);
        call.enqueue(new Callback<TaskOrderDetail>() {
            @Override
            public void onResponse(Call<TaskOrderDetail> call, Response<TaskOrderDetail> response) {
                customedDialog.dismiss();
                TaskOrderDetail bean = response.body();
                // Retrofit gives a null body for a non-2xx status, so that case is reported as a
                // load failure.
                if (bean == null) {
                    ToastUtil.showShort(mContext, "加载失败");
                    return;
                }
                int code = bean.getErrCode();
                // An errCode of 0 counts as success; any other code shows the server's errMsg.
                if (code == 0) {
                    taskOrderVo = bean.getData();
                    setData();
                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<TaskOrderDetail> call, Throwable t) {
                customedDialog.dismiss();
                ToastUtil.showShort(mContext, "网络异常，加载失败");
            }
        });
    }

    private void setData() {
        getOrderVos = taskOrderVo.getGetOrderVos();
        if (getOrderVos != null && getOrderVos.size() > 0) {
            // The counter starts with none chosen, e.g. "（0/5）" for five answers, and is
            // overwritten below if some answers are already marked.
            tv_accept.setText("提交采纳结果（0/" + getOrderVos.size() + "）");
            List<GetOrderVo> list = new ArrayList<>();
            for (GetOrderVo getOrderVo : getOrderVos) {
                if ("2".equals(getOrderVo.getCandidateFlag())) {//添加勾选的数据
                    getOrderVo.setIschecked(true);
                    list.add(getOrderVo);
                }
            }
            // Example: five answers with two flagged "2" set answers to those two and show
            // "（2/5）". With none flagged, answers keeps its previous value.
            if (list != null && list.size() > 0) {//初始化已标记的答案
                answers = list;
                tv_accept.setText("提交采纳结果（" + list.size() + "/" + getOrderVos.size() + "）");
            }
            AcceptAnswerAdapter adapter = new AcceptAnswerAdapter(this, mContext, getOrderVos, taskOrderVo
                    .getOrderTitle());
            listView.setAdapter(adapter);
            adapter.setOnShowItemClickListener(new AcceptAnswerAdapter.OnCheckClickListener() {
                @Override
                public void onShowItemClick(List<GetOrderVo> answerList) {
                    // The adapter hands back its whole selection, which replaces answers; the
                    // counter total stays the full answer count.
                    answers = answerList;
                    tv_accept.setText("提交采纳结果（" + answerList.size() + "/" + getOrderVos.size() + "）");
                }
            });
        }
    }

    /**
     * 提交采纳回答
     */
    private void commitToServer() {
        String getCustomerIds = "";//采纳者（GetCustomerIds 多个用逗号隔开）
        if (answers != null && answers.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < answers.size(); i++) {
                // Each id is followed by a comma and the last comma is cut off below, so ids a and
                // b give "a,b". The size check above keeps substring from running on an empty
                // string.
                sb.append(answers.get(i).getCustomerVo().getCustomerId() + ",");
            }
            String newstr = sb.toString();
            getCustomerIds = newstr.substring(0, newstr.length() - 1);
        }
        String getOrderIds = "";//采纳回答订单id（GetOrderIds 多个用逗号隔开）
        if (answers != null && answers.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < answers.size(); i++) {
                sb.append(answers.get(i).getGetOrderId() + ",");
            }
            String newstr = sb.toString();
            getOrderIds = newstr.substring(0, newstr.length() - 1);
        }
        String passGetOrderIds = "";//未采纳回答订单id（PassGetOrderIds多个用逗号隔开）
        List<GetOrderVo> list = new ArrayList<>();
        for (int i = 0; i < getOrderVos.size(); i++) {
            // Answers not in the chosen list are sent as passed over. Membership uses
            // List.contains and so GetOrderVo's equals. If every answer is chosen, the list is
            // empty and passGetOrderIds stays an empty string.
            if (!answers.contains(getOrderVos.get(i))) {
                //要被拒绝的答案
                list.add(getOrderVos.get(i));
            }
        }
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).getGetOrderId() + ",");
            }
            String newstr = sb.toString();
            passGetOrderIds = newstr.substring(0, newstr.length() - 1);
        }
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<CodeBean> call = retrofitManager.createReq(ApiService.class).acceptAnswer(taskOrderId,
                getCustomerIds, getOrderIds, passGetOrderIds);
        call.enqueue(new Callback<CodeBean>() {
            @Override
            public void onResponse(Call<CodeBean> call, Response<CodeBean> response) {
                customedDialog.dismiss();
                CodeBean codeBean = response.body();
                if (codeBean == null) {
                    ToastUtil.showShort(mContext, "提交失败");
                    return;
                }
                int code = codeBean.getErrCode();
                if (code == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("isaccept", true);
                    // On success the caller gets result code 10002 with the extra isaccept set to
                    // true, and then this screen closes. Failures keep the screen open and show a
                    // toast.
                    setResult(10002, intent);
                    finish();
                } else {
                    ToastUtil.showShort(mContext, codeBean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CodeBean> call, Throwable t) {
                customedDialog.dismiss();
                ToastUtil.showShort(mContext, "网络异常，提交失败");
            }
        });
    }

}
