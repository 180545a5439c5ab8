/*
 * Gives the empty contract a model that makes no server requests.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.IEmptyContract;

public class EmptyModel extends BaseModel implements IEmptyContract.Model {
}
