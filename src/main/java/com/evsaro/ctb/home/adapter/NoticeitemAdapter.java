/*
 * Builds notice rows in the item_info layout from a list of TaskOrderVo records, showing the
 * poster, price, title with description, scores, status, remaining hours, location and up to three
 * attachment thumbnails. getView inflates a row once, keeps its views in a ViewHolder tag and
 * rebinds each field on every call, setting visibility, text and styling in all branches so
 * recycled rows carry nothing over. The tv_jiebang button is styled from the record's angle and
 * gets a btnclick for its position. btnclick checks the same angle and starts
 * NoticeDetiaOtherlActtivity only when the button was shown in its active style.
 */
package com.evsaro.ctb.home.adapter;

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
import com.evsaro.ctb.askquestionflow.activity.NoticeDetiaOtherlActtivity;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

/*** 通告 适配器*/
public class NoticeitemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and shared by getView and every btnclick, which read it by position; it
     * must not be null because getCount calls size on it.
     */
    private List<TaskOrderVo> taskOrderVos;


    public NoticeitemAdapter(Context mContext, List<TaskOrderVo> taskOrderVos) {
        this.mContext = mContext;
        this.taskOrderVos = taskOrderVos;

    }

    @Override
    public int getCount() {
        return taskOrderVos.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; row data is read from taskOrderVos by index.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent only when no recycled view is passed; the holder is stored
            // as the tag so later binds skip the view lookups.
            view = View.inflate(mContext, R.layout.item_info, null);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.circleimageview = view.findViewById(R.id.circleimageview);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_price = view.findViewById(R.id.tv_price);
            holder.tv_honest = view.findViewById(R.id.tv_honest);
            holder.tv_love = view.findViewById(R.id.tv_love);

            holder.liner_images = view.findViewById(R.id.liner_images);
            holder.image1 = view.findViewById(R.id.image1);
            holder.image2 = view.findViewById(R.id.image2);
            holder.image3 = view.findViewById(R.id.image3);
            holder.tv_more_image = view.findViewById(R.id.tv_more_image);

            holder.tv_status_name = view.findViewById(R.id.tv_status_name);
            holder.tv_zhuanbang = view.findViewById(R.id.tv_zhuanbang);
            holder.tv_jiebang = view.findViewById(R.id.tv_jiebang);
            holder.tv_time = view.findViewById(R.id.tv_time);
            holder.line_address = view.findViewById(R.id.line_address);
            holder.tv_location = view.findViewById(R.id.tv_location);
            view.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) view.getTag();
        }

        // The address row is shown for every record, with the task position as its text.
        holder.line_address.setVisibility(View.VISIBLE);
        TaskOrderVo taskOrderVo = taskOrderVos.get(i);
        holder.tv_location.setText(taskOrderVo.getTaskPosition());

        // Every row shows the poster's avatar and nickname from getCustomerVo, with no anonymous
        // case, so each record needs a customer.
        Glide.with(mContext).load(taskOrderVo.getCustomerVo().getHeadUrl())
                .into(holder.circleimageview);
        holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
        String payAmount = taskOrderVo.getPayAmount();
        if(!TextUtils.isEmpty(payAmount)){
            holder.tv_price.setText( "¥ "+NumberUtils.indexOf2Point(payAmount));

        } else {
            holder.tv_price.setText("");
        }
        // The title wrapped in "#" marks and the description go to TextViewUtils.setTextColor; its
        // return value becomes the content text.
        holder.tv_content.setText(TextViewUtils.setTextColor( "#" + taskOrderVo.getOrderTitle() + "#",  taskOrderVo.getOrderDesc()));

        taskOrderVo.getGetOrderVos();
        // Scores are appended as they are, for example an honest value of 90 gives "诚信 90".
        holder.tv_honest.setText("诚信 "+taskOrderVo.getCustomerVo().getHonest());
        holder.tv_love.setText("爱心 "+taskOrderVo.getCustomerVo().getLove());
        holder.tv_status_name.setText(taskOrderVo.getStatusName());
        // A surplus of 5 gives "剩5小时".
        holder.tv_time.setText("剩"+taskOrderVo.getSurplus()+"小时");

        // The button has three styles: angle "1" shows the status name in gray, angle "2" shows
        // the number of customers who took the task in gray, and any other value, null included,
        // shows the active label in the theme color. Each branch sets text, color and background
        // so a recycled row loses its previous style.
        String angle = taskOrderVo.getAngle();
        if ("1".equals(angle)) {//如果任务已经进入结束状态，则不允许进行任何操作
            holder.tv_jiebang.setText( taskOrderVo.getStatusName());
            holder.tv_jiebang.setTextColor(mContext.getResources().getColor(R.color.text_c0lor_gray));
            holder.tv_jiebang.setBackgroundResource(R.drawable.button_bg_nomal_gray);

        } else if ("2".equals(angle)) {
            // Shows the size of getGetCustomerIds, for example four ids give "4人揭榜".
            List<String> ids=taskOrderVo.getGetCustomerIds();
            if(ids!=null){
                holder.tv_jiebang.setText(ids.size() + "人揭榜");
            } else {
                // When the id list is null, the button text is cleared.
                holder.tv_jiebang.setText("");
            }
            holder.tv_jiebang.setTextColor(mContext.getResources().getColor(R.color.text_c0lor_gray));
            holder.tv_jiebang.setBackgroundResource(R.drawable.button_bg_nomal_gray);

        }else {
            holder.tv_jiebang.setText("我要揭榜");
            holder.tv_jiebang.setTextColor(mContext.getResources().getColor(R.color.themColor));
            holder.tv_jiebang.setBackgroundResource(R.drawable.button_bg_login);

        }

         List<TaskOrderAttachVo>taskOrderAttachVos=taskOrderVo.getTaskOrderAttachVos();
         // Thumbnails follow the attachment count. One attachment fills image1, two fill image1
         // and image2, and three fill all three. Four or more fill the three views from the first
         // three entries and show tv_more_image, so five attachments show entries 0 to 2 plus the
         // more indicator. A null or empty list hides the whole image row.
         if (taskOrderAttachVos !=null && taskOrderAttachVos.size()>0){
             holder.liner_images.setVisibility(View.VISIBLE);
             if (taskOrderAttachVos.size()==1){
                 Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                 // Unused image views and the more indicator are hidden explicitly because a
                 // recycled row may have shown more images.
                 holder.tv_more_image.setVisibility(View.GONE);
                 holder.image1.setVisibility(View.VISIBLE);
                 holder.image2.setVisibility(View.GONE);
                 holder.image3.setVisibility(View.GONE);

             }
             else if (taskOrderAttachVos.size()==2){
                 Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                 Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                 holder.tv_more_image.setVisibility(View.GONE);
                 holder.image1.setVisibility(View.VISIBLE);
                 holder.image2.setVisibility(View.VISIBLE);
                 holder.image3.setVisibility(View.GONE);

             }
             else if (taskOrderAttachVos.size()==3){
                 Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                 Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                 Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
                 holder.tv_more_image.setVisibility(View.GONE);
                 holder.image1.setVisibility(View.VISIBLE);
                 holder.image2.setVisibility(View.VISIBLE);
                 holder.image3.setVisibility(View.VISIBLE);

             }else {
                 holder.tv_more_image.setVisibility(View.VISIBLE);
                 Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                 Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                 Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
                 holder.image1.setVisibility(View.VISIBLE);
                 holder.image2.setVisibility(View.VISIBLE);
                 holder.image3.setVisibility(View.VISIBLE);

             }

         }
         else {
             holder.liner_images.setVisibility(View.GONE);
         }

        //转榜
        holder.tv_zhuanbang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShort(mContext, "敬请开放");

            }
        });

        //揭榜
        holder.tv_jiebang.setOnClickListener(new btnclick(i));


        return view;
    }

    class ViewHolder {

        /**
         * 标题
         */
        private TextView tv_content;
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

        /** 诚信*/
        private TextView tv_honest;
        /** 爱心*/
        private TextView tv_love;
        //中间图片
        private LinearLayout liner_images;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private LinearLayout tv_more_image;

        /**
         * 推荐的状态
         **/
        private TextView tv_status_name;

        /**
         * 转榜
         */
        private TextView tv_zhuanbang;
        /**
         * 揭榜
         */
        private TextView tv_jiebang;
        /**
         * 倒计时
         */
        private TextView tv_time;

        /**
         * 显示地址
         **/
        private LinearLayout line_address;
        /**
         * 地址名字
         **/
        private TextView tv_location;
    }

    /**
     * Click handler for the tv_jiebang button, bound to one list position.
     */
    class btnclick implements View.OnClickListener {

        int pos;

        public btnclick(int pos) {
            super();
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {

            //如果任务已经进入结束状态，则不允许进行任何操作
            TaskOrderVo taskOrderVo = taskOrderVos.get(pos);
            String angle = taskOrderVo.getAngle();
            // Matches the gray button states set in getView: for angles "1" and "2" the click does
            // nothing.
            if ("1".equals(angle) || "2".equals(angle)) {
                return;
            } else{
                //点击揭榜
                Intent intent = new Intent(mContext, NoticeDetiaOtherlActtivity.class);
                // The detail screen receives the record's customer id as "custome_id" and its task
                // order id as "orderId".
                intent.putExtra("custome_id", taskOrderVos.get(pos).getCustomerId());
                intent.putExtra("orderId", taskOrderVos.get(pos).getTaskOrderId());
                mContext.startActivity(intent);
            }

        }
    }


}
