/*
 * Shows three tabs that switch between three child fragments, opening on the zhangbang tab. A tab
 * click first resets every tab's style, then highlights the clicked tab. The matching child
 * fragment is created once and passed to switchContent. switchContent keeps the visible child in
 * mContent and hides or shows children inside fl_container1, so each child keeps its state.
 * replaceFragment is a static helper that uses the activity's fragment manager and does not touch
 * mContent.
 */
package com.evsaro.ctb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.notices.fragment.MyJieBangFragment;
import com.evsaro.ctb.notices.fragment.MyPostNoticeFragment;
import com.evsaro.ctb.notices.fragment.MyWeiGuanFragment;

/**
 * 我的捷榜，关注，帐榜
 */
public class NoticesFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private MyJieBangFragment myJieBangFragment;
    private MyWeiGuanFragment myWeiGuanFragment;
    private MyPostNoticeFragment myPostNoticeFragment;
    private TextView tv_my_jiebang;
    private TextView tv_my_weiguan;
    private TextView tv_my_zhangbang;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_notice_list, null);
        initView();
        // This must run after initView has set the listeners. The click goes through onClick,
        // which calls setTabStyle(1) and switchContent, so the first child is committed before the
        // view is returned.
        tv_my_zhangbang.performClick();
        return view;
    }

    private void initView() {
        tv_my_jiebang = (TextView) view.findViewById(R.id.tv_my_jiebang);
        tv_my_weiguan = (TextView) view.findViewById(R.id.tv_my_weiguan);
        tv_my_zhangbang = (TextView) view.findViewById(R.id.tv_my_zhangbang);
        tv_my_zhangbang.setOnClickListener(this);
        tv_my_jiebang.setOnClickListener(this);
        tv_my_weiguan.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_my_jiebang:
                // Tab numbers passed to setTabStyle: 1 is zhangbang, 2 is jiebang and 3 is
                // weiguan.
                setTabStyle(2);
                // The instance is cached in a field so repeated clicks reuse it; switchContent
                // compares fragments by identity.
                if (myJieBangFragment == null) {
                    myJieBangFragment = new MyJieBangFragment();
                }
                switchContent(myJieBangFragment);
                break;
            case R.id.tv_my_weiguan:
                setTabStyle(3);
                if (myWeiGuanFragment == null) {
                    myWeiGuanFragment = new MyWeiGuanFragment();
                }
                switchContent(myWeiGuanFragment);
                break;
            case R.id.tv_my_zhangbang:
                setTabStyle(1);
                if (myPostNoticeFragment == null) {
                    myPostNoticeFragment = new MyPostNoticeFragment();
                }
                switchContent(myPostNoticeFragment);
                break;
        }
    }

    /**
     * A pos outside 1 to 3 leaves all three tabs in the reset style from initTabs.
     */
    private void setTabStyle(int pos) {
        initTabs();
        //选中一个，设置字颜色为白色，背景图变化
        switch (pos) {
            case 1:
                tv_my_zhangbang.setBackgroundResource(R.drawable.button_bg_notice_list_selected);
                tv_my_zhangbang.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                tv_my_jiebang.setBackgroundColor(getResources().getColor(R.color.themColor));
                tv_my_jiebang.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                tv_my_weiguan.setBackgroundResource(R.drawable.button_bg_notice_list_selected_right);
                tv_my_weiguan.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }

    }
    private void initTabs() {//恢复状态，字体色，背景色恢复
        tv_my_zhangbang.setTextColor(getResources().getColor(R.color.text_c0lor_block));
        // 0x00000000 is fully transparent ARGB, which clears any background drawable or color set
        // by setTabStyle.
        tv_my_zhangbang.setBackgroundColor(0x00000000);
        tv_my_jiebang.setTextColor(getResources().getColor(R.color.text_c0lor_block));
        tv_my_jiebang.setBackgroundColor(0x00000000);
        tv_my_weiguan.setTextColor(getResources().getColor(R.color.text_c0lor_block));
        tv_my_weiguan.setBackgroundColor(0x00000000);
    }
    /**
     * The child currently shown in fl_container1, or null before the first switch.
     */
    private Fragment mContent;

    public void switchContent(Fragment to) {
        if (mContent != null) {
            // Clicking the tab that is already shown commits nothing.
            if (mContent != to) {
                FragmentTransaction transaction = getChildFragmentManager()
                        .beginTransaction();
                // The first visit adds the fragment and later visits only show it. Hiding the
                // previous child, rather than replacing it, keeps its views and state.
                if (!to.isAdded()) {
                    transaction.hide(mContent)
                            .add(R.id.fl_container1, to).commit();
                } else {
                    transaction.hide(mContent).show(to).commit();
                }
                mContent = to;

            }
        } else {
            // 首次显示子fragment
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_container1, to).commit();
            mContent = to;
        }
    }
    /**
     * Commits to the activity's manager, not to getChildFragmentManager, so it works apart from
     * the tab children. With addToBackStack set, the replace can be reversed with Back.
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_container1, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

}
