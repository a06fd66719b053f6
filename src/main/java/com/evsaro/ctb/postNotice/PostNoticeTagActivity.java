/*
 * Screen where the user picks tags under a parent label and hands them back to the calling screen.
 * onCreate reads the labelId, selectIds and from extras, builds the views, and then fetches
 * grouped tags for the parent label. Tags whose IDs appear in selectIds start out selected. The
 * adapter reports each change to a listener, which recounts the selections, keeps the list in
 * changeList and turns the confirm text in the title bar on or off. Confirm joins the selected IDs
 * and Chinese names with commas and returns them as tagIds and tagNames with RESULT_OK.
 */
package com.evsaro.ctb.postNotice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.R;
import com.evsaro.ctb.base.BaseActivity;
import com.evsaro.ctb.home.bean.LabelVo;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.manager.ActivityManager;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.postNotice.adapter.PostNoticeParentTagAdapter;
import com.evsaro.ctb.postNotice.bean.LabelRemarkVo;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.view.CustomedDialog;
import com.evsaro.ctb.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PostNoticeTagActivity extends BaseActivity implements AdapterView.OnItemClickListener{



    private TitleBarView titleBarView;

    private TextView id_select_tag;
    private PostNoticeParentTagAdapter adapter;
    /**
     * Groups from the server, each holding child LabelVo tags. The list is replaced whole when the
     * request succeeds.
     */
    private List<LabelRemarkVo> interlist;
    /**
     * Stays null until the adapter first reports a change; the confirm handler reads selections
     * only from this list.
     */
    private List<LabelRemarkVo> changeList;
    /**
     * Gates the confirm click. It is true when at least one tag is selected, and it is also set as
     * soon as a non-empty selectIds is split.
     */
    private boolean isCanCommit;
    /**
     * Comma-separated tag IDs from the caller, used to preselect tags, for example "12,15".
     */
    private String selectIds;

    private ListView listView;

    private CustomedDialog customedDialog;
    private String parentLabelId;

    private boolean isFromMine;

    private String customerId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_notice_tag);
        // The wait dialog is shown when the request starts and dismissed in both the success and
        // the failure callback.
        customedDialog = CustomedDialog.getWaitInstance(mContext, "");
        parentLabelId = getIntent().getStringExtra("labelId");
        selectIds = getIntent().getStringExtra("selectIds");
        ActivityManager.getInstance().addActivity(this);
        interlist = new ArrayList<>();
        String from = getIntent().getStringExtra("from");
        // customerId is read from shared preferences, with an empty default, only when the "from"
        // extra equals "mine".
        if (!TextUtils.isEmpty(from) && "mine".equals(from)) {
            isFromMine = true;
            customerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID, "");
        }
        // initView must run first because the request callback uses listView and titleBarView,
        // which initView looks up.
        initView();
        getinterests();
    }

    /**
     * Requests the tags for parentLabelId asynchronously, applies the preselection, then attaches
     * the adapter and its change listener.
     */
    private void getinterests() {
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        retrofitManager.createReq(ApiService.class)
                .getTaskOrderLabel(parentLabelId)
                .enqueue(new MyCallback<BaseCallModel<List<LabelRemarkVo>>>() {
                    @Override
                    public void successful(Response<BaseCallModel<List<LabelRemarkVo>>> response) {
                        customedDialog.dismiss();
                        interlist = response.body().data;
                        // mark the tags passed in through "selectIds" as selected
                        if (interlist.size() > 0 && !TextUtils.isEmpty(selectIds)) {
                            // For example, "12,15" splits into ["12","15"]. Each ID is compared
                            // with every child tag in every group. An ID that matches nothing is
                            // ignored, and a repeated ID just sets the same flag again.
                            String[] arr = selectIds.split(",");
                            if (arr != null && arr.length > 0) {
                                // Set before any match is found, so it is true even if none of the
                                // IDs exist in the returned tags.
                                isCanCommit = true;
                                for (int i = 0; i < arr.length; i++) {
                                    for (int j = 0; j < interlist.size(); j++) {
                                        if (interlist.get(j).getLabelVos() != null && interlist.get(j).getLabelVos().size() > 0) {
                                            for (int k = 0; k < interlist.get(j).getLabelVos().size(); k++) {
                                                if (interlist.get(j).getLabelVos().get(k).getLabelId().equals(arr[i])) {
                                                    interlist.get(j).getLabelVos().get(k).setSelected(true);
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        // The adapter is built after preselection so that the first render already
                        // shows the passed-in tags as selected.
                        adapter = new PostNoticeParentTagAdapter(mContext, interlist);
                        listView.setAdapter(adapter);
                        adapter.setOnChangListener(new PostNoticeParentTagAdapter.OnChangeListener() {
                            @Override
                            public void change(List<LabelRemarkVo> list) {
                                changeList = list;
                                // Counts the selected child tags across all groups; one or more
                                // enables confirm and zero disables it.
                                int num = 0;
                                if (list != null && list.size() > 0) {
                                    for (LabelRemarkVo labelRemarkVo : list) {
                                        List<LabelVo> labelvos = labelRemarkVo.getLabelVos();
                                        if (labelvos != null && labelvos.size() > 0) {
                                            for (LabelVo labelVo : labelvos) {
                                                if (labelVo.isSelected()) {
                                                    num++;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (num >= 1) {
                                    isCanCommit = true;
                                    setCanLogin();
                                } else {
                                    isCanCommit = false;
                                    setNoLogin();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseCallModel<List<LabelRemarkVo>>> call, Throwable t) {
                        customedDialog.dismiss();
                    }
                });

    }

    private void initView() {
        id_select_tag = (TextView) findViewById(R.id.id_select_tag);
        id_select_tag.setVisibility(View.GONE);
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitleText("选择标签");
        titleBarView.setTitleTextWhiteColor();
        titleBarView.setBtnLeft(R.drawable.arrow_left_block);
        titleBarView.setRightText("确定");
        // Starts gray; setCanLogin switches it to the theme color once a selection exists.
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.text_gray2));
        titleBarView.setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isCanCommit) {
                    ToastUtil.showShort(mContext, "请至少选择1项哦");
                } else {
                    // The ID buffer and the name buffer are filled in the same loop, so the Nth ID
                    // and the Nth name belong to the same tag.
                    StringBuffer sb = new StringBuffer();
                    StringBuffer sb2 = new StringBuffer();
                    if (changeList != null && changeList.size() > 0) {
                        for (LabelRemarkVo labelRemarkVo : changeList) {
                            List<LabelVo> labelvos = labelRemarkVo.getLabelVos();
                            if (labelvos != null && labelvos.size() > 0) {
                                for (LabelVo labelVo : labelvos) {
                                    if (labelVo.isSelected()) {
                                        sb.append(labelVo.getLabelId() + ",");
                                        sb2.append(labelVo.getLabelNameCn() + ",");
                                    }
                                }
                            }
                        }
                    }
                    String newstr = sb.toString();
                    // Drops the trailing comma, so "3,7," becomes "3,7". The names string is
                    // trimmed the same way.
                    String interestConfIds = newstr.substring(0, newstr.length() - 1);

                    String newstr2 = sb2.toString();
                    String interestConfIds2 = newstr2.substring(0, newstr2.length() - 1);


                    Intent intent = new Intent();

                    // The caller receives the IDs under tagIds and the matching display names
                    // under tagNames.
                    intent.putExtra("tagIds", interestConfIds);
                    intent.putExtra("tagNames", interestConfIds2);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Confirm starts disabled and stays so until the adapter reports at least one selection.
        setNoLogin();

        // Looked up here but used only once the request callback has attached the adapter.
        listView = (ListView) findViewById(R.id.gridview);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

         adapter.notifyDataSetChanged();
        // The loop below has no body, so num stays 0 and this handler always ends in the disabled
        // branch.
        int num = 0;
        for (int i = 0; i < interlist.size(); i++) {
        }
        if (num >= 1) {
            isCanCommit = true;
            setCanLogin();
        } else {
            isCanCommit = false;
            setNoLogin();
        }

    }

    /**
     * Makes the confirm text focusable, enabled and clickable and gives it the theme color;
     * setNoLogin reverses all four and uses gray.
     */
    private void setCanLogin() {
        titleBarView.getRightText().setFocusable(true);
        titleBarView.getRightText().setEnabled(true);
        titleBarView.getRightText().setClickable(true);
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.themColor));
    }

    private void setNoLogin() {
        titleBarView.getRightText().setFocusable(false);
        titleBarView.getRightText().setEnabled(false);
        titleBarView.getRightText().setClickable(false);
        titleBarView.getRightText().setTextColor(getResources().getColor(R.color.text_gray2));
    }


}
