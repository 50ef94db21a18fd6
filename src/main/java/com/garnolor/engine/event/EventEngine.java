/*
 * Static helpers for event actions: opening the publish screens only for users with a verified
 * mobile, sending join, cancel, report and review requests after local checks, and turning rating
 * scores into short labels. Each network method wraps the caller's callback in a CallBackHandler
 * and passes either RequestParams or the model itself to Net.request with an endpoint path. A
 * failed check shows a toast and returns without any request. A zero event id in accuse and
 * addRemark throws NullPointerException instead.
 */
package com.garnolor.engine.event;

import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.activity.EventAddGuideActivity;
import com.garnolor.activity.EventHeartAddActivity;
import com.garnolor.activity.EventJoinerVerifyActivity;
import com.garnolor.engine.BasicEngine;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.EventCancelTModel;
import com.garnolor.model.EventRemarkTModel;
import com.garnolor.model.ResultModel;
import com.garnolor.model.UserInfoModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;
import com.garnolor.utils.Utils;

public class EventEngine {

	// 发起活动 先判断手机验证，再跳转
	public static void publishEvent() {
		UserInfoModel info = MyinfoManager.getUserInfo();
		// Unverified users are sent to the verification screen with VerifyState 1 instead of the
		// publish screen; publishHeartEvent follows the same rule.
		if (info.isMobileV()) {
			AppContext.startAct(EventAddGuideActivity.class);
		} else {
			Intent intent = new Intent(AppContext.curActivity,
					EventJoinerVerifyActivity.class);
			intent.putExtra("VerifyState", 1);
			AppContext.startAct(intent);
		}
	}

	// 发起活动 先判断手机验证，再跳转
	public static void publishHeartEvent() {
		L.i("互邀", "publishHeartEvent百分百换换地方王明");
		UserInfoModel info = MyinfoManager.getUserInfo();
		L.i("互邀", "publishHeartEvent百分百换换地方王明");
		if (info.isMobileV()) {
			AppContext.startAct(EventHeartAddActivity.class);
		} else {
			Intent intent = new Intent(AppContext.curActivity,
					EventJoinerVerifyActivity.class);
			intent.putExtra("VerifyState", 1);
			AppContext.startAct(intent);
		}
	}

	/** 加入活动 */
	public static void join(final int eventID,
			final BasicEngine.CallBack<String> callback) {

		// Only result 1 reaches the caller's callback; codes 2 to 5 just show a toast, and any
		// other code does nothing at all.
		CallBackHandler<String> cb = new CallBackHandler<String>(true, callback) {
			@Override
			public void onSuccess(String jsonStr) {
				ResultModel model = JSON.getObject(jsonStr, ResultModel.class);

				switch (model.getResult()) {
				case 1:// 加入成功
					// On a successful join, cached responses are dropped before the callback runs,
					// so later reads are not served from the cache.
					NetCache.clearCaches();
					doCallBack(true, jsonStr);
					break;
				case 2:// 活动不可加入
					Toast.show(R.string.warn_event_join_unavailable);
					break;
				case 3:// 您已经超过两次未参加了
					Toast.show(R.string.warn_event_join_over2times);
					break;
				case 4:// 您有时间冲突的活动
					Toast.show(R.string.warn_event_join_time_conflict);
					break;
				case 5:// 活动人数已满
					Toast.show(R.string.warn_event_join_full);
					break;
				default:
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		// The id is sent as text, so 42 becomes "42"; HideStatus is always "1".
		params.put("activityid", eventID + "");
		params.put("HideStatus", "1");
		Net.request(params, "activity/addactivity", cb);
	}

	/** 取消活动 */
	public static void cancel(EventCancelTModel evtCancel,
			final BasicEngine.CallBack<String> callback) {
		// A reason counts if either the chosen remark or the free comment is filled in; only both
		// empty blocks the request.
		if (TextUtils.isEmpty(evtCancel.getCancelremark())
				&& TextUtils.isEmpty(evtCancel.getCancelremarkcomment())) {
			Toast.show("请填写取消原因");
			return;
		}
		// Only the free comment is length-checked, using Utils.getStringLength; cancel allows 150,
		// while accuse below allows 200.
		if (150 < Utils.getStringLength(evtCancel.getCancelremarkcomment())) {
			Toast.show("字数在150个字以内");
			return;
		}
		CallBackHandler<String> cb = new CallBackHandler<String>(true, callback) {
			@Override
			public void onSuccess(String jsonStr) {
				NetCache.clearCaches();
				doCallBack(true, jsonStr);
			}
		};
		// The model object itself serves as the request parameters.
		Net.request(evtCancel, "activity/cancelactivity", cb);
	}

	/** 举报活动 */
	public static void accuse(EventCancelTModel evtCancel,
			final BasicEngine.CallBack<String> callback) {
		// The id check runs before the text checks, so a zero id throws even when no reason is
		// given.
		if (evtCancel.getActivityid() == 0) {
			throw new NullPointerException("null event id");
		}
		if (TextUtils.isEmpty(evtCancel.getCancelremark())
				&& TextUtils.isEmpty(evtCancel.getCancelremarkcomment())) {
			Toast.show("请填写举报原因");
			return;
		}
		if (200 < Utils.getStringLength(evtCancel.getCancelremarkcomment())) {
			Toast.show("字数在200个字以内");
			return;
		}
		CallBackHandler<String> cb = new CallBackHandler<String>(true, callback) {
			@Override
			public void onSuccess(String jsonStr) {
				NetCache.clearCaches();
				doCallBack(true, jsonStr);
			}
		};
		Net.request(evtCancel, "activity/reportactivityapplyuser", cb);
	}

	/** 添加活动点评 */
	public static void addRemark(EventRemarkTModel evtRemark,
			final BasicEngine.CallBack<ResultModel> callback) {
		// Empty content is checked first so it gets its own message; after that, lengths of 1 or
		// 201 fail the 2 to 200 range.
		if (Utils.getStringLength(evtRemark.getCommentcontent()) == 0) {
			Toast.show("请输入内容");
			return;
		}

		if (2 > Utils.getStringLength(evtRemark.getCommentcontent())
				|| 200 < Utils.getStringLength(evtRemark.getCommentcontent())) {
			Toast.show("字数在2-200个字");
			return;
		}

		// A code value is required only when a code key is present, and it must be exactly 4 chars
		// by String.length.
		if (!TextUtils.isEmpty(evtRemark.getCodekey())) {
			if (TextUtils.isEmpty(evtRemark.getCodevalue())) {
				Toast.show(R.string.warn_code_empty);
				return;
			} else {
				if (4 != evtRemark.getCodevalue().length()) {
					Toast.show(R.string.warn_code_formatwrong);
					return;
				}
			}
		}

		// Unlike accuse, the id is checked only after all text checks pass.
		if (evtRemark.getActivityid() == 0) {
			throw new NullPointerException("null event id");
		}

		// Fields that are null are left out of the request, whereas join builds its params by
		// hand.
		RequestParams params = Net.getRequestParamsWithoutNull(evtRemark);
		CallBackHandler<ResultModel> cb = new CallBackHandler<ResultModel>(true, callback) {
			@Override
			public void onSuccess(String jsonStr) {
				// Unlike the other handlers, this one calls super.onSuccess first and does not
				// clear NetCache.
				super.onSuccess(jsonStr);
				ResultModel model = JSON.getObject(jsonStr, ResultModel.class);
				doCallBack(true, model);
			}
		};
		Net.request(params, "activity/addactivityremark", cb);
	}

	/** 氛围描述 */
	public static String getAtmosphereDesc(float sorce) {
		// Bounds are strict: 9 is in the top band but exactly 8 falls to the next one; exactly 0
		// gives an empty string, and 2, 1.5 or negatives give the lowest label.
		return 8 < sorce ? "氛围非常好" : 6 < sorce ? "氛围不错" : 4 < sorce ? "氛围还行"
				: 2 < sorce ? "氛围凑合" : 0 == sorce ? "" : "氛围差";
	}

	/** 与会描述 */
	public static String getAttendedDesc(float sorce) {
		// Same banding as the atmosphere label.
		return 8 < sorce ? "到齐且准时" : 6 < sorce ? "到齐迟到少" : 4 < sorce ? "到齐迟到多"
				: 2 < sorce ? "没到齐且迟到少" : 0 == sorce ? "" : "没到齐且迟到多";
	}

	/** 价格描述 */
	public static String getPriceDesc(float sorce) {
		return 8 < sorce ? "性价比非常好" : 6 < sorce ? "性价比不错" : 4 < sorce ? "性价比还行"
				: 2 < sorce ? "性价比比较低" : 0 == sorce ? "" : "性价比很低";
	}

	/** 地址描述 */
	public static String getAddressDesc(float sorce) {
		return 8 < sorce ? "环境非常好" : 6 < sorce ? "环境不错" : 4 < sorce ? "环境还行"
				: 2 < sorce ? "环境凑合" : 0 == sorce ? "" : "环境差";
	}

}
