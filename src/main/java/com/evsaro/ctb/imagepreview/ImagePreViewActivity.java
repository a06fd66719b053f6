/*
 * Opens the ViewPager on the paths passed in the intent. Each page builds its own ImageView when
 * the pager asks for it and removes it when the pager drops it. A label of the form "n/total"
 * follows the selected page, and a tap on any image finishes the screen.
 */
package com.evsaro.ctb.imagepreview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;

import java.util.List;

/**
 * 图片预览："paths"（本地路径或网址）从 "position" 开始左右翻看，点击图片关闭
 */
public class ImagePreViewActivity extends BaseActivity {
    private List<String> paths;
    private TextView tv_index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // This list sets both the number of pages and the total in the label.
        paths = getIntent().getStringArrayListExtra("paths");
        // Defaults to 0 when the extra is absent; it should lie between 0 and size - 1.
        int position = getIntent().getIntExtra("position", 0);
        tv_index = (TextView) findViewById(R.id.tv_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returns, so the two
                // are compared by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is made for every page and is not recycled; destroyItem removes it
                // from the container.
                ImageView imageView = new ImageView(mContext);
                Glide.with(mContext).load(paths.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + paths.size());
            }
        });
        // Set by hand for the start page because the listener reports later page changes. For
        // example, position 2 of 5 paths shows "3/5".
        tv_index.setText((position + 1) + "/" + paths.size());
        // Called after the adapter is set, so the pager can jump straight to the start page.
        viewPager.setCurrentItem(position);
    }
}
