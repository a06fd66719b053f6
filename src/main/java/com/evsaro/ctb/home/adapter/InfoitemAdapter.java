/*
 * Binds TaskOrderVo orders to item_info rows, caching child views in a ViewHolder kept in each
 * row's tag. Each bind shows either the poster or an anonymous placeholder, a formatted price, the
 * title and description together, the getHonest and getLove values, the status and remaining
 * hours, an action label whose text and style depend on the order's angle, and up to three
 * attachment thumbnails. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it. The transfer button only shows a toast, and btnclick
 * routes to one of three detail activities by angle.
 */
package com.evsaro.ctb.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

public class InfoitemAdapter extends BaseAdapter {

    /**
     * Stored by reference; every count, item and click lookup indexes into it, so it must not be
     * null.
     */
    private List<TaskOrderVo> taskOrderVos;
    private Context mContext;
    public InfoitemAdapter(Context context, List<TaskOrderVo> info) {
        this.mContext = context;
        this.taskOrderVos = info;
    }
    /**
     * Holds the row's child views so lookups happen only at inflation; getView stores it with
     * setTag and reads it back with getTag.
     */
    class ViewHolder {
        private TextView tv_content;
        private CircleImageView circleimageview;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_honest;
        private TextView tv_love;
        private LinearLayout liner_images;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private LinearLayout tv_more_image;
        private TextView tv_status_name;
        private TextView tv_zhuanbang;
        private TextView tv_jiebang;
        private TextView tv_time;
    }

    @Override
    public int getCount() {
        // An empty list yields no rows; a null list throws.
        return taskOrderVos.size();
    }

    @Override
    public Object getItem(int position) {
        return taskOrderVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids carry no identity.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, View.inflate applies no parent layout params to the row.
            convertView = View.inflate(mContext, R.layout.item_info, null);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.circleimageview = (CircleImageView) convertView.findViewById(R.id.circleimageview);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_honest = (TextView) convertView.findViewById(R.id.tv_honest);
            holder.tv_love = (TextView) convertView.findViewById(R.id.tv_love);
            holder.liner_images = (LinearLayout) convertView.findViewById(R.id.liner_images);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.tv_more_image = (LinearLayout) convertView.findViewById(R.id.tv_more_image);
            holder.tv_status_name = (TextView) convertView.findViewById(R.id.tv_status_name);
            holder.tv_zhuanbang = (TextView) convertView.findViewById(R.id.tv_zhuanbang);
            holder.tv_jiebang = (TextView) convertView.findViewById(R.id.tv_jiebang);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        TaskOrderVo taskOrderVo = taskOrderVos.get(position);
        // Flag "2" hides the poster: Glide.clear cancels any pending avatar load so it cannot
        // overwrite the placeholder drawable set next. Any other value, null included, loads the
        // real avatar and nickname and needs getCustomerVo to be non-null.
        if("2".equals(taskOrderVo.getCryptonymFlag())){
            Glide.clear(holder.circleimageview);
            holder.circleimageview.setImageResource(R.drawable.default_niming);
            holder.tv_name.setText("匿名");
        }else{
            Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(holder.circleimageview);
            holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        }

        String money = taskOrderVo.getPayAmount();
        // The price line shows a non-empty amount and is cleared otherwise. Formatting is left to
        // NumberUtils.indexOf2Point.
        if (!TextUtils.isEmpty(money)) {
            holder.tv_price.setText("¥ " + NumberUtils.indexOf2Point(money));
        } else {
            holder.tv_price.setText("");
        }

        // The title is wrapped in # marks before TextViewUtils.setTextColor combines it with the
        // description; a null title shows as #null#.
        holder.tv_content.setText(TextViewUtils.setTextColor("#"+taskOrderVo.getOrderTitle()+"#",taskOrderVo.getOrderDesc()));
        taskOrderVo.getGetOrderVos();
        // Both values need getCustomerVo to be non-null, even for anonymous orders.
        holder.tv_honest.setText("诚信 " + taskOrderVo.getCustomerVo().getHonest());
        holder.tv_love.setText("爱心 " + taskOrderVo.getCustomerVo().getLove());

        holder.tv_status_name.setText(taskOrderVo.getStatusName());
        // The remaining hours are concatenated as they come, so a null value prints as null.
        holder.tv_time.setText("剩" + taskOrderVo.getSurplus()+"小时");

        String angle = taskOrderVo.getAngle();
        Log.e("Infoitem+++++++++", angle+":"+position);
        // Angle "1" shows the status name in gray; "2" shows a gray count of getCustomerIds (3 ids
        // give 3人揭榜, a null list gives empty text); any other value shows a fixed prompt in the
        // theme color with a different background. Each branch sets text, color and background so
        // a recycled row keeps no earlier style.
        if ("1".equals(angle)) {
            holder.tv_jiebang.setText(taskOrderVo.getStatusName());
            holder.tv_jiebang.setTextColor(mContext.getResources().getColor(R.color.text_c0lor_gray));
            holder.tv_jiebang.setBackgroundResource(R.drawable.button_bg_nomal_gray);
        } else if("2".equals(angle)){
            List<String> getCustomerIds = taskOrderVo.getGetCustomerIds();
            if (getCustomerIds!=null) {
                holder.tv_jiebang.setText(getCustomerIds.size() + "人揭榜");
            } else {
                holder.tv_jiebang.setText("");
            }
            holder.tv_jiebang.setTextColor(mContext.getResources().getColor(R.color.text_c0lor_gray));
            holder.tv_jiebang.setBackgroundResource(R.drawable.button_bg_nomal_gray);
        } else {
            holder.tv_jiebang.setText("我要揭榜");
            holder.tv_jiebang.setTextColor(mContext.getResources().getColor(R.color.themColor));
            holder.tv_jiebang.setBackgroundResource(R.drawable.button_bg_login);
        }

        // A new anonymous listener is attached on every bind; it only shows a short toast.
        holder.tv_zhuanbang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShort(mContext, "敬请开放");
            }
        });

        List<TaskOrderAttachVo> taskOrderAttachVos = taskOrderVos.get(position).getTaskOrderAttachVos();
        // Logs the position, attachment count (0 when the list is null) and description at error
        // level for each bound row.
        Log.e("infoitemAdapter", position+"------"+(taskOrderAttachVos == null ? 0 : taskOrderAttachVos.size())+"------"+taskOrderVo.getOrderDesc());
        // A null or empty attachment list hides the whole image strip; its children keep their
        // last visibility until the strip is shown again.
        if (taskOrderAttachVos!=null&&taskOrderAttachVos.size()>0) {
            holder.liner_images.setVisibility(View.VISIBLE);

            // One to three attachments fill that many slots and hide the rest and the more
            // indicator; for example, three attachments load all three slots.
            if (taskOrderAttachVos.size() == 1) {
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                holder.tv_more_image.setVisibility(View.GONE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            } else if (taskOrderAttachVos.size() == 2) {
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                holder.tv_more_image.setVisibility(View.GONE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.GONE);
            } else if (taskOrderAttachVos.size() == 3) {
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
                holder.tv_more_image.setVisibility(View.GONE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
            } else {
                holder.tv_more_image.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
            }
        }else{
            holder.liner_images.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Picks the detail activity by angle: "1" and "2" each map to one activity, and anything else,
     * null included, maps to the third. Each receives the customer id as custome_id and the order
     * id as orderId, both read from the list at click time.
     */
    class btnclick implements View.OnClickListener {
        int pos;
        public btnclick(int p){
            pos = p;
        }
        @Override
        public void onClick(View view) {
            TaskOrderVo taskOrderVo = taskOrderVos.get(pos);
            String angle = taskOrderVo.getAngle();
            if ("1".equals(angle)) {
                Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                intent.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            }else if("2".equals(angle)){
                Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                intent.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                intent.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            }
        }
    }

}
