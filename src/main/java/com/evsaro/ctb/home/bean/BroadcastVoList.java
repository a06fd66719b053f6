/*
 * BaseCallModel reply whose data is left untyped as Object.
 */
package com.evsaro.ctb.home.bean;

import com.evsaro.ctb.net.BaseCallModel;

public class BroadcastVoList extends BaseCallModel<Object> {
}
