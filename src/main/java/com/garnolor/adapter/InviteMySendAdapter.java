/*
 * The same rows as InviteMyReceiveAdapter, for sent invitations; only getUserName changes, so the
 * receiver is shown.
 */
package com.garnolor.adapter;

import java.util.List;

import android.view.LayoutInflater;

import com.garnolor.activity.MyInviteActivity;
import com.garnolor.model.InviteDetailListItem;

/** 发出的邀请：被邀请人、约定时间、内容和状态 */
public class InviteMySendAdapter extends InviteMyReceiveAdapter {

	public InviteMySendAdapter(List<InviteDetailListItem> list, LayoutInflater inflater, MyInviteActivity activity) {
		super(list, inflater, activity);
	}

	@Override
	protected String getUserName(InviteDetailListItem item) {
		return item.getReceiveUserName();
	}
}
