/*
 * Supplies a ViewPager with one ImageView per advertisement, loading each picture through Glide
 * and reporting taps with the ad's redirect URL and position. Each page view is both added to the
 * container and returned as its key, which isViewFromObject matches by identity and destroyItem
 * removes. setData swaps the list and, because getItemPosition answers POSITION_NONE, makes the
 * pager rebuild every page.
 */
package com.evsaro.ctb.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.home.bean.Advertisements;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {

    private Context context;

    private List<Advertisements> adList;

    private final LayoutInflater inflater;

    public LoopPagerAdapter(Context context, List<Advertisements> adList) {
        this.context = context;
        this.adList = adList;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Advertisements> adList) {
        this.adList = adList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is the plain list size with no wrapping, so positions map one to one onto
        // adList and a null list yields no pages.
        return adList == null ? 0 : adList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page stale, so after notifyDataSetChanged all pages
        // are destroyed and re-created from the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = null;
        if (null != adList && adList.size() > 0) {
            Advertisements advertisement = adList.get(position);
            String picUrl = advertisement.getImageUrl();
            final String targetUrl = advertisement.getRedirectUrl();
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A null or empty image URL leaves the ImageView blank instead of handing it to Glide.
            if (!TextUtils.isEmpty(picUrl)) {
                Glide.with(context)
                        .load(picUrl)
                        .into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up at tap time, so one set after the pages were built
                    // still receives clicks.
                    if (null != onLoopPagerClickListener) {
                        onLoopPagerClickListener.onLoopPagerClick(targetUrl, position);
                    }
                }
            });
            container.addView(imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnLoopPagerClickListener {
        void onLoopPagerClick(String targetUrl, int position);
    }

    private OnLoopPagerClickListener onLoopPagerClickListener;

    public void setOnLoopPagerClickListener(OnLoopPagerClickListener listener) {
        onLoopPagerClickListener = listener;
    }
}
