/*
 * Sends event actions to the server: following, joining and cancelling an event, and accepting or
 * removing an attendee. Each action posts one request and turns the reply into toasts and a
 * success callback. Replies other than addInterest's are parsed as a ResultModel: a non-empty
 * message is shown as-is, otherwise the numeric result picks a toast, and only result 1 reaches
 * the caller's callback. The class is also a lazily created singleton, and its public static
 * fields hold the current event's info, change list, members and photos.
 */
package com.garnolor.engine.event;

import com.loopj.android.http.RequestParams;
import com.garnolor.R;
import com.garnolor.engine.BasicEngine;
import com.garnolor.model.AttendMemberModel;
import com.garnolor.model.AttitudeModel;
import com.garnolor.model.EventCancelTModel;
import com.garnolor.model.EventChangeInfoModel;
import com.garnolor.model.EventInfoModel;
import com.garnolor.model.EventPhotoModel;
import com.garnolor.model.ResultModel;
import com.garnolor.net.CallBackHandler;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.ui.Toast;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;

import java.util.ArrayList;

public class EventChangeManager {

	/**
	 * Lazily created by getInstance; recycle sets it back to null so the next call builds a fresh
	 * instance, while the static event fields are left as they are.
	 */
	private static EventChangeManager manager = null;

	/** 当前活动详情的活动ID：本活动详情为单例模式 */
	private static int currentID;

	public static EventInfoModel eventInfo;
	public static ArrayList<EventChangeInfoModel> InfoList;
	public static ArrayList<AttendMemberModel> memberList;
	public static ArrayList<EventPhotoModel> photoList;

	public synchronized static EventChangeManager getInstance() {
		if (manager == null) {
			manager = new EventChangeManager();
		}
		return manager;
	}

	private EventChangeManager() {

	}

	public void recycle() {
		manager = null;
	}

	/**
	 * Compares against currentID, which is static and so shared by every instance.
	 */
	public boolean isCurrentManager(int eventID) {
		return currentID == eventID;

	}

	public static int getCurrentID() {
		return currentID;
	}

	/**
	 * @Description: 关注活动
	 * @param eventID 活动ID
	 * @param callback
	 * @return void
	 */
	public static void addInterest(int eventID,
			final BasicEngine.CallBack<String> callback) {
		// The ID is sent as a string parameter; on success the raw response text is passed to the
		// callback unparsed.
		Net.request("activityid", eventID + "",
				"activity/addactivityinterest",
				new CallBackHandler<String>(true, callback) {

					@Override
					public void onSuccess(String content) {
						L.i("示例_Net", "onSuccess" + content);
						doCallBack(true, content);
					}

					@Override
					public void onFailure(Throwable error, int statusCode,
							String content) {
						// super is not called; the callback is told of the failure.
						L.i("示例_Net", "onFailure" + content);
						doCallBack(false, null);
					}
				});

	}

	/**
	 * @Description: 参加活动
	 * @param eventID 活动ID
	 * @param callback
	 * @return void
	 */
	public static void join(int eventID, final BasicEngine.CallBack<String> callback) {
		CallBackHandler<String> handler = new CallBackHandler<String>(true,
				callback) {

			@Override
			public void onSuccess(String content) {

				ResultModel result = JSON.getObject(content,
						ResultModel.class);
				// A non-empty message from the server takes precedence over the result code and is
				// shown as the toast, with no callback.
				if (result.getMessage() == null
						|| "".equals(result.getMessage())) {
					L.i("示例_Net", "参加活动");
					// Only result 1 counts as success: it clears NetCache and then notifies the
					// caller. Results 2 to 5 show a warning without calling back, and any other
					// code does nothing.
					switch (result.getResult()) {
					case 1:
						NetCache.clearCaches();
						Toast.show("报名成功啦！");
						doCallBack(true, content);
						break;
					case 2:
						Toast.show(R.string.warn_event_join_unavailable);
						break;
					case 3:
						Toast.show(R.string.warn_event_join_over2times);
						break;
					case 4:
						Toast.show(R.string.warn_event_join_time_conflict);
						break;
					case 5:
						Toast.show(R.string.warn_event_join_full);
						break;

					}
				} else {
					Toast.show(result.getMessage());
				}
			}

		};
		RequestParams param = new RequestParams();
		param.put("activityid", eventID + "");
		// HideStatus is always sent as 1 alongside the event ID.
		param.put("HideStatus", 1 + "");
		Net.request(param, "activity/addactivity", handler);
	}

	/**
	 * @Description: 取消活动
	 * @param model 取消参数
	 * @param callback
	 * @return void
	 */
	public static void cancel(EventCancelTModel model,
			final BasicEngine.CallBack<String> callback) {
		CallBackHandler<String> handler = new CallBackHandler<String>(true,
				callback) {

			@Override
			public void onSuccess(String content) {

				ResultModel result = JSON.getObject(content,
						ResultModel.class);
				if (result.getMessage() == null
						|| "".equals(result.getMessage())) {

					// Results 0 and 2 to 4 each show a reason for the refusal; only 1 notifies the
					// caller.
					switch (result.getResult()) {
					case 0:
						Toast.show("对不起，活动取消失败!");
						break;
					case 1:
						Toast.show("活动取消成功!");
						doCallBack(true, content);
						break;
					case 2:
						Toast.show("对不起,活动开始前2小时内不能取消报名!");
						break;
					case 3:
						Toast.show("对不起,活动已达成!");
						break;
					case 4:
						Toast.show("对不起,审核已通过,不能操作了!");
						break;

					}
				} else {
					Toast.show(result.getMessage());
				}
			}

		};

		Net.request(model, "activity/cancelactivity", handler);
	}

	/**
	 * @Description: 同意参加
	 * @param model 操作参数
	 * @param callback
	 * @return void
	 */
	public static void agreeAttend(AttitudeModel model,
			final BasicEngine.CallBack<String> callback) {
		CallBackHandler<String> handler = new CallBackHandler<String>(true,
				callback) {
			@Override
			public void onSuccess(String content) {

				ResultModel result = JSON.getObject(content,
						ResultModel.class);
				if (result.getMessage() == null
						|| "".equals(result.getMessage())) {
					// Any result other than 1 with an empty message shows nothing and does not
					// invoke the callback.
					if (result.getResult() == 1) {
						Toast.show("操作成功!");
						doCallBack(true, content);
						L.i("示例-Net", "agreeAttend" + content);
					}
				} else {
					Toast.show(result.getMessage());
				}
			}
		};
		Net.request(model, "activity/updateattendstatus", handler);
	}

	/**
	 * @Description: 拒绝/黑名单
	 * @param model 操作参数
	 * @param callback
	 * @return void
	 */
	public static void finishUser(AttitudeModel model,
			final BasicEngine.CallBack<String> callback) {
		CallBackHandler<String> handler = new CallBackHandler<String>(true,
				callback) {

			@Override
			public void onSuccess(String content) {

				ResultModel result = JSON.getObject(content,
						ResultModel.class);
				if (result.getMessage() == null
						|| "".equals(result.getMessage())) {

					// Same rule as agreeAttend: only result 1 shows a toast and calls back.
					if (result.getResult() == 1) {
						Toast.show("操作成功!");
						doCallBack(true, content);
					}
				} else {
					Toast.show(result.getMessage());
				}

			}
		};
		Net.request(model, "activity/finishactivityuser", handler);
	}
}
