/*
 * Lets the user pick interest tags from a grid, requiring at least three, and saves the choice to
 * the server. onCreate runs initView, which disables the confirm button. It then runs
 * getinterests, which fills the grid and then calls getCustomerDetail to pre-select the ids
 * already saved for this customer. Each tap toggles an item, recounts the selection and updates
 * isCanCommit and the button state. Confirm joins the selected ids with commas and sends them with
 * updatecustomer. On success the activity returns RESULT_OK with update=true and finishes.
 */
package com.evsaro.ctb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.login.adapter.InterestFieldAdapter;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.login.bean.CustomerBean;
import com.evsaro.ctb.login.bean.IntererstBean;
import com.evsaro.ctb.login.bean.InterestItem;
import com.evsaro.ctb.manager.ActivityManager;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;
import com.evsaro.ctb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuessTagActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private InterestFieldAdapter adapter;
    /**
     * Replaced by the server's list in getinterests; the selected state of each item lives on the
     * items themselves.
     */
    private List<InterestItem> interlist;
    /**
     * isCanCommit is true only while three or more items are selected; the confirm handler checks
     * it before building the id list.
     */
    private boolean isFromMine, isCanCommit;
    private TitleBarView titleBarView;
    private TextView id_select_tag;
    private CustomedDialog customedDialog;
    /**
     * Read once in onCreate and used both to load the saved interests and to save the new ones.
     */
    private String customerId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_tag);
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        ActivityManager.getInstance().addActivity(this);
        interlist = new ArrayList<>();
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        initView();
        // Must run after initView, because its callback attaches the adapter to gridView.
        getinterests();

    }


    /**
     * Does nothing without a stored customer id. It runs only after the interest list has arrived,
     * so the saved ids can be matched against the loaded items.
     */
    private void getCustomerDetail() {

        if (!TextUtils.isEmpty(customerId)) {
            customedDialog.show();
            RetrofitManager retrofitManager = new RetrofitManager(mContext);
            retrofitManager.createReq(ApiService.class).getCustomerDetail(customerId).enqueue(new Callback<CustomerBean>() {
                @Override
                public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                    customedDialog.dismiss();
                    CustomerBean bean = response.body();
                    if (bean == null) {
                        return;
                    }
                    int code = bean.getErrCode();
                    if (code == 0) {
                        Customer customerVo = bean.getData();
                        if (customerVo != null) {
                            // Caches the nick name, head URL and interest ids from the server in
                            // preferences.
                            SPUtils.putString(mContext, Constants.NICK_NAME, customerVo.getNickName());
                            SPUtils.putString(mContext, Constants.HEAD_URL, customerVo.getHeadUrl());
                            SPUtils.putString(mContext, Constants.InterestConfIds, customerVo.getInterestConfIds());
                            String ids = customerVo.getInterestConfIds();
                            if (!TextUtils.isEmpty(ids)) {
                                // Each saved id is compared against every item. For example,
                                // "3,7,9" marks the items whose interestConfId is 3, 7 or 9, and
                                // ids with no matching item are skipped.
                                String[] idList = ids.split(",");
                                if (idList != null && idList.length > 0) {
                                    for (int i = 0; i < idList.length; i++) {
                                        for (InterestItem interestItem : interlist) {
                                            if (interestItem.getInterestConfId().equals(idList[i])) {
                                                interestItem.setSelected(true);

                                            }
                                        }


                                    }

                                    adapter.notifyDataSetChanged();
                                    int num = 0;
                                    for (InterestItem item : interlist) {
                                        if (item.isSelected()) {
                                            num = num + 1;
                                        }
                                    }
                                    // Confirm becomes usable here only with three or more
                                    // pre-selected items. Otherwise it stays as set in initView
                                    // until the user taps an item.
                                    if (num >= 3) {
                                        setCanLogin();
                                        isCanCommit = true;
                                    }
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
    }


    private void getinterests() {
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).getInterests().enqueue(new Callback<IntererstBean>() {
            @Override
            public void onResponse(Call<IntererstBean> call, Response<IntererstBean> response) {
                customedDialog.dismiss();
                IntererstBean bean = response.body();
                if (bean == null) {
                    return;
                }
                int code = bean.getErrCode();
                if (code == 0) {
                    interlist = bean.getData();

                    // An empty list leaves the grid without an adapter or click listener and skips
                    // loading the customer's saved interests.
                    if (interlist.size() > 0) {

                        adapter = new InterestFieldAdapter(mContext, interlist);
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(GuessTagActivity.this);
                        getCustomerDetail();
                    }


                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<IntererstBean> call, Throwable t) {
                customedDialog.dismiss();
            }
        });
    }


    private void initView() {
        id_select_tag = (TextView) findViewById(R.id.id_select_tag);
        id_select_tag.setText("请至少选择3个标签");

        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitleText("选择标签");
        titleBarView.setTitleTextWhiteColor();
        titleBarView.setBtnLeft(R.drawable.arrow_left_block);
        titleBarView.setRightText("确定");
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.text_gray2));


        titleBarView.setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确定
                if (!isCanCommit) {
                    ToastUtil.showShort(mContext, "请至少选择3项哦");
                } else {
                    //请求接口
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < interlist.size(); i++) {
                        if (interlist.get(i).isSelected()) {
                            sb.append(interlist.get(i).getInterestConfId() + ",");
                        }
                    }
                    String newstr = sb.toString();
                    String interestConfIds = newstr.substring(0, newstr.length() - 1);
                    updateCustomer(interestConfIds);
                }
            }
        });


        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置返回
                GuessTagActivity.this.finish();
            }
        });

        // Confirm starts disabled and grey until selections change its state.
        setNoLogin();
        gridView = (GridView) findViewById(R.id.gridview);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Toggles the tapped item, then recounts every selected item from scratch rather than
        // tracking a running total.
        interlist.get(position).setSelected(!interlist.get(position).isSelected());
        adapter.notifyDataSetChanged();

        //判断有几个选项被选中
        int num = 0;
        for (int i = 0; i < interlist.size(); i++) {
            if (interlist.get(i).isSelected()) {
                num = num + 1;
            }
        }

        // Three states follow from the count. With none, the button is disabled. With one or two,
        // the button is enabled but saving is refused. With three or more, saving is allowed.
        if (num > 0 && num < 3) {
            isCanCommit = false;
            setCanLogin();
        } else if (num >= 3) {
            setCanLogin();
            isCanCommit = true;

        } else {
            isCanCommit = false;
            setNoLogin();
        }


    }


    /**
     * Makes the confirm text focusable, enabled and clickable, and colours it with the theme
     * colour; it does not change isCanCommit.
     */
    private void setCanLogin() {
        //显示颜色高亮
        titleBarView.getRightText().setFocusable(true);//可获得焦点
        titleBarView.getRightText().setEnabled(true);//可交互
        titleBarView.getRightText().setClickable(true);
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.themColor));
    }


    /**
     * Undoes setCanLogin: the confirm text can no longer be focused or clicked and is shown grey.
     */
    private void setNoLogin() {
        //不能点击，并且设置颜色为浅灰色
        titleBarView.getRightText().setFocusable(false);//不可获得焦点
        titleBarView.getRightText().setEnabled(false);//不可交互
        titleBarView.getRightText().setClickable(false);
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.text_gray2));

    }


    /**
     * Sends the customer id and the comma-joined ids. The successful callback tells the caller
     * through the update extra and closes the screen. On failure the screen stays open after the
     * base handling runs.
     */
    private void updateCustomer(String ids) {
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).updatecustomer(customerId, ids).enqueue(new MyCallback<BaseCallModel<String>>() {
            @Override
            public void successful(Response<BaseCallModel<String>> response) {
                customedDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("update", true);
                setResult(RESULT_OK, intent);
                GuessTagActivity.this.finish();


            }

            @Override
            public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                super.onFailure(call, t);
                customedDialog.dismiss();
            }
        });
    }


}
