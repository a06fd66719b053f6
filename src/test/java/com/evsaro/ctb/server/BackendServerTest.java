package com.evsaro.ctb.server;

import static org.junit.Assert.*;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.evsaro.commonlibrary.SPUtils;
import com.evsaro.ctb.home.bean.GetOrderVo;
import com.evsaro.ctb.home.bean.TaskOrderVo;
import com.evsaro.ctb.net.ApiService;
import com.evsaro.ctb.net.BaseCallModel;
import com.evsaro.ctb.net.RetrofitManager;
import com.evsaro.ctb.utils.Constants;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Call;

/** The backend replacement through the app's own RetrofitManager and ApiService. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BackendServerTest {
    Context ctx = RuntimeEnvironment.getApplication();
    BackendServer server;
    ApiService api;

    @Before public void start() {
        server = BackendServer.start();
        api = new RetrofitManager(ctx).createReq(ApiService.class);
    }

    @After public void stop() { server.stop(); }

    static <T> T body(Call<T> call) throws Exception { return call.execute().body(); }

    void as(String token, String customerId) {
        SPUtils.putString(ctx, Constants.TOKEN, token);
        SPUtils.putString(ctx, Constants.CUSTOMER_ID, customerId);
    }

    void as(String mobileNo) {
        JSONObject c = server.signIn(mobileNo);
        as(c.getString("token"), c.getString("customerId"));
    }

    static RequestBody json(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), o.toJSONString());
    }

    TaskOrderVo detail(String id) throws Exception {
        return body(api.getTaskOrderDetailByCustomerId(SPUtils.getString(ctx, Constants.CUSTOMER_ID, ""), id)).data;
    }

    List<String> page(int sortType, int pageSize, int pageNo) throws Exception {
        BaseCallModel<com.evsaro.ctb.home.bean.PageInfoOfTaskOrderVo> r = body(api.getTaskOrdersByCase("", 2, "", sortType, pageSize, pageNo));
        assertEquals(r.errMsg, 0, r.errCode);
        return r.data.getList().stream().map(TaskOrderVo::getTaskOrderId).collect(Collectors.toList());
    }

    @Test public void signInWithRequestedCodeAndWithWrongCode() throws Exception {
        assertEquals(0, body(api.getCode("13800000001", 1)).getErrCode());
        String code = server.lastCode("13800000001");
        assertEquals(10, body(api.getCode("13800000001", 1)).getErrCode());
        assertEquals(1, body(api.login("13800000001", code.equals("000000") ? "000001" : "000000")).getErrCode());
        com.evsaro.ctb.login.bean.LoginBean ok = body(api.login("13800000001", code));
        assertEquals(8, ok.getErrCode());
        assertEquals("张三", ok.getData().getNickName());
        assertEquals(1, body(api.login("13800000001", code)).getErrCode());
        body(api.getCode("13900000009", 1));
        assertEquals(9, body(api.login("13900000009", server.lastCode("13900000009"))).getErrCode());

        as(ok.getData().getToken(), ok.getData().getCustomerId());
        assertEquals("13800000001", body(api.getCustomerDetail("1001")).getData().getMobileNo());
        as("unknown", "1001");
        assertEquals(58, body(api.getCustomerDetail("1001")).getErrCode());
    }

    @Test public void postedOrderIsListedOnlyOncePaid() throws Exception {
        as("13800000004");
        TaskOrderVo posted = body(api.postNotice(json("customerId", "1004", "orderType", 1, "orderDesc", "谁捡到一只灰色手套？", "taskCity", "110100",
                "taskEndTime", LocalDate.now().plusDays(1) + " 09:05:00", "payAmount", "88", "param4", "2", "orderChildrenLabelIds", "21"))).data;
        String id = posted.getTaskOrderId();
        assertEquals("线索榜", posted.getOrderTitle());
        assertEquals("20", posted.getStatus());
        assertFalse(page(0, 50, 1).contains(id));
        BaseCallModel<com.evsaro.ctb.pay.bean.AlipayResponseVo> pay = body(api.alipay(id, "note", 1));
        assertTrue(pay.data.getOrderInfo().contains("method=alipay.trade.app.pay"));
        assertFalse(page(0, 50, 1).contains(id));
        assertEquals("2014", body(api.selectmytaskorder("1004", 0, 50, 1)).data.getList().get(0).getTaskOrderId());
        server.markPaid(id);
        assertEquals(id, page(0, 50, 1).get(0));
        assertEquals("订单已支付", body(api.alipay(id, "note", 1)).errMsg);
    }

    @Test public void answerMarkAcceptAndOnlookWithViewerAngles() throws Exception {
        as("13800000002");
        String answer = body(api.submitOrder(json("getCustomerId", "1002", "taskOrderId", "2001", "getOrderReply", "咖啡馆老板是我同学，不是明星。",
                "orderType", 1, "customerId", "1001"))).data.getGetOrderId();
        TaskOrderVo taker = detail("2001");
        assertEquals("2", taker.getAngle());
        assertEquals("30", taker.getStatus());
        assertEquals("1", taker.getGetOrderVos().get(0).getMyGetOrder());

        as("13800000001");
        assertEquals("1", detail("2001").getAngle());
        assertEquals(0, body(api.labelcandidates(answer, "1001", 2)).errCode);
        assertEquals("2", detail("2001").getGetOrderVos().get(0).getCandidateFlag());
        assertEquals(0, body(api.acceptconsultorderanswer("2001", "1002", answer, "")).errCode);
        TaskOrderVo solved = detail("2001");
        GetOrderVo accepted = solved.getGetOrderVos().get(0);
        assertEquals("200", solved.getStatus());
        assertEquals("2", accepted.getStatus());
        assertEquals("50.00", accepted.getGetAmount());
        assertEquals("1", solved.getCircuseeFlag());
        assertEquals(0, body(api.consultorderwhethercircusee(1, "2001", solved.getCryptonymFee(), 2)).errCode);

        as("13800000003");
        TaskOrderVo visitor = detail("2001");
        assertEquals("0", visitor.getAngle());
        assertEquals("2", visitor.getCircuseeFlag());
        assertEquals("", visitor.getGetOrderVos().get(0).getGetOrderReply());
        String look = body(api.payToLook(json("circuseeCustomerId", "1003", "customerId", "1001", "orderType", 1,
                "payAmount", solved.getCryptonymFee(), "taskOrderId", "2001"))).getData().getCircuseeOrderId();
        assertEquals("", detail("2001").getGetOrderVos().get(0).getGetOrderReply());
        server.markPaid(look);
        TaskOrderVo onlooker = detail("2001");
        assertEquals(List.of("1003"), onlooker.getCircuseeCustomerIds());
        assertEquals("咖啡馆老板是我同学，不是明星。", onlooker.getGetOrderVos().get(0).getGetOrderReply());
    }

    @Test public void listPagesFollowTheSort() throws Exception {
        as("13800000001");
        assertEquals(List.of("2003", "2001"), page(1, 2, 1));
        assertEquals(List.of("2002", "2013"), page(1, 2, 2));
        assertEquals(List.of("2014"), page(1, 2, 3));
        assertEquals(List.of(), page(1, 2, 4));
    }
}
