package com.evsaro.ctb.utils;

// 跳转个人主页（H5）
public class JumpToPersonPageUtil {
}
