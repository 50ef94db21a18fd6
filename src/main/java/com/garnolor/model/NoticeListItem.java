package com.garnolor.model;

import com.garnolor.utils.JSON;

import java.util.ArrayList;

/**
 * One notice or chat entry; contenttype decides how informcontent should be read, using the codes
 * listed below.
 */
public class NoticeListItem{

	private int senduserid;
	private String senduserpicture;
	private String sendusername;
	private String entertime;
	// 聊天内容或通知内容
	private String informcontent;
	// 聊天类型
	// 0：表率为个人图片
	// 1：图片,控件读取为googleMap的图片地址
	// 2：纯文字
	// 3：语音
	// 4：位置信息(把位置信息显示为googlemap的图片)
	// 5：系统消息
	// 6：其他消息
	// 7：密友同意（加好友同意信息）
	// 8：重聚邀请（A这边成员B，文本消息存储，包含该邀请的过期时间）
	// 9：重聚同意（B这边强种聚B，文本消息存储，对应B的聚参再次进入还似该聚就申请加入）
	// 10：密友请求（全变）
	// 11：私聊已读消息（收方发一个全局的消息给发方，也就是把该对话内容发给对方）
	// 12：向他人发出密友邀请（全变）
	// 13：向他人发出加入聚的邀请
	// 14：组通知
	// 15：系统生成新对话内容
	// 16：通知 用户主动退出聚
	// 17：通知 群主剔除用户
	// 18：通知 群主解散群
	// 19：通知 信息过期
	// 20：通知 事件提醒
	private int contenttype;
	private int messagecontentid;
	private int isread;
	// 好友1 请求0
	private int result;
	
	
	
	/**
	 * Stored as passed in, so later changes to the caller's list show up here.
	 */
	private ArrayList<RecommendUser> userList;
	
	
	
	public ArrayList<RecommendUser> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<RecommendUser> userList) {
		this.userList = userList;
	}
	
	
	
	/**
	 * Raw JSON text behind getData; it is parsed again on every getData call and nothing is
	 * cached.
	 */
	private String data;
	
	

	/**
	 * Returns null, not an empty list, when data is null or parsing throws anything; callers must
	 * null-check the result.
	 */
	public ArrayList<NoticeData> getData(){
		ArrayList<NoticeData> NoticeList=null;
		try {
			 String str=data.replace("\\\"", "");
			NoticeList=JSON.getList(str,NoticeData.class);
		} catch (Exception e) {
			
		}

		return NoticeList;
	}

	public int getSenduserid() {
		return this.senduserid;
	}

	public void setSenduserid(int senduserid) {
		this.senduserid = senduserid;
	}

	public String getSenduserpicture() {
		return this.senduserpicture;
	}

	public void setSenduserpicture(String senduserpicture) {
		this.senduserpicture = senduserpicture;
	}

	public String getSendusername() {
		return this.sendusername;
	}

	public void setSendusername(String sendusername) {
		this.sendusername = sendusername;
	}

	public String getEntertime() {
		return entertime;
	}

	public void setEntertime(String entertime) {
		this.entertime = entertime;
	}

	public String getInformcontent() {
		return this.informcontent;
	}

	public void setInformcontent(String informcontent) {
		this.informcontent = informcontent;
	}

	public int getContenttype() {
		return this.contenttype;
	}

	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}

	public int getMessagecontentid() {
		return messagecontentid;
	}

	public void setMessagecontentid(int messagecontentid) {
		this.messagecontentid = messagecontentid;
	}

	public int getIsread() {
		return this.isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Leaves out userList and data, so logged output never shows either one.
	 */
	@Override
	public String toString() {
		return "NoticeListItem [senduserid=" + senduserid
				+ ", senduserpicture=" + senduserpicture + ", sendusername="
				+ sendusername + ", entertime=" + entertime
				+ ", informcontent=" + informcontent + ", contenttype="
				+ contenttype + ", messagecontentid=" + messagecontentid
				+ ", isread=" + isread + ", result=" + result + "]";
	}

}
