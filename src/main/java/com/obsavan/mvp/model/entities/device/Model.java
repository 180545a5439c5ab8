package com.obsavan.mvp.model.entities.device;

/**
 * A purifier model of one brand.
 */
public class Model {

    private long modelId;
    private String name;
    private String imgUrl; //机型图片地址

    public long getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
