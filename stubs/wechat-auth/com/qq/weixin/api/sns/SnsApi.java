package com.qq.weixin.api.sns;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for WeChat's sign-in web service (api.weixin.qq.com/sns: the authorization code is
 * traded for an access token, then for the user's info). That service can't be reached here, so
 * this answers the user info JSON it would give, derived from the code: one code always names the
 * same WeChat user, other codes other users.
 */
public class SnsApi {
    private static final String[][] PLACES = {{"北京", "北京"}, {"上海", "上海"}, {"广东", "广州"}, {"广东", "深圳"}};

    /**
     * User info for an authorization code: openid, unionid, nickname, sex (1 male, 2 female),
     * province, city, country and headimgurl (empty: no avatar set).
     */
    public static String userInfo(String code) {
        String id = md5(code);
        int n = Integer.parseInt(id.substring(0, 4), 16);
        try {
            return new JSONObject()
                    .put("openid", "o" + id.substring(0, 27))
                    .put("unionid", "u" + md5("union:" + code).substring(0, 27))
                    .put("nickname", "微信用户" + id.substring(28))
                    .put("sex", String.valueOf(n % 2 + 1))
                    .put("province", PLACES[n % PLACES.length][0])
                    .put("city", PLACES[n % PLACES.length][1])
                    .put("country", "中国")
                    .put("headimgurl", "")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
