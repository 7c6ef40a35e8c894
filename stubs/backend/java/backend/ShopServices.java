package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J9 to J11: addresses, shop owner, coupons and points.
 */
final class ShopServices {
    private ShopServices() {
    }

    static void register(Backend b) {
        JsonObject data = b.db.getAsJsonObject("shop_data");
        JsonArray addresses = data.getAsJsonArray("addresses");
        JsonArray areas = data.getAsJsonArray("areas");

        // J9: addresses and the region picker
        b.services.put("Master.GetArea", req -> {
            String parent = req.get("ParentID").isEmpty() ? "0" : req.get("ParentID");
            JsonArray out = new JsonArray();
            for (JsonElement e : areas) {
                if (str(e, "parent_id").equals(parent)) out.add(e);
            }
            return out;
        });
        b.services.put("Buy.AddressList", req -> {
            String member = memberId(b, req);
            String keyword = req.get("Keyword");
            JsonArray mine = new JsonArray();
            for (JsonElement e : addresses) {
                JsonObject a = e.getAsJsonObject();
                if (!str(a, "member_id").equals(member)) continue;
                if (keyword.isEmpty() || (str(a, "full_name") + str(a, "mobphone") + str(a, "area_info") + str(a, "address")).contains(keyword)) {
                    mine.add(a);
                }
            }
            int size = req.getInt("PageSize", 20);
            JsonObject page = new JsonObject();
            // more addresses than one page: the screen pages them and searches here
            page.addProperty("load_by_page", mine.size() > size ? "1" : "0");
            JsonArray rows = new JsonArray();
            int from = (Math.max(1, req.getInt("PageIndex", 1)) - 1) * size;
            for (int i = from; i < mine.size() && i < from + size; i++) rows.add(mine.get(i));
            page.add("data", rows);
            return page;
        });
        b.services.put("Buy.SetDefaultAddress", req -> {
            String member = memberId(b, req);
            ownAddress(addresses, member, req.get("AddressID"));
            for (JsonElement e : addresses) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "member_id").equals(member)) {
                    a.addProperty("is_default", str(a, "address_id").equals(req.get("AddressID")) ? 1 : 0);
                }
            }
            return "设置成功";
        });
        b.services.put("Buy.DelAddress", req -> {
            addresses.remove(ownAddress(addresses, memberId(b, req), req.get("AddressID")));
            return "删除成功";
        });
        Backend.Service save = req -> {
            String member = memberId(b, req);
            if (!req.get("MemberPhone").matches("1\\d{10}")) throw new Backend.Fail(410, "请输入正确的手机号");
            JsonObject area = find(areas, "area_id", req.get("Area"));
            JsonObject city = find(areas, "area_id", req.get("City"));
            JsonObject province = find(areas, "area_id", req.get("Province"));
            if (province == null || city == null || !str(city, "parent_id").equals(str(province, "area_id"))
                    || area != null && !str(area, "parent_id").equals(str(city, "area_id"))
                    || area == null && !str(city, "area_name").equals("其他市")) {
                throw new Backend.Fail(410, "请输入正确的省市区");
            }
            if (req.getInt("IgnoreAddrWords", 0) != 1 && req.get("Address").matches(".*[村组屯].*")) {
                throw new Backend.Fail(422, "详细地址含有“村、组、屯”等字样，快递可能无法送达，建议填写镇或街道上的收货地址");
            }
            JsonObject a;
            if (req.service.equals("Buy.EditAddress")) {
                a = ownAddress(addresses, member, req.get("AddressID"));
            } else {
                a = new JsonObject();
                a.addProperty("address_id", String.valueOf(nextId(addresses, "address_id")));
                a.addProperty("member_id", member);
                addresses.add(a);
            }
            a.addProperty("full_name", req.get("MemberName"));
            a.addProperty("mobphone", req.get("MemberPhone"));
            a.addProperty("province_id", str(province, "area_id"));
            a.addProperty("province_name", str(province, "area_name"));
            a.addProperty("city_id", str(city, "area_id"));
            a.addProperty("city_name", str(city, "area_name"));
            a.addProperty("area_id", area == null ? "" : str(area, "area_id"));
            a.addProperty("area_name", area == null ? "" : str(area, "area_name"));
            a.addProperty("area_info", req.get("AreaInfo"));
            a.addProperty("address", req.get("Address"));
            boolean first = true;
            for (JsonElement e : addresses) {
                if (e != a && str(e, "member_id").equals(member)) first = false;
            }
            boolean isDefault = req.get("IsDefault").equals("1") || first;
            if (isDefault) {
                for (JsonElement e : addresses) {
                    if (str(e, "member_id").equals(member)) e.getAsJsonObject().addProperty("is_default", 0);
                }
            }
            a.addProperty("is_default", isDefault ? 1 : 0);
            return "保存成功";
        };
        b.services.put("Buy.AddAddress", save);
        b.services.put("Buy.EditAddress", save);
        // one-key match: name, an 11-digit phone and an address naming a province, city and area
        b.services.put("Buy.Pipei", req -> {
            String text = req.get("Address");
            Matcher phone = Pattern.compile("1\\d{10}").matcher(text);
            if (!phone.find()) throw new Backend.Fail(410, "未识别到手机号");
            String rest = (text.substring(0, phone.start()) + " " + text.substring(phone.end())).trim();
            String[] parts = rest.split("[\\s,，]+", 2);
            if (parts.length < 2) throw new Backend.Fail(410, "未识别到收货人或地址");
            String name = parts[0];
            String address = parts[1].replaceAll("\\s", "");
            JsonObject[] found = new JsonObject[3];
            String parent = "0";
            for (int level = 0; level < 3; level++) {
                for (JsonElement e : areas) {
                    String n = str(e, "area_name");
                    if (str(e, "parent_id").equals(parent) && address.contains(n)) {
                        found[level] = e.getAsJsonObject();
                        address = address.substring(address.indexOf(n) + n.length());
                        break;
                    }
                }
                if (found[level] == null) throw new Backend.Fail(410, "未能识别所在地区");
                parent = str(found[level], "area_id");
            }
            JsonObject out = new JsonObject();
            out.addProperty("name", name);
            out.addProperty("mobile", phone.group());
            out.addProperty("provincename", str(found[0], "area_name"));
            out.addProperty("provinceid", str(found[0], "area_id"));
            out.addProperty("cityname", str(found[1], "area_name"));
            out.addProperty("cityid", str(found[1], "area_id"));
            out.addProperty("areaname", str(found[2], "area_name"));
            out.addProperty("areaid", str(found[2], "area_id"));
            out.addProperty("address", address);
            return out;
        });
    }

    static String memberId(Backend b, Backend.Req req) {
        JsonObject m = b.find("members", "key", req.get("Key"));
        if (m == null) throw new Backend.Fail(420, "登录已失效，请重新登录");
        return str(m, "member_id");
    }

    private static JsonObject ownAddress(JsonArray addresses, String member, String id) {
        JsonObject a = find(addresses, "address_id", id);
        if (a == null || !str(a, "member_id").equals(member)) throw new Backend.Fail(410, "地址不存在");
        return a;
    }

    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (str(e, field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonElement o, String field) {
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static int nextId(JsonArray list, String field) {
        int max = 0;
        for (JsonElement e : list) {
            try {
                max = Math.max(max, Integer.parseInt(str(e, field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }
}
