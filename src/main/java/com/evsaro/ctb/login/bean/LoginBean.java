package com.evsaro.ctb.login.bean;

/**
 * The login reply: the same Customer reply as the other account calls.
 */
public class LoginBean extends CustomerBean {
}
