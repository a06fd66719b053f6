/*
 * Shows the mail screen by inflating a container layout and putting a new SystemNoticeFragment
 * into its fl_mail slot through the child fragment manager.
 */
package com.evsaro.ctb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.mail.SystemNoticeFragment;

public class MailFragment extends BaseFragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.fragment_mail, null);
        // replace removes any fragment already in fl_mail, so a recreated view does not stack a
        // second notice fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_mail, new SystemNoticeFragment()).commit();
        return view;
    }
}
