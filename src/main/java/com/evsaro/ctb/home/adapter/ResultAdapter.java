/*
 * Binds a list of GetOrderVo replies to rows built from item_result, deciding per row whether the
 * reply text is shown or replaced by a placeholder image, whether the author is anonymous, and
 * whether an amount is displayed. Each getView call inflates a new row and wires two listeners:
 * one on the avatar that opens the author's personal page, and one on the expand label that flips
 * a show flag stored on the GetOrderVo itself. Row text first renders at up to 50 lines. A
 * one-shot pre-draw listener then measures it and collapses it to 4 lines when it is longer.
 */
package com.evsaro.ctb.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.GetOrderAttachVo;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回答结果列表适配器
 */
public class ResultAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list read by position in getCount, getView and both click listeners; the expand
     * listener also writes each item's show flag, so positions captured by listeners assume the
     * list keeps its order while rows are on screen.
     */
    private List<GetOrderVo> getOrderVos;
    private Activity activity;
    private boolean isContains;
    private int width;
    private int heigth;
    private boolean isNotice;
    /**
     * Current user's id, read once from SPUtils in the four-argument constructor with an
     * empty-string default; compared against each reply's getGetCustomerId to decide who may see
     * hidden content.
     */
    private String customerId;
    /**
     * Question title, passed as "#title#" together with each reply text to
     * TextViewUtils.setTextColor.
     */
    private String orderTitle;

    /**
     * isContains true makes every row's content visible regardless of who wrote the reply.
     */
    public ResultAdapter(Context mContext, boolean isContains,
                         List<GetOrderVo> getOrderVos,String orderTitle) {
        this.getOrderVos = getOrderVos;
        this.mContext = mContext;
        this.isContains = isContains;
        this.orderTitle = orderTitle;
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
    }

    public ResultAdapter(Context mContext, Activity activity,
                         List<GetOrderVo> getOrderVos) {
        this.getOrderVos = getOrderVos;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return getOrderVos.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter exposes no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so nothing from a
        // previously shown row carries over; visibility and listeners are set anew each time.
        View view = View.inflate(mContext, R.layout.item_result, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_honest = (TextView) view.findViewById(R.id.tv_honest);
        TextView tv_love = (TextView) view.findViewById(R.id.tv_love);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_content_all = (TextView) view.findViewById(R.id.tv_content_all);
        TextView tv_show = (TextView) view.findViewById(R.id.tv_show);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        ImageView image_muhu = (ImageView) view.findViewById(R.id.image_muhu);
        LinearLayout liner_should_muhu = (LinearLayout) view.findViewById(R.id.liner_should_muhu);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        CircleImageView circleimageview_answer = (CircleImageView) view.findViewById(R.id.circleimageview_answer);
        ImageView iv_item_result = (ImageView) view.findViewById(R.id.iv_item_result);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        GetOrderVo orderVo = getOrderVos.get(position);
        /**
         * 根据是否包含显示标志 ， 判断是否显示 内容 或者 木乎
         */
        if (isContains) {
            liner_should_muhu.setVisibility(View.VISIBLE);
            image_muhu.setVisibility(View.GONE);
        } else {
            Log.e("ResultAdapter:", customerId + ";" + orderVo.getCustomerId());
            // Otherwise the content is shown only when the stored customer id equals the reply's
            // getGetCustomerId; any other viewer gets the placeholder image instead.
            if (customerId.equals(orderVo.getGetCustomerId())) {
                liner_should_muhu.setVisibility(View.VISIBLE);
                image_muhu.setVisibility(View.GONE);
            } else {
                liner_should_muhu.setVisibility(View.GONE);
                image_muhu.setVisibility(View.VISIBLE);

                // The placeholder drawable depends on attachments: muhu_icon when the list is
                // non-empty, muhu when it is null or empty.
                if (orderVo.getGetOrderAttachVos() != null && orderVo.getGetOrderAttachVos().size() > 0) {
                    image_muhu.setImageResource(R.drawable.muhu_icon);
                } else {
                    image_muhu.setImageResource(R.drawable.muhu);
                }
            }
        }
        //展示图片
        List<GetOrderAttachVo> list = orderVo.getGetOrderAttachVos();
        // Attachment URLs are copied into a string list for the nested grid adapter, e.g. three
        // attachments give a three-cell grid; the VISIBLE set here is overridden further down,
        // where the grid is hidden until the row is expanded.
        if (list != null && list.size() > 0) {
            gridview.setVisibility(View.VISIBLE);
            List<String> bitmaps = new ArrayList<>();
            for (int i = 0; i < list.size();  i++) {
                bitmaps.add(list.get(i).getAttachUrl());
            }
            GridviewAskQuesitionDetailAdapter gridviewAskQuesitionDetailAdapter = new GridviewAskQuesitionDetailAdapter(mContext, bitmaps);
            gridview.setAdapter(gridviewAskQuesitionDetailAdapter);
        }

        // customer must be non-null even for anonymous replies, since the honesty and love lines
        // below read from it after both branches.
        Customer customer = orderVo.getCustomerVo();

        //匿名标志 1是非匿名 2是匿名
        if ("2".equals(orderVo.getCryptonymFlag())) {
            circleimageview_answer.setImageResource(R.drawable.default_niming);
            tv_name.setText("匿名");

        } else {
            String headUrl = orderVo.getCustomerVo().getHeadUrl();
            // An empty head URL skips Glide, leaving whatever image the freshly inflated layout
            // defines.
            if (!TextUtils.isEmpty(headUrl)) {
                Glide.with(mContext).load(headUrl).into(circleimageview_answer);
            }
            tv_name.setText(customer.getNickName());
            // Only non-anonymous replies get an avatar listener here.
            circleimageview_answer.setOnClickListener(new btnclick2(position));
        }
        tv_honest.setText("诚信 " + customer.getHonest());
        tv_love.setText("爱心 " + customer.getLove());

        //状态为2时显示金额
        if ("2".equals(orderVo.getStatus())) {
            // With status "2" both the price and iv_item_result become visible; an empty amount
            // leaves the price text as the layout supplied it while still showing the view.
            if (!TextUtils.isEmpty(orderVo.getGetAmount())) {
                tv_price.setText("¥ " + NumberUtils.indexOf2Point(orderVo.getGetAmount()));
            }
            tv_price.setVisibility(View.VISIBLE);
            iv_item_result.setVisibility(View.VISIBLE);
        } else {
            iv_item_result.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
        }

        //显示内容
        tv_content_all.setText(TextViewUtils.setTextColor("#" + orderTitle + "#", orderVo.getGetOrderReply()));
        tv_content.setText(TextViewUtils.setTextColor("#" + orderTitle + "#", orderVo.getGetOrderReply()));
        tv_time.setText(orderVo.getRequestTime());
        // Runs after tv_content has its text, so the pre-draw measurement sees the final line
        // count.
        setTextHideOrShow(tv_content, position, tv_show);
        // The grid is always hidden at bind time, overriding the earlier VISIBLE; it reappears
        // only when the expand label is tapped.
        gridview.setVisibility(View.GONE);
        // The listener holds this row's own views, so toggling updates the row directly without
        // notifyDataSetChanged.
        tv_show.setOnClickListener(new btnclick(position, tv_content, tv_show, gridview));
        return view;
    }

    /**
     * Avatar click handler; it rechecks the reply at click time and opens the personal page only
     * when the cryptonym flag is "1", passing getGetCustomerId as the target.
     */
    class btnclick2 implements View.OnClickListener {
        int pos;
        public btnclick2(int pos) {
            this.pos = pos;
        }
        @Override
        public void onClick(View view) {
            GetOrderVo getorder = getOrderVos.get(pos);
            if ("1".equals(getorder.getCryptonymFlag())) {
                jumpToPersonPage(getorder.getGetCustomerId());
            }
        }
    }

    /**
     * Expand/collapse handler: flips the item's show flag, then shows the grid and allows 50 lines
     * when expanded, or hides the grid and caps the text at 4 lines when collapsed.
     */
    class btnclick implements View.OnClickListener {
        int pos;
        TextView tv_content;
        TextView tv_show;
        GridView gridView;
        public btnclick(int pos) {
            this.pos = pos;
        }

        public btnclick(int position, TextView tv_content, TextView tv_show, GridView gridview) {
            this.pos = position;
            this.tv_content = tv_content;
            this.tv_show = tv_show;
            this.gridView = gridview;
        }

        @Override
        public void onClick(View view) {
            getOrderVos.get(pos).setShow(!getOrderVos.get(pos).isShow());
            if (getOrderVos.get(pos).isShow()) {
                tv_show.setText("收起全文");
                gridView.setVisibility(View.VISIBLE);
                tv_content.setMaxLines(50);
            } else {
                tv_show.setText("展开全文");
                gridView.setVisibility(View.GONE);
                tv_content.setMaxLines(4);
            }
        }
    }

    class ViewHolder {
        private TextView tv_content;
        private TextView tv_content_all;
        private TextView tv_show;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_honest;
        private TextView tv_love;
        private TextView tv_price;
        private CircleImageView circleimageview_answer;
        private ImageView image_my_answer;
        private ImageView iv_item_result;
        private ImageView image_muhu;
        private LinearLayout liner_should_muhu;
    }


    /**
     * Renders the text at up to 50 lines, then on the next pre-draw removes its own listener so it
     * fires once and reads the laid-out line count. More than 4 lines, e.g. 7, collapses to 4 and
     * labels tv_show for expanding; 4 or fewer keeps the label only if the reply has attachments,
     * since expanding still reveals the grid, and otherwise hides it. Returning true lets the
     * current draw proceed.
     */
    private void setTextHideOrShow(final TextView textView, final int pos, final TextView tv_show) {
        textView.setMaxLines(50);
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                int line = textView.getLineCount();
                if (line > 4) {
                    textView.setMaxLines(4);
                    tv_show.setText("展开全文");
                } else {
                    List<GetOrderAttachVo> attachVos = getOrderVos.get(pos).getGetOrderAttachVos();
                    if (attachVos != null && attachVos.size() > 0) {
                        tv_show.setText("展开全文");
                    } else {
                        tv_show.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 跳转到用户个人主页
     */
    private void jumpToPersonPage(String customerId) {
        // The viewer's id is reread from SPUtils here. Opening one's own page sends a URL without
        // an id and no extras; any other customer gets the id appended as a query value plus the
        // "come" and "otherCustomerId" extras.
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        if (customerId.equals(myCustomerId)) {
            // H5FromServer chooses BASE_H5_URL, joined with a slash before "#/index", or
            // H5_LOCATION_SPACE, joined without one.
            if (MainApplication.H5FromServer) {
                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?");
            } else {
                intent.putExtra("url",  AppConfig.H5_LOCATION_SPACE + "#/index");
            }
        } else {
            if (MainApplication.H5FromServer) {
                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?id=" + customerId);
            } else {
                intent.putExtra("url",  AppConfig.H5_LOCATION_SPACE + "#/index?id=" + customerId);
            }

            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", customerId);
        }
        // Starting an activity from mContext needs an Activity context, since no
        // FLAG_ACTIVITY_NEW_TASK is added.
        mContext.startActivity(intent);
    }
}
