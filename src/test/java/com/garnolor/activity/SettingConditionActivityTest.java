/*
 * Checks the invite conditions that user 2 sets on the conditions screen, and that leaving with
 * the back button saves them. Each change is then tested from the other side: inviteAnswer logs in
 * as the first user, invites from user 2's page and returns the refusal message shown. conditions
 * logs in again and reopens the screen, so each round also shows what the server kept.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.widget.CheckBox;
import android.widget.TextView;

import com.garnolor.R;

public class SettingConditionActivityTest extends ProfileTestCase {

	/** 苏晴's conditions screen, once loaded */
	private SettingConditionActivity conditions() {
		login("suqing@example.com", "qing2024");
		SettingConditionActivity page = open(SettingConditionActivity.class);
		// The wait ends only once this box shows checked, which is taken as the sign that the
		// user's settings have loaded.
		waitFor(() -> ((CheckBox) page.findViewById(R.id.setcon_cb_receive_immediate_invite)).isChecked());
		return page;
	}

	/** picks a button of the sex picker (-1: 不限) or a row of the age wheel */
	private void pick(SettingConditionActivity page, int rowId, int index) {
		if (rowId == R.id.setcon_ll_sex) {
			// Index 0 and index 1 press the picker's first two buttons. Any other value presses
			// its cancel button.
			pick(page, rowId, SelectButton3Activity.class, 0, 0,
					index == 0 ? R.id.select_btn_0 : index == 1 ? R.id.select_btn_1 : R.id.select_btn_cancle);
		} else {
			pick(page, rowId, SelectSingleWheelActivity.class, R.id.select_wv_single, index, R.id.select_btn_ok);
		}
	}

	/** 林小跑 (male, born 1990, not verified by ID) invites 苏晴: the dialog's message */
	private String inviteAnswer() {
		login("13800138000", "run2024go");
		click(UserOtherDetialActivityTest.otherPage(2, "苏晴"), R.id.other_btn_invite);
		String answer = dialogText();
		clickDialog(R.id.dialog_left);
		return answer;
	}

	@Test
	public void conditionsAreLoadedSavedAndApplied() {
		// a toggle, a pick and back while the settings are still on their way leave them as they were
		login("suqing@example.com", "qing2024");
		synchronized (server.store) {
			SettingConditionActivity early = open(SettingConditionActivity.class);
			early.findViewById(R.id.setcon_cb_receive_immediate_invite).performClick();
			pick(early, R.id.setcon_ll_sex, 1);
			click(early, R.id.page_btn_back);
			assertTrue(early.isFinishing());
		}
		SettingConditionActivity page = conditions();
		assertTrue(((CheckBox) page.findViewById(R.id.setcon_cb_receive_one2one_invite)).isChecked());
		assertFalse(((CheckBox) page.findViewById(R.id.setcon_cb_real_attestation)).isChecked());
		// Index 1 is the sex the reopened screen shows at the end of this test, and the inviter's
		// sex fails it.
		pick(page, R.id.setcon_ll_sex, 1);
		click(page, R.id.page_btn_back);
		assertTrue(page.isFinishing());
		assertEquals("很抱歉！您的性别不符合TA的邀请条件", inviteAnswer());
		assertEquals("女", ((TextView) conditions().findViewById(R.id.setcon_tv_sex)).getText().toString());
	}

	@Test
	public void ageRealNameAndOneToOneConditionsRefuse() {
		SettingConditionActivity page = conditions();
		pick(page, R.id.setcon_ll_age, 3);
		click(page, R.id.page_btn_back);
		assertEquals("很抱歉！您的年龄不符合TA的邀请条件", inviteAnswer());

		page = conditions();
		// Age index 3 was saved as this range. Index 0 below resets it to no limit.
		assertEquals("25-28岁", ((TextView) page.findViewById(R.id.setcon_tv_age)).getText().toString());
		pick(page, R.id.setcon_ll_age, 0);
		page.findViewById(R.id.setcon_cb_real_attestation).performClick();
		click(page, R.id.page_btn_back);
		assertEquals("很抱歉！对方要求实名认证", inviteAnswer());

		page = conditions();
		assertEquals("不限", ((TextView) page.findViewById(R.id.setcon_tv_age)).getText().toString());
		page.findViewById(R.id.setcon_cb_receive_one2one_invite).performClick();
		// Turning one-to-one invites off hides the sex row at once, before anything is saved.
		assertEquals(android.view.View.GONE, page.findViewById(R.id.setcon_ll_sex).getVisibility());
		click(page, R.id.page_btn_back);
		assertEquals("很抱歉！TA不愿意接受邀请", inviteAnswer());
	}
}
