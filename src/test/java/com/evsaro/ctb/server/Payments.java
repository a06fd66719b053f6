package com.evsaro.ctb.server;

import com.alibaba.fastjson.JSONObject;

/** The payment service's part, which can't be had and which only tests may play: marking an order paid. */
public class Payments {

    /** Marks a task order or an onlooker order of the server paid. */
    public static void markPaid(BackendServer server, String orderId) {
        Backend b = server.backend;
        synchronized (b) {
            JSONObject o = b.orders.containsKey(orderId) ? b.orders.get(orderId) : b.circusees.get(orderId);
            o.put("_paid", true);
            if (o.containsKey("circuseeOrderId")) o.put("status", "2");
            BackendServer.log("marked paid: " + orderId);
        }
    }
}
