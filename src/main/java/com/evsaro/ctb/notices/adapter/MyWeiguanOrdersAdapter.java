/*
 * Builds the rows of a list of orders for the watch screen, each showing the poster (real or
 * anonymous), the description with a picture marker, an order-type icon, the reward and its winner
 * count, the paid-onlooker and forward totals, and the anonymous-view fee. getView reuses inflated
 * rows through a ViewHolder stored in the row tag and sets both states of every toggled view, so
 * recycled rows carry nothing over. For orders with attachments, setTextHideOrShow waits for
 * layout before choosing between a clamped description and an inline picture icon. Tapping the
 * avatar opens the poster's person page through a listener that keeps the row position.
 */
package com.evsaro.ctb.notices.adapter;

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

public class MyWeiguanOrdersAdapter extends BaseAdapter {
    private List<TaskOrderVo> taskOrderVos;
    private Context mContext;
    /**
     * Used only to load the picture drawable in setTextHideOrShow; the Context inflates rows,
     * feeds Glide and is passed on to the avatar click.
     */
    private Activity activity;

    public MyWeiguanOrdersAdapter(Activity activity, Context context, List<TaskOrderVo> taskOrderVos) {
        this.mContext = context;
        this.taskOrderVos = taskOrderVos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return taskOrderVos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the order itself, so callers of getItemAtPosition get a TaskOrderVo.
        return taskOrderVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up children only when there is no recycled row; otherwise the cached
        // holder comes back from the tag.
        if (v == null) {
            holder = new ViewHolder();
            v = View.inflate(mContext, R.layout.item_my_wei_guan, null);
            holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
            holder.circleimageview = (CircleImageView) v.findViewById(R.id.circleimageview);
            holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
            holder.tv_honest = (TextView) v.findViewById(R.id.tv_honest);
            holder.tv_love = (TextView) v.findViewById(R.id.tv_love);
            holder.liner_images = (LinearLayout) v.findViewById(R.id.liner_images);
            holder.image1 = (ImageView) v.findViewById(R.id.image1);
            holder.image2 = (ImageView) v.findViewById(R.id.image2);
            holder.image3 = (ImageView) v.findViewById(R.id.image3);
            holder.tv_more_image = (LinearLayout) v.findViewById(R.id.tv_more_image);
            holder.tv_status_name = (TextView) v.findViewById(R.id.tv_status_name);
            holder.tv_zhuanbang = (TextView) v.findViewById(R.id.tv_zhuanbang);
            holder.tv_jiebang = (TextView) v.findViewById(R.id.tv_jiebang);
            holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
            holder.tv_salt_figure = (TextView) v.findViewById(R.id.tv_salt_figure);
            holder.tv_open_niming = (TextView) v.findViewById(R.id.tv_open_niming);
            holder.iv_order_type = (ImageView) v.findViewById(R.id.iv_order_type);
            holder.tv_money_and_count = (TextView) v.findViewById(R.id.tv_money_and_count);

            holder.tv_weiguan_and_zhuanfa_count = (TextView) v.findViewById(R.id.tv_weiguan_and_zhuanfa_count);
            holder.tv_weiguan_money = (TextView) v.findViewById(R.id.tv_weiguan_money);
            holder.iv_niming = (ImageView) v.findViewById(R.id.iv_niming);
            holder.iv_has_pic = (ImageView) v.findViewById(R.id.iv_has_pic);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final TaskOrderVo taskOrderVo = taskOrderVos.get(position);
        String cryptonymFlag = taskOrderVo.getCryptonymFlag();

        // Only the value "1" shows the real poster; null, empty or any other flag falls to the
        // anonymous branch.
        if (!TextUtils.isEmpty(cryptonymFlag) && "1".equals(cryptonymFlag)) {
            String headUrl = taskOrderVo.getCustomerVo().getHeadUrl();
            // With no head URL the avatar is cleared rather than loaded.
            if (!TextUtils.isEmpty(headUrl)) {
                Glide.with(mContext).load(headUrl).into(holder.circleimageview);
            } else {
                Glide.with(mContext).load((String) null).into(holder.circleimageview);
            }
            // Each branch sets the visibility of both avatars and both labels, because a recycled
            // row may still hold the other branch's state.
            holder.iv_niming.setVisibility(View.GONE);
            holder.circleimageview.setVisibility(View.VISIBLE);
            holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
            holder.tv_salt_figure.setText("盐值 " + taskOrderVo.getCustomerVo().getSaltScore());
            holder.tv_open_niming.setVisibility(View.GONE);
            holder.tv_salt_figure.setVisibility(View.VISIBLE);

        } else {
            // The anonymous branch shows the cryptonym head image and takes the name from param5.
            // The salt score is hidden, and the open-anonymous label is shown.
            holder.iv_niming.setVisibility(View.VISIBLE);
            holder.circleimageview.setVisibility(View.GONE);
            Glide.with(mContext).load(taskOrderVo.getCryptonymHeadUrl()).into(holder.iv_niming);
            holder.tv_name.setText(taskOrderVo.getParam5());
            holder.tv_open_niming.setVisibility(View.VISIBLE);
            holder.tv_salt_figure.setVisibility(View.GONE);
        }
        // Orders with attachments get the layout-time check; without attachments the text is
        // simply capped at four lines and the marker hidden.
        if (taskOrderVo.getTaskOrderAttachVos() != null && taskOrderVo.getTaskOrderAttachVos().size() > 0) {
            holder.tv_content.setText(taskOrderVo.getOrderDesc());
            setTextHideOrShow(holder.tv_content, holder.iv_has_pic, taskOrderVo.getOrderDesc());
        } else {
            holder.tv_content.setMaxLines(4);
            holder.iv_has_pic.setVisibility(View.GONE);
            holder.tv_content.setText(taskOrderVo.getOrderDesc());
        }

        String orderTitle = taskOrderVo.getOrderTitle();
        if (!TextUtils.isEmpty(orderTitle)) {
            // LabelUtil turns the title into a drawable id; an empty title clears the icon.
            int label = LabelUtil.getLabel(orderTitle);
            holder.iv_order_type.setImageResource(label);
        } else {
            holder.iv_order_type.setImageDrawable(null);
        }

        String monry = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(monry)) {
            // For an amount "50" and three eligible ids the text is "¥ " plus indexOf2Point("50")
            // plus "，3人为满意揭榜者并获得奖金". A null eligible-id list throws.
            holder.tv_money_and_count.setText("¥ " + NumberUtils.indexOf2Point(monry)+ "，" + taskOrderVo.getEligibleGetCustomerIds().size() + "人为满意揭榜者并获得奖金");
        } else {
            holder.tv_money_and_count.setText("");
        }


        // Each total is the head count plus the real count. Empty or null strings add nothing, and
        // a non-numeric string throws NumberFormatException. For example, head "10" and real "5"
        // give 15 onlookers, and an empty transfer head with real "2" gives 2, shown as "15人付费围观 ·
        // 2人转发".
        int circiuseeCount = 0;
        int transCount = 0;
        String circuseeHeadCount = taskOrderVo.getCircuseeHeadCount();
        String circuseeRealCount = taskOrderVo.getCircuseeRealCount();
        if (!TextUtils.isEmpty(circuseeHeadCount)) {
            circiuseeCount += Integer.parseInt(circuseeHeadCount);
        }
        if (!TextUtils.isEmpty(circuseeRealCount)) {
            circiuseeCount += Integer.parseInt(circuseeRealCount);
        }
        String transferHeadCount = taskOrderVo.getTransferHeadCount();
        String transferRealCount = taskOrderVo.getTransferRealCount();
        if (!TextUtils.isEmpty(transferHeadCount)) {
            transCount += Integer.parseInt(transferHeadCount);
        }
        if (!TextUtils.isEmpty(transferRealCount)) {
            transCount += Integer.parseInt(transferRealCount);
        }
        holder.tv_weiguan_and_zhuanfa_count.setText(circiuseeCount + "人付费围观 · " + transCount + "人转发" );

        String weiguan_monry = taskOrderVo.getCryptonymFee();
        if (!TextUtils.isEmpty(weiguan_monry)) {
            holder.tv_weiguan_money.setText("¥ " + NumberUtils.indexOf2Point(weiguan_monry)+"查看");
        } else {
            holder.tv_weiguan_money.setText("");
        }


        // A new listener per bind captures the current position, so a recycled avatar opens the
        // right person. Only the real-poster branch shows this view.
        holder.circleimageview.setOnClickListener(new btnclick2(position));


        return v;
    }

    // After layout, long descriptions are clamped to four lines with the picture marker shown;
    // short ones get the picture icon appended inline instead.
    private void setTextHideOrShow(final TextView textView, final ImageView iv_show, final String desc) {
        // getLineCount is only meaningful after layout, so the decision is deferred to the next
        // pre-draw pass.
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The observer is fetched again because the one obtained earlier may no longer be
                // alive. The listener removes itself first so it runs once per call.
                ViewTreeObserver vto = textView.getViewTreeObserver();
                vto.removeOnPreDrawListener(this);
                int lineCount = textView.getLineCount();
                // A description of six laid-out lines is clamped to four with the marker shown; a
                // two-line one instead gets the picture drawable appended at its end and the
                // marker hidden.
                if (lineCount >= 4) {
                    iv_show.setVisibility(View.VISIBLE);
                    textView.setMaxLines(4);
                    iv_show.setVisibility(View.VISIBLE);
                    textView.setText(desc);
                } else {
                    Drawable iconFast = activity.getResources().getDrawable(R.drawable.apic);
                    TextViewUtils.addDrawableInEnd(textView, activity, iconFast, desc);
                    iv_show.setVisibility(View.GONE);
                }
                // Returning true lets the pending draw go ahead with the text just set.
                return true;
            }
        });
    }


    /**
     * Looks up the customer id at click time, so it reads whatever the list holds at the stored
     * position then.
     */
    class btnclick2 implements View.OnClickListener {
        int pos;

        public btnclick2(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {
            String customerId = taskOrderVos.get(pos).getCustomerId();
            H5Utils.jumpToPersonPage(mContext, customerId);
        }
    }

    /**
     * Opens a question detail screen chosen by the order's angle. "1" opens the ZhangBang screen,
     * "2" opens the JieBang screen, and any other value, including null, opens the other screen.
     * Each gets the customer id under "custome_id" and the order id under "orderId".
     */
    class btnclick implements View.OnClickListener {
        int pos;

        public btnclick(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View view) {
            TaskOrderVo taskOrderVo = taskOrderVos.get(pos);
            String angle = taskOrderVo.getAngle();
            if ("1".equals(angle)) {
                Intent inte = new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                inte.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                inte.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(inte);
            } else if ("2".equals(angle)) {
                Intent inte = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                inte.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                inte.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(inte);
            } else {
                Intent inte = new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                inte.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                inte.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(inte);
            }

        }
    }

    /**
     * Holds the child views found when the row is inflated, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        private ImageView iv_order_type,iv_niming,iv_has_pic;

        private CircleImageView circleimageview;
        private TextView tv_name;
        private TextView tv_money_and_count;
        private TextView tv_content;
        private TextView tv_price;
        private TextView tv_weiguan_and_zhuanfa_count;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView tv_status_name;
        private TextView tv_honest;
        private TextView tv_love;
        private TextView tv_zhuanbang;
        private TextView tv_jiebang;
        private TextView tv_time;
        private LinearLayout liner_images;
        private LinearLayout tv_more_image;
        private TextView tv_salt_figure,tv_weiguan_money;
        private TextView tv_open_niming;

    }

}
