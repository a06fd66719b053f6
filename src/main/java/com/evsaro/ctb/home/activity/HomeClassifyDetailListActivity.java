/*
 * Shows a titled screen with two swipeable tabs, each holding a list fragment filtered by the
 * title and label id passed in the launching Intent. onCreate inflates the layout and calls
 * initView. initView reads the extras and builds a separate argument Bundle for each fragment. It
 * then hands both fragments and their tab titles to a NoticeListPagerAdapter, which the tab layout
 * follows. Tapping the back area finishes the screen, and tapping the post area opens a
 * PostNoticeDialog.
 */
package com.evsaro.ctb.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.PostNoticeDialog;
import com.evsaro.ctb.home.fragment.JieBangFragment;
import com.evsaro.ctb.home.fragment.WeiGuanFragment;
import com.evsaro.ctb.notices.adapter.NoticeListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeClassifyDetailListActivity extends BaseActivity implements View.OnClickListener {

    private XTabLayout tablayout;
    private ViewPager viewPager;
    private LinearLayout line_left, liner_post_notice;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_classify_detail_list);
        initView();
    }

    private void initView() {
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
        liner_post_notice = (LinearLayout) findViewById(R.id.liner_post_notice);
        liner_post_notice.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Either extra may be missing. A null or empty title leaves the layout's own title text in
        // place, but that title is still passed on to both fragments as "type".
        String title = getIntent().getStringExtra("title");
        String labelId = getIntent().getStringExtra("labelId");
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
        tablayout = (XTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Tabs are paired with fragments by list position, so these two adds must stay in the same
        // order as the fragment adds below.
        List<String> titles = new ArrayList<>();
        titles.add("围观");
        titles.add("揭榜");
        WeiGuanFragment weiGuanFragment=new WeiGuanFragment();
        // Each fragment gets its own Bundle. The screen title travels under the key "type", so
        // fragments must read that key, not "title".
        Bundle bundle = new Bundle();
        bundle.putString("type",title);
        bundle.putString("labelId",labelId);
        weiGuanFragment.setArguments(bundle);
        JieBangFragment jieBangFragment=new JieBangFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type",title);
        bundle2.putString("labelId",labelId);
        jieBangFragment.setArguments(bundle2);
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(weiGuanFragment);
        fragments.add(jieBangFragment);
        NoticeListPagerAdapter adapter = new NoticeListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager is called after setAdapter so the tabs can be built from the
        // adapter's pages and titles.
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.line_left:
                finish();
                break;
            case R.id.liner_post_notice:
                PostNoticeDialog postNoticeDialog = new PostNoticeDialog(this);
                postNoticeDialog.showPostNoticeDialog();
                break;
        }
    }
}
