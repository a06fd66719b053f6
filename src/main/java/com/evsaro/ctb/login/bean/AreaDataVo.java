/*
 * Serializable area node that holds a code, a Chinese name and a list of child areas of the same
 * type, so areas form a tree.
 */
package com.evsaro.ctb.login.bean;

import java.io.Serializable;
import java.util.List;

public class AreaDataVo implements Serializable {
    private String areaCode;
    private String areaNameCn;
    /**
     * Either null or a list of child nodes; the depth of the tree is not limited here.
     */
    private List<AreaDataVo> areaDataVos;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaNameCn() {
        return areaNameCn;
    }

    public void setAreaNameCn(String areaNameCn) {
        this.areaNameCn = areaNameCn;
    }

    public List<AreaDataVo> getAreaDataVos() {
        return areaDataVos;
    }

    public void setAreaDataVos(List<AreaDataVo> areaDataVos) {
        this.areaDataVos = areaDataVos;
    }
}
