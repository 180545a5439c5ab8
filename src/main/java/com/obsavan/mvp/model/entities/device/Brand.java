/*
 * Read-only brand record with a numeric ID, display name and logo URL.
 */
package com.obsavan.mvp.model.entities.device;

/**
 * A purifier brand offered for installation.
 */
public class Brand {

    private long brandId;
    private String name;
    private String logo; //品牌图标地址

    public long getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
