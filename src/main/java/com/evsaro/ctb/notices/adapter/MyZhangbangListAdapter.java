/*
 * Binds a list of TaskOrderVo entries to list rows, reusing each inflated row through a ViewHolder
 * stored as the view's tag. getView first chooses a status label and which of four action views
 * show, from the status and statusOther strings. It then fills one of two layouts: a paid-viewing
 * layout when status is "200" and the circusee flag is "2", or the default reward layout. After
 * that it sets the author avatar, a type icon, up to three attachment thumbnails and the location.
 * setTextHideOrShow waits until the description has been laid out before deciding how to cap it,
 * and btnclick opens one of three detail activities for a row, chosen by its angle field.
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
import com.evsaro.ctb.R;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaJieBanglActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetiaOtherlActtivity;
import com.evsaro.ctb.askquestionflow.activity.AskQuestionDetialForZhangBangActivity;
import com.evsaro.ctb.home.bean.TaskOrderAttachVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.home.utils.LabelUtil;
import com.evsaro.ctb.utils.NumberUtils;
import com.evsaro.ctb.utils.TextViewUtils;
import com.evsaro.ctb.view.CircleImageView;

import java.util.List;

public class MyZhangbangListAdapter extends BaseAdapter {
	/**
	 * Context used for inflating rows, loading images through Glide and starting detail
	 * activities.
	 */
	private Context mContext;
	/**
	 * Set only by the three-argument constructor; setTextHideOrShow reads resources through it, so
	 * the paid-viewing layout with attachments relies on that constructor having been used.
	 */
	private Activity activity;

	/**
	 * Held by reference, not copied, so a caller that changes the list must call
	 * notifyDataSetChanged for rows to match.
	 */
	private List<TaskOrderVo> taskOrderVos;
	public MyZhangbangListAdapter(Activity ac,Context context, List<TaskOrderVo> taskOrderVos) {
		this.mContext = context;
		this.taskOrderVos = taskOrderVos;
		this.activity=ac;
	}
	public MyZhangbangListAdapter(Context context, List<TaskOrderVo> taskOrderVos) {
		this.mContext = context;
		this.taskOrderVos = taskOrderVos;
	}


	@Override
	public int getCount() {
		// The list must be non-null; an empty list gives zero rows.
		return taskOrderVos.size();
	}

	@Override
	public Object getItem(int position) {
		return taskOrderVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row's root layout params come from the ListView
			// when it attaches the row.
			convertView = View.inflate(mContext, R.layout.item_my_zhang_bang_list,
					null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.circleimageview = (CircleImageView) convertView.findViewById(R.id.circleimageview);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);

			holder.tv_honest = (TextView) convertView
					.findViewById(R.id.tv_honest);
			holder.tv_love = (TextView) convertView
					.findViewById(R.id.tv_love);
			holder.liner_images = (LinearLayout) convertView
					.findViewById(R.id.liner_images);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.image2);
			holder.image3 = (ImageView) convertView
					.findViewById(R.id.image3);
			holder.tv_more_image = (LinearLayout) convertView
					.findViewById(R.id.tv_more_image);
			holder.tv_status_name = (TextView) convertView
					.findViewById(R.id.tv_status_name);
			holder.tv_zhuanbang = (TextView) convertView
					.findViewById(R.id.tv_zhuanbang);
			holder.tv_jiebang = (TextView) convertView
					.findViewById(R.id.tv_jiebang);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.tv_salt_figure=(TextView) convertView.findViewById(R.id.tv_salt_figure);
			holder.iv_order_type=(ImageView) convertView.findViewById(R.id.iv_order_type);
			holder.tv_weiguan_money=(TextView)convertView.findViewById(R.id.tv_weiguan_money);
			holder.liner_location=(LinearLayout) convertView.findViewById(R.id.liner_location);
			holder.tv_location=(TextView)convertView.findViewById(R.id.tv_location);
			holder.tv_timer_and_zhuanfa=(TextView)convertView.findViewById(R.id.tv_timer_and_zhuanfa);
			holder.tv_pay_money=(TextView)convertView.findViewById(R.id.tv_pay_money);
			holder.tv_jiebang_count=(TextView)convertView.findViewById(R.id.tv_jiebang_count);
			holder.tv_cancel_apply_notice=(TextView)convertView.findViewById(R.id.tv_cancel_apply_notice);
			holder.tv_share_notice=(TextView)convertView.findViewById(R.id.tv_share_notice);
			holder.tv_open_weiguan=(TextView)convertView.findViewById(R.id.tv_open_weiguan);
			holder.tv_weiguan_count=(TextView)convertView.findViewById(R.id.tv_weiguan);
			holder.tv_money_name=(TextView)convertView.findViewById(R.id.tv_money_name);
			holder.tv_pay_money_point=(TextView)convertView.findViewById(R.id.tv_pay_money_point);
			holder.iv_has_pic=(ImageView)convertView.findViewById(R.id.iv_has_pic);

			// The holder rides on the row view, so a recycled convertView skips all findViewById
			// lookups in the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Because rows are recycled, every status branch below sets the visibility of all four
		// action views, so no state from a previously bound row survives.
		TaskOrderVo taskOrderVo=taskOrderVos.get(position);
		String status=taskOrderVo.getStatus();
		String statusOther=taskOrderVo.getStatusOther();
		// Branches are tested in order. "40" splits three ways on statusOther: "1" shows the
		// cancel-apply action, "3" gets its own label, and any other value falls into the pending
		// branch. Any status/statusOther pair not matched, such as "-520" with statusOther "0",
		// ends in the final default label with sharing shown.
		if("30".equals(status)){
			holder.tv_status_name.setText("揭榜中");
			List<String> getCustomerIds = taskOrderVo.getGetCustomerIds();
			// The taker count appears only when the id list is non-null and non-empty; for
			// example, three ids give a count of 3 in the label.
			if(getCustomerIds!=null&&getCustomerIds.size()>0){
				holder.tv_jiebang_count.setText("已有"+getCustomerIds.size()+"人揭榜");
				holder.tv_jiebang_count.setVisibility(View.VISIBLE);
			}else{
				holder.tv_jiebang_count.setVisibility(View.GONE);
			}
			holder.tv_cancel_apply_notice.setVisibility(View.GONE);
			holder.tv_open_weiguan.setVisibility(View.GONE);
			holder.tv_share_notice.setVisibility(View.VISIBLE);

		}else if("40".equals(status)&&!"1".equals(statusOther)&&!"3".equals(statusOther)){
			holder.tv_status_name.setText("待采纳");
			List<String> getCustomerIds = taskOrderVo.getGetCustomerIds();
			if(getCustomerIds!=null&&getCustomerIds.size()>0) {
				holder.tv_jiebang_count.setText("已有"+getCustomerIds.size()+"人揭榜");
				holder.tv_jiebang_count.setVisibility(View.VISIBLE);
			}else{
				holder.tv_jiebang_count.setVisibility(View.GONE);
			}
			holder.tv_cancel_apply_notice.setVisibility(View.GONE);
			holder.tv_open_weiguan.setVisibility(View.GONE);
			holder.tv_share_notice.setVisibility(View.GONE);

		}else if("40".equals(status)&& "1".equals(statusOther)){
			holder.tv_status_name.setText("申请客服中");
			holder.tv_jiebang_count.setVisibility(View.GONE);
			holder.tv_cancel_apply_notice.setVisibility(View.VISIBLE);
			holder.tv_open_weiguan.setVisibility(View.GONE);
			holder.tv_share_notice.setVisibility(View.GONE);

		}else if("200".equals(status)){
			holder.tv_status_name.setText("已解决");
			// For solved orders, circusee flag "1" offers the open-viewing action, and every other
			// flag value offers sharing instead.
			if("1".equals(taskOrderVo.getCircuseeFlag())){
				holder.tv_jiebang_count.setVisibility(View.GONE);
				holder.tv_cancel_apply_notice.setVisibility(View.GONE);
				holder.tv_open_weiguan.setVisibility(View.VISIBLE);
				holder.tv_share_notice.setVisibility(View.GONE);
			}else{
				holder.tv_jiebang_count.setVisibility(View.GONE);
				holder.tv_cancel_apply_notice.setVisibility(View.GONE);
				holder.tv_open_weiguan.setVisibility(View.GONE);
				holder.tv_share_notice.setVisibility(View.VISIBLE);

			}

		}else if("-520".equals(status)&& "2".equals(statusOther)){
			holder.tv_status_name.setText("已失效-无人揭榜");
			holder.tv_jiebang_count.setVisibility(View.GONE);
			holder.tv_cancel_apply_notice.setVisibility(View.GONE);
			holder.tv_open_weiguan.setVisibility(View.GONE);
			holder.tv_share_notice.setVisibility(View.GONE);

		}else if("-560".equals(status)&& "0".equals(statusOther)){
			holder.tv_status_name.setText("已失效-通过申请");
			holder.tv_jiebang_count.setVisibility(View.GONE);
			holder.tv_cancel_apply_notice.setVisibility(View.GONE);
			holder.tv_open_weiguan.setVisibility(View.GONE);
			holder.tv_share_notice.setVisibility(View.GONE);

		}else if("40".equals(status)&& "3".equals(statusOther)){
			holder.tv_status_name.setText("待采纳-驳回申请");
			List<String> getCustomerIds = taskOrderVo.getGetCustomerIds();
			if(getCustomerIds!=null&&getCustomerIds.size()>0) {
				holder.tv_jiebang_count.setText("已有"+getCustomerIds.size()+"人揭榜");
				holder.tv_jiebang_count.setVisibility(View.VISIBLE);
			}else{
				holder.tv_jiebang_count.setVisibility(View.GONE);
			}
			holder.tv_cancel_apply_notice.setVisibility(View.GONE);
			holder.tv_open_weiguan.setVisibility(View.GONE);
			holder.tv_share_notice.setVisibility(View.GONE);

		}else if("-570".equals(status)&& "0".equals(statusOther)){
			holder.tv_status_name.setText("已失效-违规");
			holder.tv_jiebang_count.setVisibility(View.GONE);
			holder.tv_cancel_apply_notice.setVisibility(View.GONE);
			holder.tv_open_weiguan.setVisibility(View.GONE);
			holder.tv_share_notice.setVisibility(View.GONE);

		}else{
			holder.tv_status_name.setText("待揭榜");
			holder.tv_jiebang_count.setVisibility(View.GONE);
			holder.tv_cancel_apply_notice.setVisibility(View.GONE);
			holder.tv_open_weiguan.setVisibility(View.GONE);
			holder.tv_share_notice.setVisibility(View.VISIBLE);

		}
		// Paid-viewing layout: the thumbnail strip is hidden, the main amount comes from
		// cryptonymFee, and payAmount is shown in the viewing-count line instead.
		if("200".equals(taskOrderVo.getStatus())&&"2".equals(taskOrderVo.getCircuseeFlag())){
			holder.liner_images.setVisibility(View.GONE);
			String records = taskOrderVo.getTransferRealCount();
			String readCount = taskOrderVo.getCircuseeRealCount();
			// With attachments, the line-count check is deferred to the pre-draw listener, which
			// either caps the text at four lines or appends the picture drawable inline.
			if(taskOrderVo.getTaskOrderAttachVos()!=null&&taskOrderVo.getTaskOrderAttachVos().size()>0){
				holder.tv_content.setText(taskOrderVo.getOrderDesc());
				setTextHideOrShow(holder.tv_content,holder.iv_has_pic,taskOrderVo.getOrderDesc());

			}else{
				holder.tv_content.setMaxLines(4);
				holder.iv_has_pic.setVisibility(View.GONE);
				holder.tv_content.setText(taskOrderVo.getOrderDesc());
			}
			// Cleared first so a recycled row keeps no stale decimal part when the new amount has
			// none.
			holder.tv_pay_money_point.setText("");
			String monry = taskOrderVo.getCryptonymFee();
			if(!TextUtils.isEmpty(monry)){
				// Splits on a literal dot. "12.345" gives "12" and ".34", because the fraction is
				// cut to two digits. "12.5" gives "12" and ".5", and "12" gives "12" with no
				// fraction. An input made only of dots splits to an empty array, so the integer
				// part becomes "00".
				String[] arr = monry.split("\\.");
				if(arr!=null&&arr.length>0){
					holder.tv_pay_money.setText(arr[0]);
					if(arr.length>1){
						String point = arr[1];
						if(point!=null&&!"".equals(point)&&point.length()>2){
							holder.tv_pay_money_point.setText("."+point.substring(0,2));
						}else{
							holder.tv_pay_money_point.setText("."+point);
						}
					}
				}else{
					holder.tv_pay_money.setText("00");
				}
			}else{
				holder.tv_pay_money.setText("0");
			}
			holder.tv_weiguan_count.setVisibility(View.VISIBLE);
			List<String> eligibleGetCustomerIds=taskOrderVo.getEligibleGetCustomerIds();
			int weiguan_count=0;
			// The number of eligible takers falls back to 0 when the list is null or empty.
			if(eligibleGetCustomerIds!=null&&eligibleGetCustomerIds.size()>0){
				weiguan_count=eligibleGetCustomerIds.size();
			}
			String monry2= taskOrderVo.getPayAmount();
			if(!TextUtils.isEmpty(monry2)){
				// The amount is formatted by NumberUtils.indexOf2Point before the eligible-taker
				// count is appended; an empty payAmount blanks the whole line.
				holder.tv_weiguan_count.setText("¥ "+NumberUtils.indexOf2Point(monry2)+"，"+weiguan_count+"人为满意揭榜者并获得奖金");
			}else{
				holder.tv_weiguan_count.setText("");
			}
			holder.tv_money_name.setText("围观金：¥ ");
			taskOrderVo.getTransferRealCount();
			String zhuanfa_count;
			// A null or empty transfer count is shown as 0.
			if(TextUtils.isEmpty(taskOrderVo.getTransferRealCount())){
				zhuanfa_count="0";
			}else{
				zhuanfa_count=taskOrderVo.getTransferRealCount();
			}
			if(TextUtils.isEmpty(readCount)){
				holder.tv_timer_and_zhuanfa.setText("0人付费围观 · " + zhuanfa_count + "人转发");
			}else{
				holder.tv_timer_and_zhuanfa.setText(readCount + "人付费围观 · " + zhuanfa_count + "人转发");
			}


		}else{
			// Default layout: the strip is shown here but hidden again further down when the order
			// has no attachments. Text is always capped at four lines with the picture marker
			// hidden.
			holder.liner_images.setVisibility(View.VISIBLE);
			holder.tv_content.setMaxLines(4);
			holder.iv_has_pic.setVisibility(View.GONE);
			holder.tv_content.setText(taskOrderVo.getOrderDesc());
			holder.tv_pay_money_point.setText("");
			String monry = taskOrderVo.getPayAmount();
			if(!TextUtils.isEmpty(monry)){
				// Same integer/fraction split as the paid-viewing branch, except that a dots-only
				// amount shows "0" rather than "00".
				String[] arr = monry.split("\\.");
				if(arr!=null&&arr.length>0){
					holder.tv_pay_money.setText(arr[0]);
					if(arr.length>1){
						String point = arr[1];
						if(point!=null&&!"".equals(point)&&point.length()>2){
							holder.tv_pay_money_point.setText("."+point.substring(0,2));
						}else{
							holder.tv_pay_money_point.setText("."+point);
						}
					}
				}else{
					holder.tv_pay_money.setText("0");
				}
			}else{
				holder.tv_pay_money.setText("0");
			}
			// The viewing-count line belongs only to the paid-viewing layout, so it is hidden here
			// for recycled rows.
			holder.tv_weiguan_count.setVisibility(View.GONE);
			holder.tv_money_name.setText("赏金：¥ ");
			String moen = taskOrderVo.getSurplus();
			String records = taskOrderVo.getTransferHeadCount();
			String updertFalg = taskOrderVo.getTransferRealCount();
			if(!TextUtils.isEmpty(records)&&!TextUtils.isEmpty(updertFalg)){
				// Both counts must be plain integer strings; Integer.parseInt throws
				// NumberFormatException otherwise, and the exception would leave getView.
				int record_count = Integer.parseInt(records) + Integer.parseInt(updertFalg);
			}
			// Precedence: end flag "2" wins, then status "200", then "-570". All three show the
			// terminated text, and only the remaining case shows the surplus value from getSurplus
			// with the transfer count.
			if("2".equals(taskOrderVo.getTaskOrderEndFlag())) {
				//终止
				if(TextUtils.isEmpty(updertFalg)){
					holder.tv_timer_and_zhuanfa.setText("揭榜终止· 0人传递");
				}else{
					holder.tv_timer_and_zhuanfa.setText("揭榜终止· " + updertFalg + "人传递");
				}
			}else if("200".equals(status)){
				if(TextUtils.isEmpty(updertFalg)){
					holder.tv_timer_and_zhuanfa.setText("揭榜终止 · 0人传递");
				}else{
					holder.tv_timer_and_zhuanfa.setText("揭榜终止 · " + updertFalg + "人传递");
				}
			}else if("-570".equals(status)){
				if(TextUtils.isEmpty(updertFalg)){
					holder.tv_timer_and_zhuanfa.setText("揭榜终止 · 0人传递");
				}else{
					holder.tv_timer_and_zhuanfa.setText("揭榜终止 · " + updertFalg + "人传递");
				}
			} else{
				if(TextUtils.isEmpty(updertFalg)){
					holder.tv_timer_and_zhuanfa.setText("剩余" + moen + " · " + 0 + "人传递");
				}else{
					holder.tv_timer_and_zhuanfa.setText("剩余" + moen + " · " + updertFalg + "人传递");
				}
			}

		}

		// getCustomerVo must be non-null for every entry, since its avatar, nickname and salt
		// score are read without a check.
		String headUrl = taskOrderVo.getCustomerVo().getHeadUrl();
		// An empty URL clears whatever image the recycled CircleImageView already holds.
		if (!TextUtils.isEmpty(headUrl)) {
			Glide.with(mContext).load(headUrl).into(holder.circleimageview);
		} else {
			Glide.with(mContext).load((String) null).into(holder.circleimageview);
		}
		holder.tv_name.setText(taskOrderVo.getCustomerVo().getNickName());
		holder.tv_salt_figure.setText("盐值 " + taskOrderVo.getCustomerVo().getSaltScore());
		holder.tv_salt_figure.setVisibility(View.VISIBLE);
		//类型
		String orderTitle = taskOrderVo.getOrderTitle();
		// LabelUtil maps a non-empty title to a drawable resource id; an empty title clears the
		// icon.
		if(!TextUtils.isEmpty(orderTitle)){
			int label = LabelUtil.getLabel(orderTitle);
			holder.iv_order_type.setImageResource(label);
		}else{
			holder.iv_order_type.setImageDrawable(null);
		}
		// Re-reads the same entry from the list, so it sees the attachments of taskOrderVo.
		List<TaskOrderAttachVo> taskOrderAttachVos = taskOrderVos
				.get(position).getTaskOrderAttachVos();
		Log.e("infoitemAdapter",position+"------"+(taskOrderAttachVos == null ? 0 : taskOrderAttachVos.size())+"------"+taskOrderVo.getOrderDesc());
		// Thumbnail count follows attachment count. One or two fill that many slots. Three fill
		// all three. Four or more also fill the first three and reveal the more-images indicator,
		// so the fourth and later attachments are not loaded.
		if (taskOrderAttachVos != null && taskOrderAttachVos.size() > 0) {
			// Repeats the paid-viewing test so that layout keeps the strip hidden even when
			// attachments exist.
			if("200".equals(taskOrderVo.getStatus())&&"2".equals(taskOrderVo.getCircuseeFlag())){
				holder.liner_images.setVisibility(View.GONE);
			}else{
				holder.liner_images.setVisibility(View.VISIBLE);
			}
			if (taskOrderAttachVos.size() == 1) {
				Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
				holder.tv_more_image.setVisibility(View.GONE);
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.GONE);
				holder.image3.setVisibility(View.GONE);
			} else if (taskOrderAttachVos.size() == 2) {
				Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
				Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
				holder.tv_more_image.setVisibility(View.GONE);
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.GONE);
			} else if(taskOrderAttachVos.size() == 3){
				Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
				Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
				Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
				holder.tv_more_image.setVisibility(View.GONE);
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.VISIBLE);
			}else{
				holder.tv_more_image.setVisibility(View.VISIBLE);
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(taskOrderAttachVos.get(0).getAttachUrl()).into(holder.image1);
				Glide.with(mContext).load(taskOrderAttachVos.get(1).getAttachUrl()).into(holder.image2);
				Glide.with(mContext).load(taskOrderAttachVos.get(2).getAttachUrl()).into(holder.image3);
			}
		}else{
			// No attachments: the whole strip is hidden, so the stale images in the three slots
			// are never seen.
			holder.liner_images.setVisibility(View.GONE);
		}
		String TaskPosition= taskOrderVo.getTaskPosition();
		// The location row shows only for a non-empty position string.
		if(!TextUtils.isEmpty(TaskPosition)){
			holder.liner_location.setVisibility(View.VISIBLE);
			holder.tv_location.setText(TaskPosition);
		}else{
			holder.liner_location.setVisibility(View.GONE);

		}

		return convertView;
	}
	/**
	 * Must run before the text view has been measured. The check uses the line count, which is
	 * valid only after layout, so it is done in a one-shot pre-draw listener.
	 */
	private void setTextHideOrShow(TextView textView,ImageView iv_show ,String desc){
		textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removed first so the check runs once per registration, even though changing the
				// text below triggers another layout and draw.
				textView.getViewTreeObserver().removeOnPreDrawListener(this);
				int line=textView.getLineCount();
				// Four or more lines: text is capped at four and the separate picture marker is
				// shown. With fewer lines, the apic drawable is appended to the text via
				// TextViewUtils and the separate marker is hidden.
				if (line>=4) {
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
	 * Child views of one row, looked up once when the row is inflated and reused every time the
	 * row is rebound.
	 */
	class ViewHolder {
		private TextView tv_price;
		private TextView tv_zhuanbang;
		private TextView tv_jiebang;
		private TextView tv_time;
		private TextView tv_name;
		private TextView tv_honest;
		private TextView tv_love;
		private TextView tv_content;
		private CircleImageView circleimageview;
		private TextView tv_money_and_count;
		private LinearLayout tv_more_image;
		private LinearLayout liner_images;
		private ImageView image1,image2,image3;
		private TextView tv_status_name;
		private TextView tv_salt_figure;
		private ImageView iv_order_type;
		private TextView tv_weiguan_money,tv_location,tv_timer_and_zhuanfa,tv_pay_money;
		private LinearLayout liner_location;
		private TextView tv_jiebang_count,tv_cancel_apply_notice,tv_share_notice,tv_open_weiguan;
		private TextView tv_weiguan_count,tv_weiguan_and_zhuanfa_count,tv_money_name,tv_pay_money_point;
		private ImageView	iv_has_pic;

	}
	/**
	 * Captures a row position at construction and reads the entry when clicked, so a list changed
	 * in between opens whichever entry is then at that position.
	 */
	class btnclick implements View.OnClickListener {
		int pos;
		public btnclick(int p) {
			this.pos = p;
		}

		@Override
		public void onClick(View v) {
			TaskOrderVo taskOrderVo1 = taskOrderVos.get(pos);
			String angle = taskOrderVo1.getAngle();
			// Angle "1" opens the ZhangBang detail activity and "2" the JieBang detail activity.
			// Any other value, including null, opens the other detail activity. Each intent
			// carries the same "custome_id" and "orderId" extras.
			if ("1".equals(angle)) {
				Intent intent = new Intent(mContext,
						AskQuestionDetialForZhangBangActivity.class);
				intent.putExtra("custome_id", taskOrderVos.get(pos)
						.getCustomerId());
				intent.putExtra("orderId", taskOrderVos.get(pos)
						.getTaskOrderId());
				// mContext is used to start the activity; a non-Activity context would need
				// FLAG_ACTIVITY_NEW_TASK for this call to succeed.
				mContext.startActivity(intent);

			} else if ("2".equals(angle)) {
				Intent intent = new Intent(mContext, AskQuestionDetiaJieBanglActtivity.class);
				intent.putExtra("custome_id", taskOrderVos.get(pos)
						.getCustomerId());
				intent.putExtra("orderId", taskOrderVos.get(pos)
						.getTaskOrderId());
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent(mContext,
						AskQuestionDetiaOtherlActtivity.class);
				intent.putExtra("custome_id", taskOrderVos.get(pos)
						.getCustomerId());
				intent.putExtra("orderId", taskOrderVos.get(pos)
						.getTaskOrderId());
				mContext.startActivity(intent);

			}
		}
	}


	class btnclick2 implements View.OnClickListener {
		int pos;
		public btnclick2(int p) {
			this.pos = p;
		}

		@Override
		public void onClick(View v) {
		}
	}
	class btnclick3 implements View.OnClickListener {
		int pos;
		public btnclick3(int p) {
			this.pos = p;
		}

		@Override
		public void onClick(View v) {
		}
	}
	class btnclick4 implements View.OnClickListener {
		int pos;
		public btnclick4(int p) {
			this.pos = p;
		}

		@Override
		public void onClick(View v) {
		}
	}

}
