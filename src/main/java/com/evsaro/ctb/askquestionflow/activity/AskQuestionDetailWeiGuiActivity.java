/*
 * Shows why a question was deleted for a rule violation. onCreate inflates the layout, and
 * initView puts the "reason" intent extra into tv_reason after a fixed label. One click handler
 * either opens the Alibaba feedback screen or closes the activity.
 */
package com.evsaro.ctb.askquestionflow.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;

public class AskQuestionDetailWeiGuiActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_reason;
    private TextView tv_server;
    private LinearLayout line_left;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askquestion_detail_weigui);
        initView();

    }

    private void initView() {
        line_left = (LinearLayout)findViewById(R.id.line_left);
        line_left.setOnClickListener(this);
        tv_reason = (TextView)findViewById(R.id.tv_reason);
        tv_server = (TextView)findViewById(R.id.tv_server);
        tv_server.setOnClickListener(this);
        // If the "reason" extra is absent, getStringExtra returns null, and the concatenation then
        // shows the label followed by the text "null".
        String reason = getIntent().getStringExtra("reason");
        tv_reason.setText("违规删除原因："+reason);
    }


    @Override
    public void onClick(View view) {
        // Only tv_server and line_left register this activity as their listener in initView, so
        // these two ids are the only ones dispatched here.
        switch (view.getId()){
            case R.id.tv_server:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.line_left:
                finish();
                break;

        }
    }
}
