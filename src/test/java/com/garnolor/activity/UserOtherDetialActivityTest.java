/*
 * Tests another user's profile page, opened the way a feed avatar opens it, and the four paths its
 * invite button can take. If the caller may invite, it goes straight to the invitation form. If
 * the target has blacklisted the caller, a refusal dialog appears. If the caller has blacklisted
 * the target, a confirm removes the block first. If the inviter has no verified phone, they are
 * sent to verification. Each branch logs in as a different account first, so the server-side
 * relations between users 1, 2 and 3 decide which path runs.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.garnolor.R;
import com.garnolor.engine.user.UserEngine;

public class UserOtherDetialActivityTest extends ProfileTestCase {

	/** the user's page, reached as from a feed avatar, once it shows the user */
	static UserOtherDetialActivity otherPage(int userId, String name) {
		UserEngine.startUserDetial(userId);
		UserOtherDetialActivity page = open(started());
		// The profile loads asynchronously, so this waits for the name before returning; clicking
		// earlier could hit an empty page.
		waitFor(() -> text(page).contains(name));
		return page;
	}

	@Test
	public void otherPageShowsTheUserAndSendsAnInvitation() {
		login("13800138000", "run2024go");
		UserOtherDetialActivity page = otherPage(2, "苏晴");
		assertTrue(text(page).contains("苏晴\n女 "));
		click(page, R.id.other_btn_invite);
		Intent intent = started();
		assertEquals(InvitePubliseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("selected_id", 0));
		InvitePubliseActivity invite = open(intent);
		type(invite, R.id.invite_et_content, "周六一起打羽毛球");
		click(invite, R.id.invite_btn_send);
		// Sending without a time is refused locally with a toast, so no invitation reaches the
		// server here.
		assertEquals("请选择约定时间", ShadowToast.getTextOfLatestToast());
		pickTime(invite, R.id.invite_ll_time, 1);
		click(invite, R.id.invite_btn_send);
		waitToast("邀请已发送");
		assertTrue(invite.isFinishing());
		// Reads the inviter's list from the server (invitetype 0) to prove the invitation was
		// stored with user 2 as receiver, not just acknowledged by a toast.
		assertTrue(post("invite/myinvitelist", "invitetype", "0").contains("\"ReceiveUserName\":\"苏晴\""));
	}

	@Test
	public void blacklistAndUnverifiedInvitersTakeTheirWays() {
		login("13700137000", "zhuang2024"); // user 1 has blacklisted this one
		click(otherPage(1, "林小跑"), R.id.other_btn_invite);
		assertEquals("很抱歉！TA不愿意接受邀请", dialogText());
		clickDialog(R.id.dialog_left);

		login("13800138000", "run2024go");
		click(otherPage(3, "周大壮"), R.id.other_btn_invite);
		assertEquals("执行此操作需先将TA移出黑名单，确定将TA移出黑名单吗？", dialogText());
		// The left button confirms the removal and then goes straight on to the invitation form
		// for user 3, with no second tap.
		clickDialog(R.id.dialog_left);
		Intent intent = started();
		assertEquals(InvitePubliseActivity.class.getName() + " 3", intent.getComponent().getClassName() + " "
				+ intent.getIntExtra("selected_id", 0));
		// The server's invite condition for user 3 is checked after the removal, so the unblock
		// must reach the server and not only the screen.
		assertEquals("0", post("invite/condition", "userid", "3"));

		login("suqing@example.com", "qing2024"); // no verified phone
		click(otherPage(1, "林小跑"), R.id.other_btn_invite);
		intent = started();
		// An inviter with no verified phone is sent to the verification screen with VerifyState 3
		// instead of the form.
		assertEquals(EventJoinerVerifyActivity.class.getName() + " 3", intent.getComponent().getClassName() + " "
				+ intent.getIntExtra("VerifyState", 0));
	}
}
