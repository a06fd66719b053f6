/*
 * Builds one list row per answer in the shared answers list, showing the answerer's avatar,
 * nickname and score text, the reply, the amount split into two price views and a grid of
 * attachments. Whether the full row or the image_muhu placeholder shows depends on isCanShow and
 * on whether the answer's customer id matches the id read from SPUtils. Click listeners keep only
 * the row position and look the answer up again in answers when tapped, so the list must keep its
 * order while rows are on screen. Each bind also marks every attachment as downloaded or not by
 * checking for a file in external storage.
 */
package com.evsaro.ctb.askquestionflow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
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
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AnswerDetailActivity;
import com.evsaro.ctb.home.bean.GetOrderAttachVo;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * 采纳和回答
 */
public class WeiguanAnswerAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Holds the caller's list reference itself; getCount, getView, getItem and every click
     * listener index into it by position.
     */
    private List<GetOrderVo> answers;

    //为true时所有回答可见，否则只有自己的回答可见
    private boolean isCanShow;

    //题目详情
    private String title;

    //采纳
    private boolean isAcceptAnswer;

    /**
     * Stays null when the first constructor is used, which sends btnclick4 down its plain
     * startActivity branch.
     */
    Activity activity;

    private TaskOrderVo taskOrderVo;

    /**
     * Only the third constructor sets this, so with the other two it is null and, isCanShow being
     * false as well, every row gets the placeholder.
     */
    private String customerId;

    public WeiguanAnswerAdapter(Context context, List<GetOrderVo> answers, String title, boolean isAccepAnswer) {
        mContext = context;
        this.answers = answers;
        this.title = title;
        this.isAcceptAnswer = isAccepAnswer;
    }

    public WeiguanAnswerAdapter(Context context, List<GetOrderVo> answers, String title, boolean isAccepAnswer, Activity activity) {
        mContext = context;
        this.answers = answers;
        this.title = title;
        this.isAcceptAnswer = isAccepAnswer;
        this.activity = activity;
    }

    public WeiguanAnswerAdapter(Context context, List<GetOrderVo> answers, Activity activity, TaskOrderVo taskOrderVo, boolean isCanShow) {
        mContext = context;
        this.answers = answers;
        this.isCanShow = isCanShow;
        this.activity = activity;
        this.taskOrderVo = taskOrderVo;
        // If no id is stored, the empty default is compared with each answer's customer id in
        // getView.
        this.customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
    }


    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so views, listeners
        // and the attachment adapter are rebuilt each time a row binds.
        View view1 = View.inflate(mContext, R.layout.item_answer, null);
        TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);
        GridView gridView = (GridView) view1.findViewById(R.id.gridview);
        CircleImageView circleimageview_answer = (CircleImageView) view1.findViewById(R.id.circleimageview_answer);
        TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
        TextView tv_salt_figure = (TextView) view1.findViewById(R.id.tv_salt_figure);
        LinearLayout liner_answer_detail = (LinearLayout) view1.findViewById(R.id.liner_answer_detail);
        LinearLayout liner_accept_answer = (LinearLayout) view1.findViewById(R.id.liner_accept_answer);
        TextView tv_price1 = (TextView) view1.findViewById(R.id.tv_price1);
        TextView tv_price2 = (TextView) view1.findViewById(R.id.tv_price2);
        ImageView image_muhu = (ImageView) view1.findViewById(R.id.image_muhu);
        LinearLayout liner_should_muhu = (LinearLayout) view1.findViewById(R.id.liner_should_muhu);
        if (isCanShow) {
            liner_should_muhu.setVisibility(View.VISIBLE);
            image_muhu.setVisibility(View.GONE);
        } else {
            // The answerer always sees their own answer in full even when others' answers are
            // hidden.
            if (customerId != null && customerId.equals(answers.get(position).getGetCustomerId())) {
                liner_should_muhu.setVisibility(View.VISIBLE);
                image_muhu.setVisibility(View.GONE);
            } else {
                liner_should_muhu.setVisibility(View.GONE);
                image_muhu.setVisibility(View.VISIBLE);
                // The placeholder image differs only by whether the answer has at least one
                // attachment.
                if (answers.get(position).getGetOrderAttachVos() != null && answers.get(position).getGetOrderAttachVos().size() > 0) {
                    image_muhu.setImageResource(R.drawable.muhu_icon);
                } else {
                    image_muhu.setImageResource(R.drawable.muhu);
                }
            }
        }
        String monry = answers.get(position).getGetAmount();
        if (!TextUtils.isEmpty(monry)) {
            String m = NumberUtils.indexOf2Point(monry);
            // The split takes a regex, so the dot is escaped; for example "12.50" gives tv_price1
            // "¥ 12." and tv_price2 "50", while a value without a dot fills only tv_price1 and
            // leaves tv_price2 with its layout text.
            String[] arr = m.split("\\.");
            if (arr != null && arr.length > 0) {
                tv_price1.setText("¥ "+arr[0] + ".");
                if (arr.length > 1) {
                    tv_price2.setText(arr[1]);
                }
            }
        }
        liner_accept_answer.setVisibility(View.VISIBLE);
        if ("2".equals(answers.get(position).getStatus())) {
            liner_accept_answer.setVisibility(View.VISIBLE);
        } else {
            liner_accept_answer.setVisibility(View.GONE);
        }
        // A null customer record throws here, because its fields are read without a check.
        Customer customer = answers.get(position).getCustomerVo();
        Glide.with(mContext).load(customer.getHeadUrl()).into(circleimageview_answer);
        circleimageview_answer.setOnClickListener(new btnclick3(position));
        tv_name.setText(customer.getNickName());
        tv_salt_figure.setText("盐值 "+customer.getSaltScore());
        tv_content.setText(answers.get(position).getGetOrderReply());
        // Must run after setText, since the pre-draw listener counts the lines of the text just
        // set.
        setTextHideOrShow(tv_content, liner_answer_detail);
        liner_answer_detail.setOnClickListener(new btnclick4(position));
        List<GetOrderAttachVo> getOrderAttachVos = answers.get(position).getGetOrderAttachVos();
        if (getOrderAttachVos != null && getOrderAttachVos.size() > 0) {
            for (int i = 0; i < getOrderAttachVos.size(); i++) {
                // The attachment objects in the answer are changed in place, so their state stays
                // on the shared list after the row is gone.
                String mSinglePath = Environment.getExternalStorageDirectory() + File.separator + "ctb" + File.separator + getOrderAttachVos.get(i).getAttachName();
                File file = new File(mSinglePath);
                if (file.exists()) {
                    getOrderAttachVos.get(i).setUploadState("下载完成");
                    getOrderAttachVos.get(i).setCurrentProgress(100);
                    getOrderAttachVos.get(i).setFilePath(mSinglePath);
                } else {
                    getOrderAttachVos.get(i).setUploadState("下载查看");
                }
            }
            gridView.setVisibility(View.VISIBLE);
            GridviewAnswerAttachAdapter adapter = new GridviewAnswerAttachAdapter(mContext, activity, getOrderAttachVos);
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
        return view1;
    }


    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    class ViewHolder {
        private TextView tv_content;
        private TextView tv_content_all;
        private TextView tv_show;
        private GridView gridview;
    }

    //展开与收起文字
    class btnclick implements View.OnClickListener {
        int pos;
        TextView tv_content;
        TextView tv_show;
        GridView gridView;

        public btnclick(int pos, TextView tv_content, TextView tv_show, GridView gridView) {
            this.pos = pos;
            this.tv_content = tv_content;
            this.tv_show = tv_show;
            this.gridView = gridView;
        }

        /**
         * The flag is flipped on the answer first, so the branch below acts on the new state;
         * expanded allows 50 lines, collapsed 4.
         */
        public void onClick(View view) {
            answers.get(pos).setShow(!answers.get(pos).isShow());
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


    //文字超过10行时限制行数并显示查看详情
    private void setTextHideOrShow(final TextView textView, final LinearLayout liner_answer_detail) {
        // The line count is only known after layout, so the check waits for the first pre-draw;
        // for example 12 lines are capped at 10 and the detail bar is shown, while 10 or fewer
        // hide it.
        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                /**  禁止回调多次  */
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                int line = textView.getLineCount();
                if (line > 10) {
                    textView.setMaxLines(10);
                    liner_answer_detail.setVisibility(View.VISIBLE);
                } else {
                    liner_answer_detail.setVisibility(View.GONE);
                }
                // Returning true lets this frame draw with the new max lines and visibility.
                return true;
            }
        });
    }

    //头像点击跳转个人主页
    class btnclick3 implements View.OnClickListener {
        int pos;

        public btnclick3(int pos) {
            this.pos = pos;
        }

        public void onClick(View view) {

            GetOrderVo getorder = answers.get(pos);
            // Navigation is handed to H5Utils with the answer's customer id; the private
            // jumpToPersonPage below is not called.
            H5Utils.jumpToPersonPage(mContext, getorder.getGetCustomerId());
        }
    }


    //查看详情
    class btnclick4 implements View.OnClickListener {
        int pos;

        public btnclick4(int pos) {
            this.pos = pos;
        }

        public void onClick(View view) {
            // When activity is set, which only the constructors taking an Activity do, the
            // result returns to that activity under request code 10001; otherwise the detail
            // page is started from the context without a result.
            Intent intent = new Intent(mContext, AnswerDetailActivity.class);
            intent.putExtra("taskOrderId", answers.get(pos).getTaskOrderId());
            intent.putExtra("getOrderId", answers.get(pos).getGetOrderId());
            if (activity != null) {
                activity.startActivityForResult(intent, 10001);
            } else {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Your own id opens the index URL with no id; any other id is added to the URL and also passed
     * as "otherCustomerId" with come set to "others". equals is called on the argument, so it must
     * not be null.
     */
    private void jumpToPersonPage(String goatherCustomerId) {
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        if (goatherCustomerId.equals(myCustomerId)) {
            intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?");
        } else {
            intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?id=" +goatherCustomerId);
            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", goatherCustomerId);
        }
        mContext.startActivity(intent);
    }
}
