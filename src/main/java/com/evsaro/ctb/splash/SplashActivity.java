/*
 * Decides where the app starts: returning users go straight on, and first-time users page through
 * four guide images first. onCreate reads a stored flag. If the flag is "1", it shows the static
 * welcome image and calls jump at once; otherwise it fills a ViewPager. A touch listener calls
 * jump when the finger lifts while the last page is current. jump sends the user to MainActivity
 * or LoginActivity by the stored login flag and finishes this activity.
 */
package com.evsaro.ctb.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.login.LoginActivity;
import com.evsaro.ctb.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {
    private ImageView welcome_img;
    /**
     * Filled only on the guide path, so it stays null when the flag is "1".
     */
    List<ImageView> imageViewList;
    private ViewPager in_viewpager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        welcome_img = (ImageView) findViewById(R.id.welcome_img);
        in_viewpager = (ViewPager) findViewById(R.id.in_viewpager);
        // Missing key yields an empty string, which counts as not seen, so the guide pages show.
        String isFrist = SPUtils.getString(mContext, Constants.IS_FIRST_ENTER_FOR_SPLASH, "");
        if ("1".equals(isFrist)) {
            welcome_img.setVisibility(View.VISIBLE);
            in_viewpager.setVisibility(View.GONE);
            // jump finishes the activity straight away, so the welcome image is on screen only
            // briefly.
            jump();
        } else {
            welcome_img.setVisibility(View.GONE);
            in_viewpager.setVisibility(View.VISIBLE);
            // Order of adding sets page order: splash_01 is page 0 and splash_04 is page 3.
            imageViewList = new ArrayList<>();
            ImageView imageView1 = new ImageView(mContext);
            imageView1.setImageResource(R.drawable.splash_01);
            ImageView imageView2 = new ImageView(mContext);
            imageView2.setImageResource(R.drawable.splash_02);
            ImageView imageView3 = new ImageView(mContext);
            imageView3.setImageResource(R.drawable.splash_03);
            ImageView imageView4 = new ImageView(mContext);
            imageView4.setImageResource(R.drawable.splash_04);

            imageViewList.add(imageView1);
            imageViewList.add(imageView2);
            imageViewList.add(imageView3);
            imageViewList.add(imageView4);

            VPAdapter adapter = new VPAdapter(mContext, imageViewList);
            in_viewpager.setAdapter(adapter);

            in_viewpager.setOnTouchListener(new View.OnTouchListener() {
                int flage = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            flage = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            flage = 1;
                            break;
                        // Leaving is tested only when the finger lifts, so a swipe that lands on
                        // the last page leaves only after a later lift there.
                        case MotionEvent.ACTION_UP:
                            int index = in_viewpager.getCurrentItem();
                            switch (index) {
                                case 0:
                                    break;
                                case 1:
                                    break;
                                case 2:
                                    break;
                                // Index 3 is the fourth and last page; cases 0 to 2 do nothing.
                                case 3:
                                    jump();
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the ViewPager still handles
                    // the swipe itself.
                    return false;
                }
            });
        }
    }

    private void jump() {
        String is_login = SPUtils.getString(this, Constants.IS_LOGIN, "");
        // Only the exact string "1" counts as logged in; an empty or any other value leads to
        // login.
        if (!TextUtils.isEmpty(is_login) && "1".equals(is_login)) {
            // 已登录，跳转首页
            Intent intent = new Intent(mContext, MainActivity.class);
            // The extra tells MainActivity the launch came from here.
            intent.putExtra("where", "splash");
            startActivity(intent);
            // finish removes this screen from the back stack, so Back does not return to the
            // splash.
            finish();
        } else {
            // 未登录，跳转登录页面
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }


}
