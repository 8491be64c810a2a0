package com.norbetro.mallshop.model.product.priducts;

/**
 * <p/>商品店铺评分实体</p><br/>
 */
public class StoreDesccredit {

    public String text;//描述相符	文本
    /**
     * credit and percent are Strings; parse them before any numeric comparison.
     */
    public String credit;//5分制评分
    public String percent;//较同行业	比例
    /**
     * Per its comment, this takes values such as equal or lower.
     */
    public String percent_class;//相对第三方平台（百度等）的评分百分比	大于 equal 或者 小于 lower 的值。 例如：equal
    public String percent_text;//实际描述相符比例	实际描述相符比例

    @Override
    public String toString() {
        return "StoreDesccredit{" +
                "text='" + text + '\'' +
                ", credit='" + credit + '\'' +
                ", percent='" + percent + '\'' +
                ", percent_class='" + percent_class + '\'' +
                ", percent_text='" + percent_text + '\'' +
                '}';
    }
}
