/*
 * Binds TaskOrderVo items to recycled item_wei_guan rows, using a ViewHolder kept in the row's tag
 * so findViewById runs only when a row is first inflated. Because rows are reused, each bind
 * writes every field it touches in both branches, clearing text, images and pending Glide loads
 * left from the previous item. Each row shows the poster or an anonymous placeholder, the paid
 * amount, the styled description, the onlooker count and fee, honesty and love scores, the status
 * name and up to three attachment thumbnails.
 */
package com.evsaro.ctb.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

/**
 * 围观列表适配器
 */

public class WeiGuanAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list; getCount reads its size directly, so it must be non-null.
     */
    private List<TaskOrderVo> taskOrderVos;

    public WeiGuanAdapter(Context context, List<TaskOrderVo> taskOrderVos) {
        this.mContext = context;
        this.taskOrderVos = taskOrderVos;
    }

    @Override
    public int getCount() {
        return taskOrderVos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // First use of a row inflates the layout and caches each child in a ViewHolder stored as
        // the tag; later calls take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_wei_guan, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.circleimageview = (CircleImageView) convertView.findViewById(R.id.circleimageview);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_weiguan = (TextView) convertView.findViewById(R.id.tv_weiguan);
            holder.tv_weiguan_price = (TextView) convertView.findViewById(R.id.tv_weiguan_price);
            holder.tv_honest = (TextView) convertView.findViewById(R.id.tv_honest);
            holder.tv_love = (TextView) convertView.findViewById(R.id.tv_love);
            holder.liner_images = (LinearLayout) convertView.findViewById(R.id.liner_images);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.tv_more_image = (LinearLayout) convertView.findViewById(R.id.tv_more_image);
            holder.tv_status_name = (TextView) convertView.findViewById(R.id.tv_status_name);
            holder.tv_zhuanbang = (TextView) convertView.findViewById(R.id.tv_zhuanbang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskOrderVo taskOrderVo = taskOrderVos.get(position);
        // 设置匿名和非匿名用户头像和名字
        holder.circleimageview.setBorderColor(0);
        if ("2".equals(taskOrderVo.getCryptonymFlag())) {
            // Glide.clear cancels any load still pending for this recycled view, so a previous
            // row's avatar cannot replace the anonymous placeholder afterwards.
            Glide.clear(holder.circleimageview);
            holder.circleimageview.setImageResource(R.drawable.default_niming);
            holder.tv_name.setText("匿名");
        } else {
            // For named posters getCustomerVo must be non-null; its head URL is passed to Glide as
            // is.
            Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(holder.circleimageview);
            holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        }

        // 设置价格
        String money = taskOrderVo.getPayAmount();
        // Price text is written only when payAmount is non-empty; otherwise the view is cleared.
        if (!TextUtils.isEmpty(money)) {
            holder.tv_price.setText("¥ " + NumberUtils.indexOf2Point(money));
        } else {
            holder.tv_price.setText("");
        }

        // 展示内容
        holder.tv_content.setText(TextViewUtils.setTextColor("#" + taskOrderVo.getOrderTitle() + "#", taskOrderVo.getOrderDesc()));

        taskOrderVo.getGetOrderVos();

        //设置围观人数
        holder.tv_weiguan.setText(taskOrderVo.getCircuseeCustomerIds().size() + "人围观");
        // 设置围观买价
        String fee = taskOrderVo.getCryptonymFee();    //匿名费用
        // Fee text is formatted by indexOf2Point and suffixed "元围观"; an empty fee clears it.
        if (!TextUtils.isEmpty(fee)) {
            holder.tv_weiguan_price.setText(NumberUtils.indexOf2Point(fee) + "元围观");
        } else {
            holder.tv_weiguan_price.setText("");
        }
        // A new listener replaces the previous one on each bind; tapping only shows a short toast.
        holder.tv_zhuanbang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShort(mContext, "敬请开放");
            }
        });

        //设置用户诚信和爱心
        holder.tv_honest.setText("诚信 " + taskOrderVo.getCustomerVo().getHonest());
        holder.tv_love.setText("爱心 " + taskOrderVo.getCustomerVo().getLove());

        //设置状态名称
        holder.tv_status_name.setText(taskOrderVo.getStatusName());


        // 配图展示
        List<TaskOrderAttachVo> taskOrderAttachVos = taskOrderVo.getTaskOrderAttachVos();
        // At most three thumbnails are shown. With one or two attachments the unused image views
        // are cleared. With more than three, e.g. five, the first three load and the
        // "more" indicator appears. A null or empty list hides the whole strip.
        if (taskOrderAttachVos != null && taskOrderAttachVos.size() > 0) {
            holder.liner_images.setVisibility(View.VISIBLE);
            if (taskOrderAttachVos.size() == 1) {
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                // Loading a null model clears the slot, removing an image that a recycled row may
                // still show from an earlier item.
                Glide.with(mContext).load((String) null).into(holder.image2);
                Glide.with(mContext).load((String) null).into(holder.image3);
                holder.tv_more_image.setVisibility(View.GONE);
            } else if (taskOrderAttachVos.size() == 2) {
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                Glide.with(mContext).load((String) null).into(holder.image3);
                holder.tv_more_image.setVisibility(View.GONE);
            } else if (taskOrderAttachVos.size() == 3) {
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
                holder.tv_more_image.setVisibility(View.GONE);
            } else {
                // Four or more attachments load only indexes 0 to 2; the rest are signalled solely
                // by tv_more_image.
                holder.tv_more_image.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
            }
        } else {
            // With no attachments the strip is hidden but its image views keep their old content;
            // a later bind with attachments overwrites the slots it uses and clears the rest.
            holder.liner_images.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, created once per inflated row and retrieved through the row's
     * tag.
     */
    class ViewHolder {
        private TextView tv_content;
        private CircleImageView circleimageview;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_weiguan;
        private TextView tv_weiguan_price;
        private TextView tv_honest;
        private TextView tv_love;
        private LinearLayout liner_images;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private LinearLayout tv_more_image;
        private TextView tv_status_name;
        private TextView tv_zhuanbang;

    }
}
