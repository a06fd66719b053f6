/*
 * Binds each TaskOrderVo to a row of a notice list. getView inflates item_notice_list_item only
 * when no recycled row view is available, caches its children in a ViewHolder stored as the view's
 * tag, and then fills the avatar, name, price, content, credit counts, status styling and
 * remaining hours from the order at that position. Rows whose status name is "待揭榜" show two
 * buttons: one shows a toast, and the other uses btnclick to open one of three detail activities
 * chosen by the order's angle.
 */
package com.evsaro.ctb.notices.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

public class NoticeListitemAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, and getCount and getView read it on every call,
     * so changes to it appear once the adapter is told the data set changed.
     */
    private List<TaskOrderVo> taskOrderVos;
    private Context mContext;
    public NoticeListitemAdapter(Context context, List<TaskOrderVo> tasks) {
        this.mContext=context;
        this.taskOrderVos=tasks;
    }
    @Override
    public int getCount() {
        return taskOrderVos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; later binds of this view reuse them through the tag.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.item_notice_list_item,null);
            holder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
            holder.circleimageview= (CircleImageView) convertView.findViewById(R.id.circleimageview);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_honest= (TextView) convertView.findViewById(R.id.tv_honest);
            holder.tv_love= (TextView) convertView.findViewById(R.id.tv_love);
            holder.tv_status_name= (TextView) convertView.findViewById(R.id.tv_status_name);
            holder.tv_zhuanbang= (TextView) convertView.findViewById(R.id.tv_zhuanbang);
            holder.tv_jiebang= (TextView) convertView.findViewById(R.id.tv_jiebang);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_jiebang= (TextView) convertView.findViewById(R.id.tv_jiebang);
            holder.tv_zhuanbang= (TextView) convertView.findViewById(R.id.tv_zhuanbang);
            holder.iv_deal_state= (ImageView) convertView.findViewById(R.id.iv_deal_state);
            holder.liner_time_out = (LinearLayout) convertView.findViewById(R.id.liner_time_out);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Each field below is set on both branches of every condition, because a recycled row
        // still carries the text, colors, visibility and image of the order it showed before.
        TaskOrderVo taskOrderVo = taskOrderVos.get(position);
        // A cryptonym flag of "2" shows the fixed placeholder avatar and name. Glide.clear first
        // cancels any avatar load still pending for this recycled view, which could otherwise
        // finish later and replace the placeholder.
        if("2".equals(taskOrderVo.getCryptonymFlag())){
            Glide.clear(holder.circleimageview);
            holder.circleimageview.setImageResource(R.drawable.default_niming);
            holder.tv_name.setText("匿名");
        }else{



        // Rows that are not anonymous take their avatar and nickname from customerVo. customerVo
        // is also read below for every row, so each order needs one.
        Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl()).into(holder.circleimageview);
        holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        }

        String monry = taskOrderVo.getPayAmount();
        // A null or empty amount gives a blank price. Otherwise the amount is formatted by
        // NumberUtils.indexOf2Point and prefixed with "¥ ".
        if(!TextUtils.isEmpty(monry)){

            holder.tv_price.setText("¥ "+ NumberUtils.indexOf2Point(monry));

        }else {
            holder.tv_price.setText("");
        }
         // The title is wrapped in # marks before it is combined with the description; for
         // example, title "abc" is passed as "#abc#".
         holder.tv_content.setText(TextViewUtils.setTextColor("#"+taskOrderVo.getOrderTitle()+"#",taskOrderVo.getOrderDesc()));

        taskOrderVo.getGetOrderVos();
        holder.tv_honest.setText("诚信 "+taskOrderVo.getCustomerVo().getHonest() );
        holder.tv_love.setText("爱心 "+taskOrderVo.getCustomerVo().getLove() );
        String sn = taskOrderVo.getStatus();
        // Status codes -560, -500, -520 and 200 get the resole icon, gray status text and a hidden
        // countdown row, unless the status name is "待评价". For example, status "200" named "待评价"
        // falls to the else branch and keeps the time icon, theme color and visible countdown.
        if (("-560".equals(sn)||"-500".equals(sn)||"-520".equals(sn)||"200".equals(sn))&&!"待评价".equals(taskOrderVo.getStatusName())) {
            holder.iv_deal_state.setImageResource(R.drawable.resole);
            holder.tv_status_name.setTextColor(mContext.getResources().getColor(R.color.text_c0lor_gray));
            holder.liner_time_out.setVisibility(View.GONE);
        } else {
            holder.iv_deal_state.setImageResource(R.drawable.time);
            holder.tv_status_name.setTextColor(mContext.getResources().getColor(R.color.themColor));
            holder.liner_time_out.setVisibility(View.VISIBLE);
        }
        holder.tv_status_name.setText(taskOrderVo.getStatusName());
        // This is written even when the countdown row is hidden; a surplus of 5 gives "剩5小时".
        holder.tv_time.setText("剩"+taskOrderVo.getSurplus()+"小时");
        //转榜

        holder.tv_zhuanbang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShort(mContext,"敬请期待");
            }
        });
        //根据状态控制是否显示接榜转榜
        String statusName = taskOrderVo.getStatusName();
        // Only a status name of "待揭榜" shows both buttons and attaches a btnclick for this
        // position. Other rows hide both buttons, so a listener left on them by an earlier bind
        // can't be clicked.
        if("待揭榜".equals(statusName)){
            holder.tv_zhuanbang.setVisibility(View.VISIBLE);
            holder.tv_jiebang.setVisibility(View.VISIBLE);
            holder.tv_jiebang.setOnClickListener(new btnclick(position));

        }else {
            holder.tv_jiebang.setVisibility(View.GONE);
            holder.tv_zhuanbang.setVisibility(View.GONE);

        }

        return convertView;
    }


    class ViewHolder{

        private CircleImageView circleimageview;
        private TextView  tv_name,tv_price,tv_honest,tv_love,tv_status_name,tv_zhuanbang,tv_time,tv_jiebang,tv_content;
        private  ImageView iv_deal_state;
        private LinearLayout liner_time_out;

    }


    /**
     * It keeps the position it was bound for and reads the order at that position only when
     * clicked, so it sees the list as it is at click time.
     */
    class btnclick implements View.OnClickListener {
        int pos;

        public btnclick(int p) {

            pos = p;

        }

        @Override
        public void onClick(View view) {
            TaskOrderVo taskOrderVo = taskOrderVos.get(pos);
            String angle = taskOrderVo.getAngle();
            // Angle "1" opens AskQuestionDetialForZhangBangActivity and "2" opens
            // AskQuestionDetiaJieBanglActtivity. Any other value, null included, opens
            // AskQuestionDetiaOtherlActtivity. Each one gets the same "custome_id" and "orderId"
            // extras.
            if("1".equals(angle)){
                Intent intent=new Intent(mContext, AskQuestionDetialForZhangBangActivity.class);
                intent.putExtra("custome_id",taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId",taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);

            }else if("2".equals(angle)){
                Intent intent=new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
                intent.putExtra("custome_id",taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId",taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);

            }else {
                Intent intent=new Intent(mContext, AskQuestionDetiaOtherlActtivity.class);
                intent.putExtra("custome_id",taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId",taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);

            }
        }
    }
}
