package com.obsavan.mvp.model.entities.order;

/**
 * The staff member who handled a work order.
 */
public class StaffResult {

    private String name;

    public String getName() {
        return name;
    }
}
