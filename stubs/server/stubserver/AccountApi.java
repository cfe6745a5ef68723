package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server (test side only): the account screens: the security hub's status, bind mobile
 * and email, emergency contact, nickname and avatar, real name (then ID photos after three failures) and
 * video verification, trade password set/change/find, feedback, delivery addresses and regions. What a user
 * sets here goes into State.User.extra under UserInfo_Bean's names (StartApi.userInfo answers them);
 * codes go to LoginApi.codes by phone or email address (/__test/sms reads them).
 */
public class AccountApi implements Api {
	/** RealName_Activity's AES key (AES/ECB/PKCS5, key bytes padded to 16). */
	static final String AES_KEY = "YOUR_AES_KEY";
	/** Emergency contacts, avatars (JPEG), delivery addresses and real-name tries, by uid; feedback received. */
	static final Map<String, JSONObject> contacts = new ConcurrentHashMap<String, JSONObject>();
	static final Map<String, byte[]> heads = new ConcurrentHashMap<String, byte[]>();
	static final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<String, List<JSONObject>>();
	static final Map<String, Integer> realNameFails = new ConcurrentHashMap<String, Integer>();
	public static final List<String> feedback = new CopyOnWriteArrayList<String>();
	static final AtomicInteger nextAddressId = new AtomicInteger();

	@Override
	public void register(LendingServer s) {
		State.onReset(() -> {
			contacts.clear();
			heads.clear();
			addresses.clear();
			realNameFails.clear();
			feedback.clear();
			nextAddressId.set(1);
		});
		// AccountSecurity_Activity, MyInfo_Activity: the user (UserInfo_Bean)
		s.api("/member/user/accountManage/userIdentifyInfoStatusData.html", r -> r.ok(StartApi.userInfo(r.user())));
		s.api("/member/investUserInfo.html", r -> r.ok(StartApi.userInfo(r.user())));
		s.api("/user/updateNickName.html", r -> {
			State.User u = r.user();
			String nick = r.p("nickName").trim();
			if (nick.isEmpty() || nick.length() > 16)
				return r.fail(0, "昵称不合法");
			u.extra.put("nickName", nick);
			return Req.envelope(1, "昵称修改成功", "");
		});
		// MyInfo_Activity.uploadHead: the JPEG as base64 under img; served back at /head/<uid>.jpg
		s.api("/member/headPortrait/head.html", r -> {
			State.User u = r.user();
			byte[] jpeg;
			try {
				jpeg = Base64.getDecoder().decode(r.p("img"));
			} catch (IllegalArgumentException e) {
				return r.fail(0, "图片格式不正确");
			}
			if (jpeg.length == 0)
				return r.fail(0, "请选择头像");
			heads.put(u.uid, jpeg);
			u.extra.put("headPortrait", "http://oldapk.lending.example/head/" + u.uid + ".jpg?v=" + jpeg.length);
			return Req.envelope(1, "头像上传成功", "");
		});
		s.open("/head/", r -> {
			byte[] jpeg = heads.get(r.path.substring(6).replace(".jpg", ""));
			return jpeg == null ? new Req.Raw(404, "text/plain", new byte[0]) : new Req.Raw(200, "image/jpeg", jpeg);
		});
		// sendMsg: a code to the user's own phone (msgNid names the step; one code per phone)
		s.api("/member/user/investor/sendMsg.html", r -> sendCode(r.user().phone));
		// BindMobile_Activity: the old phone's code, then the new phone's code binds it
		s.api("/member/user/checkMsgCode.html", r -> {
			State.User u = r.user();
			checkCode(r, u.phone, "validCode");
			u.extra.put("upmChecked", true);
			return Req.envelope(1, "验证成功", "");
		});
		s.api("/member/user/checkCodeForUpdatePhoneByNewPhone.html", r -> {
			State.User u = r.user();
			if (u.extra.remove("upmChecked") == null)
				return r.fail(0, "请先验证原手机号");
			String phone = r.p("newPhone");
			if (State.byPhone(phone) != null)
				return r.fail(0, "该手机号已注册");
			checkCode(r, phone, "validCode");
			u.phone = phone;
			return Req.envelope(1, "手机号修改成功", "");
		});
		// BindEmail_Activity: a code to a new address binds it; changing first checks a code to the bound one
		s.api("/member/user/sendEmailByTransferEmail.html", r -> {
			r.user();
			if (!r.p("email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
				return r.fail(0, "邮箱格式不正确");
			return sendCode(r.p("email"));
		});
		s.api("/member/user/checkPicCodeAndSendEmail.html", r -> {
			Object email = r.user().extra.get("data_email");
			return email == null ? r.fail(0, "尚未绑定邮箱") : sendCode((String) email);
		});
		s.api("/member/user/checkEmailCode.html", r -> {
			checkCode(r, (String) r.user().extra.getOrDefault("data_email", ""), "validCode");
			return Req.envelope(1, "验证成功", "");
		});
		s.api("/member/user/checkCodeForBindEmailByNewEmail.html", r -> {
			State.User u = r.user();
			checkCode(r, r.p("email"), "validCode");
			u.extra.put("set_email", true);
			u.extra.put("data_email", r.p("email"));
			return Req.envelope(1, "邮箱绑定成功", "");
		});
		// EmergencyContacts_Activity: relations, the saved contact (relation under "name"), saving with a code
		s.api("/member/info/getUserContactsRelation.html", r -> r.ok(State.seed("contactRelations")));
		s.api("/member/info/detailContacts.html", r -> {
			JSONObject c = contacts.get(r.user().uid);
			return c == null ? r.fail(0, "未添加紧急联系人") : r.ok(c);
		});
		s.api("/member/info/detailUpdate.html", r -> {
			State.User u = r.user();
			String relation = null;
			for (Object o : (JSONArray) State.seed("contactRelations"))
				if (((JSONObject) o).getString("value").equals(r.p("relationships")))
					relation = ((JSONObject) o).getString("name");
			if (r.p("secondContactRealname").isEmpty() || relation == null)
				return r.fail(0, "请填写联系人姓名和关系");
			if (!r.p("secondContactPhone").matches("1[3-9]\\d{9}"))
				return r.fail(0, "联系人手机号不正确");
			checkCode(r, u.phone, "verifyCode");
			JSONObject c = new JSONObject();
			c.put("secondContactRealname", r.p("secondContactRealname"));
			c.put("secondContactPhone", r.p("secondContactPhone"));
			c.put("name", relation);
			contacts.put(u.uid, c);
			u.extra.put("set_emergency_Contact", true);
			return Req.envelope(1, "紧急联系人保存成功", "");
		});
		// Shiping_Authentication_Activity: 77 = applied (76 none, 78 passed, 79 refused)
		s.api("/member/user/videoApplilication.html", r -> {
			State.User u = r.user();
			if ((int) u.extra.getOrDefault("videoApplicationStatus", 0) == 78)
				return r.fail(0, "您已通过视频认证");
			u.extra.put("videoApplicationStatus", 77);
			return Req.envelope(1, "视频认证申请已提交，客服将与您联系", "");
		});
		// RealName_Activity: {realName, cardNo} AES; a pair in seed "identities" passes, three misses ask for photos
		s.api("/member/security/realname.html", r -> {
			State.User u = r.user();
			JSONObject id = identity(r);
			if ((int) u.extra.getOrDefault("set_realName", 0) == 4)
				return r.fail(0, "请上传身份证件照");
			for (Object o : (JSONArray) State.seed("identities"))
				if (o.equals(id)) {
					u.extra.put("set_realName", 1);
					u.extra.put("realName", id.getString("realName"));
					u.extra.put("thirdPartyIsOpen", 1);
					u.extra.put("thirdPartyToOpen", "general");
					MemberApi.rewards(u, true);
					return Req.envelope(1, "实名认证成功", "");
				}
			int fails = realNameFails.merge(u.uid, 1, Integer::sum);
			if (fails >= 3) {
				u.extra.put("set_realName", 4);
				u.extra.put("thirdPartyToOpen", "uploadPictures");
			}
			return r.fail(0, "姓名与身份证号不一致，实名认证失败");
		});
		s.api("/user/userRealnameApplication/upload.html", r -> {
			State.User u = r.user();
			identity(r);
			for (String img : r.p("imgs").split(","))
				if (img.isEmpty() || Base64.getDecoder().decode(img).length == 0)
					return r.fail(0, "请上传证件照");
			u.extra.put("set_realName", 2);
			u.extra.put("thirdPartyToOpen", "checkInfo");
			return Req.envelope(1, "认证信息已提交，等待审核", "");
		});
		// Setting_/Update_/Find_TradePassword_Activity: MD5 upper case; first set, old -> new, or SMS code -> new
		s.api("/member/user/modifyPaypwd.html", r -> {
			State.User u = r.user();
			String pwd = r.p("newPayPwd");
			if (pwd.length() != 32 || !pwd.equals(r.p("confirmNewPayPwd")))
				return r.fail(0, "两次输入密码不一致");
			if (r.p("optType").equals("findPayPwd"))
				checkCode(r, u.phone, "validCode");
			else if (!r.params.containsKey("paypwd") && u.extra.containsKey("payPwd"))
				return r.fail(0, "交易密码已设置");
			else if (r.params.containsKey("paypwd") && !r.p("paypwd").equals(u.extra.get("payPwd")))
				return r.fail(0, "原交易密码错误");
			u.extra.put("payPwd", pwd);
			MemberApi.rewards(u, true);
			return Req.envelope(1, "交易密码设置成功", "");
		});
		// Find_Suggestion_Activity
		s.api("/advice/feedBank.html", r -> {
			r.user();
			String content = r.p("content").trim();
			if (content.isEmpty() || content.length() > 200)
				return r.fail(0, "反馈内容为1到200字");
			feedback.add(content);
			return Req.envelope(1, "提交成功", "");
		});
		// DialogAreaWheel: the regions under pId ("" or 0: provinces)
		s.api("/region/regionList.html", r -> {
			int pId = r.pInt("pId", 0);
			JSONArray of = new JSONArray();
			for (Object o : (JSONArray) State.seed("regions"))
				if (((JSONObject) o).getIntValue("pId") == pId)
					of.add(o);
			return r.ok(of);
		});
		// Select_/Add_/Update_ReceiveAddress_Activity (AddressInfoBean, AddressCanAddCount)
		s.api("/member/investor/activityManage/userAddressList.html", r -> r.ok(list(r.user())));
		s.api("/member/investor/activityManage/selectCanAddCount.html", r -> {
			JSONObject d = new JSONObject();
			d.put("nowCount", list(r.user()).size());
			d.put("totalCount", State.seed("addressLimit"));
			return r.ok(d);
		});
		s.api("/member/investor/activityManage/selectUserAddressById.html", r -> r.ok(address(r)));
		s.api("/member/investor/activityManage/deleteUserAddress.html", r -> {
			State.User u = r.user();
			List<JSONObject> l = list(u);
			l.remove(address(r));
			if (!l.isEmpty() && l.stream().noneMatch(a -> a.getString("isDefault").equals("1")))
				l.get(0).put("isDefault", "1");
			u.extra.put("set_receiver_address", l.size());
			return Req.envelope(1, "删除成功", "");
		});
		s.api("/member/investor/activityManage/addUserAddress.html", r -> {
			State.User u = r.user();
			List<JSONObject> l = list(u);
			boolean update = r.p("type").equals("updateAddress");
			JSONObject a = update ? address(r) : new JSONObject();
			if (!update && l.size() >= (int) State.seed("addressLimit"))
				return r.fail(0, "收货地址已达上限");
			String[] names = { r.p("addressUserName"), r.p("addressUserPhone"), r.p("addressUserZipCode"),
					r.p("addressDetail") };
			if (Arrays.asList(names).contains(""))
				return r.fail(0, "请填写完整的收货地址");
			if (!names[1].matches("1[3-9]\\d{9}"))
				return r.fail(0, "手机号码格式不正确");
			String province = FundApi.region(r.p("province"), 0), city = FundApi.region(r.p("city"), r.pInt("province", -1)),
					county = FundApi.region(r.p("county"), r.pInt("city", -1));
			if (province == null || city == null || county == null)
				return r.fail(0, "所在地区不正确");
			checkCode(r, u.phone, "verifyCode");
			boolean isDefault = r.p("isDefault").equals("1") || l.isEmpty();
			if (isDefault)
				for (JSONObject o : l)
					o.put("isDefault", "0");
			if (!update) {
				a.put("id", String.valueOf(nextAddressId.getAndIncrement()));
				l.add(a);
			}
			a.put("name", names[0]);
			a.put("phone", names[1]);
			a.put("zipCode", names[2]);
			a.put("detailAddress", names[3]);
			a.put("provinceId", r.p("province"));
			a.put("provinceName", province);
			a.put("cityId", r.p("city"));
			a.put("cityName", city);
			a.put("countyId", r.p("county"));
			a.put("countyName", county);
			a.put("isDefault", isDefault ? "1" : a.getOrDefault("isDefault", "0"));
			u.extra.put("set_receiver_address", l.size());
			return Req.envelope(1, "收货地址保存成功", "");
		});
	}

	private static Object sendCode(String to) {
		LoginApi.codes.put(to, String.format("%06d", LoginApi.random.nextInt(1000000)));
		return Req.envelope(1, "验证码已发送", "");
	}

	/** The code under param must be the one last sent to `to` (it is used up). */
	static void checkCode(Req r, String to, String param) {
		if (r.p(param).isEmpty() || !r.p(param).equals(LoginApi.codes.get(to)))
			throw new Req.Fail(0, "验证码错误");
		LoginApi.codes.remove(to);
	}

	/** RealName_Activity's aesParam, decrypted: {realName, cardNo}. */
	private static JSONObject identity(Req r) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
		try {
			return JSON.parseObject(new String(c.doFinal(Base64.getDecoder().decode(r.p("aesParam"))), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new Req.Fail(0, "参数错误");
		}
	}

	private static List<JSONObject> list(State.User u) {
		return FundApi.list(addresses, u.uid);
	}

	private static JSONObject address(Req r) {
		for (JSONObject a : list(r.user()))
			if (a.getString("id").equals(r.p("id")))
				return a;
		throw new Req.Fail(0, "收货地址不存在");
	}
}
