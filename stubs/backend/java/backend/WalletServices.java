package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * J12 to J14: balance, LianLian wallet, invoices.
 */
final class WalletServices {
    private WalletServices() {
    }

    static void register(Backend b) {
        JsonObject data = b.db.getAsJsonObject("wallet_data");
        JsonObject info = data.getAsJsonObject("balance");
        JsonObject cashState = data.getAsJsonObject("cash_state");
        JsonArray logs = data.getAsJsonArray("logs");
        JsonArray banks = data.getAsJsonArray("banks");
        JsonArray cards = data.getAsJsonArray("cards");

        // J12: balance, its log, cash out and bank cards
        b.services.put("Member.GetBalanceInfo", req -> info);
        b.services.put("Shop.CashState", req -> cashState);
        b.services.put("Member.BalancelogList", req -> {
            int type = req.getInt("Type", 0);
            long from = req.getInt("StartTime", 0);
            long to = req.getInt("EndTime", 0);
            JsonArray rows = new JsonArray();
            BigDecimal in = BigDecimal.ZERO;
            BigDecimal out = BigDecimal.ZERO;
            BigDecimal wait = BigDecimal.ZERO;
            // newest first
            for (int i = logs.size() - 1; i >= 0; i--) {
                JsonObject row = logs.get(i).getAsJsonObject();
                int t = row.get("type").getAsInt();
                long time = row.get("time").getAsLong();
                if (type == 0 ? t == 20 : t != type) continue;
                // the end day is picked as its midnight: it is counted whole
                if (from != 0 && to != 0 && (time < from || time >= to + 86400)) continue;
                rows.add(row);
                BigDecimal money = new BigDecimal(ShopServices.str(row, "balance_money"));
                if (t == 20) wait = wait.add(money);
                else if (money.signum() > 0) in = in.add(money);
                else out = out.subtract(money);
            }
            JsonObject page = new JsonObject();
            page.addProperty("total_revenue", money(in));
            page.addProperty("total_pay", money(out));
            page.addProperty("total_wait", money(wait));
            page.add("log_list", page(rows, req));
            return page;
        });
        b.services.put("Member.AddCash", req -> {
            BigDecimal money = amount(req.get("BcashMoney"));
            BigDecimal available = new BigDecimal(ShopServices.str(info, "member_available_balance"));
            if (money.compareTo(new BigDecimal(100)) < 0) throw new Backend.Fail(410, "提现金额不得少于100元");
            if (money.compareTo(available) > 0) throw new Backend.Fail(410, "余额不足");
            if (cashState.get("has_cash").getAsInt() == 1) {
                throw new Backend.Fail(410, "本账期内您已申请过一次提现， 请在下个账期再申请提现");
            }
            available = available.subtract(money);
            info.addProperty("member_available_balance", money(available));
            cashState.addProperty("has_cash", 1);
            addLog(logs, money.negate(), available, "提现", 11);
            return null;
        });
        b.services.put("Master.BankList", req -> banks);
        b.services.put("Member.BankCardList", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : cards) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                String no = ShopServices.str(card, "card_no");
                card.addProperty("card_no", no.substring(Math.max(0, no.length() - 4)));
                rows.add(card);
            }
            return page(rows, req);
        });
        b.services.put("Member.AddBankCard", req -> {
            JsonObject card = new JsonObject();
            card.addProperty("bankcard_id", ShopServices.nextId(cards, "bankcard_id"));
            card.addProperty("member_id", Integer.parseInt(ShopServices.memberId(b, req)));
            cards.add(card);
            fillCard(b, banks, card, req);
            return null;
        });
        b.services.put("Member.UpdateBankCard", req -> {
            fillCard(b, banks, card(cards, req.get("BcID")), req);
            return null;
        });
        b.services.put("Member.BankCardDetails", req -> card(cards, req.get("BcID")));
        b.services.put("Member.DelBankCard", req -> {
            cards.remove(card(cards, req.get("BankcardID")));
            return null;
        });
        b.services.put("Shop.LogoffCashSetting", req -> data.get("logoff_cash_setting"));
        b.services.put("Member.BankAndCash", req -> {
            JsonObject cash = new JsonObject();
            if (req.get("PayType").equals("1")) {
                cash.addProperty("member_zfb", req.get("MemberZfb"));
                cash.addProperty("member_zfb_name", req.get("MemberZfbName"));
            } else {
                if (!req.get("CardNo").matches("\\d{12,19}")) throw new Backend.Fail(410, "银行卡号格式不正确");
                cash.addProperty("bank_id", req.get("BankID"));
                cash.addProperty("card_no", req.get("CardNo"));
                cash.addProperty("full_name", req.get("FullName"));
                cash.addProperty("opening_bank", req.get("OpeningBank"));
            }
            BigDecimal all = new BigDecimal(ShopServices.str(info, "member_available_balance"));
            if (all.signum() <= 0) throw new Backend.Fail(410, "余额不足");
            cash.addProperty("money", money(all));
            info.addProperty("member_available_balance", "0.00");
            addLog(logs, all.negate(), BigDecimal.ZERO, "注销提现", 11);
            data.getAsJsonArray("logoff_cashes").add(cash);
            return null;
        });
    }

    private static JsonObject card(JsonArray cards, String id) {
        for (JsonElement e : cards) {
            if (ShopServices.str(e, "bankcard_id").equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Fail(410, "银行卡不存在");
    }

    private static void fillCard(Backend b, JsonArray banks, JsonObject card, Backend.Req req) {
        JsonObject bank = null;
        for (JsonElement e : banks) {
            if (ShopServices.str(e, "bank_id").equals(req.get("BankID"))) bank = e.getAsJsonObject();
        }
        if (bank == null) throw new Backend.Fail(410, "请选择银行");
        if (!req.get("CardNo").matches("\\d{12,19}")) throw new Backend.Fail(410, "银行卡号格式不正确");
        card.add("bank_id", bank.get("bank_id"));
        card.add("bank_name", bank.get("bank_name"));
        card.add("bank_ico", bank.get("bank_ico"));
        card.addProperty("full_name", req.get("FullName"));
        card.addProperty("card_no", req.get("CardNo"));
        card.addProperty("province_id", req.get("ProvinceId"));
        card.addProperty("city_id", req.get("CityId"));
        card.addProperty("area_id", req.get("AreaId"));
        card.addProperty("opening_bank", req.get("OpeningBank"));
    }

    private static void addLog(JsonArray logs, BigDecimal change, BigDecimal after, String remark, int type) {
        JsonObject row = new JsonObject();
        long now = System.currentTimeMillis();
        row.addProperty("balance_money", money(change));
        row.addProperty("member_available_balance", money(after));
        row.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        row.addProperty("time", now / 1000);
        row.addProperty("log_remark", remark);
        row.addProperty("classify", "0");
        row.addProperty("type", type);
        logs.add(row);
    }

    /** A money amount the app typed; refused when it isn't one. */
    static BigDecimal amount(String s) {
        try {
            BigDecimal m = new BigDecimal(s);
            if (m.signum() <= 0) throw new Backend.Fail(410, "金额不能是0");
            return m;
        } catch (NumberFormatException e) {
            throw new Backend.Fail(410, "输入有误，请输入正确金额");
        }
    }

    static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** One page of a list as these screens page it: PageIndex from 1 and PageSize. */
    static JsonArray page(JsonArray all, Backend.Req req) {
        int page = Math.max(1, req.getInt("PageIndex", 1));
        int size = req.getInt("PageSize", 10);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }
}
