/*
 * Binds each TaskOrderVo in a caller-supplied list to one row showing who posted it, the price,
 * the titled description, the onlooker count and the honesty and love scores. The poster is
 * replaced by a fixed placeholder avatar and name when the order's cryptonym flag is "2". getView
 * inflates a row only when the list view offers no recycled one, and caches the child views in a
 * ViewHolder kept in the row's tag. Every bind overwrites each field it sets, so a recycled row
 * never shows the previous item's values.
 */
package com.evsaro.ctb.notices.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

public class MyWeiGuanItemAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as-is, so rows reflect whatever the list holds when the list
     * view next asks for them.
     */
    private List<TaskOrderVo> taskOrderVos;
    private Context mContext;

    public MyWeiGuanItemAdapter(Context context, List<TaskOrderVo> taskOrderVos) {
        this.mContext = context;
        this.taskOrderVos = taskOrderVos;

    }


    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw.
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
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is nothing to recycle, so a row is inflated and its children are
        // looked up once; a recycled row gets its holder back from the tag.
        if (v == null) {
            holder = new ViewHolder();
            v = View.inflate(mContext, R.layout.item_my_weiguan_item, null);
            holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
            holder.circleimageview = (CircleImageView) v.findViewById(R.id.circleimageview);
            holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
            holder.tv_weiguan = (TextView) v.findViewById(R.id.tv_weiguan);
            holder.tv_honest = (TextView) v.findViewById(R.id.tv_honest);
            holder.tv_love = (TextView) v.findViewById(R.id.tv_love);

            holder.image1 = (ImageView) v.findViewById(R.id.image1);
            holder.image2 = (ImageView) v.findViewById(R.id.image2);
            holder.image3 = (ImageView) v.findViewById(R.id.image3);
            holder.tv_status_name = (TextView) v.findViewById(R.id.tv_status_name);
            holder.tv_zhuanbang = (TextView) v.findViewById(R.id.tv_zhuanbang);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final TaskOrderVo taskOrderVo = taskOrderVos.get(position);
        // Reset on every bind so a recycled row always starts with the same border value.
        holder.circleimageview.setBorderColor(0);
        // Glide.clear cancels any load still pending for this view, so a late image from the row's
        // previous item cannot replace the placeholder.
        if ("2".equals(taskOrderVo.getCryptonymFlag())) {
            Glide.clear(holder.circleimageview);
            holder.circleimageview.setImageResource(R.drawable.default_niming);
            holder.tv_name.setText("匿名");
        } else {
            // The non-anonymous branch needs getCustomerVo() to be non-null; the honesty and love
            // lines below need it in both branches.
            Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(holder.circleimageview);
            holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        }

        String money = taskOrderVo.getPayAmount();
        // The price is written only when an amount is present; otherwise the view is cleared.
        if (!TextUtils.isEmpty(money)) {
            holder.tv_price.setText("¥ " + NumberUtils.indexOf2Point(money));
        } else {
            holder.tv_price.setText("");
        }
        // The title is wrapped in # marks, so a title "X" becomes "#X#", and
        // TextViewUtils.setTextColor combines it with the description into the text shown.
        holder.tv_content.setText(TextViewUtils.setTextColor("#" + taskOrderVo.getOrderTitle() + "#", taskOrderVo.getOrderDesc()));
        taskOrderVo.getGetOrderVos();
        // The count is the size of the circusee id list, so a null list throws here.
        holder.tv_weiguan.setText(taskOrderVo.getCircuseeCustomerIds().size() + "人围观");
        holder.tv_honest.setText("诚信 " + taskOrderVo.getCustomerVo().getHonest());
        holder.tv_love.setText("爱心 " + taskOrderVo.getCustomerVo().getLove());

        taskOrderVo.getTaskOrderAttachVos();
        // A fresh listener each bind replaces the old one on the recycled view; the click only
        // shows a fixed toast.
        holder.tv_zhuanbang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(mContext, "敬请开放");
            }
        });
        return v;
    }

    /**
     * Holds the child views found when the row is inflated, so later binds skip findViewById.
     */
    class ViewHolder {
        private CircleImageView circleimageview;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_price;
        private TextView tv_weiguan;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView tv_status_name;
        private TextView tv_honest;
        private TextView tv_love;
        private TextView tv_zhuanbang;

    }

}
