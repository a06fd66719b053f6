/*
 * Shows a list of task orders as rows, each with the poster's avatar, nickname and salt score, the
 * description, a label icon, up to three attachment thumbnails, a location line, the remaining
 * time with a transfer count, and a price split into whole and decimal parts. getView inflates the
 * row layout only when no recycled view is passed in and caches its child views in a ViewHolder
 * kept as the view's tag. On every call it rebinds all fields from the TaskOrderVo at that
 * position. Each optional part is set in both its present and absent cases, so a recycled row
 * never shows the previous order's data. Tapping the avatar opens the poster's personal page
 * through H5Utils.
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

public class HomeBangListAdapter extends BaseAdapter{
    /**
     * Order list stored from the constructor; the row count, the row data and the click handlers
     * all index into it by position.
     */
    private List<TaskOrderVo> taskOrderVos;
    private Context mContext;
    private Activity activity;

    /**
     * Stores the Activity as well as the Context used for inflating rows, loading images and
     * starting activities.
     */
    public HomeBangListAdapter(Activity ac, Context context, List<TaskOrderVo> taskOrderVos) {
        this.mContext = context;
        this.taskOrderVos = taskOrderVos;
        activity =ac;
    }
    /**
     * Leaves the activity field null; every path shown here uses only mContext.
     */
    public HomeBangListAdapter(Context context, List<TaskOrderVo> taskOrderVos) {
        this.mContext = context;
        this.taskOrderVos = taskOrderVos;
    }

    @Override
    public int getCount() {
        // Throws if the list passed in was null, so callers must pass at least an empty list.
        return taskOrderVos.size();
    }

    @Override
    public Object getItem(int i) {
        return taskOrderVos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Standard holder pattern: findViewById runs only for a newly inflated row, and reused
        // rows take their cached views from the tag.
        ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                // Passing a null parent means the row's root layout parameters come from the list
                // when the row is attached.
                view = View.inflate(mContext, R.layout.item_home_nearby_order, null);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                holder.circleimageview = (CircleImageView) view.findViewById(R.id.circleimageview);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                holder.tv_honest = (TextView) view.findViewById(R.id.tv_honest);
                holder.tv_love = (TextView) view.findViewById(R.id.tv_love);
                holder.liner_images = (LinearLayout) view.findViewById(R.id.liner_images);
                holder.image1 = (ImageView) view.findViewById(R.id.image1);
                holder.image2 = (ImageView) view.findViewById(R.id.image2);
                holder.image3 = (ImageView) view.findViewById(R.id.image3);
                holder.tv_more_image = (LinearLayout) view.findViewById(R.id.tv_more_image);
                holder.tv_status_name = (TextView) view.findViewById(R.id.tv_status_name);
                holder.tv_zhuanbang = (TextView) view.findViewById(R.id.tv_zhuanbang);
                holder.tv_jiebang = (TextView) view.findViewById(R.id.tv_jiebang);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_salt_figure = (TextView) view.findViewById(R.id.tv_salt_figure);
                holder.iv_order_type = (ImageView) view.findViewById(R.id.iv_order_type);
                holder.tv_weiguan_money = (TextView) view.findViewById(R.id.tv_weiguan_money);
                holder.liner_location = (LinearLayout) view.findViewById(R.id.liner_location);
                holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
                holder.tv_timer_and_zhuanfa = (TextView) view.findViewById(R.id.tv_timer_and_zhuanfa);
                holder.tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
                holder.tv_pay_money_point = (TextView) view.findViewById(R.id.tv_pay_money_point);
                // The tag is the only link between a recycled row and its holder; the else branch
                // depends on it being set here.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final TaskOrderVo taskOrderVo = taskOrderVos.get(position);
            // 头像人名
            String headUrl = taskOrderVo.getCustomerVo().getHeadUrl();
            // An empty URL clears the avatar.
            if (!TextUtils.isEmpty(headUrl)){
                Glide.with(mContext).load(headUrl).into(holder.circleimageview);
            } else {
                Glide.with(mContext).load((String) null).into(holder.circleimageview);
            }
            // Assumes getCustomerVo() is non-null, as the avatar lookup above already does.
            holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());

            // 盐
            holder.tv_salt_figure.setText("盐值 "+ taskOrderVo.getCustomerVo().getSaltScore());
            // Made visible on every bind, so the salt score always shows even if a reused row had
            // it hidden.
            holder.tv_salt_figure.setVisibility(View.VISIBLE);

            // 内容
            holder.tv_content.setText(taskOrderVo.getOrderDesc());

            //标签
            String orderTitle = taskOrderVo.getOrderTitle();
            if (!TextUtils.isEmpty(orderTitle)) {
                // LabelUtil turns the title text into a drawable resource id for the order-type
                // icon.
                int drawableId = LabelUtil.getLabel(orderTitle);
                holder.iv_order_type.setImageResource(drawableId);
            } else {
                // Clearing the drawable stops a recycled row from keeping the previous order's
                // icon when this order has no title.
                holder.iv_order_type.setImageDrawable(null);
            }

            List<TaskOrderAttachVo> taskOrderAttachVos = taskOrderVos.get(position).getTaskOrderAttachVos();
            Log.e("infoitemAdapter",position+"------"+(taskOrderAttachVos == null ? 0 : taskOrderAttachVos.size())+"------"+taskOrderVo.getOrderDesc());
            // Null and empty lists both hide the whole thumbnail strip; otherwise the branches
            // below match 1, 2, 3 or more attachments.
            if (taskOrderAttachVos != null && taskOrderAttachVos.size() > 0) {
                holder.liner_images.setVisibility(View.VISIBLE);
                if (taskOrderAttachVos.size() == 1) {
                    Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into((ImageView) holder.image1);
                    holder.tv_more_image.setVisibility(View.GONE);
                    holder.image1.setVisibility(View.VISIBLE);
                    // Unused slots are set to GONE, because a reused row may still show images
                    // from an order with more attachments.
                    holder.image2.setVisibility(View.GONE);
                    holder.image3.setVisibility(View.GONE);
                } else if (taskOrderAttachVos.size() == 2) {
                    Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into((ImageView) holder.image1);
                    Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into((ImageView) holder.image2);
                    holder.tv_more_image.setVisibility(View.GONE);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.GONE);
                } else if (taskOrderAttachVos.size() == 3) {
                    Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into((ImageView) holder.image1);
                    Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into((ImageView) holder.image2);
                    Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into((ImageView) holder.image3);
                    holder.tv_more_image.setVisibility(View.GONE);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.VISIBLE);
                } else {
                    // Four or more attachments: only the first three are loaded, and the "more"
                    // indicator is shown to mark the hidden rest.
                    holder.tv_more_image.setVisibility(View.VISIBLE);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into((ImageView) holder.image1);
                    Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into((ImageView) holder.image2);
                    Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into((ImageView) holder.image3);
                }
            }else{
                holder.liner_images.setVisibility(View.GONE);
            }
        // 这个是定位的地址
        String taskPosition = taskOrderVo.getTaskPosition();
        if (!TextUtils.isEmpty(taskPosition)){
            holder.liner_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(taskPosition);
        }else{
            holder.liner_location.setVisibility(View.GONE);
        }

        // 剩余时间和传递人数
        String surplus = taskOrderVo.getSurplus();
        String transferHeadCount = taskOrderVo.getTransferHeadCount();
        String transferRealCount = taskOrderVo.getTransferRealCount();
        // Head count and real count are optional strings that are summed. Example: surplus "2h",
        // head "3", real "4" gives "剩余2h · 7人传递". Non-numeric text makes Integer.parseInt throw
        // NumberFormatException during binding.
        int transferCount = 0;
        if(!TextUtils.isEmpty(transferHeadCount)){
            transferCount += Integer.parseInt(transferHeadCount);
        }
        if(!TextUtils.isEmpty(transferRealCount)){
            transferCount += Integer.parseInt(transferRealCount);
        }
        // A null surplus is concatenated as the text "null".
        holder.tv_timer_and_zhuanfa.setText("剩余"+surplus+" · "+transferCount+"人传递");
        // 价钱
            String monry = taskOrderVo.getPayAmount();
            // Clears the decimal part first, because a reused row may hold one from an earlier
            // order and the branches below set it only when a dot is present.
            holder.tv_pay_money_point.setText("");
            if (!TextUtils.isEmpty(monry)) {
                // split takes a regex, so the dot is escaped. Examples: "12.345" gives "12" and
                // ".34"; "12.5" gives "12" and ".5"; "12" leaves the decimal empty; "." splits
                // into an empty array and shows "0".
                String[] arr = monry.split("\\.");
                if (arr != null && arr.length > 0) {
                    holder.tv_pay_money.setText(arr[0]);
                    if (arr.length > 1) {
                        String point = arr[1];
                        // Decimals longer than two digits are cut, not rounded. The else branch
                        // covers two or fewer digits, and both branches add the leading dot.
                        if(point!=null&&!"".equals(point)&&point.length()>2){
                            point = point.substring(0,2);
                            holder.tv_pay_money_point.setText("."+point);
                        }else{
                            holder.tv_pay_money_point.setText("."+point);
                        }
                    }
                } else {
                    holder.tv_pay_money.setText("0");
                }
            } else {
                holder.tv_pay_money.setText("0");
            }
            // A new listener is made on each bind so it holds this row's current position, not the
            // one from the row's earlier use.
            holder.circleimageview.setOnClickListener(new btnclick2(position));
        return view;
    }
    /**
     * Opens one of three order detail screens depending on the order's angle value, "1", "2" or
     * anything else. Each screen gets the customer id under the key "custome_id" and the order id
     * under "orderId".
     */
    class btnclick implements View.OnClickListener{
        int pos;
        public btnclick(int position) {
            this.pos=position;
        }
        @Override
        public void onClick(View v) {
            // Looks up the order at click time, so a list changed since binding gives whatever
            // order is now at that index.
            TaskOrderVo taskOrderVo = taskOrderVos.get(pos);
            String angle = taskOrderVo.getAngle();
            // Comparing with the literal first means a null angle goes to the last branch instead
            // of throwing.
            if ("1".equals(angle)){
                // 赞帮 操作
                Intent intent=new Intent(mContext,AskQuestionDetialForZhangBangActivity.class);
                intent.putExtra("custome_id",taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId",taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            }else if ("2".equals(angle)){
                // 接帮操作
                Intent intent=new Intent(mContext,AskQuestionDetiaJieBanglActtivity.class);
                intent.putExtra("custome_id",taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId",taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            }else{
                // 其他身份操作
                Intent intent=new Intent(mContext,AskQuestionDetiaOtherlActtivity.class);
                intent.putExtra("custome_id",taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId",taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            }

        }
    }
    /**
     * Avatar click handler. It reads the customer id at click time from the stored position and
     * passes it with the context to H5Utils to open that person's page.
     */
    class btnclick2 implements View.OnClickListener{
        int pos;
        public btnclick2(int position) {
            this.pos=position;
        }
        @Override
        public void onClick(View v) {
            String customerId = taskOrderVos.get(pos).getCustomerId();
            H5Utils.jumpToPersonPage(mContext,customerId);
        }
    }
    /**
     * Caches the row's child views once per inflated row; getView reads them on each bind.
     */
    class ViewHolder {
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_status_name;
        private TextView tv_money_and_count;
        private TextView tv_zhuanbang;
        private TextView tv_jiebang;
        private TextView tv_content;
        private CircleImageView circleimageview;
        private TextView tv_honest;
        private TextView tv_love;
        private LinearLayout liner_images;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private LinearLayout tv_more_image;
        private TextView tv_time;
        private TextView tv_salt_figure;
        private ImageView iv_order_type;
        private TextView tv_weiguan_and_zhuanfa_count;
        private TextView tv_weiguan_money;
        private LinearLayout liner_location;
        private TextView tv_location;
        private TextView tv_timer_and_zhuanfa;
        private TextView tv_pay_money;
        private TextView tv_pay_money_point;
    }
}
