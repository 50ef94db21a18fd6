// Stand-in for the app's backend server: the wallet's payment password. The phone is verified by an SMS code
// (user/phonecode, user/checkpayphonecode), which allows setting or changing the payment password once
// (fund/setpaypassword); user/getuserdetail tells whether the user has one (IsSetPass).
package stubserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class FundApi {

	/** the purpose of the codes user/phonecode sends (Store.sendCode) */
	static final String PAY = "pay";

	static void register(StubServer s) {
		Store st = s.store;
		Map<Integer, String> payPasswords = new HashMap<>();
		// users whose phone code was checked right and who have not set the password since
		Set<Integer> verified = new HashSet<>();

		s.userDetailParts.add((u, m) -> m.put("IsSetPass", payPasswords.containsKey(u.UserID)));

		// result 0 sent; 1 not a phone number, or another account's phone
		s.route("user/phonecode", r -> {
			User me = r.me();
			String phone = r.text("phone");
			User owner = st.byAccount(phone);
			if (phone == null || !phone.matches("1\\d{10}") || (owner != null && owner != me)) {
				return Reply.result(1);
			}
			// for a new phone the screen asked user/sendverifycode (type "2") first, whose code serves here
			Store.SmsCode sent = st.code(phone, "2");
			if (sent != null && !sent.checked && System.currentTimeMillis() <= sent.expires) {
				st.smsCodes.put(phone + "/" + PAY, sent);
			} else {
				st.sendCode(phone, PAY);
			}
			return Reply.result(0);
		});

		// result 0 right: the phone becomes the user's verified phone; 1 wrong or expired
		s.route("user/checkpayphonecode", r -> {
			User me = r.me();
			String phone = r.text("phone");
			Store.SmsCode c = st.code(phone, PAY);
			if (c == null || !c.code.equals(r.text("code")) || System.currentTimeMillis() > c.expires) {
				return Reply.result(1);
			}
			st.smsCodes.remove(phone + "/" + PAY);
			me.UserPhone = phone;
			me.UserMobileState = 2;
			verified.add(me.UserID);
			return Reply.result(0);
		});

		// a 6-digit password, after the phone code was checked
		s.route("fund/setpaypassword", r -> {
			User me = r.me();
			String password = r.text("paypassword");
			if (password == null || !password.matches("\\d{6}")) {
				throw Reply.error(400, "a 6-digit password needed");
			}
			if (!verified.remove(me.UserID)) {
				throw Reply.error(400, "phone code not checked");
			}
			payPasswords.put(me.UserID, password);
			return Reply.result(1);
		});
	}
}
