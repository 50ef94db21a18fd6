/*
 * Turns each frame body from SocketClient into user-facing events, working on the socket thread.
 * dispatchMessage parses the JSON and switches on "t". A kick message disconnects and warns the
 * user. Types 11000 to 11003 are copied into model objects, serialized back to JSON and prefixed
 * with a one-digit category. newMessage removes that digit, parses the model again and calls
 * WYService notifications or broadcasts. Whether it does so depends on whether the app is in the
 * foreground and on ClientEngine.messageSetting.
 */
package com.garnolor.service;

import android.content.Intent;

import com.garnolor.AppContext;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SOCKET消息调度处理类
 * 
 */
public class SocketMessageHandler {

	/**
	 * Used here only for logging.
	 */
	SocketClient socketClient;

	public SocketMessageHandler(SocketClient socketClient) {
		this.socketClient = socketClient;
	}

	// 由dispatchMessage()调用的方法
	public void newMessage(String message) {
		socketClient.Log("newMessage");

		// The first character is the category digit that dispatchMessage prepends, '0' to '7'; the
		// rest is the JSON of the model.
		String type = message.substring(0, 1);

		L.i("ZzL", "type=[" + Integer.parseInt(type));
		switch (Integer.parseInt(type)) {
		// A private message in the background notifies and broadcasts only when messageSetting is
		// on. In the foreground the broadcast always goes out, and a notification is raised only
		// when the sender is not the chat currently open.
		case 0: {
			// 私信
			String privateMesssage = message.substring(1, message.length());
			SocketMessagePrivateModel privateModel = JSON.getObject(
					privateMesssage, SocketMessagePrivateModel.class);
			socketClient.Log(privateModel.toString());

			String from = String.valueOf(privateModel.getSid());
			String userName = privateModel.getSna();
			String newMessage = privateModel.getCon();

			Intent msg = new Intent();
			// In the background with messageSetting off, the message produces no notification and
			// no broadcast.
			if (!AppContext.isAppOnForeground()) {
				if (ClientEngine.messageSetting) {
					WYService.Instance.notifyClient(0, from, userName,
							newMessage, true, true);
					msg.putExtra("selected_item", privateModel);
					msg.setAction("com.garnolor.service.chat_msg");
					WYService.Instance.sendBroadcast(msg);
				}
			} else {
				// Skipping the notification for the open chat avoids alerting about a conversation
				// already on screen; the broadcast below still delivers it.
				if (!from.equals(WYService.Instance.currentCharUserId)) {
					WYService.Instance.notifyClient(0, from, userName,
							newMessage, true, false);
				}
				msg.putExtra("selected_item", privateModel);
				msg.setAction("com.garnolor.service.chat_msg");
				WYService.Instance.sendBroadcast(msg);
			}

		}
			break;
		// A notice uses the same model as a private message. Both branches make the same
		// notifyClient call; only the background one requires messageSetting. No broadcast is
		// sent.
		case 1: {
			// 通知
			String noticeMessage = message.substring(1, message.length());
			SocketMessagePrivateModel privateModel = JSON.getObject(
					noticeMessage, SocketMessagePrivateModel.class);
			String from = String.valueOf(privateModel.getSid());
			String userName = privateModel.getSna();
			String noticeText = privateModel.getCon();
			if (!AppContext.isAppOnForeground()) {
				if (ClientEngine.messageSetting) {
					WYService.Instance.notifyClient(1, from, userName,
							noticeText, true, true);
				}
			} else {
				WYService.Instance.notifyClient(1, from, userName, noticeText,
						true, true);
			}
		}
			break;
		// An invite is handled exactly like a notice, with category 2.
		case 2: {
			// 邀请
			String inviteMessage = message.substring(1, message.length());
			SocketMessagePrivateModel privateModel = JSON.getObject(
					inviteMessage, SocketMessagePrivateModel.class);
			String from = String.valueOf(privateModel.getSid());
			String userName = privateModel.getSna();
			String inviteText = privateModel.getCon();
			if (!AppContext.isAppOnForeground()) {
				if (ClientEngine.messageSetting) {
					WYService.Instance.notifyClient(2, from, userName, inviteText,
							true, true);
				}
			} else {
				WYService.Instance.notifyClient(2, from, userName, inviteText,
						true, true);
			}
		}
			break;
		// Cases 3 to 7 share one pattern: parse a RemindPrivateModel and call newnotifyClient with
		// the category and the adtype, sub, address, param and con fields. In the background this
		// also requires messageSetting.
		case 3: {
			// 提醒3
			String remindMessageforweb = message.substring(1, message.length());
			RemindPrivateModel remindModel = JSON.getObject(
					remindMessageforweb, RemindPrivateModel.class);
			int adtypeweb = remindModel.getAdtype();
			String conweb = remindModel.getCon();
			String subweb = remindModel.getSub();
			String paramweb = remindModel.getParam();
			String addressweb = remindModel.getAddress();
			if (!AppContext.isAppOnForeground()) {
				if (ClientEngine.messageSetting) {
					WYService.Instance.newnotifyClient(3, adtypeweb, subweb,
							addressweb, paramweb, conweb, true, true);
				}
			} else {
				WYService.Instance.newnotifyClient(3, adtypeweb, subweb,
						addressweb, paramweb, conweb, true, true);
			}
		}
			break;
		case 4: {
			// 提醒4
			String remindMessageevent = message.substring(1, message.length());
			RemindPrivateModel remindModelEvent = JSON.getObject(
					remindMessageevent, RemindPrivateModel.class);
			socketClient.Log("提醒 case4 [ remindModelEvent.getParam() ]"
					+ remindModelEvent.getParam());
			int adtypeevent = remindModelEvent.getAdtype();
			String conevent = remindModelEvent.getCon();
			String subevent = remindModelEvent.getSub();
			String paramevent = remindModelEvent.getParam();
			String addressevent = remindModelEvent.getAddress();
			if (!AppContext.isAppOnForeground()) {
				if (ClientEngine.messageSetting) {
					WYService.Instance.newnotifyClient(4, adtypeevent,
							subevent, addressevent, paramevent, conevent, true,
							true);
				}
			} else {
				WYService.Instance.newnotifyClient(4, adtypeevent, subevent,
						addressevent, paramevent, conevent, true, true);
			}
		}
			break;
		case 5: {
			// 提醒5
			String remindMessageInvite = message.substring(1, message.length());
			RemindPrivateModel remindModelInvite = JSON.getObject(
					remindMessageInvite, RemindPrivateModel.class);
			int adtypeinvite = remindModelInvite.getAdtype();
			String coninvite = remindModelInvite.getCon();
			String subinvite = remindModelInvite.getSub();
			String paraminvite = remindModelInvite.getParam();
			String addressinvite = remindModelInvite.getAddress();
			if (!AppContext.isAppOnForeground()) {
				if (ClientEngine.messageSetting) {
					WYService.Instance.newnotifyClient(5, adtypeinvite, subinvite,
							addressinvite, paraminvite, coninvite, true, true);
				}
			} else {
				WYService.Instance.newnotifyClient(5, adtypeinvite, subinvite, addressinvite,
						paraminvite, coninvite, true, true);
			}
		}
			break;
		case 6: {
			// 提醒6
			String remindMessagetopic = message.substring(1, message.length());
			RemindPrivateModel remindModeltopic = JSON.getObject(
					remindMessagetopic, RemindPrivateModel.class);
			int adtypetopic = remindModeltopic.getAdtype();
			String contopic = remindModeltopic.getCon();
			String subtopic = remindModeltopic.getSub();
			String paramtopic = remindModeltopic.getParam();
			String addresstopic = remindModeltopic.getAddress();
			if (!AppContext.isAppOnForeground()) {
				if (ClientEngine.messageSetting) {
					WYService.Instance.newnotifyClient(6, adtypetopic,
							subtopic, addresstopic, paramtopic, contopic, true,
							true);
				}
			} else {
				WYService.Instance.newnotifyClient(6, adtypetopic, subtopic,
						addresstopic, paramtopic, contopic, true, true);
			}
		}
			break;
		case 7: {
			// 提醒7
			String remindMessagevenue = message.substring(1, message.length());
			RemindPrivateModel remindModelVenue = JSON.getObject(
					remindMessagevenue, RemindPrivateModel.class);
			int adtypevenue = remindModelVenue.getAdtype();
			String convenue = remindModelVenue.getCon();
			String subvenue = remindModelVenue.getSub();
			String paramvenue = remindModelVenue.getParam();
			String addressvenue = remindModelVenue.getAddress();
			if (!AppContext.isAppOnForeground()) {
				if (ClientEngine.messageSetting) {
					WYService.Instance.newnotifyClient(7, adtypevenue,
							subvenue, addressvenue, paramvenue, convenue, true,
							true);
				}
			} else {
				WYService.Instance.newnotifyClient(7, adtypevenue, subvenue,
						addressvenue, paramvenue, convenue, true, true);
			}
		}
			break;
		// dispatchMessage never produces categories above 7, so other digits are ignored.
		default:
			break;
		}
	}

	public void dispatchMessage(String message) {
		// Null or empty bodies are dropped. Text that is not JSON raises a JSONException, which is
		// caught below and logged.
		if (message != null && !message.equals("")) {
			try {
				JSONObject json = new JSONObject(message);
				// "t" must be a JSON integer; any other type makes this cast throw
				// ClassCastException. That is not caught here and ends the current connection in
				// SocketClient.connect.
				int t = (Integer) json.get("t");
				switch (t) {
				// Runs on the socket thread itself: Disconnect sets isExit and closes the socket,
				// and its interrupt flags this thread. connect then leaves its loop, and run's
				// next sleep throws at once, which ends the thread.
				case 2:
					// 其它客户端其它设备踢除
					socketClient.Log("其它客户端踢除");
					SocketClient.Disconnect();
					new SocketUserKill(socketClient).feedbackDialog();
					break;
				// Only logged; no counts are kept.
				case 4:
					// 消息统计
					socketClient.Log("消息统计");
					break;
				// cid, sid, sna and con are all required; a missing key throws JSONException and
				// the message is dropped.
				case 11000: { // 私信 { "cid":0, "sna":"", "con":"", "sid":0,
								// "t":11000 }
					socketClient.Log("私信");
					SocketMessagePrivateModel privateModel = new SocketMessagePrivateModel();
					privateModel.setT(11000);
					privateModel.setCid(json.getInt("cid"));
					privateModel.setSid(json.getInt("sid"));
					privateModel.setSna(json.getString("sna"));
					privateModel.setCon(json.getString("con"));
					String privateMessage = "0"
							+ JSON.toJson(privateModel);

					newMessage(privateMessage);
				}
					break;
				case 11001: {
					// 通知{"con":"","sid":0,"sna":"","t":11001,"cid":0}
					socketClient.Log("通知");
					SocketMessagePrivateModel privateModel = new SocketMessagePrivateModel();
					privateModel.setT(11001);
					privateModel.setCid(json.getInt("cid"));
					privateModel.setSid(json.getInt("sid"));
					privateModel.setSna(json.getString("sna"));
					privateModel.setCon(json.getString("con"));
					String noticeMessage = "1"
							+ JSON.toJson(privateModel);
					newMessage(noticeMessage);
					break;
				}
				case 11002: {
					// 邀请
					socketClient.Log("邀请");
					SocketMessagePrivateModel privateModel = new SocketMessagePrivateModel();
					privateModel.setT(11002);
					privateModel.setCid(json.getInt("cid"));
					privateModel.setSid(json.getInt("sid"));
					privateModel.setSna(json.getString("sna"));
					privateModel.setCon(json.getString("con"));
					String inviteMessage = "2"
							+ JSON.toJson(privateModel);
					newMessage(inviteMessage);
				}
					break;
				case 11003: {
					// 提醒 {"param":"","address":"","t":11003,"con":"","adtype":0,"sub":""}
					socketClient.Log("提醒");
					RemindPrivateModel remindModel = new RemindPrivateModel();
					remindModel.setT(11003);
					remindModel.setAdtype(json.getInt("adtype"));
					remindModel.setAddress(json.getString("address"));
					remindModel.setCon(json.getString("con"));
					remindModel.setSub(json.getString("sub"));
					// adtype 1 forces param to "0" and category 3. Any other adtype reads param
					// and chooses the category from the numeric address.
					if (remindModel.getAdtype() != 1) {
						remindModel.setParam(json.getString("param"));
					} else {
						remindModel.setParam("0");
					}
					if (remindModel.getAdtype() == 1) {
						String remindMessage = "3"
								+ JSON.toJson(remindModel);
						newMessage(remindMessage);
					} else {
						// Address values 1 to 4 map to categories 4 to 7. For example, adtype 2
						// with address "3" sends "6" plus the JSON, which newMessage handles in
						// case 6. Other numbers are only logged. A non-numeric address throws
						// NumberFormatException, which the JSONException handler does not catch.
						int i = Integer.parseInt(remindModel.getAddress());
						socketClient.Log("提醒 [ remindModel.getAddress().equals 1 ]" + i);
						if (i == 1) {
							String remindMessage = "4"
									+ JSON.toJson(remindModel);
							newMessage(remindMessage);
						} else if (i == 2) {
							String remindMessage = "5"
									+ JSON.toJson(remindModel);
							newMessage(remindMessage);
						} else if (i == 3) {
							String remindMessage = "6"
									+ JSON.toJson(remindModel);
							newMessage(remindMessage);
						} else if (i == 4) {
							String remindMessage = "7"
									+ JSON.toJson(remindModel);
							newMessage(remindMessage);
						}
						socketClient.Log("提醒 [ remindModel else]" + remindModel.toString());

					}
					socketClient.Log("提醒 [ remindModel ]" + remindModel.toString());
				}
					break;
				// Every other type is only logged.
				default:
					// 活动
					socketClient.Log("活动");
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				socketClient.Log("dispatchMessage:" + e.toString());
			}
		}
	}

}
