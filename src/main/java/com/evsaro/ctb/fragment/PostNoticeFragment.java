/*
 * Inflates the fragment_postnotice layout and returns it without any further setup.
 */
package com.evsaro.ctb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseFragment;

/**
 * 发布榜帖
 */
public class PostNoticeFragment extends BaseFragment {
    private View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mContext comes from BaseFragment; passing a null root skips the container's layout
        // params.
        view = View.inflate(mContext, R.layout.fragment_postnotice, null);
        return view;
    }
}
