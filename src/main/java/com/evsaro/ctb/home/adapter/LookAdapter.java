/*
 * Fills list rows from a list of TaskOrderVo records, one row per record, using the item_look
 * layout. getView inflates a row once, keeps its views in a ViewHolder1 tag and rebinds them on
 * each call. Every field it touches is set in both branches, so a recycled row never keeps the
 * previous record's values. When the cryptonym flag is "2", the poster's name and avatar are
 * replaced by fixed ones. The inner btnclick listener, built with a row position, opens
 * AskQuestionDetailWeiguanActivity for the record at that position.
 */
package com.evsaro.ctb.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.activity.AskQuestionDetailWeiguanActivity;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.login.bean.InterestItem;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

public class LookAdapter extends BaseAdapter {

    private List<InterestItem> interestList;
    private Context mContext;
    private List<TaskOrderVo> taskOrderVos;

    public LookAdapter(Context mContext, List<TaskOrderVo> taskOrderVos) {
        this.mContext = mContext;
        this.taskOrderVos = taskOrderVos;

    }

    @Override
    public int getCount() {
        // Row count follows the list size, so the list passed to the constructor must not be null.
        return taskOrderVos.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; getView and btnclick read taskOrderVos by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder1 holder;
        if (view == null) {
            holder = new ViewHolder1();
            // Inflated only for a new row; later calls reuse the passed view and its tagged
            // holder.
            view = View.inflate(mContext, R.layout.item_look, null);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.circleimageview = view.findViewById(R.id.circleimageview);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_price = view.findViewById(R.id.tv_price);
            holder.tv_weiguan = view.findViewById(R.id.tv_weiguan);
            holder.tv_weiguan_price = view.findViewById(R.id.tv_weiguan_price);
            holder.tv_status_name = view.findViewById(R.id.tv_status_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder1) view.getTag();
        }

        TaskOrderVo taskOrderVo = taskOrderVos.get(i);
        // A flag of "2" hides the poster: the name becomes the fixed text and the avatar the
        // default drawable.
        if ("2".equals(taskOrderVo.getCryptonymFlag())) {
            holder.tv_name.setText("匿名");
            // Clearing cancels any Glide load still pending on this recycled image view, which
            // could otherwise finish later and replace the default drawable with another poster's
            // avatar.
            Glide.clear(holder.circleimageview);
            holder.circleimageview.setImageResource(R.drawable.default_niming);

        } else {

            Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl())
                    .into(holder.circleimageview);
            holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName() );

        }

        String payAmount = taskOrderVo.getPayAmount();
        if (!TextUtils.isEmpty(payAmount)) {
            // The price shows "¥ " plus the amount from NumberUtils.indexOf2Point. It is cleared
            // when the amount is empty.
            holder.tv_price.setText("¥ " + NumberUtils.indexOf2Point(payAmount));

        } else {
            holder.tv_price.setText("");
        }
       // The title wrapped in "#" marks and the description are passed to
       // TextViewUtils.setTextColor, and its return value becomes the row's title text.
       holder.tv_title.setText( TextViewUtils.setTextColor( "#" + taskOrderVo.getOrderTitle() + "#",  taskOrderVo.getOrderDesc()));

        taskOrderVo.getGetOrderVos();
        // For example, three ids in the list give the text "3人围观".
        holder.tv_weiguan.setText(taskOrderVo.getCircuseeCustomerIds().size() + "人围观");//围观用户id集合
        String circuseeFee = taskOrderVo.getCryptonymFee();//匿名费/围观费
        // An empty or null fee clears the text so a recycled row does not keep the previous
        // record's fee.
        if (!TextUtils.isEmpty(circuseeFee)) {
            holder.tv_weiguan_price.setText(NumberUtils.indexOf2Point(circuseeFee) + "元围观");

        } else {
            holder.tv_weiguan_price.setText("");
        }
        holder.tv_status_name.setText(taskOrderVo.getStatusName());//当前角度对应状态信息

        return view;
    }

    class ViewHolder1 {

        /**
         * 标题
         */
        private TextView tv_title;
        /**
         * 头像
         */
        private CircleImageView circleimageview;
        /**
         * 名字
         **/
        private TextView tv_name;
        /**
         * 价格
         **/
        private TextView tv_price;


        /*** 围观费*/
        private TextView tv_weiguan_price;
        /***  围观人数*/
        private TextView tv_weiguan;

        /**
         * 推荐的状态
         **/
        private TextView tv_status_name;
    }

    /**
     * Stores a row position when built and reads the record at that position only when clicked, so
     * it sees the list as it is at click time.
     */
    class btnclick implements View.OnClickListener {
        int pos;

        public btnclick(int pos) {
            super();
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // The record's customer id and task order id go into the "custome_id" and "orderId"
            // extras.
            Intent intent = new Intent(mContext, AskQuestionDetailWeiguanActivity.class);
            intent.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
            intent.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
            mContext.startActivity(intent);

        }
    }


}
