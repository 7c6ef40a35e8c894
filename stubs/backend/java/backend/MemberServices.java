package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Live, identity, account and settings.
 */
final class MemberServices {
    private MemberServices() {
    }

    static void register(Backend b) {
        JsonObject data = b.db.getAsJsonObject("member_data");
        // a new member's profile starts from member 1's as seeded, with none of member 1's later choices (area, phone change)
        data.add("seed_profile", data.getAsJsonObject("profiles").get("1").deepCopy());

        // shared with the home and shop screens: registered here only if no other group did
        b.services.putIfAbsent("Shop.ShopInfo", req -> shopInfo(b, req));
        b.services.putIfAbsent("Shop.EditShopInfo", req -> editShopInfo(b, req));
        b.services.putIfAbsent("Master.GetEncryptedQnUpToken", req -> {
            JsonArray out = new JsonArray();
            int count = Math.max(1, req.getInt("count", 9));
            for (int i = 0; i < count; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("token", encrypt("upload-token-" + req.get("PrefixType")));
                t.addProperty("key", "p" + req.get("PrefixType") + "/" + System.nanoTime() + "-" + i);
                out.add(t);
            }
            return out;
        });
        b.services.putIfAbsent("Member.IsAbroadMobile", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_abroad", !member(b, req).get("member_mobile").getAsString().startsWith("1"));
            return o;
        });

        // account and settings
        b.services.put("Member.UpdatePassWord", req -> {
            JsonObject m = member(b, req);
            if (!m.get("password").getAsString().equals(decrypt(req.get("oldPassWord")))) {
                throw new Backend.Fail(300, "当前密码错误");
            }
            m.addProperty("password", decrypt(req.get("newPassWord")));
            return "修改成功";
        });
        b.services.put("Member.LogOffStatus", req -> {
            JsonObject s = logoff(b, req);
            int status = s.get("log_off_status").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("log_off_status", String.valueOf(status));
            o.addProperty("can_cancel_log_off", status == 1 ? "1" : "0");
            o.addProperty("msg", status == 0 ? "" : status == 1 ? "注销申请已提交" : "注销申请未通过");
            o.addProperty("sub_msg", status == 1 ? "审核期间可撤销申请" : s.has("reason") ? s.get("reason").getAsString() : "");
            return o;
        });
        b.services.put("Member.ApplyLogoff", req -> {
            JsonObject s = logoff(b, req);
            if (s.get("log_off_status").getAsInt() == 1) {
                throw new Backend.Fail(300, "注销申请已提交，请勿重复提交");
            }
            s.addProperty("log_off_status", 1);
            return null;
        });
        b.services.put("Member.CancelLogOff", req -> {
            JsonObject s = logoff(b, req);
            if (s.get("log_off_status").getAsInt() == 0) {
                throw new Backend.Fail(300, "没有注销申请");
            }
            s.addProperty("log_off_status", 0);
            return null;
        });
        b.services.put("Shop.SupportClass", req -> supportClasses(data, req));
        b.services.put("Shop.AddSupport", req -> {
            JsonObject c = find(supportClasses(data, req), "cid", req.get("Cid"));
            if (c == null) {
                throw new Backend.Fail(300, "请选择类型");
            }
            JsonObject content = JsonParser.parseString(req.get("Content")).getAsJsonObject();
            if (!content.has("cnt") || content.get("cnt").getAsString().trim().isEmpty()) {
                throw new Backend.Fail(300, "内容不能为空");
            }
            JsonObject s = new JsonObject();
            s.addProperty("member_id", member(b, req).get("member_id").getAsString());
            s.addProperty("type", req.get("Type"));
            s.addProperty("cid", req.get("Cid"));
            s.add("content", content);
            b.list("supports").add(s);
            return null;
        });
        b.services.put("Shop.ChangeMobile", req -> {
            JsonObject p = profile(b, req);
            String state = p.get("change_mobile_state").getAsString();
            JsonObject o = data.getAsJsonObject("change_mobile").deepCopy();
            String mobile = member(b, req).get("member_mobile").getAsString();
            o.addProperty("state", state);
            o.addProperty("old_mobile", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            o.addProperty("msg", state.equals("1") ? "更换手机号申请审核中" : state.equals("2") ? "更换手机号申请未通过" : "");
            o.addProperty("sub_msg", state.equals("1") && p.has("change_mobile")
                    ? "新手机号：" + p.getAsJsonObject("change_mobile").get("new_mobile").getAsString() : "");
            return o;
        });
        b.services.put("Shop.DoChangeMobile", req -> {
            JsonObject p = profile(b, req);
            if (p.get("change_mobile_state").getAsString().equals("1")) {
                throw new Backend.Fail(300, "已有更换申请在审核中");
            }
            String mobile = req.get("NewMobile");
            if ("1".equals(req.get("AreaType")) && !mobile.matches("1\\d{10}")) {
                throw new Backend.Fail(300, "手机号格式有误");
            }
            if (mobile.equals(member(b, req).get("member_mobile").getAsString()) || b.find("members", "member_mobile", mobile) != null) {
                throw new Backend.Fail(300, "该手机号已被使用");
            }
            if (req.get("Reason").trim().isEmpty()) {
                throw new Backend.Fail(300, "请输入更换手机号原因说明");
            }
            JsonArray pics = JsonParser.parseString(req.get("Pic").isEmpty() ? "[]" : req.get("Pic")).getAsJsonArray();
            if (pics.size() == 0) {
                throw new Backend.Fail(300, "请上传免责声明");
            }
            JsonObject c = new JsonObject();
            c.addProperty("new_mobile", mobile);
            c.addProperty("area_type", req.get("AreaType"));
            c.addProperty("reason", req.get("Reason"));
            c.add("pics", pics);
            p.add("change_mobile", c);
            p.addProperty("change_mobile_state", "1");
            return null;
        });
        b.services.put("Shop.RetryChangeMobile", req -> {
            JsonObject p = profile(b, req);
            if (!p.get("change_mobile_state").getAsString().equals("2")) {
                throw new Backend.Fail(300, "当前不能重新申请");
            }
            p.addProperty("change_mobile_state", "0");
            return null;
        });
        b.services.put("Master.GetDocment", req -> {
            JsonObject docs = data.getAsJsonObject("docs");
            if (!docs.has(req.get("DocType"))) {
                throw new Backend.Fail(300, "文档不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("doc_content", docs.get(req.get("DocType")).getAsString());
            return o;
        });

        b.services.put("Master.NetTest", req -> {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"api88_url", "aapi_url", "h5_url", "nh5_url", "wx_share_url", "down_url"}) {
                o.addProperty(f, "127.0.0.1");
            }
            // the picture checks load seeded keys, served by the image store as full URLs
            o.add("image1", b.db.getAsJsonObject("net_test").get("image1"));
            o.add("image2", b.db.getAsJsonObject("net_test").get("image2"));
            o.addProperty("test_api", "Master.NetTest");
            return o;
        });
        b.services.put("DiagData.Upload", req -> {
            JsonObject report;
            try {
                report = JsonParser.parseString(req.get("Data")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Backend.Fail(300, "诊断数据有误");
            }
            report.addProperty("member_id", member(b, req).get("member_id").getAsString());
            b.list("diag_reports").add(report);
            return null;
        });

        // identity
        b.services.put("RealNameAuth.GetAuthType", req -> data.get("auth_type"));
        b.services.put("RealNameAuth.AuthPageInfo", req -> {
            JsonObject o = data.getAsJsonObject("auth_page").deepCopy();
            String type = req.get("AuthType");
            if (!o.getAsJsonObject("area_types").has(type)) {
                throw new Backend.Fail(300, "认证类型有误");
            }
            o.add("area_type", o.getAsJsonObject("area_types").get(type));
            o.remove("area_types");
            String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
            profile(b, req).addProperty("verify_code", code);
            o.addProperty("verify_code", code);
            return o;
        });
        b.services.put("RealNameAuth.SubmitAuth", req -> {
            JsonObject p = profile(b, req);
            if (p.get("is_auth").getAsInt() > 0) {
                throw new Backend.Fail(300, "已提交实名认证");
            }
            // the manual route (AuthCHActivity) sends its photos for review without the page's code
            if (req.params.containsKey("VerifyCode") && (!p.has("verify_code") || !p.get("verify_code").getAsString().equals(req.get("VerifyCode")))) {
                throw new Backend.Fail(300, "验证码已失效，请重新进入页面");
            }
            if (req.get("RealName").trim().isEmpty() || req.get("CertificateNum").trim().isEmpty()) {
                throw new Backend.Fail(300, "请填写姓名和证件号码");
            }
            JsonArray photos = JsonParser.parseString(req.get("Attachment")).getAsJsonArray();
            if (photos.size() < 3) {
                throw new Backend.Fail(300, "请上传证件照片");
            }
            JsonObject a = new JsonObject();
            a.addProperty("full_name", req.get("RealName").trim());
            a.addProperty("identity_card", req.get("CertificateNum").trim());
            a.addProperty("area_type", req.get("AreaType"));
            a.addProperty("auth_state", 0);
            a.add("photos", photos);
            p.add("auth", a);
            p.addProperty("is_auth", 1);
            p.remove("verify_code");
            return null;
        });
        b.services.put("tencent/sdk-config", req -> {
            JsonObject o = new JsonObject();
            String order = "face-" + System.nanoTime();
            o.addProperty("orderNo", order);
            o.addProperty("appId", "stand-in-app");
            o.addProperty("nonce", Backend.md5(order).substring(0, 32));
            o.addProperty("userId", member(b, req).get("member_id").getAsString());
            o.addProperty("sign", Backend.md5(order + "sign"));
            o.addProperty("keyLicence", "stand-in-licence");
            JsonObject f = new JsonObject();
            f.addProperty("member_id", member(b, req).get("member_id").getAsString());
            data.getAsJsonObject("face_orders").add(order, f);
            return o;
        });
        b.services.put("tencent/get-face-id", req -> {
            JsonObject f = faceOrder(data, req);
            if (!req.get("idNo").matches("\\d{17}[\\dXx]")) {
                throw new Backend.Fail(300, "身份证号码有误");
            }
            f.addProperty("name", req.get("name"));
            f.addProperty("id_no", req.get("idNo"));
            f.addProperty("face_id", "faceid-" + req.get("orderNo"));
            f.addProperty("ticket", Backend.md5(req.get("orderNo") + "ticket"));
            JsonObject o = new JsonObject();
            o.addProperty("faceId", f.get("face_id").getAsString());
            o.addProperty("ticket", f.get("ticket").getAsString());
            o.addProperty("sign", Backend.md5(req.get("orderNo") + "face"));
            return o;
        });
        b.services.put("tencent/complete", req -> {
            JsonObject f = faceOrder(data, req);
            if (!f.has("ticket") || !f.get("ticket").getAsString().equals(req.get("ticket"))) {
                throw new Backend.Fail(300, "认证未完成");
            }
            JsonObject p = profile(b, req);
            p.addProperty("is_auth", 2);
            JsonObject a = new JsonObject();
            a.addProperty("full_name", f.get("name").getAsString());
            a.addProperty("identity_card", f.get("id_no").getAsString());
            a.addProperty("auth_state", 1);
            p.add("auth", a);
            return null;
        });
        b.services.put("Shop.AuthInfo", req -> {
            JsonObject p = profile(b, req);
            if (!p.has("auth")) {
                throw new Backend.Fail(300, "未实名认证");
            }
            JsonObject a = p.getAsJsonObject("auth").deepCopy();
            a.addProperty("identity_card", mask(a.get("identity_card").getAsString()));
            // the certificate's two sides as sent (types 2 and 3), named after the area's certificate
            String certificate = "居民身份证";
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("auth_page").getAsJsonObject("area_types").entrySet()) {
                JsonObject area = find(e.getValue().getAsJsonArray(), "area_type", a.has("area_type") ? a.get("area_type").getAsString() : "1");
                if (area != null) certificate = area.get("area_certificate_name").getAsString();
            }
            JsonObject photos = new JsonObject();
            for (JsonElement e : a.has("photos") ? a.getAsJsonArray("photos") : new JsonArray()) {
                photos.add(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("img_url"));
            }
            a.addProperty("photo_positive", photos.has("2") ? photos.get("2").getAsString() : "");
            a.addProperty("photo_opposite", photos.has("3") ? photos.get("3").getAsString() : "");
            a.addProperty("text_positive", certificate + "正面");
            a.addProperty("text_opposite", certificate + "反面");
            return a;
        });

        b.services.put("SolidShop.Settings", req -> {
            JsonObject o = data.getAsJsonObject("solid_settings").deepCopy();
            int pending = 0;
            for (JsonElement e : solidShops(b, data, req)) {
                if (e.getAsJsonObject().get("status_code").getAsInt() == 0) pending++;
            }
            o.addProperty("apply_flag", pending > 0 ? "1" : "0");
            o.addProperty("my_jump_status", "0");
            return o;
        });
        b.services.put("SolidShop.SolidList", req -> {
            // tabs: 0 under review, 1 passed, 2 refused (status codes 0, 5 and 4)
            int code = new int[]{0, 5, 4}[Math.min(2, Math.max(0, req.getInt("Status", 0)))];
            JsonArray rows = new JsonArray();
            for (JsonElement e : solidShops(b, data, req)) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("status_code").getAsInt() != code) continue;
                JsonObject row = s.deepCopy();
                row.remove("cancel_apply");
                row.addProperty("cancel_btn_status", code == 5 ? "1" : "0");
                // an application under review may be withdrawn
                row.addProperty("cancel_pre_btn_status", code == 0 ? "1" : "0");
                if (code == 0) {
                    row.addProperty("cancel_pre_modal_title", "取消预审");
                    row.addProperty("cancel_pre_modal_info", "取消后该门店的申请将撤回，可重新申请新门店");
                }
                rows.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("list", page(rows, req.getInt("PageIndex", 1), req.getInt("PageSize", 10)));
            return o;
        });
        b.services.put("SolidShop.CancelSolidShopPre", req -> {
            JsonObject s = mySolidShop(b, data, req);
            if (s.get("status_code").getAsInt() != 0) throw new Backend.Fail(300, "该申请不在审核中");
            data.getAsJsonArray("solid_shops").remove(s);
            return null;
        });
        b.services.put("SolidShop.CancelApply", req -> {
            JsonObject s = mySolidShop(b, data, req);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"solid_id", "address", "auth_code"}) o.add(f, s.get(f));
            o.addProperty("area", s.has("area") ? s.get("area").getAsString() : "");
            o.addProperty("tips", "注销后该门店的官方认证码将失效");
            if (s.has("cancel_apply")) {
                JsonObject c = s.getAsJsonObject("cancel_apply");
                int status = c.get("apply_status").getAsInt();
                o.addProperty("apply_id", c.get("apply_id").getAsString());
                o.addProperty("apply_status", String.valueOf(status));
                o.addProperty("apply_status_str", status == 0 ? "注销申请审核中" : status == 3 ? "注销申请已撤回" : "");
            } else {
                o.addProperty("apply_status_str", "门店认证有效");
            }
            return o;
        });
        b.services.put("SolidShop.SubmitCancelApply", req -> {
            JsonObject s = mySolidShop(b, data, req);
            if (s.get("status_code").getAsInt() != 5) {
                throw new Backend.Fail(300, "只能注销已通过认证的门店");
            }
            if (s.has("cancel_apply") && s.getAsJsonObject("cancel_apply").get("apply_status").getAsInt() == 0) {
                throw new Backend.Fail(300, "注销申请审核中，请勿重复提交");
            }
            JsonObject c = new JsonObject();
            c.addProperty("apply_id", "c" + s.get("solid_id").getAsString() + "-" + System.nanoTime());
            c.addProperty("apply_status", 0);
            c.addProperty("reason", req.get("Reason").trim());
            s.add("cancel_apply", c);
            JsonObject o = new JsonObject();
            o.add("apply_id", c.get("apply_id"));
            return o;
        });
        b.services.put("SolidShop.WithdrawalCancelApply", req -> {
            for (JsonElement e : solidShops(b, data, req)) {
                JsonObject c = e.getAsJsonObject().getAsJsonObject("cancel_apply");
                if (c != null && c.get("apply_id").getAsString().equals(req.get("ApplyId"))) {
                    if (c.get("apply_status").getAsInt() != 0) {
                        throw new Backend.Fail(300, "该申请不能撤回");
                    }
                    c.addProperty("apply_status", 3);
                    JsonObject o = new JsonObject();
                    o.add("apply_id", c.get("apply_id"));
                    return o;
                }
            }
            throw new Backend.Fail(300, "注销申请不存在");
        });
        b.services.put("SolidShop.Detail", req -> {
            JsonObject s = find(data.getAsJsonArray("solid_shops"), "auth_code", req.get("AuthCode").toUpperCase());
            if (s == null) {
                throw new Backend.Fail(300, "未查询到该认证码");
            }
            JsonObject o = new JsonObject();
            int code = s.get("status_code").getAsInt();
            o.addProperty("status", code == 5 ? (s.get("validity_period").getAsString().compareTo(now()) < 0 ? "-2" : "1") : code == 4 ? "-1" : "0");
            for (String f : new String[]{"auth_code", "address", "real_name", "validity_period"}) o.add(f, s.get(f));
            return o;
        });
        b.services.put("SolidShop.Apply", req -> {
            for (String[] f : new String[][]{{"RealName", "请输入申请人真实姓名"}, {"Mobile", "请输入申请人真实手机号码"},
                    {"Area", "请选择省/市/区"}, {"Address", "请输入街道、小区、门牌、楼层房间号等信息"}, {"HouseArea", "请输入店铺面积"}}) {
                if (req.get(f[0]).trim().isEmpty()) throw new Backend.Fail(300, f[1]);
            }
            boolean hasShop = req.get("HasShop").equals("1");
            JsonArray images = req.get("Image").isEmpty() ? new JsonArray() : JsonParser.parseString(req.get("Image")).getAsJsonArray();
            if (hasShop && images.size() == 0) throw new Backend.Fail(300, "请上传营业执照副本、商铺租赁合同");
            String video = req.get(hasShop ? "Video" : "PreVideo");
            if (video.isEmpty()) throw new Backend.Fail(300, "请添加店铺周边环境和店铺实景视频");
            JsonObject s;
            if (!req.get("SolidID").isEmpty()) {
                s = mySolidShop(b, data, req);
                if (s.get("status_code").getAsInt() == 5) throw new Backend.Fail(300, "门店已认证通过，不能修改");
            } else {
                int next = 1;
                for (JsonElement e : solidShops(b, data, req)) {
                    if (e.getAsJsonObject().get("status_code").getAsInt() == 0) {
                        throw new Backend.Fail(412, data.getAsJsonObject("solid_settings").get("apply_msg").getAsString());
                    }
                }
                for (JsonElement e : data.getAsJsonArray("solid_shops")) {
                    next = Math.max(next, e.getAsJsonObject().get("solid_id").getAsInt() + 1);
                }
                s = new JsonObject();
                s.addProperty("solid_id", String.valueOf(next));
                s.addProperty("member_id", member(b, req).get("member_id").getAsString());
                s.addProperty("auth_code", "");
                s.addProperty("validity_period", "");
                data.getAsJsonArray("solid_shops").add(s);
            }
            s.addProperty("status", "待审核");
            s.addProperty("status_code", 0);
            s.addProperty("time", now());
            s.addProperty("real_name", req.get("RealName").trim());
            s.addProperty("mobile", req.get("Mobile").trim());
            s.addProperty("has_shop", hasShop ? "1" : "0");
            for (String f : new String[]{"Province", "City", "Area", "AreaInfo", "HouseArea"}) {
                s.addProperty(f.equals("AreaInfo") ? "area_info" : f.equals("HouseArea") ? "house_area" : f.toLowerCase(), req.get(f).trim());
            }
            s.addProperty("street", req.get("Address").trim());
            s.addProperty("address", req.get("AreaInfo").trim() + req.get("Address").trim());
            s.add("image", images);
            s.addProperty("video", video);
            s.addProperty("video_cover", req.get(hasShop ? "VideoCover" : "PreVideoCover"));
            JsonObject o = new JsonObject();
            o.add("solid_id", s.get("solid_id"));
            return o;
        });
        b.services.put("SolidShop.Edit", req -> {
            JsonObject s = mySolidShop(b, data, req);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"house_area", "video", "video_cover", "has_shop", "province", "city", "area", "area_info"}) {
                o.addProperty(f, s.has(f) ? s.get(f).getAsString() : "");
            }
            o.addProperty("address", s.has("street") ? s.get("street").getAsString() : s.get("address").getAsString());
            o.add("image", s.has("image") ? s.get("image") : new JsonArray());
            return o;
        });
        b.services.put("SolidShop.ImproveData", req -> {
            JsonObject s = mySolidShop(b, data, req);
            if (req.get("HouseArea").trim().isEmpty()) throw new Backend.Fail(300, "请输入店铺面积");
            if (req.get("Video").isEmpty()) throw new Backend.Fail(300, "请添加店铺周边环境和店铺实景视频");
            if (s.get("status_code").getAsInt() == 0 && s.has("improved")) throw new Backend.Fail(412, "资料已提交，正在审核中");
            s.addProperty("has_shop", "1");
            s.addProperty("house_area", req.get("HouseArea").trim());
            s.add("image", req.get("Image").isEmpty() ? new JsonArray() : JsonParser.parseString(req.get("Image")).getAsJsonArray());
            s.addProperty("video", req.get("Video"));
            s.addProperty("video_cover", req.get("VideoCover"));
            s.addProperty("improved", true);
            s.addProperty("status", "待审核");
            s.addProperty("status_code", 0);
            s.addProperty("time", now());
            return null;
        });
        b.services.put("SolidShop.Status", req -> {
            JsonObject s = find(data.getAsJsonArray("solid_shops"), "solid_id", req.get("SolidID"));
            if (s == null) {
                throw new Backend.Fail(300, "门店不存在");
            }
            // status codes 0 under review, 5 passed, 4 refused; the page reads 0, 1 and -1
            int code = s.get("status_code").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("status", code == 5 ? "1" : code == 4 ? "-1" : "0");
            o.addProperty("title", code == 5 ? "审核通过" : code == 4 ? "审核未通过" : "提交成功，等待审核");
            o.addProperty("sub_title", code == 5 ? "认证编号：" + s.get("auth_code").getAsString()
                    : code == 4 ? "请修改开店信息后重新提交" : s.get("address").getAsString() + "，" + s.get("time").getAsString() + "提交");
            o.addProperty("tips", code == 0 ? "审核期间可修改开店信息，修改后重新审核" : "");
            return o;
        });

        b.services.put("Lianlian.GetIdcardModifyInfo", req -> {
            JsonObject s = profile(b, req).getAsJsonObject("lian_idcard_status");
            JsonObject o = new JsonObject();
            o.addProperty("check_status", s.get("check_status").getAsString());
            o.addProperty("name", s.get("name").getAsString());
            o.addProperty("id_no", mask(s.get("id_no").getAsString()));
            o.addProperty("tip_msg", "请上传本人有效期内的身份证照片");
            return o;
        });
        b.services.put("Lianlian.ModifyIdCardInfo", req -> {
            JsonObject p = profile(b, req);
            if (req.get("PhotoPositive").isEmpty() || req.get("PhotoOpposite").isEmpty()) {
                throw new Backend.Fail(300, "请上传身份证正反面照片");
            }
            String exp = req.get("IdExp");
            if (!exp.matches("\\d{8}") || exp.compareTo(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())) <= 0) {
                throw new Backend.Fail(300, "身份证有效期须晚于今天");
            }
            JsonObject s = p.getAsJsonObject("lian_idcard_status");
            s.addProperty("check_status", "1");
            s.addProperty("photo_positive", req.get("PhotoPositive"));
            s.addProperty("photo_opposite", req.get("PhotoOpposite"));
            s.addProperty("id_exp", exp);
            return null;
        });

        // live
        b.services.put("LiveAnchor.Rule", req -> data.get("live_rule"));
        b.services.put("LiveAnchor.LiveList", req -> {
            String me = member(b, req).get("member_id").getAsString();
            JsonArray mine = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("lives")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("member_id").getAsString().equals(me) && l.get("title").getAsString().contains(req.get("Keyword"))
                        && l.get("status").getAsInt() != DELETED) {
                    mine.add(liveRow(l));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("add_btn", "1");
            o.add("list", page(mine, req.getInt("PageIndex", 1), req.getInt("PageSize", 10)));
            return o;
        });
        b.services.put("LiveClient.LiveList", req -> {
            JsonArray shown = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("lives")) {
                int s = e.getAsJsonObject().get("status").getAsInt();
                if (s != CANCELLED && s != DELETED) shown.add(liveRow(e.getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            o.add("list", page(shown, req.getInt("PageIndex", 1), req.getInt("PageSize", 10)));
            return o;
        });
        b.services.put("LiveClient.LiveGoods", req -> liveGoods(b, live(data, req), req, false));
        b.services.put("LiveAnchor.LiveGoods", req -> liveGoods(b, anchorLive(b, data, req), req, true));
        b.services.put("LiveAnchor.AddGoods", req -> {
            JsonArray goods = anchorLive(b, data, req).getAsJsonArray("goods");
            for (String g : req.get("GoodsBasicID").split(",")) {
                if (b.find("goods", "goods_basicid", g) == null) {
                    throw new Backend.Fail(300, "商品不存在");
                }
                if (!goods.contains(new com.google.gson.JsonPrimitive(g))) goods.add(g);
            }
            return null;
        });
        b.services.put("LiveAnchor.DelGoods", req -> {
            JsonArray goods = anchorLive(b, data, req).getAsJsonArray("goods");
            if (!goods.remove(new com.google.gson.JsonPrimitive(req.get("GoodsBasicID")))) {
                throw new Backend.Fail(300, "商品不在直播中");
            }
            return null;
        });
        b.services.put("LiveAnchor.StartIntroduceGoods", req -> {
            JsonObject l = anchorLive(b, data, req);
            if (!l.getAsJsonArray("goods").contains(new com.google.gson.JsonPrimitive(req.get("GoodsBasicID")))) {
                throw new Backend.Fail(300, "商品不在直播中");
            }
            l.addProperty("introducing", req.get("GoodsBasicID"));
            return null;
        });
        b.services.put("LiveAnchor.EndIntroduceGoods", req -> {
            anchorLive(b, data, req).remove("introducing");
            return null;
        });
        b.services.put("LiveAnchor.TopGoods", req -> {
            JsonArray goods = anchorLive(b, data, req).getAsJsonArray("goods");
            com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(req.get("GoodsBasicID"));
            if (!goods.remove(id)) {
                throw new Backend.Fail(300, "商品不在直播中");
            }
            JsonArray top = new JsonArray();
            top.add(id);
            top.addAll(goods);
            anchorLive(b, data, req).add("goods", top);
            return null;
        });
        b.services.put("LiveClient.IntroducingGoods", req -> {
            JsonObject l = live(data, req);
            String id = req.get("GoodsBasicID");
            // a viewer entering asks with none: the goods the live is introducing, if any
            if (id.isEmpty() && !l.has("introducing")) return null;
            if (id.isEmpty()) id = l.get("introducing").getAsString();
            for (JsonElement e : liveGoods(b, l, req, false).getAsJsonArray("goods_list")) {
                if (e.getAsJsonObject().get("goods_basicid").getAsString().equals(id)) {
                    JsonObject o = new JsonObject();
                    o.add("introducing_goods", e);
                    return o;
                }
            }
            throw new Backend.Fail(300, "该商品已不在直播中");
        });
        b.services.put("LiveClient.ThumbUp", req -> {
            JsonObject l = live(data, req);
            int likes = (l.has("like_num") ? l.get("like_num").getAsInt() : 0) + Math.max(0, req.getInt("Count", 0));
            l.addProperty("like_num", likes);
            return null;
        });
        // a goods of the live, with its specs, bought from inside the live
        b.services.put("LiveClient.GoodsDetail", req -> GoodsServices.detail(b, req.get("GoodsID")));
        // a viewer's gift while the live runs: kept with the live; the app shows it to the room
        // only when it was sent
        b.services.put("LiveClient.SendGift", req -> {
            JsonObject l = live(data, req);
            JsonObject m = member(b, req);
            JsonObject gift = find(b.db.getAsJsonArray("live_gifts"), "gift_msg_name", req.get("GiftMsgName"));
            if (gift == null) {
                throw new Backend.Fail(300, "礼物不存在");
            }
            boolean living = l.get("status").getAsInt() == LIVING;
            if (living) {
                if (!l.has("gifts")) l.add("gifts", new JsonArray());
                JsonObject sent = new JsonObject();
                sent.add("member_id", m.get("member_id"));
                sent.add("member_name", m.get("member_name"));
                sent.add("gift_msg_name", gift.get("gift_msg_name"));
                sent.add("gift_name", gift.get("gift_name"));
                sent.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                l.getAsJsonArray("gifts").add(sent);
            }
            JsonObject o = new JsonObject();
            o.addProperty("send_status", living ? "1" : "0");
            return o;
        });
        // the live shared by link or poster: the live's page in the sharing member's shop
        b.services.put("LiveClient.Share", req -> {
            JsonObject l = live(data, req);
            JsonObject o = new JsonObject();
            o.addProperty("qrcode_type", "1");
            o.addProperty("miniapp_qrcode", "");
            o.addProperty("share_text", (l.get("status").getAsInt() == LIVING ? "正在直播：" : "直播预告：") + l.get("title").getAsString());
            o.addProperty("url", com.cytavan.dongan.utils.Config.BASE_SHARE + "live?live_id=" + l.get("live_id").getAsString()
                    + "&shop_id=" + member(b, req).get("shop_id").getAsString());
            o.add("live_info", liveInfo(b, l, member(b, req)));
            return o;
        });
        b.services.put("LiveAnchor.LiveInfo", req -> liveInfo(b, anchorLive(b, data, req), member(b, req)));
        b.services.put("LiveClient.LiveInfo", req -> liveInfo(b, live(data, req), member(b, req)));
        b.services.put("LiveAnchor.StartLive", req -> {
            JsonObject l = anchorLive(b, data, req);
            if (l.get("status").getAsInt() != PREVIEW) {
                throw new Backend.Fail(300, "直播不能开始");
            }
            l.addProperty("status", LIVING);
            l.addProperty("actual_start_time", String.valueOf(System.currentTimeMillis() / 1000));
            JsonObject o = new JsonObject();
            o.addProperty("push_url", pushUrl(l));
            return o;
        });
        b.services.put("LiveAnchor.PauseLive", req -> liveState(b, data, req, LIVING, PAUSED, "直播未在进行"));
        b.services.put("LiveAnchor.ContinueLive", req -> liveState(b, data, req, PAUSED, LIVING, "直播未暂停"));
        b.services.put("LiveAnchor.EndLive", req -> {
            JsonObject l = anchorLive(b, data, req);
            if (l.get("status").getAsInt() != LIVING && l.get("status").getAsInt() != PAUSED) {
                throw new Backend.Fail(300, "直播未在进行");
            }
            l.addProperty("status", ENDED);
            l.addProperty("actual_end_time", String.valueOf(System.currentTimeMillis() / 1000));
            return null;
        });
        b.services.put("LiveAnchor.CancelLive", req -> liveState(b, data, req, PREVIEW, CANCELLED, "只能撤销未开始的直播"));
        b.services.put("LiveAnchor.DelLive", req -> {
            JsonObject l = anchorLive(b, data, req);
            if (l.get("status").getAsInt() != ENDED && l.get("status").getAsInt() != CANCELLED) {
                throw new Backend.Fail(300, "直播未结束，不能删除");
            }
            l.addProperty("status", DELETED);
            return null;
        });
        b.services.put("LiveAnchor.CloseReplay", req -> {
            JsonObject l = anchorLive(b, data, req);
            l.addProperty("replay_switch", "0");
            return null;
        });
        b.services.put("LiveAnchor.ApplyLive", req -> {
            if (req.get("Title").isEmpty() || req.get("Cover").isEmpty() || req.get("StartTime").isEmpty()) {
                throw new Backend.Fail(300, "请填写完整的直播信息");
            }
            JsonObject l = new JsonObject();
            l.addProperty("live_id", String.valueOf(900 + data.getAsJsonArray("lives").size()));
            l.addProperty("member_id", member(b, req).get("member_id").getAsString());
            l.addProperty("title", req.get("Title"));
            l.addProperty("intro", req.get("Intro"));
            l.addProperty("cover_image", req.get("Cover"));
            l.addProperty("start_time", epoch(req.get("StartTime")));
            l.addProperty("replay_switch", req.get("ReplaySwitch"));
            l.addProperty("status", PREVIEW);
            JsonArray goods = new JsonArray();
            for (String g : req.get("GoodsBasicid").split(",")) {
                if (!g.isEmpty()) goods.add(g);
            }
            l.add("goods", goods);
            data.getAsJsonArray("lives").add(l);
            return null;
        });
    }

    /** The app's live states (1 announced, 3 living, 4 ended, 5 paused); 2 and 6 are kept here only. */
    static final int PREVIEW = 1, CANCELLED = 2, LIVING = 3, ENDED = 4, PAUSED = 5, DELETED = 6;

    /** The member whose login key the app sent. */
    static JsonObject member(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) {
            throw new Backend.Fail(401, "请重新登录");
        }
        return m;
    }

    /** This member's account state kept by these services (auth, area, phone change). */
    static JsonObject profile(Backend b, Backend.Req req) {
        JsonObject profiles = b.db.getAsJsonObject("member_data").getAsJsonObject("profiles");
        JsonObject m = member(b, req);
        String id = m.get("member_id").getAsString();
        if (!profiles.has(id)) {
            profiles.add(id, b.db.getAsJsonObject("member_data").get("seed_profile").deepCopy());
            // their own ID record: their name, no number and no expiry tip until they upload one
            JsonObject card = new JsonObject();
            for (String k : new String[]{"check_status", "idcard_status", "popup_status"}) card.addProperty(k, "0");
            for (String k : new String[]{"popup_tip", "top_tip", "top_tip_highlight", "id_no"}) card.addProperty(k, "");
            card.add("name", m.get("member_name"));
            profiles.getAsJsonObject(id).add("lian_idcard_status", card);
        }
        return profiles.getAsJsonObject(id);
    }

    /** An id number with one star per hidden character: the first 3 and last 4 shown, a third at each end of a number under 7. */
    static String mask(String id) {
        int head = id.length() < 7 ? id.length() / 3 : 3, tail = id.length() < 7 ? head : 4;
        return id.substring(0, head) + "*".repeat(id.length() - head - tail) + id.substring(id.length() - tail);
    }

    /** The home's shop info, with this member's account state kept here (auth, area, live entry). */
    static JsonObject shopInfo(Backend b, Backend.Req req) {
        JsonObject m = member(b, req);
        JsonObject o = HomeServices.shopInfo(b, b.db.getAsJsonObject("home_data"), m);
        o.addProperty("member_name", m.get("member_name").getAsString());
        // the member's points: the sum of their points log, as 我的积分 reads it
        o.addProperty("member_integral", String.valueOf(ShopServices.points(b, m.get("member_id").getAsString())));
        o.addProperty("total_profit_wait", WalletServices.profitWait(b, m.get("member_id").getAsString()));
        // 今日业绩: the shop's own sales today, as its preview (Shop.MyShop) sums them
        o.add("self_achievement_today", ((JsonObject) b.services.get("Shop.MyShop").handle(req)).get("order_total"));
        for (Map.Entry<String, JsonElement> e : profile(b, req).entrySet()) {
            if (!e.getKey().equals("auth") && !e.getKey().equals("log_off")) o.add(e.getKey(), e.getValue());
        }
        // the card bag's counts: the member's coupons neither used nor expired
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        int unused = 0;
        for (JsonElement e : OrderServices.list(b, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("member_id").getAsString().equals(m.get("member_id").getAsString()) && OrderServices.str(c, "used").isEmpty()
                    && c.get("expiry_date").getAsString().compareTo(today) >= 0) unused++;
        }
        o.addProperty("unused_coupon_num", unused);
        o.addProperty("unused_refund_num", OrderServices.usableRefundCoupons(b, m.get("member_id").getAsString()).size());
        return o;
    }

    static Object editShopInfo(Backend b, Backend.Req req) {
        JsonObject m = member(b, req);
        JsonObject shop = b.find("shops", "shop_id", m.get("shop_id").getAsString());
        if (req.params.containsKey("MemberName")) {
            String name = req.get("MemberName").trim();
            if (name.isEmpty() || name.length() > 10) {
                throw new Backend.Fail(300, "昵称须为1到10个字");
            }
            m.addProperty("member_name", name);
            if (shop != null) shop.addProperty("member_name", name);
        }
        if (shop != null) {
            if (req.params.containsKey("WxCode")) shop.addProperty("wx_code", req.get("WxCode"));
            if (req.params.containsKey("ShopName")) shop.addProperty("shop_name", req.get("ShopName"));
            if (req.params.containsKey("ShopDesc")) shop.addProperty("shop_desc", req.get("ShopDesc"));
            if (req.params.containsKey("Attachment")) {
                JsonArray a = JsonParser.parseString(req.get("Attachment")).getAsJsonArray();
                shop.addProperty("shop_logo", a.get(0).getAsJsonObject().get("img_url").getAsString());
            }
        }
        if (req.params.containsKey("AreaID")) {
            JsonObject p = profile(b, req);
            if (!"1".equals(p.get("allow_modify_area").getAsString()) && !p.get("area_info").getAsString().isEmpty()) {
                throw new Backend.Fail(300, "常驻地区设置后不可修改");
            }
            p.addProperty("province_id", req.get("ProvinceID"));
            p.addProperty("city_id", req.get("CityID"));
            p.addProperty("area_id", req.get("AreaID"));
            // the names of the picked province, city and district, joined as the screen shows them
            String info = "";
            for (String id : new String[]{"ProvinceID", "CityID", "AreaID"}) {
                JsonObject area = find(b.db.getAsJsonObject("shop_data").getAsJsonArray("areas"), "area_id", req.get(id));
                info += area == null ? "" : area.get("area_name").getAsString();
            }
            p.addProperty("area_info", info);
        }
        return "修改成功";
    }

    static JsonObject logoff(Backend b, Backend.Req req) {
        JsonObject p = profile(b, req);
        if (!p.has("log_off")) {
            JsonObject s = new JsonObject();
            s.addProperty("log_off_status", 0);
            p.add("log_off", s);
        }
        return p.getAsJsonObject("log_off");
    }

    static JsonArray solidShops(Backend b, JsonObject data, Backend.Req req) {
        String me = member(b, req).get("member_id").getAsString();
        JsonArray mine = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("solid_shops")) {
            if (e.getAsJsonObject().get("member_id").getAsString().equals(me)) mine.add(e);
        }
        return mine;
    }

    static JsonObject mySolidShop(Backend b, JsonObject data, Backend.Req req) {
        JsonObject s = find(solidShops(b, data, req), "solid_id", req.get("SolidID"));
        if (s == null) {
            throw new Backend.Fail(300, "门店不存在");
        }
        return s;
    }

    static JsonObject faceOrder(JsonObject data, Backend.Req req) {
        JsonObject orders = data.getAsJsonObject("face_orders");
        if (!orders.has(req.get("orderNo"))) {
            throw new Backend.Fail(300, "订单不存在");
        }
        return orders.getAsJsonObject(req.get("orderNo"));
    }

    /** Kinds by the request's Type: "1" complaint kinds (ReportActivity), "2" suggestion kinds (SuggestActivity), which a "3" (问题反馈) suggestion takes too. */
    static JsonArray supportClasses(JsonObject data, Backend.Req req) {
        JsonObject byType = data.getAsJsonObject("support_classes");
        String type = req.get("Type").equals("3") ? "2" : req.get("Type");
        if (!byType.has(type)) {
            throw new Backend.Fail(300, "类型错误");
        }
        return byType.getAsJsonArray(type);
    }

    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * size; i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    static JsonObject live(JsonObject data, Backend.Req req) {
        JsonObject l = find(data.getAsJsonArray("lives"), "live_id", req.get("LiveID"));
        if (l == null || l.get("status").getAsInt() == DELETED) {
            throw new Backend.Fail(300, "直播不存在");
        }
        return l;
    }

    static JsonObject anchorLive(Backend b, JsonObject data, Backend.Req req) {
        JsonObject l = live(data, req);
        if (!l.get("member_id").getAsString().equals(member(b, req).get("member_id").getAsString())) {
            throw new Backend.Fail(300, "不是您的直播");
        }
        return l;
    }

    static Object liveState(Backend b, JsonObject data, Backend.Req req, int from, int to, String refused) {
        JsonObject l = anchorLive(b, data, req);
        if (l.get("status").getAsInt() != from) {
            throw new Backend.Fail(300, refused);
        }
        l.addProperty("status", to);
        return null;
    }

    static String pushUrl(JsonObject l) {
        return "rtmp://127.0.0.1/live/" + l.get("live_id").getAsString();
    }

    /** A "yyyy-MM-dd HH:mm" time as epoch seconds, as the app's lists count down to it. */
    static String epoch(String time) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000);
        } catch (java.text.ParseException e) {
            throw new Backend.Fail(300, "开播时间格式有误");
        }
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** A row of the anchor's list: its buttons follow the live's state. */
    static JsonObject liveRow(JsonObject l) {
        int s = l.get("status").getAsInt();
        boolean replay = "1".equals(l.get("replay_switch").getAsString());
        JsonObject o = new JsonObject();
        for (String f : new String[]{"live_id", "title", "intro", "cover_image", "start_time", "replay_switch"}) {
            o.add(f, l.get(f));
        }
        o.addProperty("status", String.valueOf(s));
        o.addProperty("start_time_str", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new java.util.Date(Long.parseLong(l.get("start_time").getAsString()) * 1000)));
        if (l.has("actual_start_time")) o.add("actual_start_time", l.get("actual_start_time"));
        o.addProperty("status_icon", s == LIVING || s == PAUSED ? "1" : s == PREVIEW ? "2" : s == ENDED && replay ? "3" : "0");
        o.addProperty("tips", s == PREVIEW ? "即将开播" : s == LIVING ? "直播中" : s == PAUSED ? "主播暂时离开" : s == ENDED ? "直播已结束" : "已撤销");
        o.addProperty("tips_color", "#999999");
        o.addProperty("start_btn", s == PREVIEW ? "1" : "0");
        o.addProperty("cancel_btn", s == PREVIEW ? "1" : "0");
        o.addProperty("modifying_products_btn", s == PREVIEW ? "1" : "0");
        o.addProperty("pause_btn", s == LIVING ? "1" : "0");
        o.addProperty("continue_btn", s == PAUSED ? "1" : "0");
        o.addProperty("del_btn", s >= ENDED ? "1" : "0");
        o.addProperty("closed_replay_btn", s == ENDED && replay ? "1" : "0");
        o.addProperty("has_playback_url", s == ENDED && replay ? "1" : "0");
        o.addProperty("show_footer", "1");
        o.addProperty("push_url", pushUrl(l));
        // an ended live with replay on plays its recording; others the live stream
        o.addProperty("play_url", s == ENDED && replay ? "http://127.0.0.1/replay/" + l.get("live_id").getAsString() + ".mp4"
                : "http://127.0.0.1/live/" + l.get("live_id").getAsString() + ".flv");
        return o;
    }

    /** The live's info, with the chat identity of the member who asks (me). */
    static JsonObject liveInfo(Backend b, JsonObject l, JsonObject me) {
        JsonObject o = liveRow(l);
        JsonObject m = b.find("members", "member_id", l.get("member_id").getAsString());
        o.addProperty("member_name", m == null ? "" : m.get("member_name").getAsString());
        o.addProperty("anchor_user_id", "member" + l.get("member_id").getAsString());
        o.addProperty("goods_count", String.valueOf(l.getAsJsonArray("goods").size()));
        o.addProperty("like_num", l.has("like_num") ? l.get("like_num").getAsString() : "0");
        o.addProperty("online_num", "0");
        o.addProperty("visitor_num", "0");
        o.addProperty("im_switch", "1");
        o.addProperty("share_title", l.get("title").getAsString());
        o.add("gift_list", b.db.get("live_gifts"));
        JsonObject im = new JsonObject();
        im.addProperty("user_id", "member" + me.get("member_id").getAsString());
        im.addProperty("gensign", Backend.md5("im" + me.get("member_id").getAsString()));
        im.addProperty("nickname", me.get("member_name").getAsString());
        im.addProperty("room_id", "live" + l.get("live_id").getAsString());
        o.add("im", im);
        return o;
    }

    static JsonObject liveGoods(Backend b, JsonObject l, Backend.Req req, boolean anchor) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : l.getAsJsonArray("goods")) {
            JsonObject g = b.find("goods", "goods_basicid", id.getAsString());
            if (g == null) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"goods_id", "goods_basicid", "goods_name", "goods_image", "goods_price",
                    "goods_wholesale_price", "goods_lowest_price"}) {
                o.add(f, g.get(f));
            }
            o.addProperty("lg_id", l.get("live_id").getAsString() + "-" + id.getAsString());
            o.addProperty("num", String.valueOf(rows.size() + 1));
            boolean introducing = l.has("introducing") && l.get("introducing").getAsString().equals(id.getAsString());
            o.addProperty("status", introducing ? "1" : "0");
            o.addProperty("introducing", introducing ? "1" : "0");
            o.addProperty("introduce_btn", anchor ? "1" : "0");
            o.addProperty("buy_btn", anchor ? "0" : "1");
            o.addProperty("del_btn", anchor && l.get("status").getAsInt() == PREVIEW ? "1" : "0");
            rows.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("goods_list", page(rows, req.getInt("PageIndex", 1), req.getInt("PageSize", 10)));
        return out;
    }

    /** The app's RSA pair (it encrypts with the public half and decrypts with the private). */
    static String encrypt(String s) {
        try {
            byte[] k = Base64.getMimeDecoder().decode(com.cytavan.dongan.utils.Config.RSA_PUBLIC);
            PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(k));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, pub);
            return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String decrypt(String s) {
        try {
            byte[] k = Base64.getMimeDecoder().decode(com.cytavan.dongan.utils.Config.RSA_PRIVATE);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(k));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), "UTF-8");
        } catch (Exception e) {
            throw new Backend.Fail(300, "密码解密失败");
        }
    }
}
