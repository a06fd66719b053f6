/*
 * Builds the same tab layout as MyJieBangActivity inside a fragment, with five tabs instead of
 * four; each is a NoticeListJIebangBaseFragment whose "type" argument equals its index, from 0 to
 * 4. onCreateView inflates the layout, fills titles, builds the pager and returns the view. It
 * sets no back button or title.
 */
package com.evsaro.ctb.notices.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.notices.adapter.NoticeListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyJieBangFragment extends BaseFragment {

    private View view;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with mContext from BaseFragment and no parent. initTabs looks up
        // the tab strip and pager inside this view, so it must be assigned before initTabs runs.
        view = View.inflate(mContext, R.layout.fragment_post_notice_list,null);

        initTitles();
        initTabs();
        return view;
    }
    /**
     * The first three titles match MyJieBangActivity, the fourth differs, and a fifth is added to
     * pair with fragment4 by position.
     */
    private void initTitles() {
        titles.add("全部");
        titles.add("待采纳");
        titles.add("待评价");
        titles.add("已解决");
        titles.add("已失效");
    }
    private void initTabs() {
        // Views are looked up in the inflated view, because a support Fragment has no findViewById
        // of its own.
        tabLayout = (XTabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        List<Fragment> fragments = new ArrayList<>();

        NoticeListJIebangBaseFragment fragment0 = new NoticeListJIebangBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        fragment0.setArguments(bundle);
        fragments.add(fragment0);

        NoticeListJIebangBaseFragment fragment1 = new NoticeListJIebangBaseFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        NoticeListJIebangBaseFragment fragment2 = new NoticeListJIebangBaseFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        NoticeListJIebangBaseFragment fragment3 = new NoticeListJIebangBaseFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        NoticeListJIebangBaseFragment fragment4 = new NoticeListJIebangBaseFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", 4);
        fragment4.setArguments(bundle4);
        fragments.add(fragment4);

        // getChildFragmentManager is used because these pages are nested inside this fragment,
        // which ties them to this fragment's lifecycle instead of the activity's.
        NoticeListPagerAdapter pagerAdapter = new NoticeListPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

}
