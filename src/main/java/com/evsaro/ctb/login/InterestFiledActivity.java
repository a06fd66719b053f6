/*
 * Runs the interest-picking screen, in which the user must select at least three interest fields
 * before the Done action goes through. onCreate reads the intent extras, loads the head icon,
 * builds the title bar and then fetches the interest list. The grid is wired up only after that
 * list arrives. In the "mine" mode, the user's saved interest ids are then fetched and
 * pre-selected, and Done returns the chosen ids as an activity result. Otherwise Done sends a
 * registration request built from the intent extras plus the selection, and on success stores the
 * login data and opens MainActivity.
 */
package com.evsaro.ctb.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evsaro.commonlibrary.BitmapUtils;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MainActivity;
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
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;
import com.evsaro.ctb.view.TitleBarView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择领域
 */
public class InterestFiledActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TitleBarView titleBarView;
    private CustomedDialog customedDialog;
    private GridView gridView;
    private InterestFieldAdapter adapter;
    /**
     * Becomes true only when at least three items are selected; the Done handler checks this flag
     * rather than counting again.
     */
    private boolean isCanCommit;
    /**
     * Starts empty and is replaced by the server list in getinterests; the adapter, onItemClick
     * and both id-joining loops all read this same list.
     */
    private List<InterestItem> interlist;
    /**
     * Set when the "from" extra equals "mine"; it switches Done from registering to returning the
     * selected ids, and enables the pre-selection fetch.
     */
    private boolean isFromMine;
    private boolean isWeixinLogin;
    /**
     * Both ids stay null unless the "isWeixin" extra is set and the JSON in "weixinInfo" parses.
     */
    private String openid;
    private String unionid;
    private String customerId;
    /**
     * Written by the download thread in setHeadIcon and read on the main thread in registToServer,
     * so it is volatile; it stays null until a decode finishes.
     */
    private volatile Bitmap bitmapIcon;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_field);
        // A wait dialog, shown around the customer-detail and register requests and dismissed in
        // their callbacks.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        // Registers this screen with ActivityManager, the same manager registToServer uses to
        // finish other screens.
        ActivityManager.getInstance().addActivity(this);
        interlist = new ArrayList<>();
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from) && "mine".equals(from)) {
            isFromMine = true;
            customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        }
        isWeixinLogin = getIntent().getBooleanExtra("isWeixin", false);
        if (isWeixinLogin) {
            String weixinInfo = getIntent().getStringExtra("weixinInfo");
            if (!TextUtils.isEmpty(weixinInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(weixinInfo);
                    openid = jsonObject.getString("openid");
                    unionid = jsonObject.getString("unionid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // initView must run before getinterests, because the list callback sets an adapter on
        // gridView, which initView looks up.
        setHeadIcon();
        initView();
        getinterests();


    }


    /**
     * 其他页面传过来的iconpath
     * 有可能是http的地址，有可能是本地地址
     */
    private void setHeadIcon() {
        // A value starting with "http" is downloaded; any other non-empty value is treated as a
        // local file path.
        String iconPath = getIntent().getStringExtra("iconPath");
        if (!TextUtils.isEmpty(iconPath)) {
            if (iconPath.startsWith("http")) {
                // The download runs on a worker thread because network access is not allowed on
                // the main thread; the result shows up in bitmapIcon whenever the download
                // finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        URL imageurl  = null;
                        try {
                            imageurl = new URL(iconPath);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        try {
                            HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            bitmapIcon = BitmapFactory.decodeStream(is);
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // Decoded on the calling (main) thread; a missing or unreadable file leaves
                // bitmapIcon null.
                bitmapIcon = BitmapFactory.decodeFile(iconPath);
            }
        }



    }

    /**
     * 获取用户详情，并勾选已选的兴趣
     */
    private void getCustomerDetail() {
        // customerId comes from preferences and is read only in the "mine" mode, so for
        // registration this method does nothing.
        if (!TextUtils.isEmpty(customerId)) {
            customedDialog.show();
            RetrofitManager retrofitManager = new RetrofitManager(mContext);
            retrofitManager.createReq(ApiService.class).getCustomerDetail(customerId).enqueue(new Callback<CustomerBean>() {
                @Override
                public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                    // Retrofit delivers this callback on the Android main thread, so the dialog
                    // and adapter can be touched directly.
                    customedDialog.dismiss();
                    CustomerBean bean = response.body();
                    if (bean == null) {
                        return;
                    }
                    int code = bean.getErrCode();
                    if (code == 0) {
                        Customer customerVo = bean.getData();
                        if (customerVo != null) {
                            // Caches the returned profile fields in preferences before the
                            // interest ids are applied to the grid.
                            SPUtils.putString(mContext, Constants.NICK_NAME, customerVo.getNickName());
                            SPUtils.putString(mContext, Constants.HEAD_URL, customerVo.getHeadUrl());
                            SPUtils.putString(mContext, Constants.InterestConfIds, customerVo.getInterestConfIds());
                            String ids = customerVo.getInterestConfIds();
                            if (!TextUtils.isEmpty(ids)) {
                                // For example, "3,7,12" yields three ids. Each id is checked
                                // against every item and marks the matches, and ids that are not
                                // in the list are ignored.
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
                                    // Counts the result, because fewer than three saved ids leaves
                                    // Done disabled, as set by setNoLogin in initView, and
                                    // isCanCommit stays false.
                                    int num = 0;
                                    for (InterestItem item : interlist) {
                                        if (item.isSelected()) {
                                            num = num + 1;
                                        }
                                    }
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
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class).getInterests().enqueue(new Callback<IntererstBean>() {
            @Override
            public void onResponse(Call<IntererstBean> call, Response<IntererstBean> response) {
                // A null body, for example on a non-2xx HTTP status, is treated as a load failure.
                IntererstBean bean = response.body();
                if (bean == null) {
                    ToastUtil.showShort(mContext, "加载失败，请稍后重试");
                    return;
                }
                int code = bean.getErrCode();
                if (code == 0) {
                    // Replaces the initial empty list. Only a non-empty list gets an adapter and a
                    // click listener, so onItemClick can rely on adapter being set.
                    interlist = bean.getData();
                    if (interlist.size() > 0) {
                        adapter = new InterestFieldAdapter(mContext, interlist);
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(InterestFiledActivity.this);
                        // The customer detail is requested only after the list exists, since the
                        // pre-selection marks items in this list.
                        if (isFromMine) {
                            getCustomerDetail();
                        }
                    }
                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }

            }

            @Override
            public void onFailure(Call<IntererstBean> call, Throwable t) {
                ToastUtil.showShort(mContext, "网络连接失败，请稍后重试");
            }
        });
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitleText("选择您感兴趣的领域");
        titleBarView.setTitleTextWhiteColor();
        titleBarView.setBtnLeft(R.drawable.left_arrow);
        titleBarView.setRightText("完成");
        // Done starts grey and is disabled again by setNoLogin at the end of initView.
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.text_gray2));
        titleBarView.setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done is enabled from the first selection on (see onItemClick), so a tap with one
                // or two selected reaches this toast instead of submitting.
                if (!isCanCommit) {
                    ToastUtil.showShort(mContext, "请至少选择3项哦");
                } else {
                    if (isFromMine) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < interlist.size(); i++) {
                            if (interlist.get(i).isSelected()) {
                                sb.append(interlist.get(i).getInterestConfId() + ",");
                            }
                        }
                        String newstr = sb.toString();
                        // Drops the trailing comma, e.g. "3,7,12," becomes "3,7,12". isCanCommit
                        // is true only after onItemClick or getCustomerDetail counted at least
                        // three selected, and nothing later clears a selection, so the buffer
                        // holds at least one entry here.
                        String interestConfIds = newstr.substring(0, newstr.length() - 1);
                        // Returns the comma-joined ids under the "json" extra to the caller, which
                        // started this screen for a result.
                        Intent intent = new Intent();
                        intent.putExtra("json", interestConfIds);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Registration path; reached only after isCanCommit is set, so at least
                        // three ids are selected.
                        registToServer();
                    }

                }
            }
        });
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A disabled view does not deliver clicks, so with nothing selected a tap on Done does
        // nothing at all.
        setNoLogin();
        gridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped item, so a second tap deselects it, and then recounts the whole list.
        interlist.get(position).setSelected(!interlist.get(position).isSelected());
        adapter.notifyDataSetChanged();
        int num = 0;
        for (int i = 0; i < interlist.size(); i++) {
            if (interlist.get(i).isSelected()) {
                num++;
            }
        }
        // Three cases: 1–2 selected keeps Done enabled but not committable, 3 or more makes it
        // committable, and 0 disables it. For example, going from 3 selected to 2 clears
        // isCanCommit while Done stays tappable.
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
     * 按钮可点击
     */
    private void setCanLogin() {
        // Enables the right-hand title text and turns it the theme colour.
        titleBarView.getRightText().setFocusable(true);
        titleBarView.getRightText().setEnabled(true);
        titleBarView.getRightText().setClickable(true);
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.themColor));
    }

    /**
     * 按钮不可点击
     */
    private void setNoLogin() {
        // Reverses setCanLogin and returns the grey colour used at start.
        titleBarView.getRightText().setFocusable(false);
        titleBarView.getRightText().setEnabled(false);
        titleBarView.getRightText().setClickable(false);
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.text_gray2));
    }


    /**
     * 注册
     */
    private synchronized void registToServer() {
        // The dialog is dismissed in both callbacks. The JSON body below is assembled from the
        // intent extras passed by the previous screens.
        customedDialog.show();
        Intent intent = getIntent();
        String birthday = intent.getStringExtra("birthDay");
        int gender = intent.getIntExtra("gender", 0);
        String iconPath = intent.getStringExtra("iconPath");
        String username = intent.getStringExtra("username");
        String mobile = intent.getStringExtra("mobile");
        String province = intent.getStringExtra("province");
        String cityCode = intent.getStringExtra("city");
        // Takes one snapshot of the volatile field. If the http download has not finished yet,
        // icon is null and "headUrl" is sent as null.
        Bitmap icon = bitmapIcon;
        byte[] bytes = icon == null ? null : BitmapUtils.bitmapToByte(icon, 100);
        // NO_WRAP keeps the Base64 text on one line, with no inserted line breaks inside the JSON
        // string.
        String headUrlBase64 = bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("mobileNo", mobile);
        object.put("gender", gender);
        // Appends a midnight time of day to the date string from the extra. If the extra is
        // missing, the text "null" gets the suffix.
        object.put("birthDay", birthday + " 00:00:00");
        object.put("nickName", username);
        object.put("headUrl", headUrlBase64);
        object.put("province", province);
        object.put("city", cityCode);
        // The WeChat ids are added only for a WeChat login, and may still be null if the info did
        // not parse.
        if (isWeixinLogin) {
            object.put("weixinOpenid", openid);
            object.put("weixinUnionid", unionid);
        }
        // Same joining as the "mine" path: selected ids are joined with commas and the last comma
        // is cut off.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < interlist.size(); i++) {
            if (interlist.get(i).isSelected()) {
                sb.append(interlist.get(i).getInterestConfId() + ",");
            }
        }
        String newstr = sb.toString();
        String interestConfIds = newstr.substring(0, newstr.length() - 1);
        object.put("interestConfIds", interestConfIds);
        String json = object.toString();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The body is sent as UTF-8 JSON with the "application/json" media type.
        retrofitManager.createReq(ApiService.class).register(requestBody).enqueue(new Callback<CustomerBean>() {
            @Override
            public void onResponse(Call<CustomerBean> call, Response<CustomerBean> response) {
                customedDialog.dismiss();
                CustomerBean bean = response.body();
                // A null body means no usable response. Only errCode 0 counts as success, and any
                // other code shows the server's message.
                if (bean == null) {
                    ToastUtil.showShort(mContext, "注册失败，请稍后重试");
                    return;
                }
                int code = bean.getErrCode();
                if (code == 0) {
                    Customer customer = bean.getData();
                    // Stores the login flag "1", token, customer id and profile fields in
                    // preferences before navigating, so the next screen can read them.
                    SPUtils.putString(mContext, Constants.IS_LOGIN, "1");
                    SPUtils.putString(mContext, Constants.TOKEN, customer.getToken());
                    SPUtils.putString(mContext, Constants.CUSTOMER_ID, customer.getCustomerId());
                    SPUtils.putString(mContext, Constants.InterestConfIds, customer.getInterestConfIds());
                    SPUtils.putString(mContext, Constants.NICK_NAME, customer.getNickName());
                    SPUtils.putString(mContext, Constants.HEAD_URL, customer.getHeadUrl());
                    // Closes the earlier login and profile screens held by ActivityManager, then
                    // this one, leaving MainActivity as the new screen.
                    ActivityManager activityManager = ActivityManager.getInstance();
                    activityManager.finishActivity(LoginActivity.class);
                    activityManager.finishActivity(SetDataActivity.class);
                    finish();
                    startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<CustomerBean> call, Throwable t) {
                // A network failure only hides the dialog with no message, and the user stays on
                // this screen with the selection intact.
                customedDialog.dismiss();
            }
        });

    }


}
