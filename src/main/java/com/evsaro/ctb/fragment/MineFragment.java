/*
 * Shows the signed-in user's profile, four pending-item counts and links to the user's lists and
 * settings. The customer id is read from SPUtils once, when the view is built, and is used by both
 * network requests and by the head entry. Profile and counts are fetched on creation and again
 * each time the fragment is un-hidden, and each reply writes straight into the TextViews found in
 * onCreateView. Taps on the nine clickable rows go through one onClick, which opens a web person
 * page, a status-filtered wait list, or a plain list or settings screen.
 */
package com.evsaro.ctb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.login.bean.CustomerBean;
import com.evsaro.ctb.mine.OrderStatisticsVo;
import com.evsaro.ctb.mine.SettingActivity;
import com.evsaro.ctb.mine.activity.JiebangWaitAcceptActivity;
import com.evsaro.ctb.mine.activity.PostNoticeWaitAcceptActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.notices.fragment.MyJieBangActivity;
import com.evsaro.ctb.notices.fragment.MyPostNoticeActivity;
import com.evsaro.ctb.notices.fragment.MyWeiGuanActivity;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.view.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的（tab5）：个人信息、悬赏进展统计和各列表入口。Reloaded each time the tab is shown again.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private CircleImageView circleimageview;
    private TextView tv_name, tv_salt_figure, tv_honest, tv_love;
    private TextView tv_wait_accept, tv_wait_weiguan, tv_jiebang_wait_accept, tv_wait_evaluate;
    /**
     * Read only in onCreateView, so a change to the stored id is picked up only when the view is
     * rebuilt, not when the tab is shown again.
     */
    private String customerId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // All views are found before the two requests are sent, since their callbacks write into
        // these fields.
        view = View.inflate(mContext, R.layout.fragment_mine, null);
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        circleimageview = (CircleImageView) view.findViewById(R.id.circleimageview);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_salt_figure = (TextView) view.findViewById(R.id.tv_salt_figure);
        tv_honest = (TextView) view.findViewById(R.id.tv_honest);
        tv_love = (TextView) view.findViewById(R.id.tv_love);
        tv_wait_accept = (TextView) view.findViewById(R.id.tv_wait_accept);
        tv_wait_weiguan = (TextView) view.findViewById(R.id.tv_wait_weiguan);
        tv_jiebang_wait_accept = (TextView) view.findViewById(R.id.tv_jiebang_wait_accept);
        tv_wait_evaluate = (TextView) view.findViewById(R.id.tv_wait_evaluate);
        // Every id here must exist in fragment_mine, or findViewById returns null and the
        // setOnClickListener call throws; the same nine ids are the cases handled in onClick.
        int[] ids = {R.id.liner_head, R.id.liner_wait_accept, R.id.liner_wait_weiguan, R.id.liner_jiebang_wait_accept,
                R.id.liner_wait_evaluate, R.id.rel_my_post_notice, R.id.rel_my_jiebang, R.id.rel_my_weiguan, R.id.rel_setting};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        getCustomerDetail();
        getOrderStatistics();
        return view;
    }

    /**
     * onHiddenChanged fires when the fragment is hidden or shown by a transaction, not on first
     * creation, so both requests run here only when it is shown again; the first load happens in
     * onCreateView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getCustomerDetail();
            getOrderStatistics();
        }
    }

    @Override
    public void onClick(View v) {
        // Each wait-list screen is reused for two entries, told apart by the type number: type 2
        // goes with 待采纳 for PostNoticeWaitAcceptActivity but with 待评价 for
        // JiebangWaitAcceptActivity.
        switch (v.getId()) {
            case R.id.liner_head:
                H5Utils.jumpToPersonPage(mContext, customerId);
                break;
            case R.id.liner_wait_accept:
                openWaitList(PostNoticeWaitAcceptActivity.class, 2, "待采纳");
                break;
            case R.id.liner_wait_weiguan:
                openWaitList(PostNoticeWaitAcceptActivity.class, 5, "待开启围观");
                break;
            case R.id.liner_jiebang_wait_accept:
                openWaitList(JiebangWaitAcceptActivity.class, 1, "待采纳");
                break;
            case R.id.liner_wait_evaluate:
                openWaitList(JiebangWaitAcceptActivity.class, 2, "待评价");
                break;
            case R.id.rel_my_post_notice:
                startActivity(new Intent(mContext, MyPostNoticeActivity.class));
                break;
            case R.id.rel_my_jiebang:
                startActivity(new Intent(mContext, MyJieBangActivity.class));
                break;
            case R.id.rel_my_weiguan:
                startActivity(new Intent(mContext, MyWeiGuanActivity.class));
                break;
            case R.id.rel_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
        }
    }

    /**
     * type is the status filter the list sends, as the tabs of MyPostNoticeActivity and
     * MyJieBangActivity number them.
     */
    private void openWaitList(Class<?> cls, int type, String typeName) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("type", type);
        intent.putExtra("typeName", typeName);
        startActivity(intent);
    }

    private void getCustomerDetail() {
        // On Android, enqueue delivers its callbacks on the main thread, which is why they can set
        // views directly; a new RetrofitManager is built for each call.
        new RetrofitManager(mContext).createReq(ApiService.class).getCustomerDetail(customerId).enqueue(new Callback<CustomerBean>() {
            @Override
            public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                // Retrofit gives a null body for a non-2xx reply, so such a reply changes nothing
                // on screen.
                CustomerBean bean = response.body();
                if (bean == null) {
                    return;
                }
                if (bean.getErrCode() == 0 && bean.getData() != null) {
                    Customer customer = bean.getData();
                    // An empty head URL skips Glide and leaves whatever image the view already
                    // shows.
                    if (!TextUtils.isEmpty(customer.getHeadUrl())) {
                        Glide.with(mContext).load(customer.getHeadUrl()).into(circleimageview);
                    }
                    tv_name.setText(customer.getNickName());
                    tv_salt_figure.setText("盐值 " + customer.getSaltScore());
                    tv_honest.setText("诚信 " + customer.getHonest());
                    tv_love.setText("爱心 " + customer.getLove());
                } else {
                    // A non-zero errCode, or a zero one with no data, shows the server's message
                    // as a toast.
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            // A network failure is ignored, and the fields keep their previous text.
            @Override
            public void onFailure(Call<CustomerBean> call, Throwable t) {
            }
        });
    }

    private void getOrderStatistics() {
        new RetrofitManager(mContext).createReq(ApiService.class).getorderstatistics(customerId).enqueue(new MyCallback<BaseCallModel<OrderStatisticsVo>>() {
            @Override
            public void successful(Response<BaseCallModel<OrderStatisticsVo>> response) {
                // A null data object leaves the four counts as they were.
                OrderStatisticsVo vo = response.body().data;
                if (vo != null) {
                    tv_wait_accept.setText(count(vo.getTaskOrderWaitAcceptCount()));
                    tv_wait_weiguan.setText(count(vo.getNoCircuseeCount()));
                    tv_jiebang_wait_accept.setText(count(vo.getGetOrderWaitAcceptCount()));
                    tv_wait_evaluate.setText(count(vo.getWaitEvaluateCount()));
                }
            }
        });
    }

    /**
     * Shows 0 for a missing count: null or "" gives "0", while "3" is returned as it is.
     */
    private static String count(String s) {
        return TextUtils.isEmpty(s) ? "0" : s;
    }
}
