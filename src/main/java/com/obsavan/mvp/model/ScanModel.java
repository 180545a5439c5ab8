/*
 * Fills the scan contract's model role without any requests of its own.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.ScanContract;

public class ScanModel extends BaseModel implements ScanContract.Model {
}
