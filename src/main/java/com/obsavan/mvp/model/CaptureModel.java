/*
 * Fills the capture contract's model role without adding any requests.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.CaptureContract;

public class CaptureModel extends BaseModel implements CaptureContract.Model {
}
