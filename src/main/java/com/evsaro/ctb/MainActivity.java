/*
 * Runs the app's main screen after start-up. It checks the stored login flag, registers for
 * EventBus messages and binds the push alias to the stored customer id. It then builds the bottom
 * tabs and queries the server for a pending share jump and for a newer app version. Tab clicks go
 * through onClick to setTabText for highlighting and to switchContent, which keeps each fragment
 * once created and afterwards only hides or shows it. The update path runs checkUpdateInfo,
 * setUpdateData, showUpdateDialog, showDownDialog, downloadAPK and installAPK, with mHandler
 * carrying download progress and results back to the progress dialog.
 */
package com.evsaro.ctb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.commonlibrary.ToastUtils;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.fragment.HomeFragment;
import com.evsaro.ctb.fragment.MailFragment;
import com.evsaro.ctb.fragment.MineFragment;
import com.evsaro.ctb.fragment.NoticesFragment;
import com.evsaro.ctb.fragment.PostNoticeFragment;
import com.evsaro.ctb.home.PostNoticeDialog;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.home.utils.BitmapUtil;
import com.evsaro.ctb.login.LoginActivity;
import com.evsaro.ctb.manager.ActivityManager;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.others.VersionControlVo;
import com.evsaro.ctb.others.VersionControlVoData;
import com.evsaro.ctb.others.bean.ForwardVo;
import com.evsaro.ctb.pay.WeiXinPayUtils;
import com.evsaro.ctb.utils.ACache;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.BadgeView;
import com.evsaro.ctb.view.CustomedDialog;
import com.evsaro.ctb.view.LawDialog;
import com.githang.statusbar.StatusBarCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import cz.msebera.android.httpclient.Header;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Host screen with five bottom tabs. Tabs 1, 2, 4 and 5 swap fragments in fragment_container,
 * and tab 3 opens a dialog. It also handles the push alias, the update
 * check, the share requests and the single-device logout events that arrive over EventBus.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each fragment is created on the first click of its tab and then kept in these fields, so
     * switching back reuses the same instance and whatever state it holds.
     */
    private HomeFragment mHomeFragment;
    private MailFragment mMailFragment;
    private PostNoticeFragment mPostNoticeFragment;
    private NoticesFragment mNotivesFragment;
    private MineFragment mMineFragment;
    /**
     * The fragment now shown in fragment_container. It stays null until the first switchContent
     * call, and switchContent uses that null to choose replace over hide and show.
     */
    private Fragment mContent;
    private LinearLayout bottom_bar;
    private RelativeLayout tab1;
    private RelativeLayout tab2;
    private RelativeLayout tab3;
    private RelativeLayout tab4;
    private RelativeLayout tab5;
    private ImageView tab1Img;
    private ImageView tab2Img;
    private ImageView tab3Img;
    private ImageView tab4Img;
    private ImageView tab5Img;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView tab4Text;
    private TextView tab5Text;
    private BadgeView badgeView;
    private IWXAPI wxapi; //微信分享
    private AlertDialog dialog;
    private AlertDialog dialog2;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always fall into the toast branch of onKeyDown.
     */
    private long exitTime = 0;
    /**
     * Set after the first window-focus change, so the covenant dialog in onWindowFocusChanged is
     * built at most once per activity instance.
     */
    private boolean isDissMIss;
    private ImageView imageView1, imageView2, imageView3;
    /**
     * Message codes for mHandler: DOWNLOADING refreshes the bar, DOWNLOADED closes the dialog and
     * installs, DOWNLOAD_FAILED closes the dialog and shows a toast.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;
    private ProgressBar progressBar;
    /**
     * Last download percentage, from 0 to 100. onProgress writes it and mHandler reads it when a
     * DOWNLOADING message arrives.
     */
    private int progress;
    private Dialog alertDialog2;
    private VersionControlVo versionControlVo;
    private String appVersionName;
    /**
     * Set in the download success callback. installAPK reads it, so installAPK depends on a
     * DOWNLOADED message having come first.
     */
    private File updateFile;
    private CustomedDialog customeDialog;
    /**
     * Display size in pixels, captured in onCreate. initPopWindow sizes the covenant popup from
     * these two values.
     */
    private int screenWidth;
    private int screenHeight;
    private View parentView;
    /**
     * Stored customer id, or the empty string when none is saved. It is used as the push alias and
     * is sent with share records and with the share-jump query.
     */
    private String customerId;
    private LawDialog lawDialog;
    /**
     * Whether the covenant checkbox is ticked, as reported by LawDialog's listener. The confirm
     * button closes the dialog only when this is true.
     */
    private boolean isCheck;

    private PopupWindow lawpopupWindow;
    private CheckBox checkBox;
    WebView webview;
    private CustomedDialog customedDialog;
    private FrameLayout frame_content_bg;
    /**
     * Top activity on which the single-device dialog was last built. If the top activity changes,
     * the dialog is rebuilt on the new one.
     */
    private Activity currentActivity;


    /**
     * Single-device logout dialog, or null when none is built. Its dismiss listener clears this
     * field, so the next event builds a fresh dialog.
     */
    AlertDialog singleDeviceDialog;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mAMapLocationListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy, so onEventBus receives
        // events for the whole life of this activity.
        EventBus.getDefault().register(this);
        SPUtils.putString(mContext, Constants.IS_FIRST_ENTER_FOR_SPLASH, "1");//不是第一次启动APP
        String is_login = SPUtils.getString(this, Constants.IS_LOGIN, "");
        // Any value other than "1", including an empty or missing one, counts as logged out.
        // LoginActivity is started on top, but this activity is not finished and goes on building
        // its screen beneath it.
        if (TextUtils.isEmpty(is_login) || !"1".equals(is_login)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        setContentView(R.layout.activity_main);
        // A separately inflated copy of the same layout, kept in parentView. It is not the view
        // hierarchy set as content just above.
        parentView = getLayoutInflater().inflate(R.layout.activity_main, null);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // Both sizes are in pixels. For example, 1080 by 1920 gives the popup in initPopWindow a
        // size of 1000 by 1620.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The alias of type customerId is first deleted and then set again for the same id. Both
        // callbacks ignore their result. With no stored id, the empty string is passed as the
        // alias.
        mPushAgent.deleteAlias(customerId, "customerId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {


            }
        });
        mPushAgent.setAlias(customerId, "customerId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
            }
        });
        // initView must run before initTabs and before the tab1 click below, because both use the
        // view fields it looks up.
        initView();//初始化控件
        initTabs();//初始化tab

        badgeView = new BadgeView(mContext);//消息 显示提示
        // Simulating a click on tab1 runs the same path as a user tap: highlight, status bar
        // colour, and the first switchContent call, which puts HomeFragment in through replace.
        tab1.performClick();
        // Adds this activity to the app-wide list that ActivityManager later uses for
        // getTopActivity, appExit and finishAllActivity.
        ActivityManager.getInstance().addActivity(this);
        ACache aCache = ACache.get(mContext);
        // Copies the stored head image URL into ACache under the key headIcon. The value is empty
        // when no URL is stored.
        aCache.put("headIcon", SPUtils.getString(mContext, Constants.HEAD_URL, ""));

        // Both server queries start here and run asynchronously. selectforwardparameter also runs
        // in onResume, so the first start sends it twice.
        selectforwardparameter();
        checkUpdateInfo();//检查版本更新

    }


    /**
     * Binds the guide images, tab views and background frame, and routes all their clicks to
     * onClick. The three guide images form a first-run walkthrough: image1 shows until image3 is
     * tapped, and that tap stores the flag that keeps the guide hidden on later starts.
     */
    private void initView() {
        imageView1 = (ImageView) findViewById(R.id.image1);
        imageView2 = (ImageView) findViewById(R.id.image2);
        imageView3 = (ImageView) findViewById(R.id.image3);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        String isF = SPUtils.getString(mContext, Constants.IS_FIRST_ENTER_FOR_HOME, "");
        if (!"1".equals(isF)) {
            imageView1.setVisibility(View.VISIBLE);
        }
        bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
        tab1 = (RelativeLayout) findViewById(R.id.tab1_layout);
        tab2 = (RelativeLayout) findViewById(R.id.tab2_layout);
        tab3 = (RelativeLayout) findViewById(R.id.tab3_layout);
        tab4 = (RelativeLayout) findViewById(R.id.tab4_layout);
        tab5 = (RelativeLayout) findViewById(R.id.tab5_layout);
        tab1Img = (ImageView) findViewById(R.id.tab1_img);
        tab2Img = (ImageView) findViewById(R.id.tab2_img);
        tab3Img = (ImageView) findViewById(R.id.tab3_img);
        tab4Img = (ImageView) findViewById(R.id.tab4_img);
        tab5Img = (ImageView) findViewById(R.id.tab5_img);

        tab1Text = (TextView) findViewById(R.id.tab1_text);
        tab2Text = (TextView) findViewById(R.id.tab2_text);
        tab3Text = (TextView) findViewById(R.id.tab3_text);
        tab4Text = (TextView) findViewById(R.id.tab4_text);
        tab5Text = (TextView) findViewById(R.id.tab5_text);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);


        frame_content_bg = (FrameLayout) findViewById(R.id.frame_content_bg);
    }

    /**
     * On the first focus change it shows the civilised-covenant dialog, unless IS_OPEN_LAW is
     * already "1". isDissMIss is set to true at the end in every case, so later focus changes,
     * including losing focus, skip all of this. The confirm button saves IS_OPEN_LAW only after
     * the checkbox listener has set isCheck to true. The decline button's listener does nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!isDissMIss) {
            String is_open_law = SPUtils.getString(mContext, Constants.IS_OPEN_LAW, "");
            // When the covenant was accepted on an earlier run, this empty branch builds no
            // dialog.
            if ("1".equals(is_open_law)) {
            } else {

                lawDialog = LawDialog.getInstance(mContext, LawDialog.MODE_ALERT, "城头榜文明公约", "我们需要使用位置信息，请同意", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isCheck){
                                    lawDialog.dismiss();
                                    isDissMIss = true;
                                    SPUtils.putString(mContext, Constants.IS_OPEN_LAW, "1");
                                }else {
                                    ToastUtil.showShort(mContext, "请同意公约");
                                }
                            }
                        },
                        "不同意", new DialogInterface.OnClickListener() {//不同意
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                // LawDialog reports each checkbox change here. The boolean is the checked state
                // that the confirm button tests.
                lawDialog.setOnShowItemClickListener(new LawDialog.OnClickMoneyListener() {
                    @Override
                    public void getMoney(boolean money) {
                        isCheck = money;
                    }
                });
            }
        }
        isDissMIss = true;
    }

    /**
     * Does the same as the tab1 branch of onClick, except that it leaves the status bar colour
     * alone.
     */
    private void initHomeFragment() {
        setTabText(1);//首页tab1选中
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }
        switchContent(mHomeFragment);
    }


    /**
     * One handler serves the guide images, the tabs and the covenant popup's confirm button. Tabs
     * 1, 2, 4 and 5 are highlighted through setTabText and then call switchContent with their
     * fragment, creating it if needed. Tab 3 opens a new PostNoticeDialog on each tap and changes
     * neither the highlight nor the shown fragment. Tab 5 does not set the status bar colour, so
     * the colour last set stays in place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Guide steps: tapping image1 shows image2, tapping image2 shows image3, and tapping
            // image3 hides all three and stores IS_FIRST_ENTER_FOR_HOME.
            case R.id.image1:
                imageView2.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                break;
            case R.id.image2:
                imageView3.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                break;
            case R.id.image3:
                imageView3.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                SPUtils.putString(mContext, Constants.IS_FIRST_ENTER_FOR_HOME, "1");//不在是第一次启动APP
                break;
            case R.id.tab1_layout:

                setTabText(1);//首页tab1选中
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.translate), true);
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                }
                switchContent(mHomeFragment);
                break;
            case R.id.tab2_layout:

                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.translate), true);
                setTabText(2);//邮箱tab2选中
                if (mMailFragment == null) {
                    mMailFragment = new MailFragment();
                }
                switchContent(mMailFragment);
                break;
            case R.id.tab3_layout:
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.translate), true);
                PostNoticeDialog postNoticeDialog = new PostNoticeDialog(this);
                postNoticeDialog.showPostNoticeDialog();
                break;
            case R.id.tab4_layout:
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.translate), true);
                setTabText(4);//文告（榜文）tab4选中
                if (mNotivesFragment == null) {
                    mNotivesFragment = new NoticesFragment();
                }
                switchContent(mNotivesFragment);
                break;
            case R.id.tab5_layout:
                setTabText(5);//我的tab5选中
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                }
                switchContent(mMineFragment);
                break;
            case R.id.tv_confirm:
                // checkBox and lawpopupWindow are set only in initPopWindow, so this branch
                // depends on that method having run. The popup closes only when the box is ticked.
                if (checkBox.isChecked()) {
                    lawpopupWindow.dismiss();
                } else {
                    ToastUtil.showShort(mContext, "请同意文明条约");
                }
                break;
        }
    }

    /**
     * Resets all tabs to the unselected look through initTabs, then colours the chosen tab. A
     * number outside 1 to 5 changes nothing. Tab 3 uses the same fabu image in both states, so
     * only its text colour changes.
     */
    private void setTabText(int i) {
        switch (i) {
            case 1://首页
                initTabs();//初始化所有tab
                tab1Img.setImageResource(R.drawable.home_selected);
                tab1Text.setTextColor(getResources().getColor(R.color.themColor));
                break;
            case 2://邮箱
                initTabs();//初始化所有tab
                tab2Img.setImageResource(R.drawable.letter);
                tab2Text.setTextColor(getResources().getColor(R.color.themColor));

                break;
            case 3://发布
                initTabs();//初始化所有tab
                tab3Img.setImageResource(R.drawable.fabu);
                tab3Text.setTextColor(getResources().getColor(R.color.themColor));
                break;
            case 4://文告（榜文）
                initTabs();//初始化所有tab
                tab4Img.setImageResource(R.drawable.list_selcted);
                tab4Text.setTextColor(getResources().getColor(R.color.themColor));
                break;
            case 5://我的
                initTabs();//初始化所有tab
                tab5Img.setImageResource(R.drawable.mine_selected);
                tab5Text.setTextColor(getResources().getColor(R.color.themColor));
                break;

        }
    }


    //初始化tabs 、将所有tab的资源图片、tab上面文字设置为未选中
    private void initTabs() {

        tab1Img.setImageResource(R.drawable.home_unselected);
        tab2Img.setImageResource(R.drawable.letter_unselected);
        tab3Img.setImageResource(R.drawable.fabu);
        tab4Img.setImageResource(R.drawable.list_unselected);
        tab5Img.setImageResource(R.drawable.mine_unselected);

        tab1Text.setTextColor(getResources().getColor(R.color.text_c0lor_gray));
        tab2Text.setTextColor(getResources().getColor(R.color.text_c0lor_gray));
        tab3Text.setTextColor(getResources().getColor(R.color.text_c0lor_gray));
        tab4Text.setTextColor(getResources().getColor(R.color.text_c0lor_gray));
        tab5Text.setTextColor(getResources().getColor(R.color.text_c0lor_gray));

    }


    /**
     * Exiting takes two back presses within 3000 ms. For example, a press at 10,000 ms shows the
     * toast and stores 10,000; a second press at 11,500 ms gives a gap of 1,500, which is not over
     * 3000, so appExit runs. Any exception from appExit is caught and dropped. Returning true
     * consumes the back press in both branches, so the default back handling never finishes the
     * activity. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((System.currentTimeMillis() - exitTime) > 3000) {
                    ToastUtils.showShort(this, "再点击一下退出");
                    exitTime = System.currentTimeMillis();
                } else {
                    try {
                        ActivityManager instance = ActivityManager.getInstance();
                        instance.appExit(); // 退出程序
                    } catch (Exception e) {
                        String message = e.getMessage();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换到Fragment。
     *
     * @param to
     */
    public void switchContent(Fragment to) {
        // Calling this with the fragment already shown does nothing. After the first call no
        // fragment is removed: the current one is hidden, and the target is added on first use or
        // shown again later. For example, tab1, tab2, tab1 adds Home, then adds Mail and hides
        // Home, then hides Mail and shows Home. mContent is updated right after commit, and commit
        // itself runs asynchronously.
        if (mContent != null) {
            if (mContent != to) {//当前切换的不是当前fragment
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();

                if (!to.isAdded()) { // 先判断是否被add过
                    transaction.hide(mContent).add(R.id.fragment_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
                }
                mContent = to;
            }
        } else {
            // The first fragment goes in through replace without a back stack entry, which clears
            // anything already in fragment_container.
            replaceFragment(this, to, false);
            mContent = to;
        }
    }

    /**
     * Because super is not called, the fragment manager writes no fragment state into outState. A
     * re-created activity therefore starts with an empty container, and the tab1 click in onCreate
     * adds HomeFragment again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Don't forget unregister event
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 替换fragment，按需添加到回退栈
     *
     * @param activity
     * @param fragment
     * @param addToBackStack
     */
    public void replaceFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        // Works on the given activity's fragment manager, which need not be this activity's.
        // replace removes every fragment in fragment_container before adding the new one. With
        // addToBackStack true, a back press would undo the replacement.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // 将fragment添加到回退栈
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();

    }

    /**
     * Asks only for coarse location. When permission is granted, whether already or after the
     * prompt, getLocationByAmap starts locating. A denial emits a Permission with granted set to
     * false, and then nothing happens.
     */
    private void requestLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        boolean isGranted = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (isGranted) {    //已授权，直接调用定位方法获取地理位置
            getLocationByAmap();
        } else {      //未授权，调用requestEach()方法进行权限申请
            rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                getLocationByAmap();
                            }
                        }
                    });
        }
    }

    private void getLocationByAmap() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // The listener lives only in this local variable, which hides the public field of the same
        // name. The field itself is not assigned here.
        AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // An error code of 0 means the fix succeeded. Any other code is logged with
                    // its error info, and the result is dropped.
                    if (amapLocation.getErrorCode() == 0) {
                        String city = amapLocation.getCity();
                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        //启动定位
        mLocationClient.startLocation();
        // startLocation is called before setLocationListener, so the listener is attached to a
        // client that is already running.
        mLocationClient.setLocationListener(mAMapLocationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data URI comes from the launching intent, or from the latest one because onNewIntent
        // calls setIntent. Its query parameters uid, oid and cid are read here.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String orderId = uri.getQueryParameter("uid");
            String customerId = uri.getQueryParameter("oid");
            String type = uri.getQueryParameter("cid");

        }

        // Runs on every resume, including the one right after onCreate, so a pending share jump is
        // checked each time the screen comes back.
        selectforwardparameter();//分享参数查询
    }

    /**
     * 跳转到某一页面
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, here and in onResume, see the new intent instead
        // of the one that started the activity.
        setIntent(intent);
        processExtraData();
    }

    private void processExtraData() {
        // The fm1 extra picks a tab: "home" clicks tab1 and "mine" clicks tab5. A null, empty or
        // any other value changes nothing. The extra is read only on a new intent, not in
        // onCreate.
        String fm = getIntent().getStringExtra("fm1");
        if (fm != null &&
                !"".equals(fm)) {
            if ("home".equals(fm)) {
                tab1.performClick();
            } else if ("mine".equals(fm)) {
                tab5.performClick();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //检查版本更新  appVersionName
    private void checkUpdateInfo() {
        // Reads the installed versionName and sends it, with the fixed value 1, to getversion. A
        // null body or a failed call ends silently. A non-zero errCode shows the server's message.
        // errCode 0 stores the data and compares versions in setUpdateData.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            appVersionName = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<VersionControlVoData> versionControlVoBaseCallModelCall = retrofitManager.createReq(ApiService.class)
                .getversion(1, appVersionName);
        versionControlVoBaseCallModelCall.enqueue(new Callback<VersionControlVoData>() {
            @Override
            public void onResponse(Call<VersionControlVoData> call, Response<VersionControlVoData> response) {
                VersionControlVoData bean = response.body();
                if (bean == null) {
                    return;
                }
                int code = bean.getErrCode();
                if (code == 0) {
                    versionControlVo = bean.getData();
                    setUpdateData();
                } else {
                    ToastUtil.showShort(mContext, bean.getErrMsg());
                }

            }

            @Override
            public void onFailure(Call<VersionControlVoData> call, Throwable t) {

            }
        });

    }

    /**
     * Nothing happens when the server sends no nowVersion. Example: installed "1.2" against
     * "1.2.1" compares 1 with 1, then 2 with 2, then the missing third part as 0 with 1, so the
     * update dialog opens. Installed "1.3" against "1.2.9" stops at the second part, where 3 is
     * above 2, and shows nothing.
     */
    private void setUpdateData() {
        String newVersion = versionControlVo.getNowVersion();//版本更新
        if (!TextUtils.isEmpty(newVersion)) {
            // Both version strings need digit-only, dot-separated parts. Only the first three are
            // compared, one by one as numbers, a missing part counting as 0, e.g. "2.10.0" > "2.9.1".
            String[] newVersionArr = newVersion.split("\\.");
            String[] appVersionArr = appVersionName.split("\\.");

            boolean isNeedUpdate = false;
            // The prompt shows only when the installed version is strictly lower. Equal or higher
            // versions show nothing.
            for (int i = 0; i < 3; i++) {
                int appPart = i < appVersionArr.length ? Integer.parseInt(appVersionArr[i]) : 0;
                int newPart = i < newVersionArr.length ? Integer.parseInt(newVersionArr[i]) : 0;
                if (appPart != newPart) {
                    isNeedUpdate = appPart < newPart;
                    break;
                }
            }
            if (isNeedUpdate) {
                showUpdateDialog();
            }
        }
    }

    //展示更新提示对话框
    private void showUpdateDialog() {
        //是否强制升级    1：强制升级
        String updateForce = versionControlVo.getUpdateForce();
        // When updateForce is "1", the dialog cannot be cancelled and has no "later" button, and
        // keylistener consumes back presses, so the only way on is the download. Any other value
        // gives a cancellable dialog whose buttons either start the download or just close it. An
        // AlertDialog button click dismisses the dialog by itself, so both buttons close it.
        if ("1".equals(updateForce)) {//强制升级
            dialog = new AlertDialog.Builder(mContext).setTitle("版本更新").
                    setMessage(versionControlVo.getUpdateContent())
                    .setOnKeyListener(keylistener)
                    .setCancelable(false)
                    .setPositiveButton("立即更新",            //立即更新
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//立即更新
                                    dialog.dismiss();
                                    showDownDialog();//展示下载对话框
                                }
                            })
                    .show();
        } else {
            dialog2 = new AlertDialog.Builder(mContext).setTitle("版本更新")//标题
                    .setMessage("" + versionControlVo.getUpdateContent())//内容
                    .setPositiveButton("立即更新",            //立即更新
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//立即更新
                                    showDownDialog();
                                }
                            })
                    .setNegativeButton("以后再说",                //以后再说
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//以后再说
                                    dialog.dismiss();
                                }
                            }).show();


        }
    }

    //展示下载对话框
    private void showDownDialog() {
        // The progress dialog cannot be cancelled. Only the DOWNLOADED and DOWNLOAD_FAILED messages
        // dismiss it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setTitle("软件更新");
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_softupdate_progress, null);
        // progressBar is bound from the inflated layout before downloadAPK starts, because
        // mHandler writes progress into it as soon as DOWNLOADING messages arrive.
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        dialogBuilder.setView(v);
        alertDialog2 = dialogBuilder.create();

        alertDialog2.setCancelable(false);
        alertDialog2.show();
        downloadAPK(versionControlVo.getAppUrl());
    }

    /**
     * Consumes the first back key event of a press, so the forced dialog stays open. Repeated
     * events, whose repeat count is above 0, and all other keys are left to the dialog's default
     * handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };


    public void downloadAPK(String apkUrl) {
        // The whole response is read into memory as one byte array, and only the listed content
        // types are accepted. setTimeout(50000) comes before setConnectTimeout(10000), so the
        // later call leaves the connect timeout at 10 seconds.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(50000);
        client.setConnectTimeout(10000);
        String[] allowedTypes = new String[]{"application/octet-stream", "image/png", "image/jpeg", "application/vnd.android.package-archive"};

        client.get(apkUrl, // 下载路径
                new BinaryHttpResponseHandler(allowedTypes) { // 强制将返回值转换成byte[]
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] binaryData) {
                        try {  // 创建一个Apk文件作为保存下载软件的容器
                            // 将下载下来的二进制流以文件保存在上面
                            updateFile = new File(Environment.getExternalStorageDirectory(), "ctb.apk");
                            if (!updateFile.exists()) {
                                updateFile.createNewFile();
                            }
                            OutputStream fout = new FileOutputStream(updateFile);
                            try {
                                fout.write(binaryData, 0, binaryData.length);
                            } finally {
                                fout.close();//关闭流
                            }
                            // Success is posted only after the stream is closed, so installAPK
                            // never sees a half-written file.
                            mHandler.sendEmptyMessage(DOWNLOADED);//通知下载完成
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                        // HTTP errors, timeouts and rejected content types all end here, and
                        // DOWNLOAD_FAILED closes the progress dialog.
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILED);

                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // Percentage of bytes written, truncated to an int. For example, 512,000
                        // of 2,048,000 gives 25.0 and then 25, and 1,999,999 of 2,000,000 gives
                        // 99.
                        double a = bytesWritten * 1.0 / totalSize * 100;
                        progress = (int) a;
                        mHandler.sendEmptyMessage(DOWNLOADING);
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        super.onRetry(retryNo);
                    }
                });
    }

    /**
     * Runs after DOWNLOADED. A file whose signatures or package name do not match the running app
     * is deleted, a toast is shown, and nothing is installed. From API 24, file URIs may not leave
     * the app, so the file is handed over as a FileProvider content URI with a read grant. The
     * authority string must equal the provider's authorities value in the manifest. If the file is
     * gone, nothing happens.
     */
    public void installAPK() {


        String updateFilePath = updateFile.getAbsolutePath();
        if (updateFile.exists()) {
            if (!hasSameSignatureAsApp(updateFile)) {
                updateFile.delete();
                ToastUtil.showShort(mContext, "安装包校验失败，请稍候再试");
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri = FileProvider.getUriForFile(this, "com.evsaro.ctb.fileProvider", updateFile);//在AndroidManifest中的android:authorities值
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Accepts the archive only when it parses, its package name equals this app's, and its set of
     * signatures equals the installed set. Order and duplicates do not matter because both sides
     * become HashSets, and Signature compares by its bytes. Any missing or empty signature list,
     * or a failed lookup, returns false. For example, the same package signed with a different
     * certificate gives unequal sets and is rejected.
     */
    private boolean hasSameSignatureAsApp(File apk) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The handler is created with the activity on the main thread, so it is bound to the main
     * looper. Download callbacks reach the progress bar and the dialog through it. DOWNLOADED
     * closes the progress dialog before installAPK runs, and both end messages check alertDialog2
     * for null first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    progressBar.setProgress(progress);
                    break;
                case DOWNLOADED:
                    if (alertDialog2 != null) {
                        alertDialog2.dismiss();
                    }

                    installAPK();
                    break;
                case DOWNLOAD_FAILED:
                    if (alertDialog2 != null) {
                        alertDialog2.dismiss();
                    }
                    ToastUtil.showShort(mContext, "网络断开，请稍候再试");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Subscribe
    public void onEventBus(MessageEvent messageEvent) {
        switch (messageEvent.getWhat()) {
            case 6:
                showSingleDeviceDialog();//单设备登录提示
                break;
            case 7:
                showSingleDeviceDialog();//单设备登录提示
                break;
            case 8:
                String message = messageEvent.getMessage();
                ToastUtil.showShort(mContext, message);
                break;
            case 9:
                // isWeiXinAppInstall creates wxapi when it is null, so openShareSDK, when reached
                // from here, always finds wxapi already set.
                if (isWeiXinAppInstall()) {//微信分享
                    String json = messageEvent.getMessage();
                    openShareSDK(json);
                }
                break;


        }
    }


    /**
     * The dialog must be attached to the window that is on top. When the top activity has changed
     * since the last call, the old dialog is dismissed and a new one is built on the new top.
     * Otherwise repeated events reuse the existing dialog and show it only when it is hidden, so
     * several events in a row give a single dialog.
     */
    private void showSingleDeviceDialog() {
        Activity nowActivity = ActivityManager.getInstance().getTopActivity();
        if (currentActivity != nowActivity) {
            currentActivity = nowActivity;
            if (singleDeviceDialog != null) {
                singleDeviceDialog.dismiss();
                singleDeviceDialog = null;
            }
        }

        if (singleDeviceDialog == null) {
            singleDeviceDialog = new AlertDialog.Builder(currentActivity)
                    .setCancelable(false)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            // Returning true for the first back event consumes it, so back cannot
                            // close this dialog, and setCancelable(false) already blocks taps
                            // outside it.
                            return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0;
                        }
                    }).setMessage("您的帐号已在另一台手机登录，如非您本人操作，建议您修改密码。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Logging out overwrites the login flag with "2" and the id and token
                            // with "0". LoginActivity then starts in a new task and every tracked
                            // activity is finished, and onCreate's login check will see a value
                            // other than "1".
                            SPUtils.putString(mContext, Constants.IS_LOGIN, "2");
                            SPUtils.putString(mContext, Constants.CUSTOMER_ID, "0");
                            SPUtils.putString(mContext, Constants.TOKEN, "0");
                            Intent intent = new Intent(currentActivity, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            ActivityManager.getInstance().finishAllActivity();
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing the field here lets the next event build a new dialog after
                            // this one closes. The check only skips writing null when the field is
                            // already null.
                            if (singleDeviceDialog != null) {
                                singleDeviceDialog = null;
                            }
                        }
                    }).create();

        }
        if (!singleDeviceDialog.isShowing()) {
            singleDeviceDialog.show();

        }
    }

    /**
     * Creates the API object on first use and reuses it afterwards. Returns false with a toast
     * when WeChat is missing, so callers can skip sharing.
     */
    public boolean isWeiXinAppInstall() {
        if (wxapi == null)
            wxapi = WXAPIFactory.createWXAPI(mContext,
                    "YOUR_WECHAT_APP_ID");
        if (wxapi.isWXAppInstalled())
            return true;
        else {
            ToastUtil.showShort(mContext, "未安装微信");
            return false;
        }
    }

    private void openShareSDK(String json) {
        // Expects a JSON object with the keys sharePlat, cid, type, title, content and oid. A
        // missing key reads as null and ends up in the URL as the text null. For example, cid 12,
        // type shareAnnounce and oid 34 give SHARE_URL?cid=12&type=shareAnnounce&oid=34. "wechat"
        // shares to a chat, "wechatCircle" shares to moments, and any other non-null platform does
        // nothing.
        JSONObject jsonObject = JSON.parseObject(json);
        String sharePlat = jsonObject.getString("sharePlat");
        String cid = jsonObject.getString("cid");
        String type = jsonObject.getString("type");
        String title = jsonObject.getString("title");
        String content = jsonObject.getString("content");
        String oid = jsonObject.getString("oid");
        String url = AppConfig.SHARE_URL + "?cid=" + cid + "&type=" + type + "&oid=" + oid;

        switch (sharePlat) {
            case "wechat": //微信分享

                if (wxapi == null)
                    wxapi = WeiXinPayUtils.registToWx(mContext);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;//分享出去大标题
                msg.description = content;//分享出去的内容
                // The logo_share resource is passed to BitmapUtil.compressImage with 300, and the
                // returned bytes become the message thumbnail.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_share);
                msg.thumbData = BitmapUtil.compressImage(bmp, 300);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "weixin";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;//分享到好友会话
                wxapi.sendReq(req);
                // Each sent share is recorded for cid, with type 3 when the shared item is an
                // announcement and 6 otherwise. The record is sent right after sendReq, without
                // waiting for WeChat to confirm the share.
                if ("shareAnnounce".equals(type)) {
                    customerShareBehaviorRecord(cid, 3);
                } else {
                    customerShareBehaviorRecord(cid, 6);
                }
                break;

            case "wechatCircle"://微信朋友圈
                if (wxapi == null)
                    wxapi = WeiXinPayUtils.registToWx(mContext);
                WXWebpageObject webpage2 = new WXWebpageObject();
                webpage2.webpageUrl = url;
                WXMediaMessage msg2 = new WXMediaMessage(webpage2);
                msg2.title = title;//分享出去大标题
                msg2.description = content;//分享出去的内容
                Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_share);
                msg2.thumbData = BitmapUtil.compressImage(bmp2, 300);
                SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                req2.transaction = "circle";
                req2.message = msg2;
                // Scene 1 is the SDK's moments value, the same as WXSceneTimeline. The chat branch
                // uses WXSceneSession instead.
                req2.scene = 1;//1 是分享到朋友圈
                wxapi.sendReq(req2);

                if ("shareAnnounce".equals(type)) {
                    customerShareBehaviorRecord(cid, 3);
                } else {
                    customerShareBehaviorRecord(cid, 6);
                }
                break;


        }
    }

    private void customerShareBehaviorRecord(String taskOrderId, int type) {
        // Being offline only triggers a warning, and nothing is sent. The result is not used.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            return;
        }

        // The record carries this screen's customerId, together with the item id and the type
        // chosen in openShareSDK.
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<BaseCallModel<String>> confirmvisitVoBaseCallModelCall = retrofitManager.createReq(ApiService.class).customersharebehaviorrecord(customerId, taskOrderId, type);
        confirmvisitVoBaseCallModelCall.enqueue(new MyCallback<BaseCallModel<String>>() {
            @Override
            public void successful(Response<BaseCallModel<String>> response) {

            }

            @Override
            public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });

    }

    /**
     * Builds the covenant popup but does not show it. frame_content_bg is hidden again when the
     * popup is dismissed. The popup's WebView loads the covenant page either from the server or
     * from the local H5 copy, depending on MainApplication.H5FromServer. tv_confirm clicks go to
     * onClick.
     */
    public void initPopWindow() {

        customedDialog = CustomedDialog.getWaitInstance(mContext, ""); //缓冲对话框
        View popView = getLayoutInflater().inflate(R.layout.pop_law, null);
        // Sized from the stored screen size, 80 px narrower and 300 px shorter. The false argument
        // makes the popup not focusable.
        lawpopupWindow = new PopupWindow(popView, screenWidth - 80, screenHeight - 300, false);
        lawpopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//背景色为透明
        lawpopupWindow.setOutsideTouchable(false);
        // This second background call replaces the transparent ColorDrawable set above, so the
        // popup ends up with an empty BitmapDrawable as its background.
        lawpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        checkBox = (CheckBox) popView.findViewById(R.id.checkbox); //选择按钮
        webview = (WebView) popView.findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadsImagesAutomatically(true); //是否支持自动加载图片
        //设置文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false); //禁止通过file url加载的Javascript访问其他文件
        webSettings.setAllowUniversalAccessFromFileURLs(false); //禁止通过file url加载的Javascript访问其他的源(包括文件、http、https等源)
        // Remote debugging of WebView contents is turned on only for debuggable builds and only
        // from KitKat on, where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true); //webView调试时使用
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding, so a page with a
                // certificate error is not shown.
                handler.cancel();	}
            @Override        public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // customedDialog was obtained earlier in this method through getWaitInstance and
                // is closed here once the page has loaded.
                customedDialog.dismiss();
            }        });
        String web_url ="";
        // selectforwardparameter uses the same switch to pick its H5 base: server pages use
        // BASE_H5_URL with "/#/", and local pages use H5_LOCATION_SPACE with "#/".
        if (MainApplication.H5FromServer) {
          web_url = AppConfig.BASE_H5_URL + "/#/civilizedPledge";//在线地址
        } else {
          web_url = AppConfig.H5_LOCATION_SPACE+"#/civilizedPledge";//本地地址
        }
        webview.loadUrl(web_url);
        TextView tv_confirm = (TextView) popView.findViewById(R.id.tv_confirm);  //确定
        tv_confirm.setOnClickListener(this);
        String is_open_law = SPUtils.getString(mContext, Constants.IS_OPEN_LAW, "");

        lawpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                frame_content_bg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server whether a shared link is waiting for this customer, then opens the page the
     * scene value names. Scene 1 opens the ZhangBang question detail, 2 and 3 open the balance
     * page in PersonalHomepageActivity, 4 and 7 open the Weiguan detail, and 6 opens the other
     * detail. Scene 5, an empty or null scene, any other value and a null data field open nothing.
     */
    private void selectforwardparameter() {//分享参数查询
        // Being offline only triggers a warning, and nothing is sent.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            return;
        }

        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<BaseCallModel<ForwardVo>> confirmvisitVoBaseCallModelCall = retrofitManager.createReq(ApiService.class).selectforwardparameter(customerId);
        confirmvisitVoBaseCallModelCall.enqueue(new MyCallback<BaseCallModel<ForwardVo>>() {
            @Override
            public void successful(Response<BaseCallModel<ForwardVo>> response) {
                ForwardVo forwardVo = response.body().data;
                if (forwardVo != null) {
                    String scene = forwardVo.getScene();
                    String shareCustomerId = forwardVo.getShareCustomerId();
                    final String orderId = forwardVo.getTaskOrderId();

                    // 按场景值跳转到对应页面
                    if (scene != null && !"".equals(scene)) {
                        if ("1".equals(scene)) {
                            // The question-detail screens receive both the shareCustomerId and
                            // orderId extras, while the balance page gets only a url extra.
                            Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                            intent.putExtra("shareCustomerId", shareCustomerId);
                            intent.putExtra("orderId", orderId);
                            mContext.startActivity(intent);

                        } else if ("2".equals(scene)) {
                            Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                            if (MainApplication.H5FromServer) {
                                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/balance");
                            } else {
                                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/balance");
                            }
                            startActivity(intent);
                        } else if ("3".equals(scene)) {

                            Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
                            if (MainApplication.H5FromServer) {
                                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/balance");
                            } else {
                                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/balance");
                            }
                            startActivity(intent);
                        } else if ("4".equals(scene) || "7".equals(scene)) {
                            Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
                            intent.putExtra("shareCustomerId", shareCustomerId);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        } else if ("5".equals(scene)) {

                        } else if ("6".equals(scene)) {
                            Intent intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                            intent.putExtra("shareCustomerId", shareCustomerId);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<ForwardVo>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });


    }
}
