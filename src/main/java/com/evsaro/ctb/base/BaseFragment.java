package com.evsaro.ctb.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. mContext is set on attach, before onCreateView. isPrepared turns
 * true once the view exists and isVisible follows the pager's user-visible hint; lazyLoad runs
 * whenever either changes.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected boolean isPrepared;
    protected boolean isVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyLoad();
    }

    /**
     * 懒加载，子类按 isPrepared 和 isVisible 决定是否加载
     */
    protected void lazyLoad() {
    }
}
