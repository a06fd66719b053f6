/*
 * Binds the answers to one question into list rows, inflating a fresh item_answer view for each
 * position. getView fills in the price, the author's avatar and name, the reply text and an
 * attachment grid from each GetOrderVo. It also wires click listeners that open the author's page,
 * open the answer detail screen, or toggle the candidate mark. The candidate toggle calls the
 * labelcandidates API and, on success, writes the new flag back into the shared answers list and
 * calls notifyDataSetChanged so the mark icon is redrawn. Before the grid adapter is built, each
 * attachment is checked against files already under the ctb folder of external storage.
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
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.H5Utils;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 回答列表适配器
 */
public class AnswerAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller. getView reads it by position, and the click handlers
     * and labelcandidates change its elements in place, so it must be non-null before getCount is
     * called.
     */
    private List<GetOrderVo> answers;
    private Context mContext;
    /**
     * Read only to decide whether the candidate mark icon shows when answers cannot be accepted; a
     * null value hides the icon.
     */
    private TaskOrderVo taskOrderVo;
    private boolean isAcceptAnswer;
    private String title;
    /**
     * Used to start the detail screen for a result and handed to the attachment grid adapter; the
     * four-argument constructor does not set it.
     */
    Activity activity;

    /**
     * The constructors differ only in which of taskOrderVo, title and activity they set; any field
     * not passed stays null.
     */
    public AnswerAdapter(Context context, List<GetOrderVo> list, TaskOrderVo taskOrder, boolean isAcceptAnswer, Activity activity) {
        this.mContext = context;
        this.answers = list;
        this.taskOrderVo = taskOrder;
        this.isAcceptAnswer = isAcceptAnswer;
        this.activity = activity;
    }

    public AnswerAdapter(Context context, List<GetOrderVo> list, String title, boolean isAcceptAnswer) {
        this.mContext = context;
        this.answers = list;
        this.title = title;
        this.isAcceptAnswer = isAcceptAnswer;
    }

    public AnswerAdapter(Context context, List<GetOrderVo> list, String title, boolean isAcceptAnswer, Activity activity) {
        this.mContext = context;
        this.answers = list;
        this.title = title;
        this.isAcceptAnswer = isAcceptAnswer;
        this.activity = activity;
    }

    public AnswerAdapter(Context context, List<GetOrderVo> list, String title, boolean isAcceptAnswer, Activity activity, TaskOrderVo taskOrder) {
        this.mContext = context;
        this.answers = list;
        this.title = title;
        this.isAcceptAnswer = isAcceptAnswer;
        this.activity = activity;
        this.taskOrderVo = taskOrder;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call, so each notifyDataSetChanged rebuilds every row's
        // views and listeners from its list element.
        View view = View.inflate(mContext, R.layout.item_answer, null);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final GridView gridView = (GridView) view.findViewById(R.id.gridview);
        final CircleImageView circleimageview_answer = (CircleImageView) view.findViewById(R.id.circleimageview_answer);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final TextView tv_salt_figure = (TextView) view.findViewById(R.id.tv_salt_figure);
        final LinearLayout liner_answer_detail = (LinearLayout) view.findViewById(R.id.liner_answer_detail);
        final LinearLayout liner_accept_answer = (LinearLayout) view.findViewById(R.id.liner_accept_answer);

        TextView tv_price1 = view.findViewById(R.id.tv_price1);
        TextView tv_price2 = view.findViewById(R.id.tv_price2);
        final ImageView iv_sign = view.findViewById(R.id.iv_sign);


        // The amount is normalised by NumberUtils.indexOf2Point and split at the dot into whole
        // and fraction parts shown in two text views. For a result of "12.50", tv_price1 reads "¥
        // 12." and tv_price2 reads "50". With no dot, only tv_price1 is set.
        String monry = answers.get(position).getGetAmount();
        if(!TextUtils.isEmpty(monry)){
            String m = NumberUtils.indexOf2Point(monry);
            String [] arr = m.split("\\.");
            if (arr != null && arr.length > 0) {
                tv_price1.setText("¥ " + arr[0] + ".");
                if(arr.length > 1) {
                    tv_price2.setText(arr[1]);
                }
            }
        }

        // In accept mode the accept bar shows only for answers whose status is "2". Otherwise the
        // bar is hidden, and the candidate mark icon shows only when the task's angle is "1".
        if (isAcceptAnswer) {
            liner_accept_answer.setVisibility(View.VISIBLE);
            if("2".equals(answers.get(position).getStatus())){
                liner_accept_answer.setVisibility(View.VISIBLE);;
            } else {
                liner_accept_answer.setVisibility(View.GONE);;
            }
        } else {
            liner_accept_answer.setVisibility(View.GONE);
            if(taskOrderVo != null  && "1".equals(taskOrderVo.getAngle())){
                iv_sign.setVisibility(View.VISIBLE);
            }else{
                iv_sign.setVisibility(View.GONE);
            }

        }

        // The icon shows candidateFlag "2" as marked and any other value as unmarked; tapping it
        // asks the server for the opposite flag.
        iv_sign.setOnClickListener(new btnclick5(position,iv_sign));
        if("2".equals(answers.get(position).getCandidateFlag())){
            iv_sign.setImageResource(R.drawable.marked);
        }else{
            iv_sign.setImageResource(R.drawable.unmarked);
        }
        // The customer object must be present for every answer, since its avatar, nick name and
        // salt score are read without a check.
        final Customer customer = answers.get(position).getCustomerVo();
        Glide.with(mContext).load(customer.getHeadUrl()).into(circleimageview_answer);
        circleimageview_answer.setOnClickListener(new btnclick3(position));
        tv_name.setText(customer.getNickName());
        tv_salt_figure.setText("盐值 " + customer.getSaltScore());
        tv_content.setText(answers.get(position).getGetOrderReply());
        // Whether the detail link shows is decided after layout, once the reply's line count is
        // known.
        this.setTextHideOrShow(tv_content, liner_answer_detail);
        liner_answer_detail.setOnClickListener(new btnclick4(position));

        // An attachment is marked complete, with progress 100 and its local path, when a file of
        // that name exists inside the ctb folder; otherwise it is marked for download. These
        // states are written into the shared attachment objects before GridviewAnswerAttachAdapter
        // reads them.
        List<GetOrderAttachVo> getOrderAttachVos = answers.get(position).getGetOrderAttachVos();
        if (getOrderAttachVos != null && getOrderAttachVos.size() > 0) {
            File attachDir = new File(Environment.getExternalStorageDirectory() + File.separator + "ctb");
            for (int i = 0; i < getOrderAttachVos.size(); i++) {
                String mSinglePath = Environment.getExternalStorageDirectory() + File.separator +
                        "ctb" + File.separator + getOrderAttachVos.get(i).getAttachName();
                File file = new File(mSinglePath);

                // The containment check runs before exists, so a name such as "../x" that resolves
                // outside ctb is never treated as downloaded.
                if (isInsideDir(attachDir, file) && file.exists()) {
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
        return view;
    }

    /**
     * Compares canonical paths so dot segments and links are resolved first, and appends a
     * separator so a sibling such as ctb2 does not pass as inside ctb. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断显示的条数不能超过10行
     */
    private void setTextHideOrShow(final TextView textView, final LinearLayout liner_answer_detail) {
        // getLineCount is only meaningful once the text is laid out, so the check runs in a
        // pre-draw callback that removes itself on its first run; returning true lets that frame
        // draw. More than 10 lines caps the text at 10 and shows the detail link, while 10 or
        // fewer hides it.
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                final int line = textView.getLineCount();
                if (line > 10) {
                    textView.setMaxLines(10);
                    liner_answer_detail.setVisibility(View.VISIBLE);
                } else {
                    liner_answer_detail.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    /*点击收起&展开全文*/
    class btnclick implements View.OnClickListener {

        int pos;
        TextView tv_show;
        TextView tv_content;
        GridView gridView;

        public btnclick(int position, TextView tv_content, TextView tv_show, GridView gridView) {
            pos = position;
            this.tv_content = tv_content;
            this.tv_show = tv_show;
            this.gridView = gridView;
        }

        @Override
        public void onClick(View view) {
            // Flips the element's show flag and then applies it: shown raises the cap to 50 lines
            // and reveals the grid, and hidden caps the text at 4 lines and hides the grid.
            answers.get(pos).setShow(answers.get(pos).isShow() ? false : true);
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

    class btnclick5 implements View.OnClickListener {
        int pos;
        ImageView imageView;
        public btnclick5(int position, ImageView iv_sign) {
            pos = position;
            imageView = iv_sign;
        }

        @Override
        public void onClick(View view) {
            GetOrderVo getOrderVo = answers.get(pos);
            // A marked answer (flag "2") sends 1 and any other value sends 2, so each tap requests
            // the opposite state.
            if("2".equals(getOrderVo.getCandidateFlag())){
                labelcandidates(getOrderVo, pos, 1);
            }else{
                labelcandidates(getOrderVo, pos, 2);
            }
        }
    }

    //点击头像
    class btnclick3 implements View.OnClickListener {
        int pos;
        public btnclick3(int position) {
            pos = position;
        }

        @Override
        public void onClick(View view) {
            GetOrderVo getorder = answers.get(pos);
            H5Utils.jumpToPersonPage(mContext, getorder.getGetCustomerId());
        }
    }

    //查看回答详情
    class btnclick4 implements View.OnClickListener {
        int pos;
        public btnclick4(int position) {
            pos = position;
        }

        @Override
        public void onClick(View view) {
            // The task order id and answer id travel as extras, and the result returns to
            // activity's onActivityResult under request code 10003.
            Intent intent = new Intent(mContext,AnswerDetailActivity.class);
            intent.putExtra("taskOrderId", answers.get(pos).getTaskOrderId());
            intent.putExtra("getOrderId", answers.get(pos).getGetOrderId());
            activity.startActivityForResult(intent, 10003);
        }
    }

    /**
     * Your own id loads the H5 index page with no id. Any other id is appended to the URL and also
     * passed as the come and otherCustomerId extras. customerId must be non-null because equals is
     * called on it.
     */
    private void jumpToPersonPage(String customerId) {
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        if (customerId.equals(myCustomerId)) {
            intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?");
        } else {
            intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?id=" + customerId);
            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", customerId);
        }
        mContext.startActivity(intent);
    }

    class ViewHolder {
        private TextView tv_content;
        private TextView tv_show;
        private GridView gridview;
        private TextView tv_content_all;
    }

    //回答标记候选人
    private void labelcandidates(final GetOrderVo getOrderVo,final int pos,final  int flag){
        // Sends the answer id, the signed-in customer id from preferences and the requested flag.
        // On success the flag is stored in string form in the list element at pos and the list
        // redraws. On failure nothing is written, so the icon keeps its old state.
        String customeId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        String getOrderId = getOrderVo.getGetOrderId();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        Call<BaseCallModel<String>> call = retrofitManager.createReq(ApiService.class).labelcandidates(getOrderId,customeId, flag);
        call.enqueue(new MyCallback<BaseCallModel<String>>(){

            @Override
            public void successful(Response<BaseCallModel<String>> response) {
                answers.get(pos).setCandidateFlag(""+flag);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {

            }
        });

    }

}
