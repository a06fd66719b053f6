/*
 * Pages a fixed list of ready-made ImageViews. instantiateItem attaches the view for a position
 * and returns that same view as the page key, which isViewFromObject matches by identity.
 */
package com.evsaro.ctb.splash;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The guide pages: one image per page.
 */
public class VPAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public VPAdapter(Context context, List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching is required because a view can have only one parent; adding the view again on
        // a later visit would otherwise throw.
        container.removeView((View) object);
    }
}
