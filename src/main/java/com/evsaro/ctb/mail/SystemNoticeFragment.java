/*
 * Shows the current customer's history of system push notices in a list and opens a screen chosen
 * by the fields of whichever notice is tapped. onCreateView builds the wait dialog and then calls
 * initView, which reads the stored customer id, wires the click handler and starts the first load.
 * The id must be read before getHistoryPushNotice runs, because that request sends it. A tap asks
 * the server to mark the notice read, and only a successful reply reloads the list and posts an
 * event bus message. pushMsgVos is shared between the load callback, which replaces it, and the
 * click handler, which indexes into it.
 */
package com.evsaro.ctb.mail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.AppConfig;
import com.evsaro.ctb.MainActivity;
import com.evsaro.ctb.MainApplication;
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.askquestionflow.activity.NoticeDetiaOtherlActtivity;
import com.evsaro.ctb.base.BaseFragment;
import com.evsaro.ctb.home.cityselect.Utils.ToastUtil;
import com.evsaro.ctb.mine.PersonalHomepageActivity;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.MyCallback;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.push.bean.PushMsgVo;
import com.evsaro.ctb.utils.Constants;
import com.evsaro.ctb.utils.NetWorkUtils;
import com.evsaro.ctb.view.CustomedDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SystemNoticeFragment extends BaseFragment {


    private View view;
    private ListView listView;
    private List<PushMsgVo> pushMsgVos;
    private String mycustomerId;
    private LinearLayout liner_no_data;
    private CustomedDialog customedDialog;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.activity_bang_notice, null);
       // Created before initView because initView starts a load whose first step calls show on
       // this dialog.
       customedDialog = CustomedDialog.getWaitInstance(mContext,"");
        initView();
        return view;
    }

    private void initView() {
        // With no stored id this is the empty string, and that value is still sent to the history
        // request.
        mycustomerId = SPUtils.getString(mContext, Constants.CUSTOMER_ID,"");
        liner_no_data = (LinearLayout) view.findViewById(R.id.liner_no_data);
        listView = (ListView) view.findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i lines up with pushMsgVos because the adapter is built from this same
                // list, and each reload rebuilds both together.
                PushMsgVo pushMsgVo = (PushMsgVo) pushMsgVos.get(i);

                String pushMsgId = pushMsgVo.getPushMsgId();
                // The mark-read call runs asynchronously, and navigation below does not wait for
                // it. When there is no network it shows a toast and returns, but the tap still
                // navigates.
                customerreadppush(pushMsgId);



                String paramt4 = pushMsgVo.getParam4();
                // param4 selects the destination. An empty or null value opens nothing, and it
                // must parse as an integer. Numbers without a case, such as 7, fall out of the
                // switch with no action.
                if(!TextUtils.isEmpty(paramt4)){
                    int type = Integer.parseInt(paramt4);
                    switch (type){
                        case 2:

                            Intent intent_yue = new Intent(mContext,PersonalHomepageActivity.class);
                            // The server base is joined with "/#/" while the local space is joined
                            // with "#/", so each prefix brings its own separator.
                            if (MainApplication.H5FromServer){
                                intent_yue.putExtra("url",AppConfig.BASE_H5_URL + "/#/balance");
                            }else{
                                intent_yue.putExtra("url",AppConfig.H5_LOCATION_SPACE + "#/balance");
                            }


                            startActivity(intent_yue);

                            break;

                        case 3:
                            Intent intent_begion = new Intent(mContext,PersonalHomepageActivity.class);
                            // Cases 3 and 4 open the same local page and ignore H5FromServer.
                            intent_begion.putExtra("url",AppConfig.H5_LOCATION_SPACE + "#/certification/index");
                            startActivity(intent_begion);
                            break;

                        case 4:
                            Intent intent_shouquan = new Intent(mContext,PersonalHomepageActivity.class);
                            intent_shouquan.putExtra("url",AppConfig.H5_LOCATION_SPACE + "#/certification/index");
                            startActivity(intent_shouquan);
                            break;

                        case 5:
                            startActivity(new Intent(mContext, MainActivity.class));
                            break;

                        case 1:

                            // When param5 is "1", param6 chooses among three order screens: "1"
                            // opens one, "2" opens another, and anything else opens the third.
                            // Each receives orderObjId as "orderId". When param5 is not "1", only
                            // a param6 other than "1" or "2" opens the notice detail; otherwise
                            // nothing opens.
                            String orderstype = pushMsgVo.getParam5();
                            String typeval = pushMsgVo.getParam6();
                            String taskorderId = pushMsgVo.getOrderObjId();

                            if("1".equals(orderstype)){

                                if("1".equals(typeval)){
                                    Intent intent_task = new Intent(mContext,AskQuestionDetialForZhangBangActivity.class);
                                    intent_task.putExtra("orderId",taskorderId);
                                    // Started through mContext with FLAG_ACTIVITY_NEW_TASK, unlike
                                    // the other cases, which call the fragment's startActivity.
                                    intent_task.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent_task);
                                }else if("2".equals(typeval)){
                                    Intent intent_task = new Intent(mContext,AskQuestionDetiaJieBanglActtivity.class);
                                    intent_task.putExtra("orderId",taskorderId);
                                    intent_task.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent_task);
                                }else{
                                    Intent intent_task = new Intent(mContext,AskQuestionDetiaOtherlActtivity.class);
                                    intent_task.putExtra("orderId",taskorderId);
                                    intent_task.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent_task);
                                }
                            }else{

                                if(!"1".equals(typeval)&&!"2".equals(typeval)){
                                    Intent intent_notice = new Intent(mContext,NoticeDetiaOtherlActtivity.class);
                                    intent_notice.putExtra("orderId",taskorderId);
                                    intent_notice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent_notice);
                                }
                            }

                            break;

                        case 8:
                            // Case 8 passes billWaterId under the key "billWaterId2", while case 6
                            // passes orderObjId under "billWaterId" together with a "come" marker.
                            String billWaterId2 = pushMsgVo.getBillWaterId();
                            Intent intent_tixian = new Intent(mContext, PersonalHomepageActivity.class);
                            intent_tixian.putExtra("billWaterId2", billWaterId2);
                            if (MainApplication.H5FromServer) {
                                intent_tixian.putExtra("url", AppConfig.BASE_H5_URL + "/#/withdrawResult");
                            }else{
                                intent_tixian.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/withdrawResult");
                            }

                            intent_tixian.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent_tixian);
                            break;

                        case 6:

                            String billWaterId = pushMsgVo.getOrderObjId();



                            Intent intent = new Intent(mContext,PersonalHomepageActivity.class);
                            intent.putExtra("billWaterId",billWaterId);
                            intent.putExtra("come", "billWaterfrom");
                            intent.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/accountBalance/accountDetail");
                            startActivity(intent);

                            break;


                        case 9:

                            Intent intent_jump_saltinfo = new Intent(mContext, PersonalHomepageActivity.class);
                            if (MainApplication.H5FromServer) {
                                intent_jump_saltinfo.putExtra("url", AppConfig.BASE_H5_URL + "/#/saltinfo");
                            }else{
                                intent_jump_saltinfo.putExtra("url", AppConfig.H5_LOCATION_SPACE + "#/saltinfo");
                            }

                            intent_jump_saltinfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent_jump_saltinfo);

                            break;





                    }
                }

            }
        });

        getHistoryPushNotice();
    }

    private void getHistoryPushNotice() {
        // Shown before the request and dismissed in both callbacks, so each load opens and closes
        // it once.
        customedDialog.show();
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        ApiService apiService = retrofitManager.createReq(ApiService.class);

        // Sends the stored customer id with a fixed second argument of 2.
        Call<BaseCallModel<List<PushMsgVo>>> call = apiService.selectcustomerhistorypush(mycustomerId,2);
        call.enqueue(new MyCallback<BaseCallModel<List<PushMsgVo>>>() {
            @Override
            public void successful(Response<BaseCallModel<List<PushMsgVo>>> response) {
                customedDialog.dismiss();
                // Each successful load replaces the list that the click handler reads. A non-empty
                // list gets a fresh adapter, and a null or empty one hides the list and shows the
                // no-data layout.
                pushMsgVos = response.body().data;
                if(pushMsgVos!=null&&pushMsgVos.size()>0){
                    BangNoticeAdapter adapter = new BangNoticeAdapter(mContext,pushMsgVos);
                    listView.setAdapter(adapter);
                }else{
                    listView.setVisibility(View.GONE);
                    liner_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<BaseCallModel<List<PushMsgVo>>> call, Throwable t) {
                // On failure the previous list and adapter stay as they were.
                customedDialog.dismiss();
            }
        });
    }

    private void customerreadppush(String pushId) {
        // With no connection the notice is not marked read, and no reload or event follows.
        if(!NetWorkUtils.isNetworkConnected(mContext)){
            ToastUtil.showShort(mContext, "无网络连接，请检查网络");
            return;
        }
        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        ApiService apiService = retrofitManager.createReq(ApiService.class);

        Call<BaseCallModel<String>> call = apiService.customerreadppush(pushId);
        call.enqueue(new MyCallback<BaseCallModel<String>>() {
            @Override
            public void successful(Response<BaseCallModel<String>> response) {
                // Reloads the history so the notice's new read state shows, which also replaces
                // pushMsgVos.
                getHistoryPushNotice();

                MessageEvent eventBusMessage = new MessageEvent();
                // Posts what code 11 on the default EventBus for subscribers outside this
                // fragment.
                eventBusMessage.setWhat(11);
                EventBus.getDefault().post(eventBusMessage);

            }

            @Override
            public void onFailure(Call<BaseCallModel<String>> call, Throwable t) {
                // Leaves failure handling to MyCallback, so the list is not reloaded.
                super.onFailure(call, t);
            }
        });
    }
}
