/*
 * Lets the user pick interest tags from three server-supplied sections and saves the choice.
 * onResume calls initData, which fetches recommended, hot and swappable tags, fills the id-to-name
 * maps and lays each section out as wrapped rows of checkboxes built by getItem. Those checkboxes
 * all write into checkTag, the one selection shared by the three sections. changeTags replaces
 * only the swappable section after dropping its picks, and addtheTag posts checkTag when it holds
 * 2 to 10 tags. After the save, a profile reload marks tags as set and the selected_id extra
 * decides whether to finish or open MainActivity.
 */
package com.garnolor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.InterestTagModel;
import com.garnolor.model.InterestTagRModel;
import com.garnolor.model.UserDetialModel;
import com.garnolor.model.sys.InterestTagItemModel;
import com.garnolor.model.sys.OtherTagModel;
import com.garnolor.model.sys.OtherTagRModel;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;
import com.garnolor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class SetInterestTagActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Time of the last back press that showed the exit hint, taken from
	 * AppContext.serviceTimeMillis; zero until the first press.
	 */
	private long exitTime; // 退出时间;

	private LinearLayout gvRecommend;// 今日推荐标签
	private LinearLayout gvHot;// 最热标签
	private LinearLayout gvOther;// 换一换标签

	private TextView tvChange;// 换一换
	private ArrayList<InterestTagModel> recommendList = new ArrayList<InterestTagModel>();
	private ArrayList<InterestTagModel> hotList = new ArrayList<InterestTagModel>();
	private ArrayList<OtherTagModel> otherList = new ArrayList<OtherTagModel>();
	private Map<Integer, String> tagContent = new HashMap<Integer, String>();// 推荐标签列表id,content
	private Map<Integer, String> hotContent = new HashMap<Integer, String>();// 热点标签列表
	private Map<Integer, String> otherContent = new HashMap<Integer, String>();// 更多标签列表
	/**
	 * Current selection across all three sections, id to name; the checkbox listeners in getItem
	 * fill it and addtheTag sends it.
	 */
	private Map<Integer, String> checkTag = new HashMap<Integer, String>();// 选择标签id
	private Map<Integer, String> allTag = new HashMap<Integer, String>();// 所有的id

	/**
	 * Row width budget in pixels for the layout methods; it must be set here before any section is
	 * built.
	 */
	private int width;// 屏幕宽度;

	/**
	 * Left indents for wrapped rows, chosen by lineNum modulo a divisor so that successive rows
	 * are staggered.
	 */
	private static int[] paddings = { 15, 10, 20, 15, 20, 10, 25 };

	/**
	 * Count of wrapped rows, shared by the three layout methods; nothing here resets it, so the
	 * indent pattern continues from where the previous layout stopped.
	 */
	private int lineNum;

	/**
	 * Kept for its selected_id extra, which is read after a successful save.
	 */
	private Intent intent;
	private String tagIds;
	private String tagNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setmy_tab);

		// The screen width minus 20dp, as converted to pixels by Utils.dip2px.
		width = ClientEngine.getMobileInfo().getVgaWidth()
				- Utils.dip2px(this, 20);
		L.i("Linkup-Net", "oUtils.dip2px(this, 20)"
				+ Utils.dip2px(this, 20));

		intent = getIntent();
		initView();

	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("userdistrict", "0");
		// The lists arrive asynchronously and views are built only in onSuccess; on failure the
		// sections keep whatever they showed before.
		Net.request(params, "user/getregistertag", new ResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				L.i("Linkup-Net", "onSuccess" + content);
				InterestTagRModel model = JSON.getObject(content,
						InterestTagRModel.class);
				// These fields now refer to the parsed lists, so otherList is the model's own
				// list, which changeTags later clears and refills.
				recommendList = model.RecommendTags;// 今日推荐
				hotList = model.HotTags;// 热门
				otherList = model.ChangeTags;// 其他（换一换）
				// The maps are rebuilt from this reply, so tags from earlier loads are not shown
				// again. allTag takes only recommended and hot tags.
				tagContent.clear();
				hotContent.clear();
				otherContent.clear();
				allTag.clear();
				for (InterestTagModel tag : recommendList) {
					tagContent.put(tag.getTagid(), tag.getTagname());
					allTag.put(tag.getTagid(), tag.getTagname());// 全部标签的id和内容
					L.i("Linkup-Net",
							"tagList.add=[" + tag.getTagname() + "]id=["
									+ tag.getTagid());
				}
				for (InterestTagModel tag : hotList) {
					hotContent.put(tag.getTagid(), tag.getTagname());
					allTag.put(tag.getTagid(), tag.getTagname());// 全部标签的id和内容
					L.i("Linkup-Net",
							"hotLists=[" + tag.getTagname() + "]id=["
									+ tag.getTagid());
				}
				L.i("Linkup-Net", "allTag.size=[" + allTag.size());
				for (OtherTagModel tag : otherList) {
					otherContent.put(tag.getTagid(), tag.getTagname());
					L.i("Linkup-Net", "otherLists=[" + tag.getTagname());
				}
				// A chosen tag stays chosen only while a section still shows it; getItem checks its
				// box again.
				Set<Integer> shown = new HashSet<Integer>(allTag.keySet());
				shown.addAll(otherContent.keySet());
				checkTag.keySet().retainAll(shown);
				// Each section is emptied before it is rebuilt; without this, every onResume would
				// append another copy of the tags.
				gvRecommend.removeAllViews();
				gvHot.removeAllViews();
				gvOther.removeAllViews();
				initTag(gvRecommend);
				initHotTag(gvHot);
				initOtherTag(gvOther);

			}

			@Override
			public void onFailure(Throwable e, int statusCode, String content) {
				super.onFailure(e, statusCode, content);
				L.i("Linkup-Net", "onFailure" + content);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tags are fetched again on each return to this screen, not only on first creation.
		initData();

	}

	// 初始化
	private void initView() {
		this.gvRecommend = (LinearLayout) findViewById(R.id.mytag_gv_tuijian);
		this.gvHot = (LinearLayout) findViewById(R.id.mytag_gv_hot);
		this.gvOther = (LinearLayout) findViewById(R.id.mytag_gv_Other);
		this.tvChange = (TextView) findViewById(R.id.mytag_tv_change);
		this.tvChange.setOnClickListener(this);
		findViewById(R.id.mytag_btn_enter).setOnClickListener(this);

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mytag_tv_change:
			changeTags();
			break;
		case R.id.mytag_btn_enter:
			addtheTag();
			break;
		default:
			break;
		}

	}

	/**
	 * 换一换
	 */
	private void changeTags() {
		// Picks from the swappable section are dropped before it is replaced, because their
		// checkboxes are about to disappear; picks in the other sections stay.
		Iterator<Integer> iterator = checkTag.keySet().iterator();

		while (iterator.hasNext()) {
			int key = iterator.next();
			if (otherContent.containsKey(key)) {
				iterator.remove();
				checkTag.remove(key);
			}
		}
		// The request carries the recommended and hot ids joined by commas, for example ids 3 and
		// 7 give "3,7" once the trailing comma is cut; the order follows HashMap iteration, not
		// the display.
		Iterator<Integer> iterato = allTag.keySet().iterator();
		tagIds = "";
		while (iterato.hasNext()) {
			int key = iterato.next();
			tagIds += key + ",";

		}
		if (tagIds.endsWith(",")) {
			tagIds = tagIds.substring(0, tagIds.length() - 1);
		}
		L.i("Linkup-Net", "changeTags=[" + tagIds);
		RequestParams params = new RequestParams();
		params.put("tagid", tagIds);
		Net.request(params, "user/getchangetags", new ResponseHandler() {

			@Override
			public void onSuccess(String content) {
				otherList.clear();// 将之前的清空
				otherList.clear();
				// Only the swappable section's list, map and views are rebuilt; the recommended
				// and hot sections and their checked state are left untouched.
				otherContent.clear();
				OtherTagRModel model = JSON.getObject(content,
						OtherTagRModel.class);

				otherList.addAll(model.ChangeTags);
				for (OtherTagModel tag : otherList) {
					otherContent.put(tag.getTagid(), tag.getTagname());
					L.i("Linkup-Net", "changeTags=[" + tag.getTagname());
					gvOther.removeAllViews();
					initOtherTag(gvOther);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				L.i("Linkup-Net", "onFailure=[" + content);
			}

		});
	}

	/**
	 * 保存标签
	 */
	private void addtheTag() {

		// The selection must hold 2 to 10 tags; with 0, 1, or 11 or more, the user sees a toast
		// and nothing is sent.
		if (this.checkTag.size() < 2) {
			Toast.show("最少选择两个兴趣标签哦!");
			L.i("Linkup-Net", "checkTag.size()" + checkTag.size());
			return;
		}
		if (this.checkTag.size() > 10) {
			Toast.show("最多只能选择10个标签哦!");
			L.i("Linkup-Net", "checkTag.size()" + checkTag.size());
			return;
		}
		// Ids and names are joined in one pass over the same map, so the nth id matches the nth
		// name, for example {5: "a", 9: "b"} can send tagid "5,9" and tagname "a,b".
		Iterator<Integer> iterator = checkTag.keySet().iterator();

		tagIds = "";// 标签id
		tagNames = "";// 标签名称
		while (iterator.hasNext()) {
			int key = iterator.next();
			tagIds += key + ",";
			tagNames += checkTag.get(key) + ",";
		}
		if (tagIds.endsWith(",")) {
			tagIds = tagIds.substring(0, tagIds.length() - 1);
		}
		if (tagNames.endsWith(",")) {
			tagNames = tagNames.substring(0, tagNames.length() - 1);
		}
		L.i("Linkup-Net", "tagNames.length()" + tagNames.length());
		RequestParams params = new RequestParams();
		params.put("tagid", tagIds);
		params.put("tagname", tagNames);
		Net.request(params, "user/addtag", new ResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// Cached responses are cleared before the profile is reloaded with
				// getMyDetil(true, ...).
				NetCache.clearCaches();
				MyinfoManager.getManager().getMyDetil(true,
						new BasicEngine.CallBack<UserDetialModel>() {
							@Override
							public void onCallBack(boolean isSuccess) {
								if (isSuccess) {
									// The tag-set flag is raised only when the profile reload
									// succeeds, but the navigation below runs either way.
									ClientEngine.setIssetTag(true);
								}
								// 根据intent存储的selected_id(类型：int)，选择性执行下列操作
								switch (intent.getIntExtra("selected_id", 0)) {
								// 1 and 3 close this screen and 2 opens MainActivity; 0, which is
								// also the value when the extra is missing, and any other value
								// leave the user here.
								case 1:
									finish();
									break;
								case 2:
									AppContext.startAct(MainActivity.class,
											true);
									break;
								case 3:
									finish();
									break;
								default:
									break;
								}

							}

						});

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the server's reply text is shown as the toast.
				Toast.show(content);
			}

		});
	}

	/**
	 * 添加标签
	 * 
	 * @param section
	 */
	private void initTag(LinearLayout section) {
		L.i("Linkup-Net", "initTag");
		// Greedy row filling: each tag's measured width is added to lineWidth, and the tag joins
		// the current row while the sum stays within width; otherwise a new indented row starts
		// with just that tag. With width 1000 and tags 400, 400 and 300 wide, the first two share
		// a row (800) and the third starts a new row.
		int lineWidth = 0;
		LinearLayout ll = this.getLine();
		section.addView(ll);
		Iterator<Integer> it = tagContent.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			L.i("Linkup-Net", "it.hasNext()  id=" + key + "]name="
					+ tagContent.get(key));
			View vv = this.getItem(key, tagContent.get(key));
			lineWidth += vv.getMeasuredWidth();
			if (width >= lineWidth) {
				ll.addView(vv);
				L.i("Linkup-Net", "initTag width =" + width);
				L.i("Linkup-Net", "initTag lineWidth >=[" + lineWidth);
			} else {
				ll = this.getLine();
				lineNum++;// 换行
				// With seven paddings, lineNum 8 gives index 1 and an indent of 10 pixels.
				int index = lineNum % paddings.length;
				int paddingLeft = paddings[index];
				ll.setPadding(paddingLeft, 0, 0, 0);// 设置缩进
				section.addView(ll);

				ll.addView(vv);
				// The new row's width restarts from this tag alone, so a tag wider than width
				// still gets a row of its own.
				lineWidth = vv.getMeasuredWidth();// 归
				L.i("Linkup-Net", "initTag lineWidth =[" + lineWidth);
			}
		}
	}

	/**
	 * 添加热门标签
	 * 
	 * @param section
	 */
	private void initHotTag(LinearLayout section) {
		L.i("Linkup-Net", "initTag");
		int lineWidth = 0;
		LinearLayout ll = this.getLine();
		section.addView(ll);
		Iterator<Integer> it = hotContent.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			L.i("Linkup-Net", "it.hasNext()  id=" + key + "]name="
					+ hotContent.get(key));
			View vv = this.getItem(key, hotContent.get(key));
			lineWidth += vv.getMeasuredWidth();
			if (width >= lineWidth) {
				ll.addView(vv);
				L.i("Linkup-Net", "initTag width =" + width);
				L.i("Linkup-Net", "initTag lineWidth >=[" + lineWidth);
			} else {
				ll = this.getLine();
				lineNum++;// 换行
				// Here the index cycles over the first four paddings only: lineNum 6 gives 6 % 4 =
				// 2 and an indent of 20.
				int index = lineNum % 4;
				int paddingLeft = paddings[index];
				ll.setPadding(paddingLeft, 0, 0, 0);// 设置缩进
				section.addView(ll);

				ll.addView(vv);
				lineWidth = vv.getMeasuredWidth();// 归
				L.i("Linkup-Net", "initTag lineWidth =[" + lineWidth);
			}
		}
	}

	public ArrayList<InterestTagItemModel> recommendTags = new ArrayList<InterestTagItemModel>();// 兴趣标签列表

	public ArrayList<InterestTagItemModel> hotTags = new ArrayList<InterestTagItemModel>();// 热点标签列表

	/**
	 * 添加其他标签
	 * 
	 * @param section
	 */
	private void initOtherTag(LinearLayout section) {
		L.i("Linkup-Net", "initOtherTag");
		int lineWidth = 0;
		LinearLayout ll = this.getLine();
		section.addView(ll);
		// Same wrapping as initTag, over the swappable tags; changeTags calls this again each time
		// that section is replaced.
		Iterator<Integer> it = otherContent.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			L.i("Linkup-Net", "it.hasNext()  id=" + key + "]name="
					+ otherContent.get(key));
			View vv = this.getItem(key, otherContent.get(key));
			lineWidth += vv.getMeasuredWidth();
			if (width >= lineWidth) {
				ll.addView(vv);
				L.i("Linkup-Net", "initTag width =" + width);
				L.i("Linkup-Net", "initTag lineWidth >=[" + lineWidth);
			} else {
				ll = this.getLine();
				lineNum++;// 换行
				int index = lineNum % 4;
				int paddingLeft = paddings[index];
				ll.setPadding(paddingLeft, 0, 0, 0);// 设置缩进
				section.addView(ll);

				ll.addView(vv);
				lineWidth = vv.getMeasuredWidth();// 归
				L.i("Linkup-Net", "initTag lineWidth =[" + lineWidth);
			}
		}

	}

	/**
	 * 获得item对象
	 */
	private View getItem(final int id, final String text) {
		// Each tag gets a freshly inflated item whose checkbox edits checkTag directly, so the
		// selection outlives the views it came from.
		View vv = View.inflate(this, R.layout.item_interesttag, null);
		vv.findViewById(R.id.item_interster_ll);
		CheckBox checkBox = (CheckBox) vv.findViewById(R.id.item_interster_btn_tag);
		checkBox.setText(text);
		// A rebuilt section shows the tags already chosen as checked.
		checkBox.setChecked(checkTag.containsKey(id));

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A tag id shown in two sections maps to one entry, so checking it in both still
				// counts once.
				if (isChecked == true) {
					checkTag.put(id, text);
					L.i("Linkup-Net", "onCheckedChanged  " + checkTag.size());
				} else {

					// Unchecking removes only this id; if the id is absent, checkTag is left
					// unchanged.
					Iterator<Integer> iterator = checkTag.keySet().iterator();

					while (iterator.hasNext()) {
						int key = iterator.next();
						if (id == key) {
							iterator.remove();
							checkTag.remove(key);
							L.i("Linkup-Net", "else onCheckedChanged  " + checkTag.size());
						}
					}
				}

			}
		});

		// Names longer than 8 characters get a width of half their length in ems, rounded up: a
		// 9-character name gives 9/2 + 9%2 = 5 ems.
		int txtLengthLimit = 8;
		if (txtLengthLimit < text.length()) {
			checkBox.setEms(text.length() / 2 + text.length() % 2);
		}
		// The layout methods read getMeasuredWidth right after this returns, before the view is
		// attached, so they depend on this measurement.
		Utils.measureView(vv);
		return vv;
	}

	private LinearLayout getLine() {
		// A fresh row is inflated on each call, because a view can have only one parent section.
		LinearLayout ll = (LinearLayout) View.inflate(this, R.layout.item_line_tag, null);
		return ll;
	}

	/**
	 * 返回动作执行
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press shows a hint and records the time; a second press within 2000 ms
		// moves the task to the background instead of finishing. Either way the key is consumed,
		// and other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (AppContext.serviceTimeMillis() - exitTime > 2000) {
				Toast.show("再按一次退出程序");
				exitTime = AppContext.serviceTimeMillis();
			} else {

				moveTaskToBack(true);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public String toString() {
		// Fixed label for this screen, "set interest tags".
		return "设置兴趣标签";
	}

}
