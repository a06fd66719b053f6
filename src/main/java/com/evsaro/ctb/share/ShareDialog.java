/*
 * Shows a share dialog for one task order and turns a tap on either share target into an event
 * that other code carries out. showShareDialog inflates the layout, wires two close targets, and
 * picks the notice text from type. It gives each share target a handler that builds a JSON payload
 * from the order and the stored customer id. Both handlers post the payload as a MessageEvent with
 * what 9 on the default EventBus and then dismiss the dialog. They differ only in the sharePlat
 * value.
 */
package com.evsaro.ctb.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.MessageEvent;
import com.evsaro.ctb.R;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享弹框
 */
public class ShareDialog {
    private Activity activity;
    /**
     * Read only when a share target is tapped, so its getters run at tap time, not when the dialog
     * is built.
     */
    private TaskOrderVo taskOrderVo;
    private int type;   // 1-公告分享  其他-围观分享

    /**
     * Only stores its arguments; nothing is shown until showShareDialog is called, and each call
     * builds a new Dialog.
     */
    public ShareDialog(Activity activity, TaskOrderVo taskOrderVo, int type) {
        this.activity = activity;
        this.taskOrderVo = taskOrderVo;
        this.type = type;
    }

    public void showShareDialog() {
        final Dialog dialog = new Dialog(activity, R.style.SquareEntranceDialogStyle);
        // The listener does nothing, so dismissing has no side effect beyond closing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // A null root means the layout's own root parameters are not applied until setContentView
        // below.
        View layout = View.inflate(activity, R.layout.dialog_share, null);
        TextView tv_share_notice = (TextView) layout.findViewById(R.id.tv_share_notice);
        View view_blank = layout.findViewById(R.id.view_blank);
        view_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard keeps a second tap during dismissal from calling dismiss
                // again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        LinearLayout liner_close = (LinearLayout) layout.findViewById(R.id.liner_close);
        liner_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Only the exact value 1 selects the announcement text; every other int, including 0,
        // falls through to the watch text.
        if (type == 1) {
            tv_share_notice.setText("通过您的转发，您的好友揭榜成功，您将获得他赏金的10%，最高可得900元。");
        } else {
            tv_share_notice.setText("通过您的转发，您的好友围观成功后，您将获得30%的围观费用，有平台支付给您。");
        }

        LinearLayout liner_share_friend = (LinearLayout) layout.findViewById(R.id.liner_share_friend);
        liner_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any put throws, the catch only logs it, and the partly filled object is still
                // posted below.
                JSONObject jsonObject = new JSONObject();
                try {
                    // cid is the order id, and it is written before the type-specific fields.
                    jsonObject.put("cid", taskOrderVo.getTaskOrderId());
                    if (type == 1) {
                        jsonObject.put("type", "shareAnnounce");
                        jsonObject.put("title", taskOrderVo.getShareGetOrderTitle());
                        jsonObject.put("content", taskOrderVo.getShareGetOrderContent());
                    } else {
                        jsonObject.put("type", "shareGather");
                        jsonObject.put("title", taskOrderVo.getShareCircuseeTitle());
                        jsonObject.put("content", taskOrderVo.getShareCircuseeContent());
                    }
                    // oid falls back to an empty string when no customer id has been stored.
                    jsonObject.put("oid", SPUtils.getString(activity, Constants.CUSTOMER_ID, ""));
                    jsonObject.put("sharePlat", "wechat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MessageEvent messageEvent = new MessageEvent();
                // what 9 is the code subscribers check for; the payload travels as a JSON string
                // in message.
                messageEvent.setWhat(9);
                messageEvent.setMessage(jsonObject.toString());
                EventBus.getDefault().post(messageEvent);

                // The dismiss comes after the post, so the dialog closes whether or not anyone
                // handles the event.
                dialog.dismiss();
            }
        });
        LinearLayout liner_share_cicle = (LinearLayout) layout.findViewById(R.id.liner_share_cicle);
        // Same payload as the friend handler, except sharePlat is wechatCircle.
        liner_share_cicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cid", taskOrderVo.getTaskOrderId());
                    if (type == 1) {
                        jsonObject.put("type", "shareAnnounce");
                        jsonObject.put("title", taskOrderVo.getShareGetOrderTitle());
                        jsonObject.put("content", taskOrderVo.getShareGetOrderContent());
                    } else {
                        jsonObject.put("type", "shareGather");
                        jsonObject.put("title", taskOrderVo.getShareCircuseeTitle());
                        jsonObject.put("content", taskOrderVo.getShareCircuseeContent());
                    }
                    jsonObject.put("oid", SPUtils.getString(activity, Constants.CUSTOMER_ID, ""));
                    jsonObject.put("sharePlat", "wechatCircle");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setWhat(9);
                messageEvent.setMessage(jsonObject.toString());
                EventBus.getDefault().post(messageEvent);

                dialog.dismiss();
            }
        });

        // The content must be set before show, or the dialog opens empty.
        dialog.setContentView(layout);
        dialog.show();
    }
}
