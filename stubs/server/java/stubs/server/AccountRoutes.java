// Stand-in for the partner app's servers: the account endpoints, the bank-card lookup and the ID-card OCR.
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;
import static stubs.server.StubServer.str;

/**
 * Password reset by SMS code, onboarding (four-item check, identity and bank card, e-contract
 * flow and its signing page), initial password, nickname, agreement, QR codes and feedback.
 * The bank-card lookup (bank/query.php) and the ID-card OCR (idcard/idCardAuto) are other
 * services with their own reply shapes; they answer from the card_bins and id_cards tables.
 */
final class AccountRoutes {
    private static final String FAIL = "20001";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        server.route("partner/Sendsms/reset", r -> sendCode(server, r));
        server.route("partner/SMSVerification/reset", r -> verifyCode(server, r));
        server.route("partner/User/reset_password", r -> resetPassword(server, r));
        server.authed("partner/user/initializePassword", r -> initializePassword(r));
        server.authed("partner/Esign/checkFour", r -> checkFour(server, r));
        server.authed("partner/user/setInitializeBank", r -> setInitializeBank(server, r));
        server.authed("partner/esign/executeUrl", r -> executeUrl(server, r));
        server.route("esign/page", r -> signingPage(server, r));
        server.authed("partner/Yunhetong/callback", r -> signed(server, r));
        server.authed("partner/Esign/getFlow", r -> getFlow(server, r));
        server.authed("partner/user/setNickname", r -> setNickname(r));
        server.route("partner/Home/app_agreement_config",
                r -> StubServer.ok(with("content", str(server.find("agreements", "type", "app"), "content"))));
        server.authed("partner/user/getQrcode", r -> qrcode(server.find("qrcodes", "kind", "training")));
        server.authed("partner/user/getHeadMarketingQrcode", r -> qrcode(manager(server, r.partner)));
        server.authed("partner/feedback/index", r -> feedback(server, r));
        server.route("bank/query.php", r -> bankQuery(server, r));
        server.route("idcard/idCardAuto", r -> idCardOcr(server, r));
    }

    // ------------------------------------------------------------ password reset

    private static StubServer.Reply sendCode(StubServer server, StubServer.Request r) {
        String phone = r.param("phone");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return StubServer.reply(FAIL, "手机号格式不正确", null);
        }
        if (server.find("partners", "phone", phone) == null) {
            return StubServer.reply(FAIL, "该手机号未注册", null);
        }
        server.rows("sms_codes").removeIf(row -> phone.equals(str(row, "phone")));
        JsonObject sms = with("phone", phone);
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        server.rows("sms_codes").add(sms);
        return StubServer.ok("");
    }

    private static StubServer.Reply verifyCode(StubServer server, StubServer.Request r) {
        JsonObject sms = server.find("sms_codes", "phone", r.param("phone"));
        if (sms == null || r.param("code") == null || !r.param("code").equals(str(sms, "code"))) {
            return StubServer.reply(FAIL, "验证码错误", null);
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        sms.addProperty("key", key);
        return StubServer.ok(with("key", key));
    }

    private static StubServer.Reply resetPassword(StubServer server, StubServer.Request r) {
        JsonObject sms = server.find("sms_codes", "phone", r.param("phone"));
        if (sms == null || !sms.has("key") || !str(sms, "key").equals(r.param("key"))) {
            return StubServer.reply(FAIL, "验证已失效，请重新获取验证码", null);
        }
        if (empty(r.param("password"))) {
            return StubServer.reply(FAIL, "请输入密码", null);
        }
        JsonObject partner = server.find("partners", "phone", r.param("phone"));
        partner.addProperty("password", r.param("password"));
        partner.addProperty("loginToken", "");
        server.rows("sms_codes").remove(sms);
        return StubServer.ok("");
    }

    private static StubServer.Reply initializePassword(StubServer.Request r) {
        if (empty(r.param("password"))) {
            return StubServer.reply(FAIL, "请输入密码", null);
        }
        r.partner.addProperty("password", r.param("password"));
        r.partner.addProperty("is_initialize", 1);
        return StubServer.ok("");
    }

    // ------------------------------------------------------------ identity, bank card, e-contract

    /** Passes when the card's record holds the same holder name, ID number and phone. */
    private static StubServer.Reply checkFour(StubServer server, StubServer.Request r) {
        JsonObject card = server.find("bank_cards", "card_no", r.param("cardno"));
        boolean pass = card != null && str(card, "name").equals(r.param("name"))
                && str(card, "idcard").equals(r.param("idno")) && str(card, "mobile").equals(r.param("mobile"));
        return StubServer.ok(with("pass", pass));
    }

    /** Keeps the identity and bank card on the partner and opens a contract flow to sign. */
    private static StubServer.Reply setInitializeBank(StubServer server, StubServer.Request r) {
        for (String field : new String[]{"phone", "bank_name", "bank_num", "name", "idcard"}) {
            if (empty(r.param(field))) {
                return StubServer.reply(FAIL, "请填写完整信息", null);
            }
        }
        if (server.file(r.param("idcard_src_front")) == null || server.file(r.param("idcard_src_back")) == null) {
            return StubServer.reply(FAIL, "请上传身份证照片", null);
        }
        JsonObject partner = r.partner;
        partner.addProperty("name", r.param("name"));
        partner.addProperty("idcard", r.param("idcard"));
        partner.addProperty("bank_name", r.param("bank_name"));
        partner.addProperty("bank_num", r.param("bank_num"));
        partner.addProperty("bank_phone", r.param("phone"));
        partner.addProperty("idcard_src_front", r.param("idcard_src_front"));
        partner.addProperty("idcard_src_back", r.param("idcard_src_back"));
        String partnerId = str(partner, "partner_id");
        JsonObject flow = with("flow_id", "flow_" + UUID.randomUUID().toString().substring(0, 8));
        flow.addProperty("signer_id", "signer_" + partnerId);
        flow.addProperty("partner_id", partnerId);
        flow.addProperty("name", r.param("name"));
        flow.addProperty("idcard", r.param("idcard"));
        flow.addProperty("flowStatus", 1);
        server.rows("flows").add(flow);
        partner.addProperty("flow_id", str(flow, "flow_id"));
        partner.addProperty("signer_id", str(flow, "signer_id"));
        JsonObject result = with("flow_id", str(flow, "flow_id"));
        result.addProperty("signer_id", str(flow, "signer_id"));
        return StubServer.ok(result);
    }

    private static JsonObject flowOf(StubServer server, StubServer.Request r, String flowId) {
        JsonObject flow = server.find("flows", "flow_id", flowId);
        return flow != null && str(flow, "partner_id").equals(str(r.partner, "partner_id")) ? flow : null;
    }

    private static StubServer.Reply executeUrl(StubServer server, StubServer.Request r) {
        JsonObject flow = flowOf(server, r, r.param("flow_id"));
        if (flow == null) {
            return StubServer.reply(FAIL, "合同不存在", null);
        }
        return StubServer.ok(with("url", server.baseUrl() + "esign/page/" + str(flow, "flow_id")));
    }

    /** esign/page/<flow_id>: the contract; unsigned, with the button that calls the app's bridge. */
    private static StubServer.Reply signingPage(StubServer server, StubServer.Request r) {
        JsonObject flow = server.find("flows", "flow_id", r.path.substring(r.path.lastIndexOf('/') + 1));
        if (flow == null) {
            return new StubServer.Reply(404, "text/plain; charset=utf-8", "合同不存在".getBytes(StandardCharsets.UTF_8));
        }
        String contract = str(server.find("agreements", "type", "contract"), "content")
                .replace("{name}", str(flow, "name")).replace("{idcard}", str(flow, "idcard"));
        String foot = flow.get("flowStatus").getAsInt() == 2
                ? "<p>乙方签署：" + str(flow, "name") + "（已签署）</p>"
                : "<button onclick=\"window.android.onSignSuccessed()\">确认签署</button>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>" + contract + foot + "</body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The signing page's report: the flow is signed and the partner contracted. */
    private static StubServer.Reply signed(StubServer server, StubServer.Request r) {
        JsonObject flow = flowOf(server, r, r.param("contract_id"));
        if (flow == null || !str(flow, "signer_id").equals(r.param("signer_id"))) {
            return StubServer.reply(FAIL, "合同不存在", null);
        }
        flow.addProperty("flowStatus", 2);
        r.partner.addProperty("is_contract", 1);
        return StubServer.ok("");
    }

    private static StubServer.Reply getFlow(StubServer server, StubServer.Request r) {
        JsonObject flow = flowOf(server, r, r.param("flow_id"));
        if (flow == null) {
            return StubServer.reply(FAIL, "合同不存在", null);
        }
        return StubServer.ok(with("flowStatus", flow.get("flowStatus").getAsInt()));
    }

    // ------------------------------------------------------------ profile, QR codes, feedback

    private static StubServer.Reply setNickname(StubServer.Request r) {
        if (empty(r.param("nickname"))) {
            return StubServer.reply(FAIL, "请输入昵称", null);
        }
        r.partner.addProperty("nickname", r.param("nickname").trim());
        return StubServer.ok("");
    }

    private static JsonObject manager(StubServer server, JsonObject partner) {
        for (JsonObject row : server.rows("qrcodes")) {
            if ("manager".equals(str(row, "kind")) && str(row, "partner_id").equals(str(partner, "partner_id"))) {
                return row;
            }
        }
        return null;
    }

    /** {qrcode, name}: the image key, "" when there is none. */
    private static StubServer.Reply qrcode(JsonObject row) {
        JsonObject result = with("qrcode", str(row, "qrcode"));
        result.addProperty("name", str(row, "name"));
        return StubServer.ok(result);
    }

    private static StubServer.Reply feedback(StubServer server, StubServer.Request r) {
        if (empty(r.param("content"))) {
            return StubServer.reply(FAIL, "请填写意见", null);
        }
        JsonObject row = with("partner_id", str(r.partner, "partner_id"));
        row.addProperty("content", r.param("content"));
        row.addProperty("create_time", System.currentTimeMillis() / 1000);
        server.rows("feedbacks").add(row);
        return StubServer.ok("");
    }

    // ------------------------------------------------------------ outside services

    /** {error_code, reason, result{bank}}: the bank whose card prefix (bin) is the longest match. */
    private static StubServer.Reply bankQuery(StubServer server, StubServer.Request r) {
        String num = r.param("num");
        JsonObject reply = new JsonObject();
        JsonObject best = null;
        if (empty(r.param("key"))) {
            reply.addProperty("error_code", 10001);
            reply.addProperty("reason", "错误的请求KEY");
        } else if (num == null || !num.matches("\\d{15,19}")) {
            reply.addProperty("error_code", 1);
            reply.addProperty("reason", "银行卡号格式错误");
        } else {
            for (JsonObject row : server.rows("card_bins")) {
                if (num.startsWith(str(row, "bin")) && (best == null || str(row, "bin").length() > str(best, "bin").length())) {
                    best = row;
                }
            }
            reply.addProperty("error_code", best == null ? 2 : 0);
            reply.addProperty("reason", best == null ? "未查询到该银行卡信息" : "查询成功");
        }
        reply.add("result", best == null ? null : with("bank", str(best, "bank")));
        return StubServer.json(200, reply);
    }

    /** {result{code}}: the ID number held for that very photo (image = data URI of its bytes). */
    private static StubServer.Reply idCardOcr(StubServer server, StubServer.Request r) {
        String image = r.param("image");
        byte[] photo;
        try {
            photo = Base64.getDecoder().decode(image.substring(image.indexOf(',') + 1));
        } catch (RuntimeException e) {
            photo = new byte[0];
        }
        JsonObject reply = new JsonObject();
        for (JsonObject row : server.rows("id_cards")) {
            if (Arrays.equals(photo, Base64.getDecoder().decode(str(row, "base64")))) {
                reply.addProperty("error_code", 0);
                reply.add("result", with("code", str(row, "code")));
                return StubServer.json(200, reply);
            }
        }
        reply.addProperty("error_code", 1);
        reply.addProperty("reason", "未识别到身份证");
        return StubServer.json(200, reply);
    }

    // ------------------------------------------------------------ helpers

    private static JsonObject with(String name, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Boolean) {
            o.addProperty(name, (Boolean) value);
        } else if (value instanceof Number) {
            o.addProperty(name, (Number) value);
        } else {
            o.addProperty(name, (String) value);
        }
        return o;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
