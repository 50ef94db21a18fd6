package com.garnolor.model;

/**
 * Write-only: values come from constructors or setters, and no getters exist.
 */
public class RelationManageTModel {
	private int frienduserid;
	private String remarkcontent;
	private int type;

	/**
	 * remarkcontent stays null with this constructor; use the other one for a remark.
	 */
	public RelationManageTModel(int frienduserid, int type) {
		this.frienduserid = frienduserid;
		this.type = type;
	}

	public RelationManageTModel(int frienduserid, String remarkcontent,
			int type) {
		this.frienduserid = frienduserid;
		this.remarkcontent = remarkcontent;
		this.type = type;
	}

	public void setFrienduserid(int frienduserid) {
		this.frienduserid = frienduserid;
	}

	public void setRemarkcontent(String remarkcontent) {
		this.remarkcontent = remarkcontent;
	}

	public void setType(int type) {
		this.type = type;
	}
}
