/*
 * Collects the parts of a chosen location, from country down to street number, plus the search key
 * and the map point. Each field is set on its own and nothing ties them together, so a reader gets
 * whatever was last set.
 */
package com.obsavan.ui.entities;

import com.baidu.mapapi.model.LatLng;

/**
 * The location picked on the map; bdLatLng stays null until a point is chosen.
 */
public class LocationSelected {

    private String address;
    private String province;
    private String city;
    private String district;
    private String country;
    private String street;
    private String town;
    private String streetNumber;
    /**
     * Unlike the text fields, which read null until set, cityCode reads 0 when it was never set.
     */
    private int cityCode;
    private String key; //搜索选中的名称
    private String simpleAddress;
    private LatLng bdLatLng; //百度坐标

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSimpleAddress(String simpleAddress) {
        this.simpleAddress = simpleAddress;
    }

    /**
     * May return null, as it does before any point is chosen, so callers check it before using it
     * as a map position.
     */
    public LatLng getBdLatLng() {
        return bdLatLng;
    }

    public void setBdLatLng(LatLng bdLatLng) {
        this.bdLatLng = bdLatLng;
    }
}
