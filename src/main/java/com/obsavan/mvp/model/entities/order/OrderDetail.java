/*
 * Wraps a single StaffResult, which stays null until setStaffResult is called.
 */
package com.obsavan.mvp.model.entities.order;

public class OrderDetail {
    private StaffResult staffResult;

    public StaffResult getStaffResult() {
        return staffResult;
    }

    public void setStaffResult(StaffResult staffResult) {
        this.staffResult = staffResult;
    }
}
