/*
 * Binds a list of event items to list rows, showing a type tag, title, start time, category, state
 * and progress labels, join and photo counts, a thumbnail and a row of action buttons. getView
 * looks up a row's child views once into a Holder kept in the row's tag, then on each bind resets
 * the text and visibility of the views it manages, so a recycled row does not carry over the
 * previous item's look. The four action buttons share the caller's click listener and carry the
 * row position as their tag. Label and color arrays come from app resources and are indexed
 * directly by the item's type id, state and progress codes.
 */
package com.garnolor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.WebApi;
import com.garnolor.common.BillImageAsyncLoader;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.model.EventListItem;
import com.garnolor.utils.CalendarUtils;

import java.util.List;

/**
 * 
 * 组织活动列表 适配器
 * 
 */
public class EventCreatListAdapter extends BaseAdapter {
	/**
	 * Items held by reference and read directly by getCount and getView, so the caller must call
	 * notifyDataSetChanged after changing the list.
	 */
	private List<EventListItem> mList;

	private LayoutInflater inflater;
	/**
	 * Shared click handler for the four action buttons; when null, the buttons get no listener.
	 */
	private View.OnClickListener listener;

	private ImageAsyncLoader loader;

	/**
	 * Labels indexed directly by the item's state code, so each state code must be a valid index
	 * here.
	 */
	private String[] states = AppContext.getRes().getStringArray(
			R.array.event_states_enum);
	/**
	 * Progress labels indexed by progress code and paired by index with colors.
	 */
	private String[] progress = AppContext.getRes().getStringArray(
			R.array.event_progress_enum);

	public EventCreatListAdapter(List<EventListItem> list,
			LayoutInflater inflater, View.OnClickListener listener) {
		this.mList = list;
		this.inflater = inflater;
		this.listener = listener;
		if (types == null) {
			types = AppContext.getRes().getStringArray(R.array.event_tags);
		}
		if (colors == null) {
			colors = AppContext.getRes().getIntArray(R.array.event_prog_color);
		}
		// Thumbnail loader obtained through getInstance and used for every row's image.
		loader = BillImageAsyncLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once and kept in the Holder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_event_creat_list, null);
			holder = new Holder();

			holder.vBtnGroup = convertView
					.findViewById(R.id.item_event_v_btn_group);

			holder.ivPill = (ImageView) convertView
					.findViewById(R.id.item_event_iv_pill);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.item_event_tv_type);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_event_tv_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.item_event_tv_time);
			holder.tvProg = (TextView) convertView
					.findViewById(R.id.item_event_tv_progress);
			holder.tvCategory = (TextView) convertView
					.findViewById(R.id.item_event_tv_category);
			holder.tvState = (TextView) convertView
					.findViewById(R.id.item_event_tv_state);
			holder.tvNum = (TextView) convertView
					.findViewById(R.id.item_event_tv_num);
			// 报名管理
			holder.tvJoinerMgr = (TextView) convertView
					.findViewById(R.id.item_event_tv_joiner_mgr);
			holder.vJoinerL0 = convertView
					.findViewById(R.id.item_event_v_joiner_0);
			holder.vJoinerL1 = convertView
					.findViewById(R.id.item_event_v_joiner_1);
			// 关闭/开启
			holder.tvHide = (TextView) convertView
					.findViewById(R.id.item_event_tv_hide);
			holder.vHideL0 = convertView
					.findViewById(R.id.item_event_v_hide_0);
			holder.vHideL1 = convertView
					.findViewById(R.id.item_event_v_hide_1);
			// 评分
			holder.vValuL0 = convertView
					.findViewById(R.id.item_event_v_valu_0);
			holder.vValuL1 = convertView
					.findViewById(R.id.item_event_v_value_1);
			// 上传照片
			holder.tvUpPhoto = (TextView) convertView
					.findViewById(R.id.item_event_tv_upload_photo);
			// 评价
			holder.tvValu = (TextView) convertView
					.findViewById(R.id.item_event_tv_valu);

			holder.vInfill0 = convertView
					.findViewById(R.id.item_event_v_infill_0);
			holder.vInfill1 = convertView
					.findViewById(R.id.item_event_v_infill_1);
			holder.vInfill2 = convertView
					.findViewById(R.id.item_event_v_infill_2);

			// Listeners are attached only when a row is created. A recycled row keeps them, and
			// the position tags set below tell the listener which item was tapped.
			if (listener != null) {
				holder.tvJoinerMgr.setOnClickListener(listener);
				holder.tvHide.setOnClickListener(listener);
				holder.tvUpPhoto.setOnClickListener(listener);
				holder.tvValu.setOnClickListener(listener);
			}

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Re-tagged on every bind, because a recycled row may last have shown a different
		// position.
		holder.tvJoinerMgr.setTag(position);
		holder.tvHide.setTag(position);
		holder.tvUpPhoto.setTag(position);
		holder.tvValu.setTag(position);

		// The rating views start hidden here; the branches below may show them, and the
		// state/progress block near the end sets them last.
		holder.vValuL0.setVisibility(View.GONE);
		holder.vValuL1.setVisibility(View.GONE);

		EventListItem item = mList.get(position);
		// Type ids start at 1, so typeid 3 shows types[2]; typeid 0 shows no type text.
		if (item.getTypeid() != 0) {
			holder.tvType.setText("["
					+ types[item.getTypeid() - 1] + "]");
		} else {
			holder.tvType.setText("");
		}
		holder.tvTitle.setText(item.getTitle());
		holder.tvTime.setText(CalendarUtils.formatYMDHM(item.getBegintime()));

		// Any category other than 1 takes the ordinary branch, which hides the show/hide toggle
		// and its paired views and shows the second filler instead.
		if (1 == item.getActivitycategory()) {// ！！！1 -> 即时活动
			holder.tvCategory.setText("即时活动");
			holder.tvHide.setVisibility(View.VISIBLE);
			holder.vHideL0.setVisibility(View.VISIBLE);
			holder.vHideL1.setVisibility(View.VISIBLE);
			holder.vInfill1.setVisibility(View.GONE);
			// 关闭/开启 （即时活动才有）
			// Offered, as rating is, once the event is reached (state 2) and over (progress 3);
			// hide status 0 means it is shown.
			if (2 == item.getActivitystate()
					&& 3 == item.getActivityprogressstate()) {
				if (item.getActivityhidestatus() == 0) {
					holder.tvHide.setText("关闭展示");
				} else {
					holder.tvHide.setText("开启展示");
				}
			} else {
				// Unless state is 2 and progress is 3, only the button is hidden; its
				// separators stay visible.
				holder.tvHide.setVisibility(View.GONE);
			}
		} else {// ！！！普通活动
			holder.tvCategory.setText("普通活动");
			holder.tvHide.setVisibility(View.GONE);
			holder.vHideL0.setVisibility(View.GONE);
			holder.vHideL1.setVisibility(View.GONE);
			holder.vInfill1.setVisibility(View.VISIBLE);

			holder.vValuL0.setVisibility(View.VISIBLE);
			holder.vValuL1.setVisibility(View.VISIBLE);
		}

		int state = item.getActivitystate();
		int prog = item.getActivityprogressstate();
		// 报名人数==0 等情况下不显示按钮层
		if (state == 1
				&& (prog != 4 || prog == 0)
				&& item.getJoinnum() == 0) {
			holder.vBtnGroup.setVisibility(View.GONE);
		} else {
			holder.vBtnGroup.setVisibility(View.VISIBLE);
		}
		// The state code must lie within the bounds of states.
		holder.tvState.setText(states[state]);
		// States 1 and 4 always show the first progress label, in its color.
		if (1 != state
				&& 4 != state) {
			// Example: state 2, progress 3 shows progress[3] in colors[3].
			holder.tvProg.setText(progress[prog]);
			holder.tvProg.setTextColor(colors[prog]);
		} else {
			holder.tvProg.setText(progress[0]);
			holder.tvProg.setTextColor(colors[0]);
		}
		holder.tvNum.setText(item.getJoinnum() + "人参加　" + item.getPhotonum() + "张照片");

		// ＃＃＃在报名人数==0时隐藏报名管理
		if (item.getJoinnum() == 0) {
			holder.tvJoinerMgr.setVisibility(View.GONE);
			holder.vJoinerL0.setVisibility(View.GONE);
			holder.vJoinerL1.setVisibility(View.GONE);

			// With no joiners, the first filler takes the place of the join-management button.
			holder.vInfill0.setVisibility(View.VISIBLE);
			holder.vValuL0.setVisibility(View.VISIBLE);
			holder.vValuL1.setVisibility(View.VISIBLE);
		} else {
			holder.tvJoinerMgr.setVisibility(View.VISIBLE);
			holder.vJoinerL0.setVisibility(View.VISIBLE);
			holder.vJoinerL1.setVisibility(View.VISIBLE);

			holder.vInfill0.setVisibility(View.GONE);
		}

		String pictureID = item.getActivitypicture();
		// An empty picture id clears the thumbnail; the suffix requests the 120x90 thumbnail.
		if (!TextUtils.isEmpty(pictureID)) {
			// 小图
			String url = WebApi.getImageUrl(pictureID, "/c120x90.jpg");
			loader.loadBitmap(url, holder.ivPill);
		} else {
			loader.loadBitmap((String) null, holder.ivPill);
		}
		// The rating button appears only when state is 2 and progress is 3. Because this block
		// runs last, it decides the rating views whatever the category and joiner branches set.
		if (2 == state
				&& 3 == prog) {
			holder.tvValu.setVisibility(View.VISIBLE);
			holder.vInfill2.setVisibility(View.GONE);

			holder.vValuL0.setVisibility(View.VISIBLE);
			holder.vValuL1.setVisibility(View.VISIBLE);

			// Only an evaluation value of exactly 1.0 counts as already rated; any other value
			// shows the label that invites rating.
			if (1.0F == item
					.getActivityevaluationvalue()) {
				holder.tvValu.setText("已评分");
			} else {
				holder.tvValu.setText("评分");
			}
		} else {
			holder.tvValu.setVisibility(View.GONE);

			holder.vInfill2.setVisibility(View.VISIBLE);

			holder.vValuL0.setVisibility(View.GONE);
			holder.vValuL1.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Set in the constructor. Type tags are indexed by typeid minus 1, and colors are indexed like
	 * progress.
	 */
	private String[] types;
	private int[] colors;

	/**
	 * Child views found once per inflated row. The numbered infill views are shown in place of the
	 * join-management, show/hide and rating buttons when those are hidden.
	 */
	public static class Holder {
		public View vBtnGroup;

		public ImageView ivPill;

		public TextView tvType;
		public TextView tvTitle;
		public TextView tvTime;
		public TextView tvProg;
		public TextView tvCategory;
		public TextView tvState;
		public TextView tvNum;

		public TextView tvJoinerMgr;
		public View vJoinerL0;
		public View vJoinerL1;

		public TextView tvHide;
		public View vHideL0;
		public View vHideL1;

		public View vValuL0;
		public View vValuL1;

		public TextView tvUpPhoto;

		public TextView tvValu;

		public View vInfill0;
		public View vInfill1;
		public View vInfill2;
	}
}
