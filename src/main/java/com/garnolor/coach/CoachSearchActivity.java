/*
 * Lists coach types fetched from coach/coachlist and lets the user open a type or apply to become
 * a coach. The list view has one header and one footer, and the footer holds the apply button and
 * a review-status label. check() asks coach/getcoachexamine for the review state on every onStart
 * and apply tap, then updates status and that label. Tapping a type row opens CoachListActivity
 * with the type id and name, and tapping apply opens CoachRegActivity unless the last known status
 * is approved or pending.
 */
package com.garnolor.coach;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.coach.model.CoachType;
import com.garnolor.coach.model.CoachTypeModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练列表
 */
public class CoachSearchActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Shared with the adapter by reference, so appending here and calling notifyDataSetChanged
	 * refreshes the rows.
	 */
	private List<CoachType> coashtypeList = new ArrayList<CoachType>();
	private CoachItemadapter itemAdapter;
	private ListView listView;
	private TextView tvType, tvApply, tvStatus;
	/**
	 * Last review state received: 0 none, 1 approved, 2 rejected, 3 pending; it stays 0 until a
	 * response arrives.
	 */
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not end onCreate early; the layout is still set and the request still
		// issued before the activity closes.
		if (!AppContext.isNetAvailable()) {
			finish();
		}
		setContentView(R.layout.activity_coash_choice);
		initview();
		requestData();
	}

	private void requestData() {
		RequestParams params = new RequestParams();
		Net.cacheRequest(params, "coach/coachlist", new ResponseHandler(true) {

			@Override
			public void onSuccess(String content) {
				ArrayList<CoachType> list = JSON.getObject(content,
						CoachTypeModel.class).CoachItem;
				L.i("XY_test", "list" + list.toString());
				// Appends rather than replaces, so each successful call adds the returned types
				// after those already shown.
				coashtypeList.addAll(list);
				itemAdapter.notifyDataSetChanged();
				L.i("XY_test", "coashtypeList"
						+ coashtypeList.toString());
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the list keeps its current rows and only a log line is written.
				Log.i("DemoApp", "onFailure==>" + content);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		check();
	}

	private void check() {
		RequestParams params = new RequestParams();
		Net.cacheRequest(params, "coach/getcoachexamine",
				new ResponseHandler(true) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content);
							int result = json.getInt("result");
							// Results other than 0 to 3 leave status and the label untouched;
							// result 0 changes the text but keeps the label's current visibility,
							// invisible at first.
							switch (result) {
							case 0:
								status = 0;
								tvStatus.setText("申请成为教练");
								break;
							case 1:
								status = 1;
								tvStatus.setText("审核成功");
								tvStatus.setVisibility(View.VISIBLE);
								break;
							case 2:
								status = 2;
								tvStatus.setText("审核失败");
								tvStatus.setVisibility(View.VISIBLE);
								break;
							case 3:
								status = 3;
								tvStatus.setText("审核中");
								tvStatus.setVisibility(View.VISIBLE);
								break;
							default:
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.i("DemoApp", "onFailure==>" + content);
					}
				});
	}

	private void initview() {
		RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.coach_search_footerview, null);
		LinearLayout headerView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.coach_search_headerview, null);
		tvType = (TextView) headerView.findViewById(R.id.coash_type_tv);
		tvApply = (TextView) footerView.findViewById(R.id.coash_applyfor_tv);
		tvStatus = (TextView) footerView
				.findViewById(R.id.coash_applyforstatus_tv);
		tvType.setText("教练类型");
		tvApply.setText("申请成为教练");
		tvApply.setOnClickListener(this);
		tvStatus.setVisibility(View.INVISIBLE);

		listView = (ListView) findViewById(R.id.coash_type_list);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		itemAdapter = new CoachItemadapter(LayoutInflater.from(this),
				coashtypeList);
		// The header shifts every item position by one, which onItemClick compensates for.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.page_btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.coash_applyfor_tv:
			// check() answers asynchronously, so the branches below act on the status from the
			// previous completed check, not this one.
			check();
			// Approved or pending removes the apply listener, and only this handler sets it again,
			// so further taps do nothing while this screen lives.
			if (status == 1) {
				tvStatus.setVisibility(View.INVISIBLE);
				tvApply.setOnClickListener(null);
			} else if (status == 2) {
				tvStatus.setText("审核失败");
				tvApply.setOnClickListener(this);

				startActivity(CoachRegActivity.class);
			} else if (status == 3) {
				tvStatus.setText("审核中");
				tvApply.setOnClickListener(null);
			} else {
				tvApply.setOnClickListener(this);
				startActivity(CoachRegActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each row shows only the type name and is inflated fresh on every getView call.
	 */
	class CoachItemadapter extends BaseAdapter {
		private List<CoachType> coashtypeList = new ArrayList<CoachType>();
		private LayoutInflater inflater;

		public CoachItemadapter(LayoutInflater inflater, List<CoachType> coach) {
			this.inflater = inflater;
			coashtypeList = coach;
		}

		@Override
		public int getCount() {
			return coashtypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return coashtypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.coachsearch_item, null);
			TextView tvName = (TextView) view
					.findViewById(R.id.coachsearch_item_tv);
			tvName.setText(coashtypeList.get(position).getCoashtypename());
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, CoachListActivity.class);
		// Position 0 is the header and is ignored; with one header and three types, positions 1 to
		// 3 map to indices 0 to 2, and position 4, the footer, returns early.
		if (position != 0) {// 更改头尾后自动根据list中的顺序更改，id的值会发生变化。
			int hearders = listView.getHeaderViewsCount();
			if (position - hearders >= coashtypeList.size()) {// 点击尾部时不跳转
				return;
			}
			int cid = coashtypeList.get(position - hearders).getCoashtypeid();
			String name = coashtypeList.get(position - hearders)
					.getCoashtypename();
			intent.putExtra("id", cid);
			intent.putExtra("name", name);
			L.i("XY_test", "onItemClick id=[" + cid);
			L.i("XY_test", "onItemClick name=[" + name);

			startActivity(intent);
		}

	}

}
