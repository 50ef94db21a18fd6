/*
 * Tests the invitations screen and its detail page: received and sent tabs, accepting an
 * invitation, sorting, state filtering and paging. Invitations are posted from the first account
 * to user id 2, and each test then logs in as the side it inspects. Each detail page is opened
 * from an Intent copied through a Parcel, so it receives only what survives parcelling, as it
 * would between real screens. After the detail reads the invitation's state, answer passes the
 * result back so the list row can be checked.
 */
package com.garnolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.AppContext;
import com.garnolor.R;
import com.garnolor.utils.CalendarUtils;

import handmark.pulltorefresh.library.PullToRefreshListView;

public class MyInviteActivityTest extends ProfileTestCase {

	/** 林小跑 invites 苏晴 for tomorrow, once for each text */
	private static void invitationsToSuqing(String... contents) {
		login("13800138000", "run2024go");
		// Every invitation is set for one day after the server clock, and each reply must carry an
		// inviteid.
		String tomorrow = CalendarUtils.formatServer(AppContext.serviceTimeMillis() + 24 * 3600 * 1000L);
		for (String content : contents) {
			assertTrue(post("invite/sendinvite", "receiveuserid", "2", "invitecontent", content, "invitetime", tomorrow)
					.contains("inviteid"));
		}
	}

	private static ListView list(MyInviteActivity page) {
		return ((PullToRefreshListView) page.findViewById(R.id.my_invite_lv)).getRefreshableView();
	}

	/** row i's texts (the list's first row is the pull header) */
	private static String row(MyInviteActivity page, int i) {
		ListView lv = list(page);
		// Position i + 1 skips the pull header; trimming and joining lines with spaces lets tests
		// match a row's start and end on one line.
		return screenText(lv.getAdapter().getView(i + 1, null, lv)).trim().replace('\n', ' ');
	}

	private static MyInviteActivity myInvites(int rows) {
		MyInviteActivity page = open(MyInviteActivity.class);
		// With no rows expected, the wait is on the empty view because the adapter may not be set;
		// otherwise the count includes the header, hence rows + 1.
		waitFor(() -> rows == 0 ? page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
				: list(page).getAdapter() != null && list(page).getAdapter().getCount() == rows + 1);
		return page;
	}

	/**
	 * opens row i's detail with the invitation copied, as it is when it travels between screens; returns it
	 * once it has read the invitation back
	 */
	private static MyInviteDetailActivity detail(MyInviteActivity page, int i, Intent[] request) {
		list(page).performItemClick(null, i + 1, i + 1);
		// The original request is kept in request[0] so the caller can later pass it to answer
		// together with the detail.
		request[0] = started();
		Parcel parcel = Parcel.obtain();
		// Writing the intent to a Parcel, rewinding and reading it back gives a separate Intent
		// whose extras went through parcelling; the parcel is recycled once read.
		request[0].writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent travelled = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return openLoaded(travelled);
	}

	@Test
	public void receivedInvitationIsAcceptedAndListsSortAndFilter() {
		invitationsToSuqing("周六打羽毛球", "周日去爬山");
		login("suqing@example.com", "qing2024");
		MyInviteActivity page = myInvites(2);
		// The newest invitation is listed first and is still unhandled.
		assertTrue(row(page, 0), row(page, 0).startsWith("林小跑 未处理") && row(page, 0).endsWith("周日去爬山"));

		Intent[] request = new Intent[1];
		MyInviteDetailActivity detail = detail(page, 0, request);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.invitedetail_ll_operate).getVisibility());
		click(detail, R.id.invitedetail_btn_accept);
		waitFor(() -> "已接受".equals(((TextView) detail.findViewById(R.id.invitedetail_tv_state)).getText().toString()));
		answer(page, request[0], detail);
		assertTrue(row(page, 0).startsWith("林小跑 已接受"));

		// The order menu's second option puts the first-posted invitation on top, and the state
		// filter's fourth option keeps only accepted ones, so the count is 2: one row plus the
		// header.
		click(page, R.id.invite_my_ll_order);
		click(page, R.id.invite_my_order_2);
		waitFor(() -> row(page, 0).endsWith("周六打羽毛球"));
		click(page, R.id.invite_my_ll_state);
		click(page, R.id.invite_my_state_4);
		assertEquals("已接受", text(page, R.id.invite_my_tv_state));
		waitFor(() -> list(page).getAdapter().getCount() == 2 && row(page, 0).endsWith("周日去爬山"));

		// The sent tab has nothing matching the current filter for this user, so only the header
		// remains and the empty view shows the no-results text.
		page.findViewById(R.id.rb_invite_send).performClick();
		TextView empty = (TextView) page.findViewById(R.id.empty_view);
		waitFor(() -> empty.getVisibility() == View.VISIBLE && list(page).getAdapter().getCount() == 1);
		assertEquals("按照您的筛选条件无筛选结果", empty.getText().toString());
	}

	@Test
	public void sentRowTakesTheStateTheDetailReadsBack() {
		invitationsToSuqing("周六打羽毛球");
		MyInviteActivity page = myInvites(0);
		page.findViewById(R.id.rb_invite_send).performClick();
		waitFor(() -> list(page).getAdapter() != null && list(page).getAdapter().getCount() == 2);
		assertTrue(row(page, 0).startsWith("苏晴 未处理"));

		login("suqing@example.com", "qing2024"); // 苏晴 refuses meanwhile
		// Operate 2 on invitation 1 is the receiver's refusal made directly on the server, so the
		// sender's list still shows the old unhandled state until the detail reads the new one.
		assertEquals("{\"result\":1}", post("invite/operate", "inviteid", "1", "operate", "2"));
		login("13800138000", "run2024go");
		Intent[] request = new Intent[1];
		MyInviteDetailActivity detail = detail(page, 0, request);
		assertEquals("已拒绝", ((TextView) detail.findViewById(R.id.invitedetail_tv_state)).getText().toString());
		// The refused detail hides the operate buttons, and after answer the list row takes the
		// refused state.
		assertEquals(View.GONE, detail.findViewById(R.id.invitedetail_ll_operate).getVisibility());
		answer(page, request[0], detail);
		assertTrue(row(page, 0).startsWith("苏晴 已拒绝"));
	}

	@Test
	public void pagesLoadOnPullUpAndPullDownRefreshes() {
		String[] contents = new String[21];
		// Twenty-one invitations make a full page of 20 plus one; rows run newest first, so after
		// the second page loads, row 20 is the first invitation.
		for (int i = 0; i < contents.length; i++) {
			contents[i] = "第" + (i + 1) + "次邀请";
		}
		invitationsToSuqing(contents);
		login("suqing@example.com", "qing2024");
		MyInviteActivity page = myInvites(20);
		PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.my_invite_lv);
		pullUpWhileTheServerFails(ptr);
		assertTrue(ptr.pullUpToRefresh());
		waitFor(() -> list(page).getAdapter().getCount() == 22);
		assertTrue(row(page, 20).endsWith("第1次邀请"));
		// Once the last page is in, pull up is refused while pull down is still allowed; it resets
		// the list to one page, and after that pull up works again.
		assertTrue(!ptr.pullUpToRefresh() && ptr.pullDownToRefresh());
		waitFor(() -> list(page).getAdapter().getCount() == 21);
		assertTrue(ptr.pullUpToRefresh());
	}
}
