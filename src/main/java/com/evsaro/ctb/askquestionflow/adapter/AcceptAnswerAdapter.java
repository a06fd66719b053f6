/*
 * Binds each answer in a list of GetOrderVo into a row with the answerer's avatar, nickname and
 * salt score, the reply text, an attachment grid and a checkbox. Items of the list passed to the
 * constructor are changed in place. Checkbox clicks write each item's ischecked flag and then
 * report every checked answer to the registered OnCheckClickListener. Tapping the avatar opens the
 * personal homepage, but only for answers whose cryptonym flag is "1". The detail entry is shown
 * only when the reply lays out to more than ten lines, and tapping it starts AnswerDetailActivity
 * for a result.
 */
package com.evsaro.ctb.askquestionflow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AnswerDetailActivity;
import com.evsaro.ctb.home.bean.GetOrderAttachVo;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AcceptAnswerAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Checkbox listeners and the show toggle read and write ischecked and show on these items, so
     * the list order must match the row positions.
     */
    private List<GetOrderVo> answers;
    private String title;
    private Activity activity;

    /**
     * The activity is kept to call startActivityForResult and to build the attachment grid
     * adapter; the context is used for inflating, image loading and plain startActivity.
     */
    public AcceptAnswerAdapter(Activity ac, Context context, List<GetOrderVo> list, String tl) {
        mContext = context;
        answers = list;
        title = tl;
        activity = ac;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is ignored, so no listener or state
        // from an earlier row carries over.
        View view = View.inflate(mContext, R.layout.item_accept_answer, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final GridView gridView = (GridView) view.findViewById(R.id.gridview);
        CircleImageView circleimageview_answer = (CircleImageView) view.findViewById(R.id.circleimageview_answer);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_salt_figure = (TextView) view.findViewById(R.id.tv_salt_figure);
        ImageView view1 = (ImageView) view.findViewById(R.id.image_accept_answer);
        LinearLayout liner_answer_detail = (LinearLayout) view.findViewById(R.id.liner_answer_detail);
        Customer customer = answers.get(position).getCustomerVo();
        Glide.with(mContext).load(customer.getHeadUrl()).into(circleimageview_answer);
        circleimageview_answer.setOnClickListener(new btnclick3(position));
        tv_name.setText(customer.getNickName());
        tv_salt_figure.setText("盐值 " + customer.getSaltScore());
        tv_content.setText(answers.get(position).getGetOrderReply());
        // The line count is not known until layout, so whether the detail entry shows is decided
        // later in a pre-draw callback.
        setTextHideOrShow(tv_content, liner_answer_detail);
        liner_answer_detail.setOnClickListener(new btnclick4(position));
        final List<GetOrderAttachVo> getOrderAttachVos = answers.get(position).getGetOrderAttachVos();
        // Each attachment gets the same fixed upload-state label before the grid adapter is built;
        // a null or empty attachment list hides the grid.
        if (getOrderAttachVos != null && getOrderAttachVos.size() > 0) {
            for (int i = 0; i < getOrderAttachVos.size(); i++) {
                getOrderAttachVos.get(i).setUploadState("下载查看");
            }
            gridView.setVisibility(View.VISIBLE);
            GridviewAnswerAttachAdapter adapter = new GridviewAnswerAttachAdapter(mContext, activity, getOrderAttachVos);
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
        // On every bind the checked state comes from the ischecked flag written by clicks, so the
        // shown selection matches the reported one.
        if (answers.get(position).isIschecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // The listener captures this position and this row's checkbox; by the time onClick runs,
        // the box has already toggled, so isChecked gives the new state.
        checkBox.setOnClickListener(new btnclick2(position, checkBox));
        return view;
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Flips the item's show flag and then reads it back: true shows the grid with up to 50 lines
     * of content, false hides the grid with 4 lines.
     */
    class btnclick implements View.OnClickListener {
        int pos;
        TextView tv_show;
        TextView tv_content;
        GridView gridView;

        public btnclick(int position, TextView tv_content, TextView tv_show, GridView gridView) {
            this.pos = position;
            this.tv_content = tv_content;
            this.tv_show = tv_show;
            this.gridView = gridView;
        }

        @Override
        public void onClick(View v) {
            boolean b = !answers.get(pos).isShow();
            answers.get(pos).setShow(b);
            if (answers.get(pos).isShow()) {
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

    /**
     * btnclick2 calls this without a null check, so it must be set before any checkbox can be
     * clicked.
     */
    private OnCheckClickListener onShowItemClickListener;

    public void setOnShowItemClickListener(OnCheckClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }

    public interface OnCheckClickListener {
        void onShowItemClick(List<GetOrderVo> list);
    }

    class btnclick2 implements View.OnClickListener {
        int pos;
        CheckBox checkBox;

        public btnclick2(int position, CheckBox cb) {
            this.pos = position;
            this.checkBox = cb;
        }

        @Override
        public void onClick(View v) {
            // The click stores the new state first, so the scan below includes it. Example: if
            // rows 0 and 2 are checked and row 1 is just unchecked, the listener gets items 0 and
            // 2 in list order.
            answers.get(pos).setIschecked(checkBox.isChecked());
            List<GetOrderVo> list = new ArrayList<>();
            for (int i = 0; i < answers.size(); i++) {
                if (answers.get(i).isIschecked()) {
                    list.add(answers.get(i));
                }
            }

            onShowItemClickListener.onShowItemClick(list);
        }
    }

    class btnclick3 implements View.OnClickListener {
        int pos;

        public btnclick3(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            GetOrderVo getorder = answers.get(pos);
            // Only answers flagged "1" open the homepage; other avatar taps do nothing.
            if ("1".equals(getorder.getCryptonymFlag())) {
                jumpToPersonPage(getorder.getGetCustomerId());
            }
        }
    }

    class btnclick4 implements View.OnClickListener {
        int pos;

        public btnclick4(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, AnswerDetailActivity.class);
            intent.putExtra("taskOrderId", answers.get(pos).getTaskOrderId());
            intent.putExtra("getOrderId", answers.get(pos).getGetOrderId());
            // Request code 10001 sends the result to the hosting activity's onActivityResult
            // rather than to this adapter.
            activity.startActivityForResult(intent, 10001);
        }
    }

    class ViewHolder {
        private TextView tv_show;
        private TextView tv_content;
        private TextView tv_content_all;
        private GridView gridview;
    }

    /**
     * 根据显示的行数决定是否显示查看详情入口（超过10行时显示）
     */
    private void setTextHideOrShow(final TextView textView, final LinearLayout liner_answer_detail) {

        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself before doing anything else, so it runs once per bind
                // rather than on every frame.
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                //获取行数
                if (textView.getLineCount() > 10) {
                    liner_answer_detail.setVisibility(View.VISIBLE);
                } else {
                    liner_answer_detail.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    /*
        跳转至个人首页
     */
    private void jumpToPersonPage(String customerId) {
        // Falls back to an empty string when no customer id has been stored.
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        // The user's own id opens the index page without an id. Any other id adds it to the URL
        // and passes "come" and otherCustomerId extras.
        if (customerId.equals(myCustomerId)) {
            intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?");
        } else {
            intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?id=" + customerId);
            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", customerId);
        }
        mContext.startActivity(intent);
    }
}
