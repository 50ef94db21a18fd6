// Stand-in for the app's backend server: an account. The public fields are the app's UserInfoModel keys;
// transient ones stay on the server.
package stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

public final class User {
	public int UserID;
	public String UserName;
	public String UserPic;
	public String UserFace;
	public String UserBackImg;
	public String UserPhone;
	public String UserEmail;
	public String UserRelName;
	public int UserState;
	/** 2 = verified */
	public int UserEmailState;
	/** 2 = verified */
	public int UserMobileState;
	/** 1 = verified */
	public int UserHonestyState;
	/** 1 male, 2 female */
	public int UserSex;
	public int UserHeight;
	public int UserWaist;
	public String UserBirthday;
	public int UserBloodGroup;
	public String QQ;
	public String MSN;
	public String UserMicroMessage;
	public String UserMicroblog;
	public int ActivityCount;
	public int TopicCount;
	public String UserContent;
	public String UserRemark;
	public String UserPendingTime;
	public int UserProvince;
	public int UserCity;
	public int UserDistrict;
	public boolean IsCoach;

	transient String password;
	/** the push key of the current login, null when logged out */
	transient String connectkey;
	transient String sessionId;
	/** the device (IMEI) of the current login */
	transient String device;
	public transient List<Integer> tags = new ArrayList<>();
	public transient boolean seeMe = true;
	public transient boolean seeJoinActivity;
	public transient double longitude;
	public transient double latitude;

	/** full years since UserBirthday ("yyyy-MM-dd", maybe with a time), 0 when unknown */
	public int age() {
		try {
			return Period.between(LocalDate.parse(UserBirthday.substring(0, 10)), LocalDate.now()).getYears();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The app's UserInfoModel; the own user also gets the push key and session id. */
	public JsonObject toJson(boolean self) {
		JsonObject o = StubServer.GSON.toJsonTree(this).getAsJsonObject();
		if (self) {
			o.addProperty("connectkey", connectkey);
			o.addProperty("SessionId", sessionId);
		}
		return o;
	}
}
