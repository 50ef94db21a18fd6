/*
 * Runs the push service against the stub server's push socket and checks what each push leads to:
 * notifications and the screens they open, the chat broadcast, vibration, and a login from another
 * device. It also checks how the stop and open broadcasts, logout and boot end or start the
 * client. Each test logs in through PushTestCase and waits for the connection before pushing
 * anything, so no frame is sent before the client can take it.
 */
package com.garnolor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;

import com.garnolor.R;
import com.garnolor.activity.EventDetialActivity;
import com.garnolor.activity.LoginActivity;
import com.garnolor.activity.MyInviteActivity;
import com.garnolor.activity.PrivateDetailActivity;
import com.garnolor.activity.TransActivity;
import com.garnolor.engine.client.ClientEngine;
import com.garnolor.engine.user.UserEngine;
import com.garnolor.topic.TopicDetialActivity;
import com.garnolor.venue.VenueDetialActivity;

public class WYServiceTest extends PushTestCase {

	/**
	 * The text expected in the notification shown when the account is logged in on another device.
	 */
	private static final String KICKED = "您的星聊帐号被其它客户端重复登录";

	@Test
	public void loginStartsThePushClientTheBroadcastsStopAndOpenItAndLogoutEndsIt() {
		// All three settings start false, so the assertion after login proves the service start
		// turned them on.
		ClientEngine.messageSetting = ClientEngine.soundSetting = ClientEngine.vibratoSetting = false;
		WYService service = loginAndStartService("13800138000", "run2024go");
		assertSame(service, WYService.Instance);
		assertTrue(ClientEngine.messageSetting && ClientEngine.soundSetting && ClientEngine.vibratoSetting);
		waitConnected(1);

		app.sendBroadcast(new Intent(ServiceReceiver.PUSHCLIENT_STOP));
		waitFor(PushTestCase::pushClientEnded);
		// Once the thread has ended, a push to the user must fail.
		assertFalse(server.push(1, "{\"t\":4}"));
		app.sendBroadcast(new Intent(ServiceReceiver.PUSHCLIENT_OPEN));
		waitConnected(1);

		UserEngine.logout();
		waitFor(PushTestCase::pushClientEnded);
		assertFalse(server.push(1, "{\"t\":4}"));

		// The boot broadcast must start WYService again.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(WYService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theServersOfTheSettingAreTriedInOrder() throws Exception {
		// Binds port 0 to get a free port and closes it when the try ends, so the first address in
		// the ';'-separated setting refuses and the client must go on to the stub's real address.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("garnolor.push", "127.0.0.1:" + closed.getLocalPort() + ";" + server.pushAddress());
		}
		loginAndStartService("suqing@example.com", "qing2024");
		waitConnected(2);
	}

	@Test
	public void pushesShowNotificationsWithTheReminderAndAChatBroadcast() {
		loginAndStartService("13800138000", "run2024go");
		List<SocketMessagePrivateModel> chats = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				chats.add((SocketMessagePrivateModel) intent.getSerializableExtra("selected_item"));
			}
		}, new IntentFilter("com.garnolor.service.chat_msg"), Context.RECEIVER_NOT_EXPORTED);
		waitConnected(1);

		// The fourth argument, 2, comes back as the notification's selected_id and as the
		// broadcast model's sid.
		server.pushChat(1, 11000, 7, 2, "苏晴", "晚上打球吗");
		Notification chat = waitNotification("苏晴");
		assertEquals("晚上打球吗", chat.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(PrivateDetailActivity.class.getName() + " 2", opens(chat));
		// The chat also vibrates for 400 ms.
		waitFor(() -> shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds() == 400);
		waitFor(() -> chats.size() == 1 && "晚上打球吗".equals(chats.get(0).getCon()) && chats.get(0).getSid() == 2);

		server.pushChat(1, 11001, 8, 21, "王磊", "预约了你的课");
		server.pushChat(1, 11002, 9, 3, "周大壮", "邀请你打网球");
		// A kind 1 reminder carries a URL that the notification passes on as url. Kind 0 reminders
		// open a page with their last argument as selected_id, except the invite reminder, which
		// opens the invite list with 0.
		server.pushReminder(1, 1, "http://127.0.0.1/page/about", "看看新功能", "网页", "");
		server.pushReminder(1, 0, "1", "活动明天开始", "活动", "5");
		server.pushReminder(1, 0, "2", "邀请快到期了", "邀请", "6");
		server.pushReminder(1, 0, "3", "话题有新回复", "话题", "7");
		server.pushReminder(1, 0, "4", "场馆有空场", "场馆", "8");
		assertEquals("预约了你的课", waitNotification("王磊").extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MyInviteActivity.class.getName() + " 0", opens(waitNotification("周大壮")));
		assertEquals("http://127.0.0.1/page/about",
				shadowOf(waitNotification("网页").contentIntent).getSavedIntent().getStringExtra("url"));
		assertEquals(EventDetialActivity.class.getName() + " 5", opens(waitNotification("活动")));
		assertEquals(MyInviteActivity.class.getName() + " 0", opens(waitNotification("邀请")));
		assertEquals(TopicDetialActivity.class.getName() + " 7", opens(waitNotification("话题")));
		assertEquals(VenueDetialActivity.class.getName() + " 8", opens(waitNotification("场馆")));
	}

	/**
	 * Tells where a notification leads: the class of its saved Intent and its selected_id, 0 when
	 * absent.
	 */
	private static String opens(Notification n) {
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		return open.getComponent().getClassName() + " " + open.getIntExtra("selected_id", 0);
	}

	@Test
	public void loggedInElsewhereInTheForegroundOpensTheNoticeThenReloginLeavesNoPushKey() throws Exception {
		loginAndStartService("13800138000", "run2024go");
		waitConnected(1);
		// Logging in again from another device through the HTTP form kicks this client off.
		post("user/login", "account=13800138000&userpassword=run2024go&mobileNum=another-phone", null);

		// With the login screen still in the foreground, the notice screen is started directly
		// instead of being shown as a notification.
		Intent notice = nextStarted(login.get());
		assertEquals(TransActivity.class.getName(), notice.getComponent().getClassName());
		waitFor(PushTestCase::pushClientEnded);
		click(open(notice), R.id.trans_btn_relogin);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// After relogin, the stored connect key is empty.
		assertEquals("", UserEngine.getConnectKey());
	}

	@Test
	public void inTheBackgroundTheKickIsANotificationThatOpensTheNotice() throws Exception {
		loginAndStartService("13800138000", "run2024go");
		waitConnected(1);
		// Pausing the login screen puts the app in the background, so the kick must arrive as a
		// notification titled with the user's name.
		login.pause();
		post("user/login", "account=13800138000&userpassword=run2024go&mobileNum=another-phone", null);

		Notification kicked = waitNotification("林小跑");
		assertEquals(KICKED, kicked.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(TransActivity.class.getName(),
				shadowOf(kicked.contentIntent).getSavedIntent().getComponent().getClassName());
		waitFor(PushTestCase::pushClientEnded);
	}

	@Test
	public void inTheBackgroundTheMessageSwitchOffSilencesEverything() {
		loginAndStartService("13800138000", "run2024go");
		waitConnected(1);
		login.pause();
		// With the message switch off, neither the chat nor the t 2 frame may post a notification
		// before the client ends.
		ClientEngine.storeMessageSeting(false);

		server.pushChat(1, 11000, 7, 2, "苏晴", "晚上打球吗");
		server.push(1, "{\"t\":2}");
		waitFor(PushTestCase::pushClientEnded);
		assertEquals(0, shadowOf(notificationManager()).size());
	}
}
