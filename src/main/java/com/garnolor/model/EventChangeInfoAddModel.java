/*
 * Pairs one EventChangeInfoModel with a list of AttendMemberModel entries. The setter stores the
 * caller's list reference as is, so later changes to that list show through the getter.
 */
package com.garnolor.model;

import java.util.ArrayList;

public class EventChangeInfoAddModel {

	private EventChangeInfoModel eventModel;
	private ArrayList<AttendMemberModel> memberList;
	
	public EventChangeInfoModel getEventModel() {
		return eventModel;
	}
	public void setEventModel(EventChangeInfoModel eventModel) {
		this.eventModel = eventModel;
	}
	public ArrayList<AttendMemberModel> getMemberList() {
		return memberList;
	}
	public void setMemberList(ArrayList<AttendMemberModel> memberList) {
		this.memberList = memberList;
	}
	
	
}
