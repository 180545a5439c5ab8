/*
 * Plain data holder for a combo record: brand and model ids, a type code, remaining days and
 * litres, a status, three prices and a remark. Each price is a double field with two setter
 * overloads, one taking int and one taking double, and both write the same field. The Integer
 * fields stay null until set, so their getters can return null, while the long and double fields
 * default to 0.
 */
package com.obsavan.mvp.model.entities.order;

public class Combo {

    private long id;
    private long brandId; //品牌id
    private long modelId; //机型id
    /**
     * These four fields are boxed, so they start as null rather than 0, and any caller that
     * unboxes them must handle that.
     */
    private Integer type; //套餐类型
    private Integer remainDays; //剩余天数
    private Integer remainLitre; //剩余升数
    private Integer status; //套餐状态
    private double showPrice; //销售价
    private double firstBuyPrice; //初购价
    private double secondBuyPrice; //续购价
    private String remark; //备注


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(Integer remainDays) {
        this.remainDays = remainDays;
    }

    public Integer getRemainLitre() {
        return remainLitre;
    }

    public void setRemainLitre(Integer remainLitre) {
        this.remainLitre = remainLitre;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public double getShowPrice() {
        return showPrice;
    }

    /**
     * The int overload widens its argument to double, so setShowPrice(12) stores 12.0; the double
     * overload further down writes the same field.
     */
    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    public double getFirstBuyPrice() {
        return firstBuyPrice;
    }

    public void setFirstBuyPrice(int firstBuyPrice) {
        this.firstBuyPrice = firstBuyPrice;
    }

    public double getSecondBuyPrice() {
        return secondBuyPrice;
    }

    public void setSecondBuyPrice(int secondBuyPrice) {
        this.secondBuyPrice = secondBuyPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public void setFirstBuyPrice(double firstBuyPrice) {
        this.firstBuyPrice = firstBuyPrice;
    }

    public void setSecondBuyPrice(double secondBuyPrice) {
        this.secondBuyPrice = secondBuyPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
