package com.parkingwang.captcha;

/**
 * Stand-in for the SMS captcha reader's CaptchaObserver, not served here. The app only declares
 * fields of this type and never creates or uses one, so it holds nothing.
 */
public class CaptchaObserver {
}
