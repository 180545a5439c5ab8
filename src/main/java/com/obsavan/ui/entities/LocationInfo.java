/*
 * Holds one location search suggestion as plain fields with a getter and setter each; nothing is
 * checked or derived.
 */
package com.obsavan.ui.entities;

/**
 * One suggestion of the location search.
 */
public class LocationInfo {

    /**
     * Latitude and longitude default to 0.0 until set, so an unset pair reads the same as the
     * point 0,0.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String name;
    private String simpleAddress;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimpleAddress() {
        return simpleAddress;
    }

    public void setSimpleAddress(String simpleAddress) {
        this.simpleAddress = simpleAddress;
    }
}
