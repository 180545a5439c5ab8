/*
 * Fills the BLE scan contract's model role with no requests of its own.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.BLEScanContract;

public class BLEScanModel extends BaseModel implements BLEScanContract.Model {
}
