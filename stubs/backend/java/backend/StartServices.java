package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The start's ads, SMS codes, sign-in by code, password or face, and password reset.
 */
final class StartServices {
    private static final SecureRandom RANDOM = new SecureRandom();

    private StartServices() {
    }

    static void register(Backend b) {
        // the SMS codes sent, by phone; the stand-in "sends" them to its log
        JsonObject codes = b.db.getAsJsonObject("sms_codes");
        // face checks begun, by order number
        Map<String, JsonObject> faceOrders = new HashMap<>();

        b.services.put("new/v1/adv/get-adv", req -> b.db.getAsJsonObject("ads").get(req.get("Code")));
        b.services.put("Area.AbroadList", req -> b.list("countries"));
        b.services.put("Public.GlobalSetting", req -> {
            JsonObject settings = b.db.getAsJsonObject("global_setting").deepCopy();
            settings.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
            return settings;
        });

        Backend.Service sendCode = req -> {
            String phone = req.params.containsKey("MemberPhone") ? req.get("MemberPhone") : req.get("Phone");
            if (phone.isEmpty()) throw new Backend.Fail(410, "请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.addProperty(phone, code);
            Backend.log("SMS to " + phone + ": 验证码 " + code);
            return null;
        };
        b.services.put("Login.GetVerifycode", sendCode);
        b.services.put("Sms.SendVerifyCode", sendCode);

        Backend.Service login = req -> {
            JsonObject member = b.find("members", "member_mobile", req.get("MemberPhone"));
            if (req.params.containsKey("MemberPwd")) {
                if (member == null || !b.rsaDecrypt(req.get("MemberPwd")).equals(member.get("password").getAsString())) {
                    throw new Backend.Fail(410, "手机号或密码错误");
                }
            } else {
                checkCode(codes, req);
                if (member == null) throw new Backend.Fail(410, "该手机号还未注册");
            }
            // mainland members sign in without a country; the others with their own
            String country = member.has("country_id") ? member.get("country_id").getAsString() : "";
            if (!country.equals(req.get("CountryId"))) throw new Backend.Fail(410, "手机号与所选国家/地区不符");
            if (member.has("logoff")) {
                // a cancelled account: 400 while money is left to cash out, 470 once it is cashed out
                JsonObject data = member.getAsJsonObject("logoff").deepCopy();
                int flag = data.remove("flag").getAsInt();
                data.add("key", member.get("key"));
                throw new Backend.Fail(flag, data.remove("msg").getAsString(), data);
            }
            if (member.has("face_verify")) {
                // a member whose sign-in needs a face check gets the check's token instead
                JsonObject face = member.getAsJsonObject("face_verify").deepCopy();
                face.addProperty("face_verify_token", "face-" + RANDOM.nextInt(1000000));
                face.addProperty("shop_id", member.get("shop_id").getAsString());
                faceOrders.put(face.get("face_verify_token").getAsString(), member);
                JsonObject data = new JsonObject();
                data.add("face_verify", face);
                throw new Backend.Fail(421, "请进行人脸识别验证", data);
            }
            return loginAnswer(member);
        };
        b.services.put("Login.Login", login);
        b.services.put("AbroadLogin.VerifyCodeLogin", login);
        b.services.put("AbroadLogin.SecretLogin", login);

        Backend.Service reset = req -> {
            checkCode(codes, req);
            JsonObject member = b.find("members", "member_mobile", req.get("MemberPhone"));
            if (member == null) throw new Backend.Fail(410, "该手机号还未注册");
            String pwd = b.rsaDecrypt(req.get("MemberPwd"));
            if (pwd.length() < 6) throw new Backend.Fail(410, "密码至少6位");
            member.addProperty("password", pwd);
            return loginAnswer(member);
        };
        b.services.put("Login.ResetPwd", reset);
        b.services.put("Login.AbroadResetPassword", reset);

        // face sign-in: the check is prepared for a token handed out by Login.Login
        b.services.put("Login.FaceVerifyPrepare", req -> {
            JsonObject member = faceMember(faceOrders, req);
            JsonObject face = member.getAsJsonObject("face_verify").deepCopy();
            face.addProperty("face_verify_token", req.get("FaceVerifyToken"));
            face.addProperty("shop_id", member.get("shop_id").getAsString());
            JsonObject data = new JsonObject();
            data.add("face_verify", face);
            return data;
        });
        b.services.put("Login.FaceVerifyFaceId", req -> {
            faceMember(faceOrders, req);
            JsonObject id = new JsonObject();
            String order = "order-" + RANDOM.nextInt(1000000);
            id.addProperty("orderNo", order);
            id.addProperty("appId", "stand-in");
            id.addProperty("nonce", Backend.md5(order).substring(0, 32));
            id.addProperty("userId", req.get("ShopID"));
            id.addProperty("faceId", "faceid-" + order);
            id.addProperty("ticket", "ticket-" + order);
            id.addProperty("keyLicence", "");
            id.addProperty("sign", Backend.md5(order + req.get("FaceVerifyToken")));
            faceOrders.put(order, faceOrders.get(req.get("FaceVerifyToken")));
            return id;
        });
        // customer service for a member held at the face check: not signed in, so there is no
        // member for the chat, and the service page opens
        b.services.put("Kefu.GetFaceToken", req -> {
            JsonObject member = faceMember(faceOrders, req);
            if (!member.get("shop_id").getAsString().equals(req.get("ShopID"))) throw new Backend.Fail(410, "人脸验证已失效，请重新登录");
            JsonObject kefu = MiscServices.kefu(b.db.getAsJsonObject("misc_data"));
            kefu.addProperty("gray_result", "1");
            return kefu;
        });
        b.services.put("Login.FaceVerifyComplete", req -> {
            JsonObject member = faceOrders.remove(req.get("OrderNo"));
            if (member == null || faceOrders.remove(req.get("FaceVerifyToken")) == null) {
                throw new Backend.Fail(410, "人脸验证未通过");
            }
            return loginAnswer(member);
        });
    }

    private static void checkCode(JsonObject codes, Backend.Req req) {
        JsonElement sent = codes.get(req.get("MemberPhone"));
        if (sent == null || !sent.getAsString().equals(req.get("VerifyCode"))) throw new Backend.Fail(410, "验证码错误");
        codes.remove(req.get("MemberPhone"));
    }

    private static JsonObject faceMember(Map<String, JsonObject> faceOrders, Backend.Req req) {
        JsonObject member = faceOrders.get(req.get("FaceVerifyToken"));
        if (member == null) throw new Backend.Fail(410, "人脸验证已失效，请重新登录");
        return member;
    }

    /** The member's sign-in answer, as MemberInfo reads it, without the password. */
    private static JsonObject loginAnswer(JsonObject member) {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"key", "member_id", "shop_id", "member_mobile"}) {
            data.add(field, member.get(field));
        }
        data.addProperty("wait_seconds", "0");
        return data;
    }
}
