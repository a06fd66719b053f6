/*
 * Serializable type with no fields or methods of its own.
 */
package com.evsaro.ctb.home.bean;

import java.io.Serializable;

public class CustomerAccountVo implements Serializable {
}
