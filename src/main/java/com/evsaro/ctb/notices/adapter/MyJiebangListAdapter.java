/*
 * Binds a list of task orders to rows of a list view and renders each row from the order's fields.
 * getView inflates a row, or reuses a recycled one, and keeps its child views in a ViewHolder
 * stored as the row's tag. It then fills in the status label and the visibility of five action
 * views, the description, a bounty split into integer and two-digit fraction parts, a
 * transfer-count line, the avatar, the order-type icon, up to three attachment thumbnails and the
 * location. The adapter keeps the caller's list by reference, so callers that change it must call
 * notifyDataSetChanged. It also reads the current customer id once, when it is constructed.
 * Per-row click listeners capture the bound position, and btnclick opens one of three detail
 * screens chosen by the order's angle.
 */
package com.evsaro.ctb.notices.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

/**
 * 我的接帮列表
 */
public class MyJiebangListAdapter extends BaseAdapter {
    /**
     * Used for inflation, for every Glide request and for starting detail activities, so it must
     * stay valid while rows are bound or clicked.
     */
    private Context mContext;
    /**
     * The caller's own list, assigned without copying; getCount, getItem, getView and every
     * listener index into it, so it must be non-null before the list view asks for a count.
     */
    private List<TaskOrderVo> taskOrderVos;
    /**
     * Set only by the four-argument constructor; setTextHideOrShow reads resources through it, so
     * that helper requires this constructor.
     */
    private Activity activity;
    /**
     * Read once at construction with an empty-string default; getView compares it with an order's
     * eligible customer ids, so a customer change after construction is not seen until a new
     * adapter is built.
     */
    private String customerId;

    /**
     * Stores both the Activity and the Context, which allows setTextHideOrShow to be used.
     */
    public MyJiebangListAdapter(Activity ac ,Context context, List<TaskOrderVo> tasks) {
        this.mContext = context;
        this.taskOrderVos = tasks;
        this.activity=ac;
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
    }

    /**
     * Leaves activity null; rows still bind normally because getView never touches it.
     */
    public MyJiebangListAdapter(Context context, List<TaskOrderVo> tasks) {
        this.mContext = context;
        this.taskOrderVos = tasks;
        customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
    }


    @Override
    public int getCount() {
        return taskOrderVos.size();
    }

    @Override
    public Object getItem(int position) {
        return taskOrderVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so the ids carry no identity and rows are told apart only by
        // position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row recycling: a null convertView means a fresh row, so its children are looked up once
        // and cached. Otherwise the holder comes back from the tag. Because rows are reused, every
        // view that any branch below changes must be set again on each bind.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_my_zhang_bang_list, null);

            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);//  10 内容

            holder.circleimageview = (CircleImageView) convertView.findViewById(R.id.circleimageview);//  5头像
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//  名字
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//  价格
            holder.tv_honest = (TextView) convertView.findViewById(R.id.tv_honest);
            holder.tv_love = (TextView) convertView.findViewById(R.id.tv_love);//  爱心情况
            holder.liner_images = (LinearLayout) convertView.findViewById(R.id.liner_images);// 图片集合
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);//   图片 1
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);//  图片2
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);//  图片3
            holder.tv_more_image = (LinearLayout) convertView.findViewById(R.id.tv_more_image);//  查看更多
            holder.tv_status_name = (TextView) convertView.findViewById(R.id.tv_status_name);//  状态
            holder.tv_zhuanbang = (TextView) convertView.findViewById(R.id.tv_zhuanbang);//  转帮按钮
            holder.tv_jiebang = (TextView) convertView.findViewById(R.id.tv_jiebang);//   接帮按钮
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//      时间

            holder.tv_salt_figure = (TextView) convertView.findViewById(R.id.tv_salt_figure);//    盐值
            holder.iv_order_type = (ImageView) convertView.findViewById(R.id.iv_order_type);//    订单类型展示
            holder.tv_weiguan_money = (TextView) convertView.findViewById(R.id.tv_weiguan_money);//    围观的金额
            holder.liner_location = (LinearLayout) convertView.findViewById(R.id.liner_location);//     位置布局
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);//      位置显示
            holder.tv_timer_and_zhuanfa = (TextView) convertView.findViewById(R.id.tv_timer_and_zhuanfa);//   倒计时加转发人次
            holder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);//  金额整数部分
            holder.tv_jiebang_count = (TextView) convertView.findViewById(R.id.tv_jiebang_count);//  接帮人次
            holder.tv_cancel_apply_notice = (TextView) convertView.findViewById(R.id.tv_cancel_apply_notice);//    取消帮助
            holder.tv_share_notice = (TextView) convertView.findViewById(R.id.tv_share_notice);//   赚更多  转发该帮助
            holder.tv_open_weiguan = (TextView) convertView.findViewById(R.id.tv_open_weiguan);// 开启围观
            holder.tv_weiguan_count = (TextView) convertView.findViewById(R.id.tv_weiguan);// 围观人次
            holder.tv_money_name = (TextView) convertView.findViewById(R.id.tv_money_name);//赏金还是围观费

            holder.tv_evalute = (TextView) convertView.findViewById(R.id.tv_evalute);//待评价
            holder.tv_pay_money_point = (TextView) convertView.findViewById(R.id.tv_pay_money_point);//小数点后面的

            holder.iv_has_pic = (ImageView) convertView.findViewById(R.id.iv_has_pic);

            // The holder must be attached here, or the reuse branch would read a null tag on the
            // next bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskOrderVo taskOrderVo = taskOrderVos.get(position);

        // The pair of status and statusOther picks the status label and which of the five action
        // views (join count, cancel, open spectating, share, evaluate) is shown. Every branch sets
        // all five so that a recycled row keeps nothing from its last order.
        String status = taskOrderVo.getStatus();//状态
        String statusOther = taskOrderVo.getStatusOther();//状态其他字段

        // Status "40" enters here whatever statusOther holds, and only the share view is left
        // visible.
        if ("40".equals(status)) {
            holder.tv_status_name.setText("待采纳");
            taskOrderVo.getGetCustomerIds();
            holder.tv_jiebang_count.setVisibility(View.GONE);
            holder.tv_cancel_apply_notice.setVisibility(View.GONE);
            holder.tv_open_weiguan.setVisibility(View.GONE);
            holder.tv_share_notice.setVisibility(View.VISIBLE);
            holder.tv_evalute.setVisibility(View.GONE);
        } else if ("200".equals(status)) {
            holder.tv_status_name.setText("已完成");

            String evaluateFlag = taskOrderVo.getEvaluateFlag();//是否评价
            // With evaluateFlag "1", the label depends on whether customerId is among the eligible
            // ids. For example, ids ["a","b"] with customerId "b" give the adopted variant, and
            // customerId "c" gives the not-adopted variant. A null or empty id list keeps the
            // completed label set just above. Only the evaluate view is shown.
            if ("1".equals(evaluateFlag)) {
                //未评价
                List<String> gertCutomerIds = taskOrderVo.getEligibleGetCustomerIds();
                if (gertCutomerIds != null && gertCutomerIds.size() > 0) {
                    if (gertCutomerIds.contains(customerId)) {
                        holder.tv_status_name.setText("待评价-已被采纳");
                    } else {
                        holder.tv_status_name.setText("待评价-未被采纳");
                    }
                }
                holder.tv_jiebang_count.setVisibility(View.GONE);
                holder.tv_cancel_apply_notice.setVisibility(View.GONE);
                holder.tv_open_weiguan.setVisibility(View.GONE);
                holder.tv_share_notice.setVisibility(View.GONE);
                holder.tv_evalute.setVisibility(View.VISIBLE);

            } else {
                //已经评价
                holder.tv_jiebang_count.setVisibility(View.GONE);
                holder.tv_cancel_apply_notice.setVisibility(View.GONE);
                holder.tv_open_weiguan.setVisibility(View.GONE);
                holder.tv_share_notice.setVisibility(View.GONE);
                holder.tv_evalute.setVisibility(View.GONE);
            }
        } else if ("-520".equals(status)
                && "2".equals(statusOther)) {
            // Reached only when status is "-520" and statusOther is "2". A "-520" status with any
            // other statusOther falls through to the final else and shows the pending label.
            holder.tv_status_name.setText("已失效");
            holder.tv_jiebang_count.setVisibility(View.GONE);
            holder.tv_cancel_apply_notice.setVisibility(View.GONE);
            holder.tv_open_weiguan.setVisibility(View.GONE);
            holder.tv_share_notice.setVisibility(View.GONE);
            holder.tv_evalute.setVisibility(View.GONE);
        } else if ("-560".equals(status)
                && "0".equals(statusOther)) {
            // Same hidden state as the "-520" case, but it needs status "-560" with statusOther
            // "0".
            holder.tv_status_name.setText("已失效");
            holder.tv_jiebang_count.setVisibility(View.GONE);
            holder.tv_cancel_apply_notice.setVisibility(View.GONE);
            holder.tv_open_weiguan.setVisibility(View.GONE);
            holder.tv_share_notice.setVisibility(View.GONE);
            holder.tv_evalute.setVisibility(View.GONE);
        } else if ("40".equals(status)
                && "3".equals(statusOther)) {
            holder.tv_status_name.setText("待采纳");

            taskOrderVo.getGetCustomerIds();

            holder.tv_jiebang_count.setVisibility(View.GONE);
            holder.tv_cancel_apply_notice.setVisibility(View.GONE);
            holder.tv_open_weiguan.setVisibility(View.GONE);
            holder.tv_share_notice.setVisibility(View.VISIBLE);
            holder.tv_evalute.setVisibility(View.GONE);
        } else if ("-570".equals(status)
                && "0".equals(statusOther)) {
            // Status "-570" counts as expired only together with statusOther "0"; otherwise it
            // drops into the default branch.
            holder.tv_status_name.setText("已失效");
            holder.tv_jiebang_count.setVisibility(View.GONE);
            holder.tv_cancel_apply_notice.setVisibility(View.GONE);
            holder.tv_open_weiguan.setVisibility(View.GONE);
            holder.tv_share_notice.setVisibility(View.GONE);
            holder.tv_evalute.setVisibility(View.GONE);

        } else {
            // Default for any status not matched above, including a null status: the pending label
            // with only the share view shown.
            holder.tv_status_name.setText("待采纳");
            holder.tv_jiebang_count.setVisibility(View.GONE);
            holder.tv_cancel_apply_notice.setVisibility(View.GONE);
            holder.tv_open_weiguan.setVisibility(View.GONE);
            holder.tv_share_notice.setVisibility(View.VISIBLE);
            holder.tv_evalute.setVisibility(View.GONE);
        }


        // Listeners are created again on every bind so that a recycled row captures its current
        // position and not the one it had before.
        holder.tv_cancel_apply_notice.setOnClickListener(new btnclick2(position));//取消帮助
        holder.tv_open_weiguan.setOnClickListener(new btnclick3(position));//开启围观
        holder.tv_share_notice.setOnClickListener(new btnclick4(position));//赚更多  转发该帮助


        // The condition needs status "200", circuseeFlag "2" and evaluateFlag "2" all at once.
        // Both branches write the description, amount, bounty caption and transfer line, and the
        // image strip made visible here is set again from the attachments further down.
        if ("200".equals(taskOrderVo.getStatus()) && "2".equals(taskOrderVo.getCircuseeFlag()) && "2".equals(taskOrderVo.getEvaluateFlag())) {
            holder.liner_images.setVisibility(View.VISIBLE);
            holder.tv_content.setMaxLines(4);
            holder.tv_content.setText(taskOrderVo.getOrderDesc());

            String monry = taskOrderVo.getPayAmount();
            // The fraction is cleared first, because a whole-number amount never writes it and a
            // recycled row would otherwise keep the previous cents.
            holder.tv_pay_money_point.setText("");
            if (!TextUtils.isEmpty(monry)) {
                // The dot is escaped because split takes a regex. Traces: "12.345" gives "12" and
                // ".34" (cut to two digits); "12.5" gives "12" and ".5"; "12" gives "12" with no
                // fraction; "12." gives just "12", because split drops trailing empty parts.
                String[] arr = monry.split("\\.");
                // split never returns null, but it returns an empty array for input such as ".",
                // which then shows "0".
                if (arr != null && arr.length > 0) {
                    holder.tv_pay_money.setText(arr[0]);
                    if (arr.length > 1) {
                        String point = arr[1];
                        if (point != null && !"".equals(point) && point.length() > 2) {
                            holder.tv_pay_money_point.setText("." + point.substring(0, 2));
                        } else {
                            holder.tv_pay_money_point.setText("." + point);
                        }
                    }
                } else {
                    holder.tv_pay_money.setText("0");
                }
            } else {
                // A null or empty amount shows "0" with no fraction.
                holder.tv_pay_money.setText("0");
            }


            holder.tv_weiguan_count.setVisibility(View.GONE);

            holder.tv_money_name.setText("赏金：¥ ");
            String surplus = taskOrderVo.getSurplus();

            String transferHeadCount = taskOrderVo.getTransferHeadCount();
            String transferRealCount = taskOrderVo.getTransferRealCount();
            // The transfer count is the sum of the head and real counts, each skipped when empty.
            // For example "3" and "4" give 7. Text that is not an integer makes Integer.parseInt
            // throw during binding.
            int size = 0;
            if (!TextUtils.isEmpty(transferHeadCount)) {
                size += Integer.parseInt(transferHeadCount);
            }
            if (!TextUtils.isEmpty(transferRealCount)) {
                size += Integer.parseInt(transferRealCount);
            }

            String taskOrderEndFlag = taskOrderVo.getTaskOrderEndFlag();

            // End flag "2" or status "200" shows the terminated text with the count. Any other
            // case shows the remaining surplus text followed by the count.
            if ("2".equals(taskOrderEndFlag)) {
                holder.tv_timer_and_zhuanfa.setText("揭榜终止· " + size + "人传递");
            } else if ("200".equals(status)) {
                holder.tv_timer_and_zhuanfa.setText("揭榜终止· " + size + "人传递");
            } else {
                holder.tv_timer_and_zhuanfa.setText("剩余" + surplus + " · " + size + "人传递");
            }


        } else {
            // Same formatting as the branch above. The strip made visible here is overridden below
            // when the order has no attachments or is completed with spectating on.
            holder.liner_images.setVisibility(View.VISIBLE);
            holder.tv_content.setMaxLines(4);
            holder.tv_content.setText(taskOrderVo.getOrderDesc());// 内容
            String monry = taskOrderVo.getPayAmount();
            holder.tv_pay_money_point.setText("");
            if (!TextUtils.isEmpty(monry)) {
                String[] arr = monry.split("\\.");
                if (arr != null && arr.length > 0) {
                    holder.tv_pay_money.setText(arr[0]);
                    if (arr.length > 1) {
                        String point = arr[1];
                        if (point != null && !"".equals(point) && point.length() > 2) {
                            holder.tv_pay_money_point.setText("." + point.substring(0, 2));
                        } else {
                            holder.tv_pay_money_point.setText("." + point);
                        }
                    }
                } else {
                    holder.tv_pay_money.setText("0");
                }
            } else {
                holder.tv_pay_money.setText("0");
            }


            holder.tv_weiguan_count.setVisibility(View.GONE);

            holder.tv_money_name.setText("赏金：¥ ");
            String surplus = taskOrderVo.getSurplus();

            String transferHeadCount = taskOrderVo.getTransferHeadCount();
            String transferRealCount = taskOrderVo.getTransferRealCount();
            int size = 0;
            if (!TextUtils.isEmpty(transferHeadCount)) {
                size += Integer.parseInt(transferHeadCount);
            }
            if (!TextUtils.isEmpty(transferRealCount)) {
                size += Integer.parseInt(transferRealCount);
            }

            String taskOrderEndFlag = taskOrderVo.getTaskOrderEndFlag();

            if ("2".equals(taskOrderEndFlag)) {
                holder.tv_timer_and_zhuanfa.setText("揭榜终止· " + size + "人传递");
            } else if ("200".equals(status)) {
                holder.tv_timer_and_zhuanfa.setText("揭榜终止· " + size + "人传递");
            } else {
                holder.tv_timer_and_zhuanfa.setText("剩余" + surplus + " · " + size + "人传递");
            }
        }
        // getCustomerVo must be non-null for every order, or binding throws.
        String headUrl = taskOrderVo.getCustomerVo().getHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(mContext).load(headUrl).into(holder.circleimageview);// 头像
        } else {
            // A null model is still sent through Glide so that a recycled row's old avatar is
            // replaced and not left showing.
            Glide.with(mContext).load((String) null).into(holder.circleimageview);
        }

        holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());// 名字
        holder.tv_salt_figure.setText("盐值 " + taskOrderVo.getCustomerVo().getSaltScore());//盐值
        holder.tv_salt_figure.setVisibility(View.VISIBLE);

        // The order-type icon is looked up from the title text. An empty title clears the icon.
        String orderTitle = taskOrderVo.getOrderTitle();
        if (!TextUtils.isEmpty(orderTitle)) {
            // LabelUtil turns the title text into a drawable resource id that is set directly on
            // the icon.
            int drawableId = LabelUtil.getLabel(orderTitle);
            holder.iv_order_type.setImageResource(drawableId);
        } else {
            holder.iv_order_type.setImageDrawable(null);
        }


        // The attachment list is read again from the list by position; it is the same object as
        // taskOrderVo.
        List<TaskOrderAttachVo> taskOrderAttachVos = taskOrderVos.get(position).getTaskOrderAttachVos();//附件集合
        Log.e("infoitemAdapter", position + "------" + (taskOrderAttachVos == null ? 0 : taskOrderAttachVos.size())+"------"+taskOrderVo.getOrderDesc());

        if (taskOrderAttachVos != null && taskOrderAttachVos.size() > 0) {
            // 已完成且开启围观时不显示图片
            if ("200".equals(taskOrderVo.getStatus()) && "2".equals(taskOrderVo.getCircuseeFlag())) {
                // Status "200" with circuseeFlag "2" hides the strip even when attachments exist,
                // overriding the visibility set above.
                holder.liner_images.setVisibility(View.GONE);
            } else {
                holder.liner_images.setVisibility(View.VISIBLE);
            }


            // One to three attachments fill that many thumbnails and hide the rest. Four or more
            // fill the first three and show the more view; for example, five attachments show
            // images 1 to 3 plus the more view.
            if (taskOrderAttachVos.size() == 1) {
                //一张图片
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                holder.tv_more_image.setVisibility(View.GONE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            } else if (taskOrderAttachVos.size() == 2) {
                //两张图片
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                holder.tv_more_image.setVisibility(View.GONE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.GONE);

            } else if (taskOrderAttachVos.size() == 3) {
                //三张图片
                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);

                holder.tv_more_image.setVisibility(View.GONE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
            } else {
                //多张图片
                holder.tv_more_image.setVisibility(View.VISIBLE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
                Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
                Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
            }

        } else {
            // No attachments, or a null list, hides the whole strip whatever the status branches
            // set.
            holder.liner_images.setVisibility(View.GONE);
        }

        String taskPosition = taskOrderVo.getTaskPosition();
        // The location block is shown only for non-empty text, so recycled rows never keep an old
        // location.
        if (!TextUtils.isEmpty(taskPosition)) {
            holder.liner_location.setVisibility(View.VISIBLE);
            holder.tv_location.setText(taskPosition);
        } else {
            holder.liner_location.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Reads the order at click time using the position captured at bind time. Angle "1" and angle
     * "2" each open their own detail activity, and any other value, including null, opens the
     * third. All three receive the extras "custome_id" and "orderId", and those keys must match
     * what the activities read.
     */
    class btnclick implements View.OnClickListener {

        int pos;

        public btnclick(int p) {
            this.pos = p;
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
                Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);// 接帮的时候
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
     * Attached to the share view in getView and holds the position of the row it was bound to.
     */
    class btnclick4 implements View.OnClickListener {
        int pos;

        public btnclick4(int p) {
            this.pos = p;
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Attached to the open-spectating view in getView and holds the bound row position.
     */
    class btnclick3 implements View.OnClickListener {
        int pos;

        public btnclick3(int p) {
            this.pos = p;
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Attached to the cancel view in getView and holds the bound row position.
     */
    class btnclick2 implements View.OnClickListener {
        int pos;

        public btnclick2(int p) {
            this.pos = p;
        }

        @Override
        public void onClick(View v) {
        }
    }


    /**
     * A TextView reports no lines until it has been laid out, so the check waits for the pre-draw
     * pass. At four or more lines the text is capped at four and the toggle icon is shown. With
     * fewer lines, a drawable is appended after desc through TextViewUtils and the icon is hidden.
     * The line count is taken from the text already in the view, so the caller must set desc
     * before calling.
     */
    private void setTextHideOrShow(final TextView textView, final ImageView iv_show, final String desc) {
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so that the check runs once; otherwise the
                // setText calls below would trigger it on every later draw.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);

                int line = textView.getLineCount();
                if (line >= 4) {
                    iv_show.setVisibility(View.VISIBLE);
                    textView.setMaxLines(4);
                    iv_show.setVisibility(View.VISIBLE);
                    textView.setText(desc);
                } else {

                    Drawable drawable = activity.getResources().getDrawable(R.drawable.apic);
                    TextViewUtils.addDrawableInEnd(textView, activity, drawable, desc);

                    iv_show.setVisibility(View.GONE);
                }
                // Returning true lets the pending draw go ahead with the updated text.
                return true;
            }
        });
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated;
     * getView fills it and stores it as the row's tag.
     */
    class ViewHolder {
        private TextView tv_weiguan_and_zhuanfa_count;
        private TextView tv_money_and_count;
        private TextView tv_price;
        private TextView tv_honest;
        private ImageView iv_order_type;
        private TextView tv_timer_and_zhuanfa;
        private TextView tv_zhuanbang;
        private TextView tv_jiebang;
        private TextView tv_weiguan_money;
        private TextView tv_status_name;
        private TextView tv_jiebang_count;
        private TextView tv_open_weiguan;
        private TextView tv_money_name;
        private TextView tv_weiguan_count;
        private TextView tv_evalute;
        private TextView tv_pay_money_point;
        private ImageView iv_has_pic;

        private CircleImageView circleimageview;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_love;
        private LinearLayout liner_images;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private LinearLayout tv_more_image;
        private TextView tv_time;
        private TextView tv_salt_figure;
        private LinearLayout liner_location;
        private TextView tv_location;
        private TextView tv_pay_money;

        private TextView tv_cancel_apply_notice;
        private TextView tv_share_notice;

    }


}
