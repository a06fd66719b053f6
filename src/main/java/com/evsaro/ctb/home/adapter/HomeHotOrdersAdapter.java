/*
 * Binds a list of TaskOrderVo objects to the rows of a list, inflating item_home_hot_order once
 * per recycled view and caching its children in a ViewHolder. For each position, getView picks one
 * of two header layouts from the order's cryptonym flag. It then fills the description, type
 * label, reward line, summed viewer and forward counts and the fee text, and makes the avatar open
 * a person page. For orders with attachments, the description is finished later by a one-shot
 * pre-draw listener that reads the laid-out line count. Every callback finds its row by indexing
 * the shared taskOrderVos list with a stored position.
 */
package com.evsaro.ctb.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

public class HomeHotOrdersAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, loading images with Glide and starting activities.
     */
    private Context mContext;
    /**
     * Held by reference, not copied; listeners index it later by position, so it must still hold
     * those positions when a click or pre-draw fires, or get throws IndexOutOfBoundsException.
     */
    private List<TaskOrderVo> taskOrderVos;

    /**
     * Only used by the pre-draw listener to fetch the picture drawable and pass to TextViewUtils.
     */
    private Activity activity;

    public HomeHotOrdersAdapter(Activity ac, Context context, List<TaskOrderVo> tasks) {

        mContext = context;
        taskOrderVos = tasks;
        activity = ac;
    }

    @Override
    public int getCount() {
        return taskOrderVos.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The child lookups run only when a fresh row is inflated; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_home_hot_order, null);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.circleimageview = convertView.findViewById(R.id.circleimageview);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_honest = convertView.findViewById(R.id.tv_honest);
            holder.tv_love = convertView.findViewById(R.id.tv_love);
            holder.liner_images = convertView.findViewById(R.id.liner_images);
            holder.image1 = convertView.findViewById(R.id.image1);
            holder.image2 = convertView.findViewById(R.id.image2);
            holder.image3 = convertView.findViewById(R.id.image3);
            holder.tv_more_image = convertView.findViewById(R.id.tv_more_image);
            holder.tv_status_name = convertView.findViewById(R.id.tv_status_name);
            holder.tv_zhuanbang = convertView.findViewById(R.id.tv_zhuanbang);
            holder.tv_jiebang = convertView.findViewById(R.id.tv_jiebang);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_salt_figure = convertView.findViewById(R.id.tv_salt_figure);
            holder.tv_open_niming = convertView.findViewById(R.id.tv_open_niming);
            holder.iv_order_type = convertView.findViewById(R.id.iv_order_type);
            holder.tv_money_and_count = convertView.findViewById(R.id.tv_money_and_count);
            holder.tv_weiguan_and_zhuanfa_count = convertView.findViewById(R.id.tv_weiguan_and_zhuanfa_count);
            holder.tv_weiguan_money = convertView.findViewById(R.id.tv_weiguan_money);
            holder.iv_niming = convertView.findViewById(R.id.iv_niming);
            holder.iv_has_pic = convertView.findViewById(R.id.iv_has_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bound field below is set on both branches of each check, so a recycled row never
        // keeps the previous order's values.
        TaskOrderVo taskOrderVo = taskOrderVos.get(position);
        String cryptonymFlag = taskOrderVo.getCryptonymFlag();
        // Only the exact flag "1" shows the customer's own avatar, nickname and salt score; null,
        // empty or any other value shows the separate iv_niming image, param5 as the name and the
        // tv_open_niming label.
        if (!TextUtils.isEmpty(cryptonymFlag) && "1".equals(cryptonymFlag)) {
            String headUrl = taskOrderVo.getCustomerVo().getHeadUrl();
            if (!TextUtils.isEmpty(headUrl)) {
                Glide.with(mContext).load(headUrl).into(holder.circleimageview);
            } else {
                // Loading null still goes through Glide, which clears any avatar left in the
                // recycled view by an earlier row.
                Glide.with(mContext).load((String) null).into(holder.circleimageview);
            }
            holder.iv_niming.setVisibility(View.GONE);
            holder.circleimageview.setVisibility(View.VISIBLE);
            holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
            holder.tv_salt_figure.setText("盐值 " + taskOrderVo.getCustomerVo().getSaltScore());
            holder.tv_open_niming.setVisibility(View.GONE);
            holder.tv_salt_figure.setVisibility(View.VISIBLE);
        } else {
            holder.iv_niming.setVisibility(View.VISIBLE);
            holder.circleimageview.setVisibility(View.GONE);
            Glide.with(mContext).load(taskOrderVo.getCryptonymHeadUrl()).into(
                    holder.iv_niming);
            holder.tv_name.setText(taskOrderVo.getParam5());
            holder.tv_open_niming.setVisibility(View.VISIBLE);
            holder.tv_salt_figure.setVisibility(View.GONE);
        }

        // With attachments, the four-line limit and icon are decided after layout by
        // ViewTreeObserverLis; without them the limit is fixed at four and the icon hidden
        // straight away.
        if (taskOrderVo.getTaskOrderAttachVos() != null && taskOrderVo.getTaskOrderAttachVos().size() > 0) {
            holder.tv_content.setText(taskOrderVo.getOrderDesc());
            setTextHideOrShow(holder.tv_content, holder.iv_has_pic, position);
        } else {
            // Set before setText so a recycled row from the other branch doesn't keep an unbounded
            // line count.
            holder.tv_content.setMaxLines(4);
            holder.iv_has_pic.setVisibility(View.GONE);
            holder.tv_content.setText(taskOrderVo.getOrderDesc());
        }
        String orderTitle = taskOrderVo.getOrderTitle();
        if (!(TextUtils.isEmpty(orderTitle))) {
            int label = LabelUtil.getLabel(orderTitle);
            holder.iv_order_type.setImageResource(label);
        } else {
            // Clears the type icon so a recycled row doesn't show the previous order's label.
            holder.iv_order_type.setImageDrawable(null);
        }

        String monry = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(monry)) {
            // The amount goes through NumberUtils.indexOf2Point and is followed by the size of the
            // eligible customer id list, e.g. three ids give "…，3人为满意揭榜者并获得奖金".
            holder.tv_money_and_count.setText("¥ " + NumberUtils.indexOf2Point(monry) + "，" + taskOrderVo.getEligibleGetCustomerIds().size() + "人为满意揭榜者并获得奖金");
        } else {
            holder.tv_money_and_count.setText("");
        }

        String circuseeHeadCount = taskOrderVo.getCircuseeHeadCount();
        String circuseeRealCount = taskOrderVo.getCircuseeRealCount();
        // Each count is optional: empty or null strings add 0, so head "10" and real "3" give 13,
        // and only real "3" gives 3. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException and aborts the bind.
        int total_weiguan = 0;
        if (!TextUtils.isEmpty(circuseeHeadCount)) {
            total_weiguan = total_weiguan + Integer.parseInt(circuseeHeadCount);
        }
        if (!TextUtils.isEmpty(circuseeRealCount)) {
            total_weiguan = total_weiguan + Integer.parseInt(circuseeRealCount);
        }
        String transferHeadCount = taskOrderVo.getTransferHeadCount();
        String transferRealCount = taskOrderVo.getTransferRealCount();
        int total_transfer = 0;
        if (!TextUtils.isEmpty(transferHeadCount)) {
            total_transfer = total_transfer + Integer.parseInt(transferHeadCount);
        }
        if (!TextUtils.isEmpty(transferRealCount)) {
            total_transfer = total_transfer + Integer.parseInt(transferRealCount);
        }

        holder.tv_weiguan_and_zhuanfa_count.setText(total_weiguan + "人付费围观 · " + total_transfer + "人转发");


        String weiguan_monry = taskOrderVo.getCryptonymFee();
        if (!TextUtils.isEmpty(weiguan_monry)) {
            holder.tv_weiguan_money.setText("¥ " + NumberUtils.indexOf2Point(weiguan_monry) + "查看");
        } else {
            holder.tv_weiguan_money.setText("");
        }

        // A new listener is attached on every bind, so a recycled avatar always points at the
        // position it now shows.
        holder.circleimageview.setOnClickListener(new btnclick2(position));


        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return taskOrderVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    class ViewHolder {

        private CircleImageView circleimageview;

        private TextView tv_content;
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
        private TextView tv_open_niming;

        private ImageView iv_order_type;

        private TextView tv_money_and_count;

        private TextView tv_weiguan_and_zhuanfa_count;
        private TextView tv_weiguan_money;
        private ImageView iv_niming;

        private ImageView iv_has_pic;

    }


    /**
     * Routes by the order's angle string: "1" opens the ZhangBang detail screen, "2" the JieBang
     * screen, and anything else, including null, the other detail screen. Each gets the same
     * customer and order id extras.
     */
    class btnclick implements View.OnClickListener {

        int pos;

        public btnclick(int p) {
            pos = p;
        }

        @Override
        public void onClick(View v) {

            TaskOrderVo taskOrderVo = taskOrderVos.get(pos);
            String angle = taskOrderVo.getAngle();
            if ("1".equals(angle)) {
                Intent intent = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                intent.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            } else if ("2".equals(angle)) {
                Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                intent.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                intent.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * Registers a fresh listener on each bind; it removes itself on its first pre-draw, so
     * registrations don't pile up across binds.
     */
    private void setTextHideOrShow(final TextView textView, final ImageView iv_show, final int pos) {
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserverLis(textView, iv_show, pos));
    }

    // After layout, long text is clamped to four lines; short text gets the picture icon appended instead.
    class ViewTreeObserverLis implements ViewTreeObserver.OnPreDrawListener {


        TextView textView;
        ImageView iv_show;
        int pos;

        public ViewTreeObserverLis(TextView text, ImageView iv, int p) {
            textView = text;
            iv_show = iv;
            pos = p;
        }

        @Override
        public boolean onPreDraw() {

            // Removed first so the listener runs once; the setText calls below trigger another
            // layout and pre-draw, which would otherwise call it again.
            textView.getViewTreeObserver().removeOnPreDrawListener(this);
            // The count is measured under whatever max lines the view already has, so a recycled
            // view capped at four reports four for longer text and still takes the first branch.
            int line = textView.getLineCount();
            if (line >= 4) {
                iv_show.setVisibility(View.VISIBLE);
                textView.setMaxLines(4);
                iv_show.setVisibility(View.VISIBLE);
                textView.setText(taskOrderVos.get(pos).getOrderDesc());
            } else {
                Drawable drawable = activity.getResources().getDrawable(
                        R.drawable.apic);

                TextViewUtils.addDrawableInEnd(textView, activity, drawable, taskOrderVos.get(pos).getOrderDesc());

                iv_show.setVisibility(View.GONE);
            }
            // Returning true lets the current frame draw with the updated text.
            return true;
        }

    }

    class btnclick2 implements View.OnClickListener {

        int pos;

        public btnclick2(int p) {
            pos = p;
        }

        @Override
        public void onClick(View v) {

            // Looks up the customer id when the click happens, not when the row was bound, so it
            // reflects the list's current content at that position.
            String customerId = taskOrderVos.get(pos).getCustomerId();

            H5Utils.jumpToPersonPage(mContext, customerId);
        }

    }
}
