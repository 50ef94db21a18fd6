/*
 * Checks one-to-one chat end to end, using the app's own push connection and a raw socket that
 * acts as the other user's device. The test logs the other user in over HTTP and sends a hello
 * frame on the push port. It then reads that device's frames with nextFrame while the chat screen
 * sends and receives. WYService.Instance.currentCharUserId holds the open chat's user while the
 * screen is resumed, which is why no notification is raised, and it is cleared on pause.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

import com.garnolor.R;
import com.garnolor.service.PushTestCase;
import com.garnolor.service.WYService;

public class PrivateDetailActivityTest extends PushTestCase {

	/**
	 * setup() runs the screen through create, start and resume, so it is already the open chat
	 * when returned.
	 */
	private ActivityController<PrivateDetailActivity> chatWith(int userId) {
		return Robolectric.buildActivity(PrivateDetailActivity.class,
				new Intent(app, PrivateDetailActivity.class).putExtra("selected_id", userId)).setup();
	}

	/**
	 * Builds one line per adapter item from that item's toString, each followed by a newline. An
	 * empty list gives an empty string.
	 */
	private static String lines(PrivateDetailActivity a) {
		ListView list = (ListView) a.findViewById(R.id.private_lv_messages);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(list.getAdapter().getItem(i)).append('\n');
		}
		return sb.toString();
	}

	/** the other user's device: its push connection, read frame by frame */
	private static JSONObject nextFrame(DataInputStream in, int t) throws Exception {
		while (true) {
			byte[] head = new byte[4];
			in.readFully(head);
			// The first two header bytes are a little-endian length, so 0x2C 0x01 gives 300 body
			// bytes. The other two header bytes are ignored.
			byte[] body = new byte[(head[0] & 0xff) | (head[1] & 0xff) << 8];
			in.readFully(body);
			JSONObject frame = new JSONObject(new String(body, StandardCharsets.UTF_8));
			// Frames of other types are read and dropped. With the caller's ten-second socket
			// timeout, a frame that never comes ends in a timeout exception rather than a hang.
			if (frame.getInt("t") == t) {
				return frame;
			}
		}
	}

	@Test
	public void chatSendsPushesAndShowsTheOtherUsersMessagesWithoutANotification() throws Exception {
		loginAndStartService("13800138000", "run2024go");
		waitConnected(1);
		String[] suqing = post("user/login", "account=suqing@example.com&userpassword=qing2024&mobileNum=her-phone", null);
		String key = new JSONObject(suqing[0]).getJSONObject("UserList").getString("connectkey");
		try (Socket herPhone = new Socket("127.0.0.1", Integer.parseInt(server.pushAddress().split(":")[1]))) {
			herPhone.setSoTimeout(10000);
			byte[] hello = ("{\"u\":2,\"k\":\"" + key + "\",\"n\":\"her-phone\"}").getBytes(StandardCharsets.UTF_8);
			OutputStream out = herPhone.getOutputStream();
			// Only the lowest header byte carries the length, so the hello must stay under 256
			// bytes.
			out.write(new byte[] { (byte) hello.length, 0, 0, 0 });
			out.write(hello);
			waitConnected(2);

			ActivityController<PrivateDetailActivity> chat = chatWith(2);
			PrivateDetailActivity a = chat.get();
			assertEquals("2", WYService.Instance.currentCharUserId);
			click(a, R.id.private_btn_send);
			assertEquals(a.getString(R.string.private_empty), ShadowToast.getTextOfLatestToast());
			type(a, R.id.private_et_content, "晚上打球吗");
			click(a, R.id.private_btn_send);
			waitFor(() -> lines(a).equals("林小跑：晚上打球吗\n"));
			JSONObject pushed = nextFrame(new DataInputStream(herPhone.getInputStream()), 11000);
			// The pushed frame names user 1, the sender logged in on this device, as its sid.
			assertEquals(1, pushed.getInt("sid"));
			assertEquals("晚上打球吗", pushed.getString("con"));

			post("message/sendprivate", "touserid=1&content=好的", suqing[1]);
			waitFor(() -> lines(a).endsWith("苏晴：好的\n"));
			assertEquals(0, shadowOf(notificationManager()).size());
			chat.pause();
			assertNull(WYService.Instance.currentCharUserId);

			PrivateDetailActivity again = chatWith(2).get();
			waitFor(() -> lines(again).equals("林小跑：晚上打球吗\n苏晴：好的\n"));
			assertEquals("苏晴", ((android.widget.TextView) again.findViewById(R.id.private_tv_title)).getText().toString());
		}
	}
}
