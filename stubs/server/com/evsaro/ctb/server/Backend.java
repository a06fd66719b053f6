// Part of the replacement for the app's server (see BackendServer): the in-memory state and every
// call of net/ApiService.java, each answer computed from what was sent before. Replies are
// {errCode, errMsg, data}; errCode 0 is success unless the calling screen reads other codes.
package com.evsaro.ctb.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

class Backend {
    static final long HOUR = 3600_000L, ACCEPT_WINDOW = 72 * HOUR;
    static final String ANON = "匿名用户";
    /** Calls made before login (token "0" or none); every other call needs a known token. */
    static final Set<String> OPEN = Set.of("customer/login", "customer/loginbyopenid", "customer/getauthcode", "customer/register",
            "customer/customerbindwechat", "customer/forcebindwechat", "customer/getphonebyweixinunionid", "areaconf/selectprovinceandcitys",
            "areaconf/selectcitys", "interestconf/selectInterests", "versioncontrol/getversion");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A reply other than errCode 0. */
    static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    record Req(Map<String, String> q, JSONObject body, List<BackendServer.Part> parts, String me, String token) {
        String s(String k) {
            String v = q.get(k);
            return v != null ? v : body != null ? body.getString(k) : null;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    final BackendServer server;
    final JSONObject seed;
    final Map<String, JSONObject> customers = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), answers = new LinkedHashMap<>(),
            circusees = new LinkedHashMap<>(), landings = new HashMap<>();
    final List<JSONObject> pushes = new ArrayList<>(), disputes = new ArrayList<>(), reports = new ArrayList<>(), evaluations = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    final Map<String, Long> codeTimes = new HashMap<>();
    final Set<String> replaced = new HashSet<>(), verified = new HashSet<>();
    final Random random = new Random();
    long seq = 10000;

    Backend(BackendServer server, JSONObject seed) {
        this.server = server;
        this.seed = seed;
        long now = now();
        for (JSONObject u : objects(seed.getJSONArray("users"))) customers.put(u.getString("customerId"), customerDefaults(u));
        for (JSONObject o : objects(seed.getJSONArray("orders"))) {
            o.put("createTime", fmt(now - o.getLongValue("_ageH") * HOUR));
            o.put("taskEndTime", fmt(now + o.getLongValue("_endH") * HOUR));
            o.put("_paid", true);
            orders.put(o.getString("taskOrderId"), orderDefaults(o));
        }
        for (JSONObject a : objects(seed.getJSONArray("answers"))) {
            a.put("createTime", fmt(now - a.getLongValue("_ageH") * HOUR));
            a.put("customerId", orders.get(a.getString("taskOrderId")).getString("customerId"));
            answers.put(a.getString("getOrderId"), answerDefaults(a));
        }
        for (JSONObject c : objects(seed.getJSONArray("circusees"))) {
            c.put("createTime", fmt(now - c.getLongValue("_ageH") * HOUR));
            circusees.put(c.getString("circuseeOrderId"), c);
        }
        for (JSONObject s : objects(seed.getJSONArray("shares"))) sharers(orders.get(s.getString("taskOrderId"))).add(s.getString("customerId"));
        for (JSONObject p : objects(seed.getJSONArray("pushes"))) {
            p.put("pushMsgId", id());
            p.put("createTime", fmt(now - p.getLongValue("_ageH") * HOUR));
            pushes.add(p);
        }
    }

    synchronized JSONObject call(String api, Map<String, String> q, JSONObject body, List<BackendServer.Part> parts, String token) {
        JSONObject r = new JSONObject(true);
        try {
            String me = token == null ? null : tokens.get(token);
            if (me == null && !OPEN.contains(api))
                throw replaced.contains(token) ? new Fail(305, "您的账号已在其他设备登录", null) : new Fail(58, "登录已失效，请重新登录", null);
            Object data = api(api, new Req(q, body, parts, me, token));
            r.put("errCode", 0);
            r.put("errMsg", "成功");
            r.put("data", data);
        } catch (Fail f) {
            r.put("errCode", f.code);
            r.put("errMsg", f.getMessage());
            r.put("data", f.data);
        } catch (RuntimeException e) {
            BackendServer.log(api + " failed: " + e);
            r.put("errCode", 1);
            r.put("errMsg", "请求参数错误");
        }
        return r;
    }

    Object api(String api, Req r) {
        String me = r.me();
        return switch (api) {
            case "customer/getauthcode" -> authCode(r);
            case "customer/login" -> login(r);
            case "customer/register" -> register(r);
            case "customer/getcustomerdetail" -> {
                JSONObject c = customer(r.s("customerId"));
                yield c.getString("customerId").equals(me) ? copy(c) : pub(c);
            }
            case "customer/updatecustomer" -> {
                if (!me.equals(r.s("customerId"))) throw fail("只能修改自己的资料");
                customers.get(me).put("interestConfIds", r.s("interestConfIds"));
                yield "修改成功";
            }
            case "customer/loginout" -> {
                tokens.remove(r.token());
                yield "已退出";
            }
            case "customer/loginbyopenid" -> {
                JSONObject c = byUnion(r.s("weixinUnionid"));
                if (c == null) throw new Fail(9, "该微信未绑定手机号", null);
                throw new Fail(8, "登录成功", session(c));
            }
            case "customer/customerbindwechat" -> bind(r, false);
            case "customer/forcebindwechat" -> bind(r, true);
            case "customer/getphonebyweixinunionid" -> {
                JSONObject c = byUnion(r.s("weixinUnionid"));
                if (c == null) throw fail("该微信未绑定手机号");
                JSONObject v = pub(c);
                v.put("mobileNo", c.getString("mobileNo"));
                yield v;
            }
            case "areaconf/selectprovinceandcitys" -> seed.getJSONArray("areas");
            case "areaconf/selectcitys" -> objects(seed.getJSONArray("areas")).stream()
                    .flatMap(p -> objects(p.getJSONArray("areaDataVos")).stream()).collect(Collectors.toList());
            case "interestconf/selectInterests" -> objects(seed.getJSONArray("interests")).stream().map(i -> {
                JSONObject v = copy(i);
                v.put("id", i.get("interestConfId"));
                return v;
            }).collect(Collectors.toList());
            case "category/selectcategorys" -> {
                JSONArray list = seed.getJSONObject("categories").getJSONArray(String.valueOf(r.i("orderType")));
                yield list == null ? new JSONArray() : list;
            }
            case "label/gettaskorderlabel" -> objects(seed.getJSONArray("labels")).stream()
                    .filter(l -> blank(r.s("labelNameEn")) || r.s("labelNameEn").equals(l.getString("labelId")) || r.s("labelNameEn").equals(l.getString("labelNameEn")))
                    .flatMap(l -> objects(l.getJSONArray("groups")).stream().map(g -> {
                        JSONObject v = copy(g);
                        v.put("pictureUrl", l.getString("pictureUrl"));
                        return v;
                    })).collect(Collectors.toList());
            case "disputeorder/selectdisputecause" -> seed.getJSONArray("disputeCauses");
            case "advertisement/selectadvertisements" -> ads(r.i("advertisementType"));
            case "broadcast/selectbroadcasts" -> seed.getJSONArray("broadcasts");
            case "versioncontrol/getversion" -> seed.getJSONObject("version");
            case "upload/uploadpicture", "upload/uploadFile" -> {
                List<String> urls = r.parts().stream().filter(p -> p.filename() != null).map(p -> server.store(p.filename(), p.data()))
                        .collect(Collectors.toList());
                if (urls.isEmpty()) throw fail("没有收到文件");
                yield urls.size() == 1 ? urls.get(0) : urls;
            }
            case "taskorder/inserttaskorder" -> insertOrder(r);
            case "orderpay/alipay" -> pay(orders.get(r.s("taskOrderId")), me, false, r.s("note"));
            case "orderpay/wechatpay" -> pay(orders.get(r.s("taskOrderId")), me, true, r.s("note"));
            case "orderpay/circuseealipay" -> pay(circusees.get(r.s("circuseeOrderId")), me, false, r.s("note"));
            case "orderpay/circuseewechatpay" -> pay(circusees.get(r.s("circuseeOrderId")), me, true, r.s("note"));
            case "taskorder/querytaskorderdetailsbycustomerid", "taskorder/queryconsultorderdetails", "taskorder/querybulletinorderdetails" -> {
                JSONObject o = orders.get(r.s("taskOrderId"));
                if (o == null || !o.getBooleanValue("_paid") && !me.equals(o.getString("customerId"))) throw fail("榜单不存在");
                yield view(o, me);
            }
            case "taskorder/getheadpage" -> {
                JSONObject h = new JSONObject(true);
                h.put("advertisementVos", ads(0));
                h.put("labelVos", objects(seed.getJSONArray("labels")).stream().map(l -> {
                    JSONObject v = copy(l);
                    v.remove("groups");
                    return v;
                }).collect(Collectors.toList()));
                h.put("hotTaskOrderVos", views(sorted(listed(this::hot), 3).stream().limit(3).collect(Collectors.toList()), me));
                h.put("aroundOrderVos", views(listed(o -> open(o) && inCity(o, r.s("taskCity"))).stream().limit(3).collect(Collectors.toList()), me));
                yield h;
            }
            case "taskorder/querytaskorders" -> page(sorted(listed(o -> (r.i("operateType") == 1 ? hot(o) : open(o)) && labelled(o, r.s("labelId"))),
                    r.i("sortType")), r);
            case "taskorder/getmorehottaskorders", "taskorder/selecthotorder" -> page(sorted(listed(this::hot), 3), r);
            case "taskorder/getmorenearbytaskorders" -> page(listed(o -> open(o) && inCity(o, r.s("taskCity"))), r);
            case "taskorder/getguessfond" -> {
                // the open orders of others whose child labels meet the viewer's interests come first
                List<String> liked = objects(seed.getJSONArray("interests")).stream()
                        .filter(i -> split(customers.get(me).getString("interestConfIds")).contains(i.getString("interestConfId")))
                        .flatMap(i -> split(i.getString("labelIds")).stream()).collect(Collectors.toList());
                List<JSONObject> all = listed(o -> open(o) && !me.equals(o.getString("customerId")));
                all.sort(Comparator.comparing(o -> split(o.getString("orderChildrenLabelIds")).stream().noneMatch(liked::contains)));
                yield page(all, r);
            }
            case "taskorder/selectconsultorder" -> page(listed(o -> open(o) && o.getString("orderType").equals(r.s("orderType"))), r);
            case "taskorder/selectbulletinorder" -> page(listed(o -> open(o) && o.getString("orderType").equals(r.s("orderType")) && inCity(o, r.s("taskCity"))), r);
            case "taskorder/selectmytaskorder" -> page(listed(o -> me.equals(o.getString("customerId")) && postedTab(o, r.i("status"))), r);
            case "taskorder/selectmygetorder" -> page(listed(o -> answerOf(o, me) != null && takenTab(o, answerOf(o, me), r.i("status"))), r);
            case "taskorder/selectmycircuseeorder" -> page(listed(o -> onlookers(o).contains(me)), r);
            case "taskorder/getorderstatistics" -> statistics(me);
            case "getorder/insertgetorder" -> insertAnswer(r);
            case "getorder/updategetorder" -> updateAnswer(r);
            case "getorder/labelcandidates" -> {
                JSONObject a = answers.get(r.s("getOrderId"));
                if (a == null) throw fail("答案不存在");
                JSONObject o = orders.get(a.getString("taskOrderId"));
                posted(o, me);
                if (!List.of("20", "30", "40").contains(status(o))) throw fail("该榜单已结束，不能再标记");
                a.put("candidateFlag", r.i("candidateFlag") == 2 ? "2" : "1");
                yield "标记成功";
            }
            case "taskorder/acceptconsultorderanswer" -> accept(r);
            case "taskorder/consultorderwhethercircusee" -> openToOnlookers(r);
            case "circuseeorder/insert" -> onlook(r);
            case "disputeorder/insertdisputeorder" -> dispute(r);
            case "disputeorder/breakdisputeorder" -> {
                JSONObject o = posted(orders.get(r.s("taskOrderId")), me);
                if (!"2".equals(o.getString("disputeFlag")) || !"1".equals(o.getString("disputeStage"))) throw fail("没有处理中的客服申请");
                o.put("disputeFlag", "1");
                o.remove("disputeStage");
                o.put("statusOther", "0");
                disputes.stream().filter(d -> d.getString("taskOrderId").equals(o.getString("taskOrderId"))).forEach(d -> d.put("status", "0"));
                yield "已取消申请";
            }
            case "evaluate/insertevaluate" -> evaluate(r, r.i("evaluateType") == 2 ? 2 : 1);
            case "evaluate/inserttaskorderevaluate" -> evaluate(r, 1);
            case "accusationreport/submitreportorder" -> {
                if (reports.stream().anyMatch(x -> me.equals(x.getString("accusationPersonId")) && x.getString("objId").equals(r.s("objId"))))
                    throw fail("您已举报过该榜单");
                JSONObject x = record("accusationPersonId", me, "accusationCrimeId", r.s("accusationCrimeId"),
                        "accusationType", r.s("accusationType"), "objId", r.s("objId"));
                reports.add(x);
                BackendServer.log("report " + x);
                yield "举报成功";
            }
            case "customeroperaterecord/customersharebehaviorrecord" -> {
                JSONObject c = circusees.get(r.s("taskOrderId"));
                JSONObject o = orders.get(c != null ? c.getString("taskOrderId") : r.s("taskOrderId"));
                if (o == null) throw fail("榜单不存在");
                if (!sharers(o).contains(me)) sharers(o).add(me);
                yield "记录成功";
            }
            case "forward/selectforwardparameter" -> {
                JSONObject l = landings.remove(customers.get(me).getString("mobileNo"));
                if (l == null) yield null;
                JSONObject o = orders.get(l.getString("taskOrderId"));
                l.put("scene", o != null && me.equals(o.getString("customerId")) ? "1" : "shareGather".equals(l.getString("type")) ? "4" : "6");
                yield copy(l);
            }
            case "pushmsg/selectcustomerunreadpushcount" -> {
                long order = pushes.stream().filter(p -> mine(p, me, "2") && "1".equals(p.getString("readFlag"))).count();
                long system = pushes.stream().filter(p -> mine(p, me, "1") && "1".equals(p.getString("readFlag"))).count();
                yield record("orderPushUnread", "" + order, "systemPushUnread", "" + system, "unreadTotal", "" + (order + system));
            }
            case "pushmsg/customerreadppush" -> {
                JSONObject p = pushes.stream().filter(x -> x.getString("pushMsgId").equals(r.s("pushMsgId")) && mine(x, me, null)).findFirst()
                        .orElseThrow(() -> fail("消息不存在"));
                p.put("readFlag", "2");
                yield "已读";
            }
            case "pushmsg/selectcustomerhistorypush" -> pushes.stream()
                    .filter(p -> mine(p, me, r.i("msgType") == 0 ? null : "" + r.i("msgType")))
                    .sorted(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed()).map(Backend::copy).collect(Collectors.toList());
            default -> throw fail("接口不存在：" + api);
        };
    }

    // ---- accounts

    Object authCode(Req r) {
        String m = mobile(r.s("mobileNo"));
        Long last = codeTimes.get(m);
        if (codes.containsKey(m) && now() - last < 60_000) throw new Fail(10, "验证码已发送，请稍后再试", null);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(m, code);
        codeTimes.put(m, now());
        // Unlike a server that texts the code, this one only writes the number and the zero-padded
        // six-digit code to its log (42 gives 000042). The code that login or bind checks has to
        // be read there.
        BackendServer.log("SMS to " + m + ": 您的验证码是 " + code + " (smsType " + r.s("smsType") + ")");
        return "验证码已发送";
    }

    Object login(Req r) {
        String m = mobile(r.s("mobileNo"));
        checkCode(m, r.s("authCode"));
        codes.remove(m);
        JSONObject c = byMobile(m);
        if (c == null) {
            verified.add(m);
            throw new Fail(9, "新用户，请完善资料", null);
        }
        throw new Fail(8, "登录成功", session(c));
    }

    Object bind(Req r, boolean force) {
        String m = mobile(r.s("mobileNo")), union = r.s("weixinUnionid");
        checkCode(m, r.s("authCode"));
        if (blank(union)) throw fail("缺少微信信息");
        JSONObject c = byMobile(m), other = byUnion(union);
        if (other != null && other != c && !force) throw new Fail(62, "该微信已绑定其他手机号", null);
        if (c == null) {
            codes.remove(m);
            verified.add(m);
            throw new Fail(9, "新用户，请完善资料", null);
        }
        if (!force && c.getString("weixinUnionid") != null && !union.equals(c.getString("weixinUnionid")))
            throw new Fail(61, "该手机号已绑定其他微信", null);
        if (other != null && other != c) {
            other.remove("weixinUnionid");
            other.remove("weixinOpenid");
        }
        c.put("weixinUnionid", union);
        c.put("weixinOpenid", r.s("weixinOpenid"));
        codes.remove(m);
        throw new Fail(8, "登录成功", session(c));
    }

    Object register(Req r) {
        JSONObject b = r.body();
        String m = mobile(b.getString("mobileNo"));
        if (byMobile(m) != null) throw fail("该手机号已注册");
        if (!verified.contains(m)) throw fail("请先验证手机号");
        if (blank(b.getString("nickName"))) throw fail("请填写昵称");
        String id = id();
        JSONObject c = new JSONObject(true);
        c.put("customerId", id);
        for (String k : List.of("mobileNo", "gender", "birthDay", "nickName", "province", "city", "interestConfIds", "weixinOpenid", "weixinUnionid"))
            if (b.get(k) != null) c.put(k, b.getString(k));
        if (!blank(b.getString("headUrl"))) c.put("headUrl", storeBase64(b.getString("headUrl"), "head" + id));
        customers.put(id, customerDefaults(c));
        verified.remove(m);
        JSONObject p = record("customerId", id, "msgType", "2", "title", "欢迎加入", "content", "发布你的第一个榜单吧。", "param4", "5",
                "readFlag", "1", "pushMsgId", id(), "createTime", fmt(now()));
        pushes.add(p);
        return session(c);
    }

    /** A new token for the customer; the customer's earlier tokens now answer 305. */
    JSONObject session(JSONObject c) {
        String id = c.getString("customerId");
        tokens.entrySet().removeIf(e -> e.getValue().equals(id) && replaced.add(e.getKey()));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        JSONObject v = copy(c);
        v.put("token", token);
        return v;
    }

    JSONObject byMobile(String m) {
        return customers.values().stream().filter(c -> m.equals(c.getString("mobileNo"))).findFirst().orElse(null);
    }

    JSONObject byUnion(String u) {
        return u == null ? null : customers.values().stream().filter(c -> u.equals(c.getString("weixinUnionid"))).findFirst().orElse(null);
    }

    JSONObject customer(String id) {
        JSONObject c = customers.get(id);
        if (c == null) throw fail("用户不存在");
        return c;
    }

    static String mobile(String m) {
        if (m == null || !m.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return m;
    }

    void checkCode(String m, String code) {
        if (code == null || !code.equals(codes.get(m))) throw fail("验证码错误");
    }

    // ---- orders

    Object insertOrder(Req r) {
        JSONObject b = r.body(), o = new JSONObject(true);
        String id = id(), type = b.getString("orderType");
        if (!"1".equals(type) && !"2".equals(type)) throw fail("榜单类型不正确");
        if (blank(b.getString("orderDesc"))) throw fail("请填写描述");
        BigDecimal pay = money(b.getString("payAmount"));
        if (pay.signum() <= 0) throw fail("请填写赏金");
        long end = time(b.getString("taskEndTime"));
        if (end <= now()) throw fail("截止时间须晚于当前时间");
        o.put("taskOrderId", id);
        o.put("customerId", r.me());
        o.put("orderType", type);
        for (String k : List.of("orderDesc", "orderFlag", "orderTitle", "param4", "orderChildrenLabelIds", "taskCity", "taskPosition", "cryptonymFlag"))
            if (b.get(k) != null) o.put(k, b.getString(k));
        if (o.get("orderTitle") == null && o.get("param4") != null) objects(seed.getJSONArray("labels")).stream()
                .filter(l -> l.getString("labelId").equals(o.getString("param4"))).forEach(l -> o.put("orderTitle", l.getString("labelNameCn")));
        o.put("payAmount", pay.toPlainString());
        o.put("taskEndTime", fmt(end));
        o.put("createTime", fmt(now()));
        o.put("status", "20");
        List<JSONObject> attaches = new ArrayList<>();
        for (JSONObject a : objects(b.getJSONArray("taskOrderAttachDtos")))
            attaches.add(record("attachUrl", storeBase64(a.getString("attachUrl"), "order" + id + "_" + attaches.size()), "type", a.getString("type")));
        o.put("taskOrderAttachVos", attaches);
        o.put("_paid", false);
        orders.put(id, orderDefaults(o));
        return view(o, r.me());
    }

    /** The order string a payment SDK takes; nothing here marks anything paid. */
    Object pay(JSONObject o, String me, boolean wechat, String note) {
        if (o == null) throw fail("订单不存在");
        boolean onlook = o.containsKey("circuseeOrderId");
        if (!me.equals(o.getString(onlook ? "circuseeCustomerId" : "customerId"))) throw fail("只能支付自己的订单");
        if (o.getBooleanValue("_paid")) throw fail("订单已支付");
        String payId = id(), amount = o.getString("payAmount"), info;
        if (wechat) {
            // Here partnerid is fixed, prepayid is made up from payId, and the sign is the
            // upper-case MD5 of this JSON text before sign is added. WeChat Pay's app-pay sign is
            // instead made over the sorted key=value pairs, with appid and the merchant key.
            JSONObject w = record("partnerid", "1900000109", "prepayid", "wx" + payId, "package", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", "" + now() / 1000);
            w.put("sign", md5(w.toJSONString()).toUpperCase());
            info = w.toJSONString();
        } else {
            String biz = record("out_trade_no", payId, "total_amount", amount, "subject", note, "product_code", "QUICK_MSECURITY_PAY").toJSONString();
            info = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + enc(fmt(now())) + "&version=1.0";
            // Here app_id is fixed, and the sign is the URL-encoded Base64 of an MD5 hex digest of
            // the string above. The sign_type says RSA2, which Alipay defines as an RSA signature
            // over SHA-256.
            info += "&sign=" + enc(Base64.getEncoder().encodeToString(md5(info).getBytes(UTF_8)));
        }
        o.put("payOrderId", payId);
        BackendServer.log("payment " + payId + " of " + amount + " for " + (onlook ? "onlooker order " + o.getString("circuseeOrderId")
                : "order " + o.getString("taskOrderId")) + " awaits a payment service that can't be had");
        return record("orderInfo", info, "payOrderId", payId, "payOrderChannelId", wechat ? "wechat" : "alipay");
    }

    // ---- answers

    Object insertAnswer(Req r) {
        JSONObject b = r.body(), o = orders.get(b.getString("taskOrderId"));
        String me = r.me();
        if (o == null || !o.getBooleanValue("_paid")) throw fail("榜单不存在");
        if (me.equals(o.getString("customerId"))) throw fail("不能揭自己的榜");
        if (!open(o)) throw fail("该榜单已停止揭榜");
        if (answerOf(o, me) != null) throw fail("您已揭过该榜");
        String id = id();
        JSONObject a = record("getOrderId", id, "taskOrderId", o.getString("taskOrderId"), "customerId", o.getString("customerId"),
                "getCustomerId", me, "status", "1", "candidateFlag", "1", "createTime", fmt(now()));
        if (!blank(b.getString("transferPersonId"))) a.put("transferPersonId", b.getString("transferPersonId"));
        fillAnswer(a, b);
        answers.put(id, answerDefaults(a));
        o.put("status", "30");
        push(o.getString("customerId"), o, "1", "收到新的揭榜", nick(me) + " 揭了您的榜单：" + brief(o));
        return answerView(a, me, true);
    }

    Object updateAnswer(Req r) {
        JSONObject a = answers.get(r.body().getString("getOrderId"));
        if (a == null || !r.me().equals(a.getString("getCustomerId"))) throw fail("只能修改自己的答案");
        if (!open(orders.get(a.getString("taskOrderId"))) || !"1".equals(a.getString("status"))) throw fail("该榜单已停止揭榜，不能修改答案");
        fillAnswer(a, r.body());
        return answerView(a, r.me(), true);
    }

    void fillAnswer(JSONObject a, JSONObject b) {
        List<JSONObject> attaches = new ArrayList<>();
        for (JSONObject x : objects(b.getJSONArray("getOrderAttachDtos"))) {
            String url = x.getString("attachUrl");
            attaches.add(record("attachUrl", url, "attachName", URLDecoder.decode(url.substring(url.lastIndexOf('/') + 1), UTF_8),
                    "type", x.getString("type"), "param4", x.getString("param4")));
        }
        // taking a find/help order (orderType 2, NoticeDetiaOtherlActtivity) carries no reply
        if (blank(b.getString("getOrderReply")) && attaches.isEmpty() && !"2".equals(b.getString("orderType"))) throw fail("请填写答案");
        a.put("getOrderReply", b.getString("getOrderReply"));
        a.put("getOrderAttachVos", attaches);
        a.put("getOrderTime", fmt(now()));
    }

    Object accept(Req r) {
        JSONObject o = posted(orders.get(r.s("taskOrderId")), r.me());
        if (!List.of("30", "40").contains(status(o))) throw fail("该榜单当前不能采纳");
        if ("2".equals(o.getString("disputeFlag")) && "1".equals(o.getString("disputeStage"))) throw fail("客服处理中，暂不能采纳");
        List<String> chosen = split(r.s("getOrderIds"));
        List<JSONObject> all = answersOf(o);
        if (chosen.isEmpty() || !all.stream().map(a -> a.getString("getOrderId")).collect(Collectors.toList()).containsAll(chosen))
            throw fail("请选择本榜单的答案");
        BigDecimal total = new BigDecimal(o.getString("payAmount")), share = total.divide(BigDecimal.valueOf(chosen.size()), 2, RoundingMode.DOWN);
        BigDecimal rest = total.subtract(share.multiply(BigDecimal.valueOf(chosen.size())));
        for (JSONObject a : all) {
            if (chosen.contains(a.getString("getOrderId"))) {
                BigDecimal amount = share.add(rest);
                rest = BigDecimal.ZERO;
                a.put("status", "2");
                a.put("getAmount", amount.toPlainString());
                push(a.getString("getCustomerId"), o, "2", "您的答案被采纳", "恭喜，您在「" + brief(o) + "」中的答案被采纳，获得赏金 " + amount + " 元。");
            } else {
                a.put("status", "3");
                push(a.getString("getCustomerId"), o, "2", "您的答案未被采纳", "「" + brief(o) + "」已采纳其他答案，欢迎评价发布者。");
            }
        }
        o.put("status", "200");
        o.put("statusOther", "0");
        o.put("circuseeFlag", "1");
        return "采纳成功";
    }

    Object openToOnlookers(Req r) {
        JSONObject o = posted(orders.get(r.s("taskOrderId")), r.me());
        if (!"200".equals(status(o))) throw fail("榜单解决后才能开启围观");
        if (r.i("circuseeFlag") != 2) throw fail("不支持的围观设置");
        if (!blank(r.s("cryptonymFee"))) {
            BigDecimal fee = money(r.s("cryptonymFee"));
            if (fee.signum() <= 0) throw fail("围观费用不正确");
            o.put("cryptonymFee", fee.toPlainString());
        }
        if (r.i("cryptonymFlag") == 1 || r.i("cryptonymFlag") == 2) o.put("cryptonymFlag", "" + r.i("cryptonymFlag"));
        if (!"2".equals(o.getString("circuseeFlag")))
            for (JSONObject a : answersOf(o)) push(a.getString("getCustomerId"), o, "2", "榜单开启了围观", "「" + brief(o) + "」已开启付费围观。");
        o.put("circuseeFlag", "2");
        return "已开启围观";
    }

    Object onlook(Req r) {
        JSONObject o = orders.get(r.body().getString("taskOrderId"));
        String me = r.me();
        if (o == null || !hot(o)) throw fail("该榜单未开启围观");
        if (me.equals(o.getString("customerId"))) throw fail("不能围观自己的榜单");
        if (onlookers(o).contains(me)) throw fail("您已围观过该榜单");
        JSONObject c = circusees.values().stream().filter(x -> x.getString("taskOrderId").equals(o.getString("taskOrderId"))
                && me.equals(x.getString("circuseeCustomerId"))).findFirst().orElse(null);
        if (c == null) {
            c = record("circuseeOrderId", id(), "taskOrderId", o.getString("taskOrderId"), "circuseeCustomerId", me,
                    "customerId", o.getString("customerId"), "orderType", "1", "status", "1", "createTime", fmt(now()), "_paid", false);
            circusees.put(c.getString("circuseeOrderId"), c);
        }
        c.put("payAmount", o.getString("cryptonymFee"));
        if (!blank(r.body().getString("transferPersonId"))) c.put("transferPersonId", r.body().getString("transferPersonId"));
        return copy(c);
    }

    Object dispute(Req r) {
        JSONObject b = r.body(), o = posted(orders.get(b.getString("taskOrderId")), r.me());
        if (!List.of("30", "40").contains(status(o)) || answersOf(o).isEmpty()) throw fail("该榜单当前不能申请客服");
        if ("2".equals(o.getString("disputeFlag"))) throw fail("该榜单已申请过客服");
        String id = id();
        List<JSONObject> attaches = new ArrayList<>();
        for (JSONObject a : objects(b.getJSONArray("disputeOrderAttachDtos")))
            attaches.add(record("attachUrl", storeBase64(a.getString("attachUrl"), "dispute" + id + "_" + attaches.size()), "type", a.getString("type")));
        JSONObject d = record("disputeOrderId", id, "taskOrderId", o.getString("taskOrderId"), "customerId", r.me(), "orderType", b.getString("orderType"),
                "disputeTitle", b.getString("disputeTitle"), "disputeDesc", b.getString("disputeDesc"), "disputeOrderAttachVos", attaches,
                "status", "1", "createTime", fmt(now()));
        disputes.add(d);
        o.put("disputeFlag", "2");
        o.put("disputeStage", "1");
        o.put("statusOther", "1");
        for (JSONObject a : answersOf(o)) push(a.getString("getCustomerId"), o, "2", "榜单进入客服处理", "「" + brief(o) + "」的发布者申请了客服介入。");
        return copy(d);
    }

    Object evaluate(Req r, int type) {
        String me = r.me();
        int score = r.i("score");
        if (score < 1 || score > 5) throw fail("评分须为 1 到 5 分");
        JSONObject o = orders.get(r.s("evaluateObjId"));
        if (o == null) throw fail("榜单不存在");
        if (type == 2) {
            JSONObject c = circusees.get(r.s("circuseeOrderId"));
            if (c == null || !me.equals(c.getString("circuseeCustomerId")) || !c.getBooleanValue("_paid")) throw fail("支付围观后才能评价");
            if (c.containsKey("_score")) throw fail("您已评价过");
            c.put("_score", score);
        } else {
            JSONObject a = answerOf(o, me);
            if (a == null || !"200".equals(status(o))) throw fail("榜单采纳后，揭榜者才能评价");
            if ("2".equals(a.getString("evaluateFlag"))) throw fail("您已评价过");
            a.put("evaluateFlag", "2");
        }
        evaluations.add(record("evaluatePersonId", me, "evaluatedPersonId", o.getString("customerId"), "evaluateObjId", o.getString("taskOrderId"),
                "getOrderId", r.s("getOrderId"), "circuseeOrderId", r.s("circuseeOrderId"), "score", score, "content", r.s("content"),
                "evaluateType", type, "evaluateDirection", r.s("evaluateDirection")));
        push(o.getString("customerId"), o, "1", "收到新的评价", nick(me) + " 给您的榜单「" + brief(o) + "」打了 " + score + " 分");
        return "评价成功";
    }

    String land(String taskOrderId, String type, String shareCustomerId, String mobileNo) {
        synchronized (this) {
            if (!mobileNo.matches("1\\d{10}") || !orders.containsKey(taskOrderId)) return "链接或手机号不正确";
            landings.put(mobileNo, record("taskOrderId", taskOrderId, "type", type, "shareCustomerId", shareCustomerId));
            return "已记录，用 " + mobileNo + " 登录 App 即可打开该榜单";
        }
    }

    JSONObject statistics(String me) {
        List<JSONObject> posted = listed(o -> me.equals(o.getString("customerId")));
        List<JSONObject> mine = listed(o -> answerOf(o, me) != null).stream().map(o -> answerOf(o, me)).collect(Collectors.toList());
        return record("taskOrderWaitAcceptCount", count(posted, o -> List.of("30", "40").contains(status(o))),
                "noCircuseeCount", count(posted, o -> "200".equals(status(o)) && "1".equals(o.getString("circuseeFlag"))),
                "saleOrRefundCount", count(posted, o -> "2".equals(o.getString("disputeFlag")) || "-560".equals(status(o))),
                "getOrderWaitAcceptCount", count(mine, a -> "1".equals(a.getString("status")) && List.of("20", "30", "40").contains(status(order(a)))),
                "waitEvaluateCount", count(mine, a -> "200".equals(status(order(a))) && !"2".equals(a.getString("evaluateFlag"))),
                "checkedCount", count(mine, a -> "2".equals(a.getString("status"))),
                "uncheckedCount", count(mine, a -> "3".equals(a.getString("status"))));
    }

    // ---- views and lists

    /** The order as the viewer sees it (TaskOrderVo). */
    JSONObject view(JSONObject o, String me) {
        JSONObject v = copy(o), poster = pub(customers.get(o.getString("customerId")));
        String angle = angle(o, me), st = status(o);
        boolean anon = "2".equals(o.getString("cryptonymFlag"));
        String anonHead = server.baseUrl + "files/seed/anon.png";
        if (anon && !"1".equals(angle)) {
            poster.put("nickName", ANON);
            poster.put("headUrl", anonHead);
        }
        if (anon) {
            v.put("param5", ANON);
            v.put("cryptonymHeadUrl", anonHead);
        }
        v.put("id", o.getString("taskOrderId"));
        v.put("customerVo", poster);
        v.put("angle", angle);
        List<JSONObject> all = answersOf(o);
        List<String> onlookers = onlookers(o), shared = new ArrayList<>();
        sharers(o).forEach(s -> shared.add(String.valueOf(s)));
        boolean seesAll = "1".equals(angle) || onlookers.contains(me);
        v.put("getOrderVos", all.stream().map(a -> answerView(a, me, seesAll)).collect(Collectors.toList()));
        v.put("getCustomerIds", all.stream().map(a -> a.getString("getCustomerId")).collect(Collectors.toList()));
        v.put("eligibleGetCustomerIds", all.stream().filter(a -> "2".equals(a.getString("status"))).map(a -> a.getString("getCustomerId")).collect(Collectors.toList()));
        v.put("circuseeCustomerIds", onlookers);
        v.put("circuseeRealCount", "" + onlookers.size());
        v.put("circuseeRealHeadUrls", heads(onlookers));
        v.put("circuseeHeadCount", "0");
        v.put("circuseeHeadUrl", heads(onlookers));
        v.put("transferRealCount", "" + shared.size());
        v.put("transferRealHeadUrls", heads(shared));
        v.put("transferHeadCount", "0");
        v.put("transferHeadUrl", heads(shared));
        long end = time(o.getString("taskEndTime")), left = Math.max(0, end - now());
        v.put("taskOrderEndFlag", left == 0 ? "2" : "1");
        v.put("surplus", "2".equals(o.getString("orderType")) ? "" + left / HOUR
                : left >= 24 * HOUR ? left / (24 * HOUR) + "天" + left % (24 * HOUR) / HOUR + "小时" : left / HOUR + "小时" + left % HOUR / 60_000 + "分");
        if ("40".equals(st)) v.put("surplusAcceptTime", "" + Math.max(0, end + ACCEPT_WINDOW - now()));
        JSONObject mine = answerOf(o, me);
        if (mine != null) v.put("evaluateFlag", mine.getString("evaluateFlag"));
        JSONObject paid = circusees.values().stream().filter(c -> c.getString("taskOrderId").equals(o.getString("taskOrderId"))
                && c.getBooleanValue("_paid") && c.getString("circuseeCustomerId").equals(me)).findFirst().orElse(null);
        if (paid != null) {
            v.put("presentCustomerCircuseeOrderId", paid.getString("circuseeOrderId"));
            v.put("circuseeEvaluateFlag", paid.containsKey("_score") ? "2" : "1");
            if (paid.containsKey("_score")) v.put("selfCircuseeEvaluateScore", paid.getString("_score"));
        }
        circusees.values().stream().filter(c -> c.getString("taskOrderId").equals(o.getString("taskOrderId")) && c.containsKey("_score"))
                .mapToInt(c -> c.getIntValue("_score")).average().ifPresent(s -> v.put("circuseeEvaluateScore", String.format("%.1f", s)));
        String so = o.getString("statusOther");
        v.put("statusName", switch (st) {
            case "20" -> "2".equals(angle) ? "待采纳" : "待揭榜";
            case "30" -> "2".equals(angle) ? "待采纳" : "揭榜中";
            case "40" -> "1".equals(so) ? "申请客服中" : "3".equals(so) ? "待采纳-驳回申请" : "待采纳";
            case "200" -> mine != null && !"2".equals(mine.getString("evaluateFlag")) ? "待评价" : "已解决";
            case "-500" -> "已终止";
            case "-520" -> "已失效-无人揭榜";
            case "-560" -> "已失效-通过申请";
            case "-570" -> "已失效-违规";
            default -> "待支付";
        });
        v.put("shareGetOrderTitle", "悬赏 ¥" + o.getString("payAmount") + "，" + brief(o));
        v.put("shareGetOrderContent", o.getString("orderDesc"));
        v.put("shareCircuseeTitle", "围观「" + brief(o) + "」的满意答案");
        v.put("shareCircuseeContent", o.getString("orderDesc"));
        return v;
    }

    /** An answer (GetOrderVo); others' text and files stay hidden unless the viewer may see them. */
    JSONObject answerView(JSONObject a, String me, boolean seesAll) {
        JSONObject v = copy(a);
        boolean own = a.getString("getCustomerId").equals(me);
        v.put("id", a.getString("getOrderId"));
        v.put("customerVo", pub(customers.get(a.getString("getCustomerId"))));
        v.put("myGetOrder", own ? "1" : "0");
        if (!seesAll && !own) {
            v.put("getOrderReply", "");
            v.put("getOrderAttachVos", objects(a.getJSONArray("getOrderAttachVos")).stream().map(x -> {
                JSONObject y = copy(x);
                y.remove("attachUrl");
                return y;
            }).collect(Collectors.toList()));
        }
        return v;
    }

    List<JSONObject> views(List<JSONObject> list, String me) {
        return list.stream().map(o -> view(o, me)).collect(Collectors.toList());
    }

    /** Paid orders that match, newest first. */
    List<JSONObject> listed(Predicate<JSONObject> p) {
        return orders.values().stream().filter(o -> o.getBooleanValue("_paid") && p.test(o))
                .sorted(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed()).collect(Collectors.toList());
    }

    /** sortType 1 reward, 2 poster's salt score, 3 popularity; otherwise as listed. */
    List<JSONObject> sorted(List<JSONObject> list, int sortType) {
        Comparator<JSONObject> by = switch (sortType) {
            case 1 -> Comparator.comparing(o -> new BigDecimal(o.getString("payAmount")));
            case 2 -> Comparator.comparingInt(o -> customers.get(o.getString("customerId")).getIntValue("saltScore"));
            case 3 -> Comparator.comparingInt(o -> answersOf(o).size() + onlookers(o).size() + sharers(o).size());
            default -> null;
        };
        if (by != null) list.sort(by.reversed());
        return list;
    }

    JSONObject page(List<JSONObject> all, Req r) {
        int no = Math.max(1, r.i("pageNo")), size = r.i("pageSize") > 0 ? r.i("pageSize") : 10, pages = (all.size() + size - 1) / size;
        List<JSONObject> list = views(all.stream().skip((long) (no - 1) * size).limit(size).collect(Collectors.toList()), r.me());
        return record("pageNum", no, "pageSize", size, "size", list.size(), "total", all.size(), "pages", pages, "list", list,
                "isFirstPage", no == 1, "isLastPage", no >= pages, "hasNextPage", no < pages);
    }

    /** The poster's tabs: 1 waiting to be taken, 2 waiting for acceptance, 3 solved, 4 lapsed, 5 solved not open to onlookers, 6 refund or after-sale. */
    boolean postedTab(JSONObject o, int tab) {
        String s = status(o);
        return switch (tab) {
            case 1 -> "20".equals(s);
            case 2 -> "30".equals(s) || "40".equals(s);
            case 3 -> "200".equals(s);
            case 4 -> s.startsWith("-");
            case 5 -> "200".equals(s) && "1".equals(o.getString("circuseeFlag"));
            case 6 -> "2".equals(o.getString("disputeFlag")) || "-560".equals(s);
            default -> true;
        };
    }

    /** The answerer's tabs: 1 waiting for acceptance, 2 waiting for the answerer's rating, 3 solved, 4 lapsed. */
    boolean takenTab(JSONObject o, JSONObject a, int tab) {
        String s = status(o);
        return switch (tab) {
            case 1 -> List.of("20", "30", "40").contains(s);
            case 2 -> "200".equals(s) && !"2".equals(a.getString("evaluateFlag"));
            case 3 -> "200".equals(s);
            case 4 -> s.startsWith("-");
            default -> true;
        };
    }

    /** The status now: an open order whose taking window is over waits for acceptance, or lapses with no takers. */
    String status(JSONObject o) {
        String s = o.getString("status");
        if (("20".equals(s) || "30".equals(s)) && time(o.getString("taskEndTime")) <= now()) {
            boolean taken = !answersOf(o).isEmpty();
            o.put("status", s = taken ? "40" : "-520");
            if (!taken) o.put("statusOther", "2");
        }
        return s;
    }

    boolean open(JSONObject o) {
        String s = status(o);
        return "20".equals(s) || "30".equals(s);
    }

    boolean hot(JSONObject o) {
        return "200".equals(status(o)) && "2".equals(o.getString("circuseeFlag"));
    }

    static boolean inCity(JSONObject o, String city) {
        return blank(city) || city.equals(o.getString("taskCity"));
    }

    static boolean labelled(JSONObject o, String labelId) {
        return blank(labelId) || labelId.equals(o.getString("param4")) || labelId.equals(o.getString("orderFlag"))
                || split(o.getString("orderChildrenLabelIds")).contains(labelId);
    }

    String angle(JSONObject o, String me) {
        return me == null ? "0" : me.equals(o.getString("customerId")) ? "1" : answerOf(o, me) != null ? "2" : "0";
    }

    List<JSONObject> answersOf(JSONObject o) {
        return answers.values().stream().filter(a -> a.getString("taskOrderId").equals(o.getString("taskOrderId"))).collect(Collectors.toList());
    }

    JSONObject answerOf(JSONObject o, String me) {
        return answersOf(o).stream().filter(a -> a.getString("getCustomerId").equals(me)).findFirst().orElse(null);
    }

    JSONObject order(JSONObject answer) {
        return orders.get(answer.getString("taskOrderId"));
    }

    /** Customers with a paid onlooker order for this order. */
    List<String> onlookers(JSONObject o) {
        return circusees.values().stream().filter(c -> c.getString("taskOrderId").equals(o.getString("taskOrderId")) && c.getBooleanValue("_paid"))
                .map(c -> c.getString("circuseeCustomerId")).collect(Collectors.toList());
    }

    static JSONArray sharers(JSONObject o) {
        return o.getJSONArray("_sharers");
    }

    JSONObject posted(JSONObject o, String me) {
        if (o == null) throw fail("榜单不存在");
        if (!o.getString("customerId").equals(me)) throw fail("只有发布者可以操作");
        return o;
    }

    String heads(List<String> ids) {
        return ids.stream().map(id -> customers.get(id).getString("headUrl")).collect(Collectors.joining(","));
    }

    List<JSONObject> ads(int place) {
        return objects(seed.getJSONArray("ads")).stream().filter(a -> a.getIntValue("place") == place).collect(Collectors.toList());
    }

    boolean mine(JSONObject push, String me, String msgType) {
        return push.getString("customerId").equals(me) && (msgType == null || msgType.equals(push.getString("msgType")));
    }

    void push(String to, JSONObject o, String angle, String title, String content) {
        pushes.add(record("pushMsgId", id(), "customerId", to, "msgType", "2", "title", title, "content", content, "param4", "1",
                "param5", o.getString("orderType"), "param6", angle, "orderObjId", o.getString("taskOrderId"), "readFlag", "1", "createTime", fmt(now())));
        BackendServer.log("push to " + to + ": " + content);
    }

    String nick(String id) {
        return customers.get(id).getString("nickName");
    }

    static String brief(JSONObject o) {
        String d = o.getString("orderDesc");
        return d.length() > 20 ? d.substring(0, 20) + "…" : d;
    }

    JSONObject pub(JSONObject c) {
        JSONObject v = new JSONObject(true);
        for (String k : List.of("customerId", "nickName", "headUrl", "gender", "city", "honest", "love", "saltScore")) v.put(k, c.get(k));
        v.put("id", c.get("customerId"));
        return v;
    }

    static JSONObject customerDefaults(JSONObject c) {
        c.put("id", c.getString("customerId"));
        c.putIfAbsent("honest", "60");
        c.putIfAbsent("love", "0");
        c.putIfAbsent("saltScore", "50");
        c.putIfAbsent("createTime", fmt(now()));
        return c;
    }

    static JSONObject orderDefaults(JSONObject o) {
        o.putIfAbsent("statusOther", "0");
        o.putIfAbsent("circuseeFlag", "0");
        o.putIfAbsent("disputeFlag", "1");
        o.putIfAbsent("cryptonymFlag", "1");
        BigDecimal fee = new BigDecimal(o.getString("payAmount")).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
        o.putIfAbsent("cryptonymFee", fee.max(BigDecimal.ONE).setScale(2).toPlainString());
        o.putIfAbsent("taskOrderAttachVos", new JSONArray());
        o.put("orderCreateTime", o.getString("createTime"));
        o.put("_sharers", new JSONArray());
        return o;
    }

    static JSONObject answerDefaults(JSONObject a) {
        a.putIfAbsent("evaluateFlag", "1");
        a.putIfAbsent("getOrderAttachVos", new JSONArray());
        a.putIfAbsent("getOrderTime", a.getString("createTime"));
        return a;
    }

    String storeBase64(String data, String stem) {
        if (data.startsWith("http")) return data;
        byte[] bytes = Base64.getMimeDecoder().decode(data);
        String ext = bytes.length > 1 && bytes[0] == (byte) 0x89 ? ".png" : bytes.length > 1 && bytes[0] == (byte) 0xff ? ".jpg" : ".bin";
        return server.store(stem + ext, bytes);
    }

    // ---- small helpers

    String id() {
        return "" + ++seq;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long ms) {
        return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()));
    }

    /** Reads times in the form the app sends, yyyy-MM-dd HH:mm:ss. */
    static long time(String s) {
        try {
            return LocalDateTime.parse(s, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw fail("时间格式不正确");
        }
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw fail("金额格式不正确");
        }
    }

    static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.isBlank()) list.add(x.trim());
        return list;
    }

    static String count(List<JSONObject> list, Predicate<JSONObject> p) {
        return "" + list.stream().filter(p).count();
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    static Fail fail(String msg) {
        return new Fail(1, msg, null);
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    static JSONObject copy(JSONObject o) {
        JSONObject v = new JSONObject(true);
        o.forEach((k, x) -> {
            if (!k.startsWith("_")) v.put(k, x);
        });
        return v;
    }

    static JSONObject record(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
