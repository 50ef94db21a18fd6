/*
 * Tests two groups of screens as the logged-in user. The first is a topic's detail and its
 * replies. The second is the wallet's payment password, which is set or changed only after an SMS
 * code to the verified phone. Topic tests open the detail from the home list or by the ID in
 * selected_id, add a reply on TopicRemarkAddActivity and hand the result back with answer. Wallet
 * tests pass through GetPhoneCodeActivity to SetOrChangePasswordActivity and read the codes the
 * stub server stored under kind "pay".
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnolor.R;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.fund.GetPhoneCodeActivity;
import com.garnolor.fund.SetOrChangePasswordActivity;
import com.garnolor.net.NetCache;
import com.garnolor.topic.TopicDetialActivity;
import com.garnolor.topic.TopicRemarkAddActivity;

/** A topic and its replies; the wallet's payment password after the phone's SMS code. */
public class TopicAndWalletTest extends ProfileTestCase {

	@Before
	public void forgetOtherServersAnswers() {
		// Clearing NetCache before each test keeps responses cached from an earlier test's server
		// from answering this test's requests.
		NetCache.clearCaches();
	}

	@Test
	public void topicFromTheHomeListShowsPhotosAndReplies() {
		MainActivity main = MainActivityTest.loginToFeed("13800138000", "run2024go");
		MainActivityTest.check(main, R.id.main_tab_home);
		MainActivityTest.check(main, R.id.newhome_rb_topic);
		waitFor(() -> MainActivityTest.adapter(main, R.id.newhome_lv).getCount() == 15);
		// Position 1 in the 15-row list opens the topic checked below.
		list(main, R.id.newhome_lv).performItemClick(null, 1, 0);
		TopicDetialActivity topic = open(nextStarted(main));
		waitFor(() -> text(topic).contains("崇礼雪道多"));
		assertTrue(text(topic), text(topic).startsWith("返回\n滑雪场推荐\n苏晴  2024-05-16 10:00  1回复\n崇礼还是延庆？\n回复\n周大壮"));
		LinearLayout photos = (LinearLayout) topic.findViewById(R.id.topic_detial_ll_photos);
		assertEquals(2, photos.getChildCount());
		// The second photo view gets its drawable only after its image has loaded, so the test
		// waits for it rather than asserting.
		waitFor(() -> ((ImageView) photos.getChildAt(1)).getDrawable() != null);
	}

	@Test
	public void replyIsShownOnTheTopic() {
		login("13800138000", "run2024go");
		TopicDetialActivity topic = open(new Intent(app(), TopicDetialActivity.class).putExtra("selected_id", 2));
		waitFor(() -> text(topic).contains("0回复"));
		click(topic, R.id.topic_detial_btn_reply);
		Intent request = started();
		// The request intent is kept so that the add screen's result can be handed back to the
		// topic with answer.
		TopicRemarkAddActivity add = open(request);
		assertTrue(text(add).contains("回复：朝阳哪里有室内篮球场"));
		type(add, R.id.topic_remark_et_content, "  工体有一个  ");
		click(add, R.id.topic_remark_btn_enter);
		waitFor(add::isFinishing);
		answer(topic, request, add);
		waitFor(() -> text(topic).contains("1回复"));
		// The stored reply has its surrounding spaces trimmed. The pattern accepts any timestamp
		// after the author's name.
		assertTrue(text(topic), text(topic).matches("(?s).*1回复\n回复\n林小跑  [-0-9: ]+\n工体有一个\n"));
	}

	@Test
	public void replyRulesAndMissingTopic() {
		login("13800138000", "run2024go");
		TopicRemarkAddActivity add = open(new Intent(app(), TopicRemarkAddActivity.class).putExtra("selected_id", 3)
				.putExtra("Title", "反手削球技巧"));
		type(add, R.id.topic_remark_et_content, "   ");
		click(add, R.id.topic_remark_btn_enter);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// 251 copies of one character, one more than the 250 allowed.
		type(add, R.id.topic_remark_et_content, new String(new char[251]).replace('\0', '好'));
		click(add, R.id.topic_remark_btn_enter);
		assertEquals("回复内容在250个字以内", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Neither refusal stored a reply on topic 3.
		assertTrue(server.store.topics.get(3).remarks.isEmpty());

		// Without selected_id, or without Title, the screen finishes at once.
		assertTrue(open(new Intent(app(), TopicRemarkAddActivity.class).putExtra("Title", "反手削球技巧")).isFinishing());
		assertTrue(open(new Intent(app(), TopicRemarkAddActivity.class).putExtra("selected_id", 3)).isFinishing());
	}

	/** the wallet's button once the user's detail came in */
	static MyFundActivity wallet(String button) {
		// The button's label shows only once the user's detail has arrived. Its text tells whether
		// a payment password is already set.
		MyFundActivity wallet = open(MyFundActivity.class);
		waitFor(() -> text(wallet).contains(button));
		return wallet;
	}

	@Test
	public void walletSetsThenChangesThePaymentPasswordWithTheVerifiedPhone() {
		login("13800138000", "run2024go");
		click(wallet("设置支付密码"), R.id.fund_btn_password);
		GetPhoneCodeActivity check = open(started());
		assertTrue(text(check), text(check).startsWith("返回\n设置支付密码\n已认证手机：13800138000\n获取验证码"));
		click(check, R.id.btn_get_code);
		waitToast("获取成功");
		// The code for this flow is read from the server's store under kind "pay".
		type(check, R.id.regpcc_et_code, server.store.lastCode("13800138000", "pay"));
		click(check, R.id.regpcc_btn_next);
		Intent next = started();
		assertEquals(SetOrChangePasswordActivity.class.getName(), next.getComponent().getClassName());
		SetOrChangePasswordActivity set = open(next);
		type(set, R.id.fund_et_password, "202406");
		type(set, R.id.fund_et_password_again, "202406");
		click(set, R.id.fund_btn_ok);
		waitToast("支付密码已设置");
		assertTrue(set.isFinishing());

		// With the local flag cleared, the change label can come only from the detail the server
		// sends.
		MyinfoManager.IsSetPass = false; // what the server says counts
		click(wallet("修改支付密码"), R.id.fund_btn_password);
		assertTrue(text(open(started())).contains("修改支付密码"));
	}

	@Test
	public void newPhoneIsVerifiedBySmsCode() {
		login("suqing@example.com", "qing2024");
		GetPhoneCodeActivity check = open(GetPhoneCodeActivity.class);
		type(check, R.id.input_et_phone, "1390000");
		click(check, R.id.btn_get_code);
		assertEquals(check.getString(R.string.warn_phone_formatwrong), ShadowToast.getTextOfLatestToast());
		type(check, R.id.input_et_phone, "13700137000");
		click(check, R.id.btn_get_code);
		waitToast(check.getString(R.string.warn_phone_registered));
		// Five sends counted for this phone are enough for the next request to be refused.
		for (int i = 0; i < 5; i++) {
			server.store.countToday("sms/13900001111");
		}
		type(check, R.id.input_et_phone, "13900001111");
		click(check, R.id.btn_get_code);
		waitToast(check.getString(R.string.warn_phone_over5times));

		type(check, R.id.input_et_phone, "13900002222");
		click(check, R.id.btn_get_code);
		waitToast("获取成功");
		String code = server.store.lastCode("13900002222", "pay");
		// the one code sent to the phone is the one that works
		assertEquals(server.store.lastCode("13900002222", "2"), code);
		// The screen refuses a four-digit code itself, without a request, as the immediate toast
		// check shows.
		type(check, R.id.regpcc_et_code, "1234");
		click(check, R.id.regpcc_btn_next);
		assertEquals(check.getString(R.string.warn_code_formatwrong), ShadowToast.getTextOfLatestToast());
		// Either candidate differs from the real code, so this entry is always wrong.
		type(check, R.id.regpcc_et_code, code.equals("12345") ? "54321" : "12345");
		click(check, R.id.regpcc_btn_next);
		waitToast("验证码错误");
		type(check, R.id.regpcc_et_code, code);
		click(check, R.id.regpcc_btn_next);
		assertEquals(SetOrChangePasswordActivity.class.getName(), started().getComponent().getClassName());
		// Success marks the phone verified in the local user info and stores the number on the
		// server for user 2.
		assertTrue(MyinfoManager.getUserInfo().isMobileV());
		assertEquals("13900002222", server.store.users.get(2).UserPhone);
	}

	@Test
	public void paymentPasswordRules() {
		login("13800138000", "run2024go");
		SetOrChangePasswordActivity set = open(SetOrChangePasswordActivity.class);
		type(set, R.id.fund_et_password, "20246");
		// Five digits fail the six-digit rule before the two fields are compared.
		click(set, R.id.fund_btn_ok);
		assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
		type(set, R.id.fund_et_password, "202406");
		type(set, R.id.fund_et_password_again, "202407");
		click(set, R.id.fund_btn_ok);
		assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
		type(set, R.id.fund_et_password_again, "202406");
		click(set, R.id.fund_btn_ok);
		waitToast(set.getString(R.string.warn_netrequest_failure)); // no phone code checked
		assertFalse(set.isFinishing());
	}
}
