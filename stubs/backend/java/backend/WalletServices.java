package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Balance, LianLian wallet, invoices.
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

        // balance, its log, cash out and bank cards
        b.services.put("Member.GetBalanceInfo", req -> {
            JsonObject out = info.deepCopy();
            out.add("member_available_balance", wallet(b, req).get("member_available_balance"));
            out.add("lianlian_balance", lianlian(b, req).get("lianlian_balance"));
            out.addProperty("total_profit_wait", profitWait(b, ShopServices.memberId(b, req)));
            return out;
        });
        b.services.put("Shop.CashState", req -> {
            JsonObject out = cashState.deepCopy();
            out.add("has_cash", wallet(b, req).get("has_cash"));
            return out;
        });
        b.services.put("Member.BalancelogList", req -> balanceLog(logs(b, ShopServices.memberId(b, req)), req));
        b.services.put("Member.AddCash", req -> {
            JsonObject wallet = wallet(b, req);
            BigDecimal money = amount(req.get("BcashMoney"));
            BigDecimal available = new BigDecimal(ShopServices.str(wallet, "member_available_balance"));
            if (money.compareTo(new BigDecimal(100)) < 0) throw new Backend.Fail(410, "提现金额不得少于100元");
            if (money.compareTo(available) > 0) throw new Backend.Fail(410, "余额不足");
            if (wallet.get("has_cash").getAsInt() == 1) {
                throw new Backend.Fail(410, "本账期内您已申请过一次提现， 请在下个账期再申请提现");
            }
            available = available.subtract(money);
            wallet.addProperty("member_available_balance", money(available));
            wallet.addProperty("has_cash", 1);
            addLog(logs, wallet.get("member_id"), money.negate(), available, "提现", 11);
            return null;
        });
        b.services.put("Master.BankList", req -> banks);
        b.services.put("Member.BankCardList", req -> {
            String member = ShopServices.memberId(b, req);
            JsonArray rows = new JsonArray();
            for (JsonElement e : cards) {
                if (!ShopServices.str(e, "member_id").equals(member)) continue;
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
            fillCard(banks, card, req);
            cards.add(card);
            return null;
        });
        b.services.put("Member.UpdateBankCard", req -> {
            fillCard(banks, card(cards, req.get("BcID")), req);
            return null;
        });
        b.services.put("Member.BankCardDetails", req -> card(cards, req.get("BcID")));
        b.services.put("Member.DelBankCard", req -> {
            cards.remove(card(cards, req.get("BankcardID")));
            return null;
        });
        b.services.put("Shop.LogoffCashSetting", req -> data.get("logoff_cash_setting"));
        // a cancelled account's last cash out: the whole balance, paid once it is reviewed
        b.services.put("Member.BankAndCash", req -> {
            JsonArray requests = data.getAsJsonArray("logoff_cashes");
            String member = ShopServices.memberId(b, req);
            if (own(requests, member).size() > 0) throw new Backend.Fail(410, "您的提现申请正在审核中");
            JsonObject cash = new JsonObject();
            cash.addProperty("member_id", member);
            if (req.get("PayType").equals("1")) {
                cash.addProperty("member_zfb", req.get("MemberZfb"));
                cash.addProperty("member_zfb_name", req.get("MemberZfbName"));
            } else {
                if (!req.get("CardNo").matches("\\d{12,19}")) throw new Backend.Fail(410, "银行卡号格式不正确");
                cash.add("bank_name", byField(banks, "bank_id", req.get("BankID"), "请选择银行").get("bank_name"));
                cash.addProperty("card_no", req.get("CardNo"));
                cash.addProperty("full_name", req.get("FullName"));
                cash.addProperty("opening_bank", req.get("OpeningBank"));
            }
            BigDecimal all = new BigDecimal(ShopServices.str(wallet(b, req), "member_available_balance"));
            if (all.signum() <= 0) throw new Backend.Fail(410, "余额不足");
            cash.addProperty("money", money(all));
            requests.add(cash);
            return null;
        });

        lianlian(b, data);
        invoices(b, data);
    }

    /** The member's profit waiting to be unfrozen (待解冻, 待收): the sum of their balance log rows (type 20). */
    static String profitWait(Backend b, String member) {
        BigDecimal wait = BigDecimal.ZERO;
        for (JsonElement e : logs(b, member)) {
            if (e.getAsJsonObject().get("type").getAsInt() == 20) wait = wait.add(new BigDecimal(ShopServices.str(e, "balance_money")));
        }
        return money(wait);
    }

    /** The member's own balance log rows. */
    private static JsonArray logs(Backend b, String member) {
        return own(b.db.getAsJsonObject("wallet_data").getAsJsonArray("logs"), member);
    }

    /** The member's own balance and cash state this period; a member with none has 0.00. */
    private static JsonObject wallet(Backend b, Backend.Req req) {
        String member = ShopServices.memberId(b, req);
        JsonArray wallets = b.db.getAsJsonObject("wallet_data").getAsJsonArray("wallets");
        JsonObject w = ShopServices.find(wallets, "member_id", member);
        if (w != null) return w;
        w = new JsonObject();
        w.addProperty("member_id", member);
        w.addProperty("member_available_balance", "0.00");
        w.addProperty("has_cash", 0);
        wallets.add(w);
        return w;
    }

    /**
     * The member's own LianLian wallet (account, identity, cards, flows, balances, pay cards): the
     * seed's is member 1's; a member without one has an unopened wallet, 0.00 with no flows and no
     * cards, in the name of their ID record.
     */
    static JsonObject lianlian(Backend b, Backend.Req req) {
        String member = ShopServices.memberId(b, req);
        JsonObject data = b.db.getAsJsonObject("wallet_data");
        if (ShopServices.str(data.getAsJsonObject("lianlian"), "member_id").equals(member)) return data.getAsJsonObject("lianlian");
        JsonObject all = data.getAsJsonObject("lianlians");
        if (!all.has(member)) {
            JsonObject card = MemberServices.profile(b, req).getAsJsonObject("lian_idcard_status");
            JsonObject identity = new JsonObject();
            identity.add("full_name", card.get("name"));
            identity.addProperty("identity_card", MemberServices.mask(card.get("id_no").getAsString()));
            for (String k : new String[]{"photo_positive", "photo_opposite", "auth_tip"}) identity.addProperty(k, "");
            identity.addProperty("show_auth_tip", "0");
            JsonObject ll = new JsonObject();
            ll.addProperty("lianlian_balance", "0.00");
            ll.addProperty("balance_psettle", "0.00");
            ll.add("identity", identity);
            for (String k : new String[]{"flows", "cards", "pay_cards"}) ll.add(k, new JsonArray());
            ll.add("pay_card_applies", new JsonObject());
            all.add(member, ll);
        }
        return all.getAsJsonObject(member);
    }

    /** The rows of a list that the member made. */
    private static JsonArray own(JsonArray rows, String member) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : rows) {
            if (ShopServices.str(e, "member_id").equals(member)) mine.add(e);
        }
        return mine;
    }

    // the LianLian wallet (opening it, its cards and cash out), pay cards, pay password
    private static void lianlian(Backend b, JsonObject data) {
        // the seed's wallet also holds what every member's wallet shares: its banks, cash-out terms and register switch
        JsonObject shared = data.getAsJsonObject("lianlian");
        JsonArray llBanks = shared.getAsJsonArray("banks");
        JsonObject codes = b.db.getAsJsonObject("sms_codes");
        b.services.put("Lianlian.HasLianAccount", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("has_lian_account", lianlian(b, req).has("account") ? "1" : "0");
            out.add("lianlian_register", shared.get("register"));
            return out;
        });
        // the check of the member's phone before opening the wallet
        b.services.put("Lianlian.PhoneApply", req -> {
            sendCode(codes, member(b, req).get("member_mobile").getAsString());
            return null;
        });
        b.services.put("Lianlian.PhoneVerify", req -> {
            JsonObject m = member(b, req);
            checkCode(codes, m.get("member_mobile").getAsString(), req.get("VerifyCode"));
            JsonObject ll = lianlian(b, req);
            ll.addProperty("phone_verified", true);
            JsonObject out = ll.getAsJsonObject("identity").deepCopy();
            out.add("phone", m.get("member_mobile"));
            return out;
        });
        b.services.put("Lianlian.BankList", req -> llBanks);
        b.services.put("Lianlian.OpenAccount", req -> {
            JsonObject ll = lianlian(b, req);
            if (!ll.has("phone_verified")) throw new Backend.Fail(410, "请先验证手机号");
            if (!req.get("Auth").equals("1")) throw new Backend.Fail(410, "请阅读并同意《连连银通支付结算服务协议》");
            if (!req.get("Acctno").matches("\\d{12,19}")) throw new Backend.Fail(410, "银行卡号格式不正确");
            JsonObject bank = byField(llBanks, "id", req.get("BankID"), "请选择银行");
            // the wallet opens once its pay password is set (LlSetPswActivity); until then it is applied for
            JsonObject apply = new JsonObject();
            apply.addProperty("acctno", req.get("Acctno"));
            apply.addProperty("exp_time", req.get("ExpTime"));
            apply.add("bank_name", bank.get("bank_name"));
            ll.add("open_apply", apply);
            return null;
        });
        b.services.put("Lianlian.BalanceFlowList", req -> balanceLog(lianlian(b, req).getAsJsonArray("flows"), req));
        b.services.put("Lianlian.WithdrawalInfo", req -> {
            JsonObject ll = lianlian(b, req);
            JsonObject info = shared.getAsJsonObject("withdrawal_info").deepCopy();
            BigDecimal total = new BigDecimal(ShopServices.str(ll, "lianlian_balance"));
            BigDecimal settling = new BigDecimal(ShopServices.str(ll, "balance_psettle"));
            info.addProperty("balance_total", money(total));
            info.addProperty("balance_psettle", money(settling));
            info.addProperty("balance_available", money(total.subtract(settling)));
            // a cancelled account's last cash out (LlLogoutCashActivity) offers what can be taken out
            info.addProperty("balance", money(total.subtract(settling)));
            JsonArray cards = ll.getAsJsonArray("cards");
            if (cards.size() > 0) {
                info.add("default_acctno", cards.get(0).getAsJsonObject().get("acctno"));
                info.add("default_bank_name", cards.get(0).getAsJsonObject().get("bank_name"));
            }
            return info;
        });
        b.services.put("Lianlian.BankCardList", req -> lianlian(b, req).get("cards"));
        b.services.put("Lianlian.LogoffBalanceInfo", req -> {
            JsonObject balance = data.getAsJsonObject("balance");
            JsonObject out = new JsonObject();
            out.add("app_balance", wallet(b, req).get("member_available_balance"));
            out.addProperty("app_balance_show", "1");
            out.addProperty("app_cash", own(data.getAsJsonArray("logoff_cashes"), ShopServices.memberId(b, req)).size() > 0 ? "1" : "0");
            out.add("lianlian_balance", lianlian(b, req).get("lianlian_balance"));
            out.add("lianlian_show", balance.get("lianlian_show"));
            out.addProperty("lian_cash", "0");
            return out;
        });
        // pay cards (BCPay): bound after an SMS code sent to the card's phone
        b.services.put("LianlianPay.BankCardPayList", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("can_bind", "1");
            out.addProperty("can_bind_type", "2");
            out.add("list", lianlian(b, req).get("pay_cards"));
            return out;
        });
        b.services.put("LianlianPay.BindPayCard", req -> {
            if (!req.get("Acctno").matches("\\d{12,19}")) throw new Backend.Fail(410, "银行卡号格式不正确");
            if (!req.get("ID").matches("\\d{17}[0-9X]")) throw new Backend.Fail(410, "身份证号格式不正确");
            if (!req.get("Phone").matches("1\\d{10}")) throw new Backend.Fail(410, "手机号格式不正确");
            JsonObject bank = byField(llBanks, "id", req.get("BankID"), "请选择开户银行");
            String no = req.get("Acctno");
            JsonObject ll = lianlian(b, req);
            JsonObject card = new JsonObject();
            card.addProperty("agrtno", "AG" + System.nanoTime());
            card.addProperty("bind_type", "2");
            card.add("bank_name", bank.get("bank_name"));
            card.addProperty("card_type_name", "储蓄卡");
            card.addProperty("acctno", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4));
            card.addProperty("acctno_thumb", no.substring(no.length() - 4));
            card.addProperty("phone", req.get("Phone"));
            card.addProperty("can_unlink", "1");
            card.addProperty("is_default", ll.getAsJsonArray("pay_cards").size() == 0 ? "1" : "0");
            card.addProperty("need_password", "0");
            card.addProperty("color", "#2B7FD0");
            String trade = "BT" + System.nanoTime();
            ll.getAsJsonObject("pay_card_applies").add(trade, card);
            sendCode(codes, req.get("Phone"));
            JsonObject out = new JsonObject();
            out.addProperty("apply_token", Backend.md5(trade));
            out.addProperty("apply_trade_no", trade);
            return out;
        });
        b.services.put("LianlianPay.BindPayCardVerify", req -> {
            JsonObject ll = lianlian(b, req);
            JsonObject card = ll.getAsJsonObject("pay_card_applies").getAsJsonObject(req.get("ApplyTradeNo"));
            if (card == null || !Backend.md5(req.get("ApplyTradeNo")).equals(req.get("ApplyToken"))) {
                throw new Backend.Fail(410, "请先获取验证码");
            }
            checkCode(codes, card.get("phone").getAsString(), req.get("VerifyCode"));
            ll.getAsJsonObject("pay_card_applies").remove(req.get("ApplyTradeNo"));
            ll.getAsJsonArray("pay_cards").add(card);
            return null;
        });
        b.services.put("LianlianPay.SetDefaultCard", req -> {
            JsonArray payCards = lianlian(b, req).getAsJsonArray("pay_cards");
            JsonObject card = byField(payCards, "agrtno", req.get("Agrtno"), "银行卡不存在");
            for (JsonElement e : payCards) e.getAsJsonObject().addProperty("is_default", "0");
            card.addProperty("is_default", "1");
            return null;
        });
        b.services.put("LianlianPay.UnlinkPayCard", req -> {
            JsonArray payCards = lianlian(b, req).getAsJsonArray("pay_cards");
            payCards.remove(byField(payCards, "agrtno", req.get("Agrtno"), "银行卡不存在"));
            return null;
        });
        // the pay password the cashier asks for (kept with the member's account there)
        Backend.Service setPayPwd = req -> {
            JsonObject m = member(b, req);
            String first = b.rsaDecrypt(req.params.containsKey("PayPwd") ? req.get("PayPwd") : req.get("FirstPayPassword"));
            String second = b.rsaDecrypt(req.params.containsKey("PayQrPwd") ? req.get("PayQrPwd") : req.get("SecondPayPassword"));
            if (!first.matches("\\d{6}")) throw new Backend.Fail(410, "请输入6位数字支付密码");
            if (!first.equals(second)) throw new Backend.Fail(410, "两次输入的密码不一致");
            checkCode(codes, m.get("member_mobile").getAsString(), req.get("VerifyCode"));
            JsonArray accounts = b.db.getAsJsonObject("order_data").getAsJsonArray("accounts");
            byField(accounts, "member_id", m.get("member_id").getAsString(), "账户不存在").addProperty("pay_pwd", first);
            return null;
        };
        b.services.put("Member.SetPayPwd", setPayPwd);
        b.services.put("Member.AbroadSetPayPwd", setPayPwd);
        // the member's Alipay account that cash out pays to
        b.services.put("Member.SetZfb", req -> {
            if (req.get("MemberZfb").isEmpty() || req.get("MemberZfbName").isEmpty()) throw new Backend.Fail(410, "请填写支付宝账号和姓名");
            JsonObject m = member(b, req);
            m.addProperty("member_zfb", req.get("MemberZfb"));
            m.addProperty("member_zfbname", req.get("MemberZfbName"));
            return null;
        });
        b.services.putIfAbsent("Member.MemberInfo", req -> {
            JsonObject m = member(b, req).deepCopy();
            m.remove("password");
            return m;
        });
    }

    private static JsonObject member(Backend b, Backend.Req req) {
        return b.find("members", "member_id", ShopServices.memberId(b, req));
    }

    /** Sends an SMS code as the stand-in does: into the codes kept by phone, and its log. */
    private static void sendCode(JsonObject codes, String phone) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        codes.addProperty(phone, code);
        Backend.log("SMS to " + phone + ": 验证码 " + code);
    }

    private static void checkCode(JsonObject codes, String phone, String code) {
        JsonElement sent = codes.get(phone);
        if (sent == null || !sent.getAsString().equals(code)) throw new Backend.Fail(410, "验证码错误");
        codes.remove(phone);
    }

    private static JsonObject byField(JsonArray list, String field, String value, String missing) {
        for (JsonElement e : list) {
            if (ShopServices.str(e, field).equals(value)) return e.getAsJsonObject();
        }
        throw new Backend.Fail(410, missing);
    }

    // invoices of orders, invoice titles
    private static void invoices(Backend b, JsonObject data) {
        JsonObject setting = data.getAsJsonObject("invoice_setting");
        JsonArray titles = data.getAsJsonArray("invoice_titles");
        JsonArray invoices = data.getAsJsonArray("invoices");
        b.services.put("Invoice.TitleList", req -> {
            JsonObject out = new JsonObject();
            out.add("list", own(titles, ShopServices.memberId(b, req)));
            return out;
        });
        b.services.put("Invoice.AddTitle", req -> {
            JsonObject t = new JsonObject();
            t.addProperty("tid", String.valueOf(ShopServices.nextId(titles, "tid")));
            String member = ShopServices.memberId(b, req);
            t.addProperty("member_id", member);
            fillTitle(own(titles, member), t, req);
            titles.add(t);
            return null;
        });
        b.services.put("Invoice.EditTitle", req -> {
            JsonArray mine = own(titles, ShopServices.memberId(b, req));
            fillTitle(mine, title(mine, req.get("Tid")), req);
            return null;
        });
        b.services.put("Invoice.DelTitle", req -> {
            titles.remove(title(own(titles, ShopServices.memberId(b, req)), req.get("Tid")));
            return null;
        });
        b.services.put("Invoice.GetInfo", req -> {
            JsonObject order = invoiceOrder(b, req);
            JsonObject info = setting.deepCopy();
            info.addProperty("order_code", ShopServices.str(order, "order_code"));
            info.addProperty("fee", ShopServices.str(order, "order_total"));
            JsonObject fee = new JsonObject();
            fee.addProperty("total_price", ShopServices.str(order, "goods_total"));
            fee.addProperty("freight_fee", ShopServices.str(order, "freight"));
            fee.addProperty("coupon", ShopServices.str(order, "coupon_money"));
            fee.addProperty("refund_fee", "0.00");
            fee.addProperty("fee", ShopServices.str(order, "order_total"));
            fee.addProperty("explain", "开票金额=商品金额+运费-优惠-退款");
            info.add("fee_explain", fee);
            info.addProperty("tid", "0");
            // the member's default title fills the form
            for (JsonElement e : own(titles, ShopServices.memberId(b, req))) {
                if (ShopServices.str(e, "is_default").equals("1")) {
                    for (String f : new String[]{"tid", "name", "num", "address", "phone", "bank_name", "bank_num"}) {
                        info.add(f, e.getAsJsonObject().get(f));
                    }
                }
            }
            return info;
        });
        b.services.put("Invoice.CheckNeedNormal", req -> {
            JsonObject order = invoiceOrder(b, req);
            JsonArray goods = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("order_goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!normalOnly(data, g)) continue;
                JsonObject row = new JsonObject();
                row.add("pic", g.get("goods_image"));
                row.add("goods_name", g.get("goods_name"));
                row.addProperty("fee", money(goodsFee(g)));
                goods.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("has_special_goods", goods.size() > 0 ? "1" : "0");
            out.addProperty("tips", "以下商品仅支持开具普通发票");
            out.addProperty("tip_highlight", "普通发票");
            out.add("list", goods);
            return out;
        });
        b.services.put("Invoice.OrderInvoice", req -> orderInvoice(data, invoiceOrder(b, req), req.getInt("InvoiceType", 0)));
        b.services.put("Invoice.Submit", req -> {
            JsonObject order = invoiceOrder(b, req);
            if (req.get("Name").isEmpty()) throw new Backend.Fail(410, "请填写发票抬头");
            if (req.get("Type").equals("1") && req.get("Num").isEmpty()) throw new Backend.Fail(410, "请填写企业税号");
            if (!req.get("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Backend.Fail(410, "请填写正确的电子邮箱");
            int type = req.getInt("InvoiceType", 0);
            if (type != 0 && (req.get("Address").isEmpty() || req.get("BankNum").isEmpty())) {
                throw new Backend.Fail(410, "专用发票需填写单位地址和银行账号");
            }
            JsonObject invoice = new JsonObject();
            String id = String.valueOf(ShopServices.nextId(invoices, "invoice_id"));
            invoice.addProperty("invoice_id", id);
            invoice.addProperty("order_code", ShopServices.str(order, "order_code"));
            invoice.addProperty("name", req.get("Name"));
            invoice.addProperty("fee", ShopServices.str(order, "order_total"));
            invoice.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            invoice.addProperty("status_str", "开票中");
            JsonArray parts = new JsonArray();
            int n = 1;
            for (JsonElement e : orderInvoice(data, order, type).getAsJsonArray("invoice_list")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject part = new JsonObject();
                part.addProperty("invoice_id", id + "-" + n++);
                part.addProperty("type", req.get("Type"));
                part.addProperty("num", req.get("Num"));
                part.add("invoice_type", p.get("invoice_type"));
                part.add("invoice_type_name", p.get("invoice_type_name"));
                part.add("fee", p.get("invoice_fee"));
                part.add("order_id", order.get("order_id"));
                part.add("order_id_crypto", order.get("order_id_crypto"));
                part.add("order_code", order.get("order_code"));
                part.add("name", invoice.get("name"));
                part.add("create_time", invoice.get("create_time"));
                part.addProperty("email", req.get("Email"));
                part.addProperty("address", req.get("Address"));
                part.addProperty("phone", req.get("Phone"));
                part.addProperty("bank_name", req.get("BankName"));
                part.addProperty("bank_num", req.get("BankNum"));
                part.addProperty("remark", req.get("Remark"));
                part.add("user_name", order.get("full_name"));
                part.add("user_phone", order.get("user_phone"));
                part.addProperty("user_address", ShopServices.str(order, "user_area") + ShopServices.str(order, "user_address"));
                part.addProperty("status", "0");
                part.addProperty("send_email_btn", "0");
                parts.add(part);
            }
            invoice.add("parts", parts);
            invoices.add(invoice);
            // the order now shows its invoice instead of the apply button
            order.addProperty("invoice_id", id);
            return null;
        });
        b.services.put("Invoice.History", req -> {
            JsonArray rows = new JsonArray();
            for (int i = invoices.size() - 1; i >= 0; i--) {
                JsonObject row = invoices.get(i).getAsJsonObject().deepCopy();
                row.remove("parts");
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("list", page(rows, req));
            return out;
        });
        b.services.put("Invoice.InvoiceDetailList", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : invoice(invoices, req.get("InvoiceId")).getAsJsonArray("parts")) {
                JsonObject row = new JsonObject();
                row.add("title", e.getAsJsonObject().get("invoice_type_name"));
                row.add("invoice_id", e.getAsJsonObject().get("invoice_id"));
                rows.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("list", rows);
            return out;
        });
        b.services.put("Invoice.InvoiceDetail", req -> part(invoices, req.get("InvoiceId")));
        b.services.put("Invoice.ReSendInvoice", req -> {
            JsonObject part = part(invoices, req.get("InvoiceId"));
            if (!ShopServices.str(part, "status").equals("1")) throw new Backend.Fail(410, "发票尚未开具，暂不能发送");
            if (!req.get("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Backend.Fail(410, "请填写正确的邮箱");
            part.addProperty("email", req.get("Email"));
            Backend.log("invoice " + req.get("InvoiceId") + " sent to " + req.get("Email"));
            return null;
        });
        b.services.put("Invoice.GetSnapshot", req -> {
            JsonObject part = part(invoices, req.get("InvoiceId"));
            JsonObject out = new JsonObject();
            JsonArray pics = new JsonArray();
            if (ShopServices.str(part, "status").equals("1")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("pic", "invoice/" + ShopServices.str(part, "invoice_id") + ".jpg");
                pic.addProperty("tips", ShopServices.str(part, "invoice_type_name"));
                pics.add(pic);
            }
            out.add("invoice_pics", pics);
            out.addProperty("show_download_btn", "1");
            return out;
        });
    }

    /** The member's order that an invoice is asked for; one invoice an order. */
    private static JsonObject invoiceOrder(Backend b, Backend.Req req) {
        String member = ShopServices.memberId(b, req);
        for (JsonElement e : b.db.getAsJsonObject("order_data").getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (ShopServices.str(o, "order_code").equals(req.get("OrderCode")) && ShopServices.str(o, "member_id").equals(member)) {
                if (o.has("invoice_id") && req.service.equals("Invoice.Submit")) throw new Backend.Fail(410, "该订单已申请开票");
                return o;
            }
        }
        throw new Backend.Fail(410, "订单不存在");
    }

    private static boolean normalOnly(JsonObject data, JsonObject goods) {
        return data.getAsJsonArray("normal_invoice_goods").contains(goods.get("goods_id"));
    }

    private static BigDecimal goodsFee(JsonObject g) {
        String price = g.has("goods_wholesale_price") ? "goods_wholesale_price" : "goods_price";
        return new BigDecimal(ShopServices.str(g, price)).multiply(new BigDecimal(ShopServices.str(g, "goods_num")));
    }

    /**
     * The invoices an order gives: one normal invoice for all, or for a special invoice, the goods
     * that allow only a normal one on a normal invoice and the rest of the paid total on a special one.
     */
    private static JsonObject orderInvoice(JsonObject data, JsonObject order, int type) {
        JsonObject setting = data.getAsJsonObject("invoice_setting");
        BigDecimal total = new BigDecimal(ShopServices.str(order, "order_total"));
        BigDecimal normal = total;
        if (type != 0) {
            normal = BigDecimal.ZERO;
            for (JsonElement e : order.getAsJsonArray("order_goods")) {
                if (normalOnly(data, e.getAsJsonObject())) normal = normal.add(goodsFee(e.getAsJsonObject()));
            }
            normal = normal.min(total);
        }
        JsonArray list = new JsonArray();
        if (normal.signum() > 0) list.add(invoicePart("0", ShopServices.str(setting, "invoice_normal_name"), normal));
        if (total.subtract(normal).signum() > 0) {
            list.add(invoicePart("1", ShopServices.str(setting, "invoice_special_name"), total.subtract(normal)));
        }
        JsonObject out = new JsonObject();
        out.add("invoice_list", list);
        out.addProperty("total_fee", money(total));
        out.addProperty("invoice_count", String.valueOf(list.size()));
        return out;
    }

    private static JsonObject invoicePart(String type, String name, BigDecimal fee) {
        JsonObject p = new JsonObject();
        p.addProperty("invoice_type", type);
        p.addProperty("invoice_type_name", name);
        p.addProperty("sell_title", "东安商城");
        p.addProperty("invoice_fee", money(fee));
        return p;
    }

    private static JsonObject invoice(JsonArray invoices, String id) {
        for (JsonElement e : invoices) {
            if (ShopServices.str(e, "invoice_id").equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Fail(410, "发票不存在");
    }

    private static JsonObject part(JsonArray invoices, String id) {
        for (JsonElement e : invoices) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("parts")) {
                if (ShopServices.str(p, "invoice_id").equals(id)) return p.getAsJsonObject();
            }
        }
        throw new Backend.Fail(410, "发票不存在");
    }

    private static JsonObject title(JsonArray titles, String tid) {
        for (JsonElement e : titles) {
            if (ShopServices.str(e, "tid").equals(tid)) return e.getAsJsonObject();
        }
        throw new Backend.Fail(410, "抬头不存在");
    }

    private static void fillTitle(JsonArray titles, JsonObject t, Backend.Req req) {
        if (req.get("Name").isEmpty()) throw new Backend.Fail(410, "请填写发票抬头");
        if (!req.get("Num").matches("[0-9A-Z]{15,20}")) throw new Backend.Fail(410, "企业税号格式不正确");
        if (req.get("IsDefault").equals("1")) {
            for (JsonElement e : titles) e.getAsJsonObject().addProperty("is_default", "0");
        }
        t.addProperty("name", req.get("Name"));
        t.addProperty("num", req.get("Num"));
        t.addProperty("is_default", req.get("IsDefault").equals("1") ? "1" : "0");
        t.addProperty("address", req.get("Address"));
        t.addProperty("phone", req.get("Phone"));
        t.addProperty("bank_name", req.get("BankName"));
        t.addProperty("bank_num", req.get("BankNum"));
    }

    /** A page of a balance log, by its Type filter and period, with the totals of the rows that match. */
    private static JsonObject balanceLog(JsonArray logs, Backend.Req req) {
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
            if (type != 0 && t != type) continue;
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
    }

    private static JsonObject card(JsonArray cards, String id) {
        for (JsonElement e : cards) {
            if (ShopServices.str(e, "bankcard_id").equals(id)) return e.getAsJsonObject();
        }
        throw new Backend.Fail(410, "银行卡不存在");
    }

    private static void fillCard(JsonArray banks, JsonObject card, Backend.Req req) {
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

    private static void addLog(JsonArray logs, JsonElement member, BigDecimal change, BigDecimal after, String remark, int type) {
        JsonObject row = new JsonObject();
        long now = System.currentTimeMillis();
        row.add("member_id", member);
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
