/*
 * Builds one list row per answer to a question, showing the answerer's avatar and nickname from
 * the answer's Customer. The isAcceptAnswer flag picks the row mode: a payout area showing the
 * amount when status is "2" or a stopped label otherwise, or a candidate button whose text and
 * colours follow candidateFlag. Tapping the avatar opens PersonalHomepageActivity with an H5 URL.
 * That URL points at the user's own page or at another user's page, chosen by comparing the row's
 * customer id with the stored CUSTOMER_ID. Tapping the candidate button hands the answer to
 * labelcandidates with a flag derived from its current candidate state.
 */
package com.evsaro.ctb.askquestionflow.adapter;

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
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

public class NoticeAnswerAdapter  extends BaseAdapter {
    private Context mContext;
    private List<GetOrderVo> answers ;
    private String title;
    /**
     * Fixed at construction; it decides for every row whether the payout area or the candidate
     * button is shown.
     */
    private boolean isAcceptAnswer; //是否为接榜回答 true 为 接榜回答

    public NoticeAnswerAdapter(Context context, List<GetOrderVo> list, String tl,boolean isAcceptAnswer) {
        mContext = context;
        answers=list;
        title=tl;
        this.isAcceptAnswer=isAcceptAnswer;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int i) {
        return answers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return  0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        View convertView ;
        // A new row is inflated on every call without a parent, so convertView is never reused and
        // each row is rebuilt from scratch.
        convertView=View.inflate(mContext, R.layout.item_notice_answer,null);
        CircleImageView circleimageview_answer=convertView.findViewById(R.id.circleimageview);
        TextView tv_name=convertView.findViewById(R.id.tv_name);
        TextView tv_sign=convertView.findViewById(R.id.tv_sign);
        TextView tv_price=convertView.findViewById(R.id.tv_price);
        LinearLayout liner_get_money=convertView.findViewById(R.id.liner_get_money);
        TextView  tv_stop_jiebang=convertView.findViewById(R.id.tv_stop_jiebang);
        ImageView image_accept_answer=convertView.findViewById(R.id.image_accept_answer);
        if (isAcceptAnswer){
            liner_get_money.setVisibility(View.VISIBLE);
            tv_sign.setVisibility(View.GONE);
            // Status "2" shows the amount and the accepted badge; any other status shows the
            // stopped label instead.
            if ("2".equals(answers.get(pos).getStatus())){
                tv_price.setVisibility(View.VISIBLE);
                tv_stop_jiebang.setVisibility(View.GONE);
                image_accept_answer.setVisibility(View.VISIBLE);

                String price=answers.get(pos).getGetAmount();
                if (!TextUtils.isEmpty(price)){
                    // An empty amount leaves the price text at its layout default while it is
                    // still visible.
                    tv_price.setText("¥ "+NumberUtils.indexOf2Point(price));
                }

            }else{
                tv_price.setVisibility(View.GONE);
                tv_stop_jiebang.setVisibility(View.VISIBLE);
                image_accept_answer.setVisibility(View.GONE);
            }

        }else{
            liner_get_money.setVisibility(View.GONE);
            tv_sign.setVisibility(View.VISIBLE);
        }

        // getCustomerVo must not be null, since its head URL and nickname are read directly.
        final  Customer customer=answers.get(pos).getCustomerVo();
        final GetOrderVo getOrderVo=answers.get(pos);
        Glide.with(mContext).load(customer.getHeadUrl()).into(circleimageview_answer);
        circleimageview_answer.setOnClickListener( new btnclick2(pos));
        tv_name.setText(customer.getNickName());
        // The button acts as a toggle: flag "2" means already a candidate, so it offers revoking
        // in grey; anything else offers marking.
        if ("2".equals(getOrderVo.getCandidateFlag())){
            tv_sign.setText("撤销候选人");
            tv_sign.setTextColor(mContext.getResources().getColor(R.color.text_c0lor_gray));
            tv_sign.setBackgroundResource(R.drawable.button_bg_nomal_gray);
        }else{
            tv_sign.setText("标记候选人");
            tv_sign.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_sign.setBackgroundResource(R.drawable.button_bg_jiebang);
        }
        tv_sign.setOnClickListener( new btnclick(pos,tv_sign));
        return convertView;
    }

    class btnclick implements View.OnClickListener{
        int pos;
        TextView textView;
        public btnclick(int position, TextView tv_sign) {
            this.pos=position;
            textView=tv_sign;
        }
        @Override
        public void onClick(View view) {
            GetOrderVo getOrderVo=answers.get(pos);
            // The flag passed is the target state: a current candidate ("2") gets 1, any other
            // answer gets 2.
            if ("2".equals(getOrderVo.getCandidateFlag())){
                labelcandidates(getOrderVo,pos,1);
            }else{
                labelcandidates(getOrderVo,pos,2);
            }
        }
    }

    private void labelcandidates(GetOrderVo getOrderVo, int pos, int flag) {
        SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        getOrderVo.getGetOrderId();
    }



    class btnclick2 implements View.OnClickListener{
        int pos;
        TextView textView;
        public btnclick2(int position) {
            this.pos=position;
        }
        @Override
        public void onClick(View view) {
            GetOrderVo getOrderVo=answers.get(pos);
            // The page opened belongs to the order's getCustomerId, not necessarily the id inside
            // getCustomerVo.
            jumpToPersonPage(getOrderVo.getGetCustomerId());
        }
    }

    //跳转个人首页
    private void jumpToPersonPage(String customerId) {
        // Defaults to "" when nothing is stored, so then only an empty customer id would count as
        // the user's own page.
        String myCustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        Intent intent = new Intent(mContext, PersonalHomepageActivity.class);
        // customerId must be non-null, because equals is called on it.
        if ( customerId.equals(myCustomerId)) {
            if (MainApplication.H5FromServer) {
                // The own-page URL carries no id parameter, and the server base is used when
                // MainApplication.H5FromServer is set, otherwise the local H5 location.
                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?");
            } else {
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/index");
            }

        } else {
            if (MainApplication.H5FromServer) {
                // Another user's page appends their id to the URL and also passes "come"="others"
                // plus the raw id as extras.
                intent.putExtra("url", AppConfig.BASE_H5_URL + "/#/index?id=" + customerId);
            } else {
                intent.putExtra("url", AppConfig.H5_LOCATION_SPACE+"#/index?id=" + customerId);
            }

            intent.putExtra("come", "others");
            intent.putExtra("otherCustomerId", customerId);
        }
        mContext.startActivity(intent);
    }
}
