/*
 * One node of a category tree: categoryVos holds its children, each another CategoryVo, and
 * selected is a plain flag that is not linked to the children's flags.
 */
package com.evsaro.ctb.postNotice.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryVo implements Serializable {
    private String categoryId;
    private String categoryNameCn;
    /**
     * Null until set, so code that walks the tree must check it.
     */
    private List<CategoryVo> categoryVos;
    private boolean selected;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryNameCn() {
        return categoryNameCn;
    }

    public void setCategoryNameCn(String categoryNameCn) {
        this.categoryNameCn = categoryNameCn;
    }

    public List<CategoryVo> getCategoryVos() {
        return categoryVos;
    }

    public void setCategoryVos(List<CategoryVo> categoryVos) {
        this.categoryVos = categoryVos;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
