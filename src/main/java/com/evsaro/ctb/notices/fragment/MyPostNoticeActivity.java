/*
 * Shows the 我的张榜 screen: a back area that finishes the activity, a title, and a four-tab pager of
 * NoticeListBaseFragment pages. Each page's "type" skips values, so a tab's position and the
 * filter it requests are not the same number.
 */
package com.evsaro.ctb.notices.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.notices.adapter.NoticeListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPostNoticeActivity extends BaseActivity {
    private LinearLayout line_left;
    private TextView tv_title;
    /**
     * Each page built in initTabs is also kept in one of these fields once it is added to the
     * pager's list.
     */
    private NoticeListBaseFragment fragment0;
    private NoticeListBaseFragment fragment1;
    private NoticeListBaseFragment fragment2;
    private NoticeListBaseFragment fragment3;
    private NoticeListBaseFragment fragment4;

    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceView) {
        super.onCreate(savedInstanceView);
        setContentView(R.layout.fragment_post_notice_list);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        // The left header area acts as the back button.
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的张榜");

        initTitles();
        initTabs();
    }

    /**
     * Title i labels the i-th fragment added in initTabs. The four titles here must match the four
     * fragments, in the same order.
     */
    private void initTitles() {
        titles.add("全部");
        titles.add("待采纳");
        titles.add("待开启围观");
        titles.add("退款/售后");
    }

    /**
     * Each NoticeListBaseFragment gets the server's status filter as "type": 0 all, 2 waiting for
     * acceptance, 5 not yet open to onlookers, 6 refund or after-sale. The support fragment
     * manager is used because the pager belongs to this activity.
     */
    private void initTabs() {
        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();

        fragment0 = new NoticeListBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        fragment0.setArguments(bundle);
        fragments.add(fragment0);

        fragment1 = new NoticeListBaseFragment();
        Bundle bundle1 = new Bundle();
        // The second tab, "待采纳", requests type 2 even though it sits at index 1.
        bundle1.putInt("type", 2);
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        fragment2 = new NoticeListBaseFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 5);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        fragment3 = new NoticeListBaseFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 6);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        // The adapter gets both lists and pairs them by position. setupWithViewPager then builds
        // the tab strip from the pager once the adapter is in place.
        NoticeListPagerAdapter pagerAdapter = new NoticeListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
