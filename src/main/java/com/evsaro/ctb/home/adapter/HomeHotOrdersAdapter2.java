/*
 * Turns a list of TaskOrderVo records into rows for an AdapterView, building one row layout per
 * order and filling it with the poster's identity, the description, a label icon, the payout and
 * the viewer and forward counts. getView chooses between a named and an anonymous header from the
 * cryptonym flag, and sends descriptions of orders with attachments through a pre-draw listener
 * that measures how many lines the text takes. The click listeners keep only a row position and
 * read the shared taskOrderVos list when tapped, so that index must still be valid at click time.
 * Every callback resolves its order from the same list passed to the constructor.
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

public class HomeHotOrdersAdapter2 extends BaseAdapter {
    /**
     * Only read in onPreDraw, to load the inline picture drawable; mContext is used for inflating,
     * Glide and navigation.
     */
    private Activity activity;
    private Context mContext;
    /**
     * Kept as the reference passed in; getCount, getView and every listener index into it.
     */
    private List<TaskOrderVo> taskOrderVos;

    public HomeHotOrdersAdapter2(Activity ac, Context context, List<TaskOrderVo> tasks) {
        this.mContext = context;
        this.taskOrderVos = tasks;
        activity = ac;
    }

    /**
     * A null list given to the constructor makes this throw.
     */
    public int getCount() {
        return this.taskOrderVos.size();
    }

    public Object getItem(int position) {
        return taskOrderVos.get(position);
    }

    /**
     * Returns 0 for every position, so item ids never tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Ignores the recycled view and inflates a fresh layout on every call; the ViewHolder is local
     * and is never stored as a tag.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder = new ViewHolder();
        View v = View.inflate(this.mContext, R.layout.item_home_hot_order, null);
        viewHolder.tv_content = (TextView) v.findViewById(R.id.tv_content);
        viewHolder.circleimageview = (CircleImageView) v.findViewById(R.id.circleimageview);
        viewHolder.tv_name = (TextView) v.findViewById(R.id.tv_name);
        viewHolder.tv_price = (TextView) v.findViewById(R.id.tv_price);
        viewHolder.tv_honest = (TextView) v.findViewById(R.id.tv_honest);
        viewHolder.tv_love = (TextView) v.findViewById(R.id.tv_love);
        viewHolder.liner_images = (LinearLayout) v.findViewById(R.id.liner_images);
        viewHolder.image1 = (ImageView) v.findViewById(R.id.image1);
        viewHolder.image2 = (ImageView) v.findViewById(R.id.image2);
        viewHolder.image3 = (ImageView) v.findViewById(R.id.image3);
        viewHolder.tv_more_image = (LinearLayout) v.findViewById(R.id.tv_more_image);
        viewHolder.tv_status_name = (TextView) v.findViewById(R.id.tv_status_name);
        viewHolder.tv_zhuanbang = (TextView) v.findViewById(R.id.tv_zhuanbang);
        viewHolder.tv_jiebang = (TextView) v.findViewById(R.id.tv_jiebang);
        viewHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
        viewHolder.tv_salt_figure = (TextView) v.findViewById(R.id.tv_salt_figure);
        viewHolder.tv_open_niming = (TextView) v.findViewById(R.id.tv_open_niming);
        viewHolder.iv_order_type = (ImageView) v.findViewById(R.id.iv_order_type);
        viewHolder.tv_money_and_count = (TextView) v.findViewById(R.id.tv_money_and_count);
        viewHolder.tv_weiguan_and_zhuanfa_count = (TextView) v.findViewById(R.id.tv_weiguan_and_zhuanfa_count);
        viewHolder.tv_weiguan_money = (TextView) v.findViewById(R.id.tv_weiguan_money);
        viewHolder.iv_niming = (ImageView) v.findViewById(R.id.iv_niming);
        viewHolder.iv_has_pic = (ImageView) v.findViewById(R.id.iv_has_pic);

        TaskOrderVo taskOrderVo = this.taskOrderVos.get(position);
        String cryptonymFlag = taskOrderVo.getCryptonymFlag();
        // Only the exact string "1" shows the real profile (avatar, nickname and score); null,
        // empty or any other value takes the anonymous branch.
        if (!TextUtils.isEmpty(cryptonymFlag) && "1".equals(cryptonymFlag)) {
            String head_photo = taskOrderVo.getCustomerVo().getHeadUrl();
            if (!TextUtils.isEmpty(head_photo)) {
                // With an empty head URL nothing is loaded, so the avatar keeps whatever the
                // layout gives it.
                Glide.with(this.mContext).load(head_photo).into(viewHolder.circleimageview);
            }
            viewHolder.iv_niming.setVisibility(View.GONE);
            viewHolder.circleimageview.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
            viewHolder.tv_salt_figure.setText("盐值 " + taskOrderVo.getCustomerVo().getSaltScore());
            viewHolder.tv_open_niming.setVisibility(View.GONE);
            viewHolder.tv_salt_figure.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_niming.setVisibility(View.VISIBLE);
            viewHolder.circleimageview.setVisibility(View.GONE);
            Glide.with(this.mContext).load(taskOrderVo.getCryptonymHeadUrl()).into(viewHolder.iv_niming);
            viewHolder.tv_name.setText(taskOrderVo.getParam5());
            viewHolder.tv_open_niming.setVisibility(View.VISIBLE);
            viewHolder.tv_salt_figure.setVisibility(View.GONE);
        }

        // When there is at least one attachment, the description is measured after layout to
        // choose between the picture marker and an inline icon; without attachments it is capped
        // at four lines and the marker is hidden.
        if (taskOrderVo.getTaskOrderAttachVos() != null && taskOrderVo.getTaskOrderAttachVos().size() > 0) {
            viewHolder.tv_content.setText(taskOrderVo.getOrderDesc());
            setTextHideOrShow(viewHolder.tv_content, viewHolder.iv_has_pic, position);
        } else {
            viewHolder.tv_content.setMaxLines(4);
            viewHolder.iv_has_pic.setVisibility(View.GONE);
            viewHolder.tv_content.setText(taskOrderVo.getOrderDesc());
        }
        String labels = taskOrderVo.getOrderTitle();
        if (!TextUtils.isEmpty(labels)) {
            // The title is mapped to a drawable resource by LabelUtil; an empty title leaves the
            // layout's default icon.
            int icon = LabelUtil.getLabel(labels);
            viewHolder.iv_order_type.setImageResource(icon);
        }
        String monry = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(monry)) {
            // The amount is formatted by NumberUtils.indexOf2Point and followed by the size of
            // getEligibleGetCustomerIds, which must be non-null here; with three ids the text ends
            // "，3人为满意揭榜者并获得奖金".
            viewHolder.tv_money_and_count.setText("¥ " + NumberUtils.indexOf2Point(monry) + "，" + taskOrderVo.getEligibleGetCustomerIds().size() + "人为满意揭榜者并获得奖金");
        }

        //人付费围观
        String circuseeHeadCount = taskOrderVo.getCircuseeHeadCount();
        String circuseeRealCount = taskOrderVo.getCircuseeRealCount();
        // The head count and the real count are summed, and an empty string adds nothing, so "10"
        // and "3" give 13. Each non-empty value must parse as a decimal int, since
        // Integer.parseInt throws on anything else.
        int circuseeCount = 0;
        if (!TextUtils.isEmpty(circuseeHeadCount)) {
            circuseeCount += Integer.parseInt(circuseeHeadCount);
        }
        if (!TextUtils.isEmpty(circuseeRealCount)) {
            circuseeCount += Integer.parseInt(circuseeRealCount);
        }

        //人转发
        String transferHeadCount = taskOrderVo.getTransferHeadCount();
        String transferRealCount = taskOrderVo.getTransferRealCount();
        int transferCount = 0;
        if (!TextUtils.isEmpty(transferHeadCount)) {
            transferCount += Integer.parseInt(transferHeadCount);
        }
        if (!TextUtils.isEmpty(transferRealCount)) {
            transferCount += Integer.parseInt(transferRealCount);
        }
        // With 13 viewers and 2 forwards the text reads "13人付费围观 · 2人转发".
        viewHolder.tv_weiguan_and_zhuanfa_count.setText(circuseeCount + "人付费围观 · " + transferCount + "人转发");


        String weiguan_monry = taskOrderVo.getCryptonymFee();
        // If the fee is empty the text view keeps its layout text.
        if (!TextUtils.isEmpty(weiguan_monry)) {
            viewHolder.tv_weiguan_money.setText("¥ " + NumberUtils.indexOf2Point(weiguan_monry) + "查看");
        }

        // Only the avatar is clickable, and it captures the row position rather than the order
        // itself.
        viewHolder.circleimageview.setOnClickListener(new btnclick2(position));
        return v;
    }

    /**
     * Looks up the order's customer id when tapped and opens that person's page through H5Utils.
     */
    class btnclick2 implements View.OnClickListener {
        int pos;

        public btnclick2(int position) {
            pos = position;
        }

        @Override
        public void onClick(View view) {
            String customerId = taskOrderVos.get(pos).getCustomerId();
            H5Utils.jumpToPersonPage(mContext, customerId);
        }
    }

    /**
     * getLineCount is only meaningful once the text has been laid out, so the check is deferred to
     * just before the next draw of the view tree.
     */
    private void setTextHideOrShow(TextView textView, ImageView iv_show, int pos) {
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserverLis(textView, iv_show, pos));
    }

    /**
     * Holds the row's text view, marker and position until the first draw after binding.
     */
    class ViewTreeObserverLis implements ViewTreeObserver.OnPreDrawListener {
        TextView textView;
        ImageView iv_show;
        int pos;

        public ViewTreeObserverLis(TextView text, ImageView iv, int position) {
            textView = text;
            iv_show = iv;
            pos = position;
        }

        @Override
        public boolean onPreDraw() {
            // Unregistering first makes the check run once; left registered, it would run again on
            // every frame and re-apply the text each time.
            textView.getViewTreeObserver().removeOnPreDrawListener(this);
            int line = textView.getLineCount();
            // Four or more lines are clamped to four and the separate marker is shown, so a
            // six-line description shows four lines plus the marker. Fewer lines get the apic
            // drawable appended inline through TextViewUtils and the marker hidden, so a two-line
            // description ends with the icon.
            if (line >= 4) {
                iv_show.setVisibility(View.VISIBLE);
                textView.setMaxLines(4);
                iv_show.setVisibility(View.VISIBLE);
                // The description is set again after the line cap.
                textView.setText(taskOrderVos.get(pos).getOrderDesc());
            } else {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.apic);
                TextViewUtils.addDrawableInEnd(textView, activity, drawable, taskOrderVos.get(pos).getOrderDesc());
                iv_show.setVisibility(View.GONE);
            }
            // Returning true lets the current draw pass go ahead.
            return true;
        }
    }

    /**
     * Opens an order detail screen chosen by the angle field: "1" opens the ZhangBang activity,
     * "2" the JieBang activity, and any other value, including null, the Other activity. Each
     * receives the customer id under "custome_id" and the order id under "orderId".
     */
    class btnclick implements View.OnClickListener {
        int pos;

        public btnclick(int position) {
            pos = position;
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
     * Groups the row's child views for one getView call. Several fields are looked up but never
     * filled by this adapter.
     */
    class ViewHolder {
        private CircleImageView circleimageview;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView tv_content;
        private LinearLayout tv_more_image;
        private TextView tv_price;
        private TextView tv_name;
        private LinearLayout liner_images;
        private TextView tv_honest;
        private TextView tv_love;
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
}
