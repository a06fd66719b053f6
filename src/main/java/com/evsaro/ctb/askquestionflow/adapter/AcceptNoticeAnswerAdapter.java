/*
 * Binds each answer in a list of GetOrderVo into a row with the answerer's avatar, nickname and a
 * checkbox, used to pick answers. The constructor pre-checks answers whose candidate flag is "2"
 * by setting ischecked on the items of the list it was given. Each checkbox click stores that
 * row's new state, then reports every checked answer to the registered OnCheckClickListener.
 */
package com.evsaro.ctb.askquestionflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.login.bean.Customer;
import com.evsaro.ctb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AcceptNoticeAnswerAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetOrderVo> answers;
    private String title;

    public AcceptNoticeAnswerAdapter(Context context, List<GetOrderVo> list, String tl) {
        mContext = context;
        answers = list;
        title = tl;
        // Sets only, never clears. Example: flags "2", "1", "2" start rows 0 and 2 checked, and
        // row 1 keeps whatever ischecked it already had.
        for (int i = 0; i < answers.size(); i++) {
            if ("2".equals(answers.get(i).getCandidateFlag())) {
                answers.get(i).setIschecked(true);
            }
        }
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so the checkbox always shows the item's current
        // ischecked flag.
        View view = View.inflate(mContext, R.layout.item_accept_notice_answer, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
        CircleImageView circleimageview_answer = (CircleImageView) view.findViewById(R.id.circleimageview);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // The checkbox is set from the ischecked flag, which starts from candidateFlag "2" and is
        // written by clicks.
        checkBox.setChecked(answers.get(position).isIschecked());
        Customer customer = answers.get(position).getCustomerVo();
        Glide.with(mContext).load(customer.getHeadUrl()).into(circleimageview_answer);
        tv_name.setText(customer.getNickName());
        // onClick runs after the box toggles, so the listener reads the new state from this row's
        // checkbox.
        checkBox.setOnClickListener(new btnclick2(position, checkBox));
        Glide.with(mContext).load(customer.getHeadUrl()).into(circleimageview_answer);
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
     * Flips the item's show flag, then calls notifyDataSetChanged so that every row is bound
     * again.
     */
    class btnclick implements View.OnClickListener {
        int pos;

        public btnclick(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            boolean b = !answers.get(pos).isShow();
            answers.get(pos).setShow(b);
            notifyDataSetChanged();
        }
    }

    /**
     * btnclick2 calls this without a null check, so it must be set before a checkbox can be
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
            // Stores the click before scanning, so the reported list already reflects it. Example:
            // with rows 0 and 1 pre-checked, unchecking row 0 reports only item 1.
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

    class ViewHolder {
        private TextView tv_show;
        private TextView tv_content;
        private TextView tv_content_all;
        private GridView gridview;
    }
}
