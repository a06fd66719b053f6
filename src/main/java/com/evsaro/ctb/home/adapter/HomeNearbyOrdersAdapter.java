/*
 * Binds a list of TaskOrderVo orders to rows of the nearby-order layout, reusing each inflated row
 * through a ViewHolder kept in the row's tag. getView fills the poster's avatar, name and score,
 * the description, an order-type label, up to three attachment thumbnails, the location, a
 * remaining-time and transfer-count line, and a price split into integer and fraction. The list is
 * stored by reference, so getCount and getView always read the caller's current list, and the
 * caller must call notifyDataSetChanged after changing it. Tapping the avatar opens the poster's
 * person page through H5Utils, using the row position captured when the row was bound.
 */
package com.evsaro.ctb.home.adapter;

import android.app.Activity;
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
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

public class HomeNearbyOrdersAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied; every count, item and click lookup indexes into it, so it
     * must not be null.
     */
    private List<TaskOrderVo> taskOrderVos;
    private Context mContext;
    /**
     * Set only by the four-argument constructor; the two-argument one leaves it null.
     */
    private Activity activity;
    /**
     * The context given here drives inflation, Glide loads and the person-page jump.
     */
    public HomeNearbyOrdersAdapter(Activity ac, Context context, List<TaskOrderVo> info) {
        this.mContext = context;
        this.taskOrderVos = info;
        this.activity = ac;
    }
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated; getView
     * stores it with setTag and reads it back with getTag on reuse.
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
        private TextView tv_salt_figure;
        private ImageView iv_order_type;
        private TextView tv_weiguan_money;
        private LinearLayout liner_location;
        private TextView tv_location;
        private TextView tv_timer_and_zhuanfa;
        private TextView tv_pay_money;
        private TextView tv_pay_money_point;
        private TextView tv_weiguan_and_zhuanfa_count;
        private TextView tv_money_and_count;
    }

    /**
     * Leaves activity null; mContext still serves every view operation.
     */
    public HomeNearbyOrdersAdapter(Context context, List<TaskOrderVo> info) {
        this.mContext = context;
        this.taskOrderVos = info;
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
        // Only a fresh row is inflated and has its children looked up; with a null root,
        // View.inflate applies no parent layout params to the row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_home_nearby_order, null);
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
            holder.tv_salt_figure = (TextView) convertView.findViewById(R.id.tv_salt_figure);
            holder.iv_order_type = (ImageView) convertView.findViewById(R.id.iv_order_type);
            holder.tv_weiguan_money = (TextView) convertView.findViewById(R.id.tv_weiguan_money);
            holder.liner_location = (LinearLayout) convertView.findViewById(R.id.liner_location);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_timer_and_zhuanfa = (TextView) convertView.findViewById(R.id.tv_timer_and_zhuanfa);
            holder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);
            holder.tv_pay_money_point = (TextView) convertView.findViewById(R.id.tv_pay_money_point);
            // Tagging the holder lets the else branch recover it without any lookup.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        TaskOrderVo taskOrderVo = taskOrderVos.get(position);

        // Assumes getCustomerVo() is non-null for every order. An empty head URL clears the
        // avatar.
        String headUrl = taskOrderVo.getCustomerVo().getHeadUrl();
        // Loading into the view, even with a null model, also cancels any pending load for that
        // view, so a slow avatar from the row's earlier order cannot land late.
        if (!TextUtils.isEmpty(headUrl))
            Glide.with(mContext).load(headUrl).into(holder.circleimageview);
        else
            Glide.with(mContext).load((String) null).into(holder.circleimageview);

        holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        // The score label is forced visible on every bind.
        holder.tv_salt_figure.setText("盐值 "+taskOrderVo.getCustomerVo().getSaltScore());
        holder.tv_salt_figure.setVisibility(View.VISIBLE);

        holder.tv_content.setText(taskOrderVo.getOrderDesc());

        // A title is mapped by LabelUtil to a drawable resource id; with no title the image is
        // cleared so a recycled row loses its old label.
        String orderTitle = taskOrderVo.getOrderTitle();
        if (!TextUtils.isEmpty(orderTitle)) {
            int label = LabelUtil.getLabel(orderTitle);
            holder.iv_order_type.setImageResource(label);
        } else {
            holder.iv_order_type.setImageDrawable(null);
        }
        List<TaskOrderAttachVo> taskOrderAttachVos = taskOrderVos.get(position).getTaskOrderAttachVos();
        // Logs the position, attachment count (0 when the list is null) and description at error
        // level for each bound row.
        Log.e("infoitemAdapter", position+"------"+(taskOrderAttachVos == null ? 0 : taskOrderAttachVos.size())+"------"+taskOrderVo.getOrderDesc());
        // A null or empty attachment list hides the whole image strip; the visibility of its
        // children is left as last set and is reset when the strip is next shown.
        if (taskOrderAttachVos!=null&&taskOrderAttachVos.size()>0) {
            holder.liner_images.setVisibility(View.VISIBLE);

            // One to three attachments fill that many slots and hide the rest and the more
            // indicator; for example, two attachments load image1 and image2 and hide image3.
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

        String taskPosition = taskOrderVo.getTaskPosition();
        // The location row is shown only when there is position text, and hidden otherwise so a
        // recycled row drops its old location.
        if (!TextUtils.isEmpty(taskPosition)) {
            holder.liner_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(taskPosition);
        }else {
            holder.liner_location.setVisibility(View.GONE);
        }

        // The remaining time is concatenated as it comes, so a null value prints as the text null.
        String surplus = taskOrderVo.getSurplus();

        String transferHeadCount = taskOrderVo.getTransferHeadCount();
        String transferRealCount = taskOrderVo.getTransferRealCount();

        // Sums the two counts, skipping each one that is empty; a non-empty value that is not a
        // decimal integer makes parseInt throw NumberFormatException. Example: head "3" and real
        // "" give 3.
        int transferCount = 0;
        if (!TextUtils.isEmpty(transferHeadCount)){
            transferCount += Integer.parseInt(transferHeadCount);
        }
        if (!TextUtils.isEmpty(transferRealCount)){
            transferCount += Integer.parseInt(transferRealCount);
        }

        // Example: surplus "5" with counts 3 and 4 gives 剩余5 · 7人传递.
        holder.tv_timer_and_zhuanfa.setText("剩余"+surplus+" · "+transferCount+"人传递");

        // integer part and at most two decimal digits are shown separately
        String monry = taskOrderVo.getPayAmount();
        // Cleared first so a recycled row whose amount has no fraction shows no stale decimals.
        holder.tv_pay_money_point.setText("");
        if (!TextUtils.isEmpty(monry)){
            // split takes a regex, hence the escaped dot. Example: "12.345" shows 12 and .34,
            // "12.5" shows 12 and .5, and "12" shows 12 with no fraction.
            String[] arr = monry.split("\\.");
            // split never returns null; an empty array occurs only for input made only of dots,
            // such as ".", which then shows 0.
            if (arr!=null && arr.length>0){
                holder.tv_pay_money.setText(arr[0]);
                if (arr.length>1){
                    String point = arr[1];
                    // Longer fractions are cut, not rounded: "0.349" shows .34. A fraction that
                    // splits out empty, as in "1..5", shows a bare dot.
                    if (point != null && !"".equals(point) && point.length()>2){
                        holder.tv_pay_money_point.setText("."+point.substring(0,2));
                    }else {
                        holder.tv_pay_money_point.setText("."+point);
                    }
                }
            }else{
                holder.tv_pay_money.setText("0");
            }
        }else{
            holder.tv_pay_money.setText("0");
        }

        // A new listener is set on each bind so its captured position matches the order now shown
        // in this recycled row.
        holder.circleimageview.setOnClickListener(new btnclick2(position));

        return convertView;
    }

    /**
     * Opens the person page for the customer of the order at pos, read from the current list at
     * click time, so the list must still hold that index.
     */
    class btnclick2 implements View.OnClickListener {
        int pos;
        public btnclick2(int p){
            pos = p;
        }
        @Override
        public void onClick(View view) {
            String customerId = taskOrderVos.get(pos).getCustomerId();
            H5Utils.jumpToPersonPage(mContext,customerId);
        }
    }
    /**
     * Chooses a detail screen by the order's angle: "1" and "2" each have their own activity, and
     * any other value, null included, goes to the third. All three receive the customer id under
     * custome_id and the order id under orderId.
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
