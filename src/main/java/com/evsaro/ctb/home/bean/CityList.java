/*
 * BaseCallModel reply whose data is a list of CityBean.
 */
package com.evsaro.ctb.home.bean;

import com.evsaro.ctb.net.BaseCallModel;

import java.util.List;

public class CityList extends BaseCallModel<List<CityBean>> {
}
