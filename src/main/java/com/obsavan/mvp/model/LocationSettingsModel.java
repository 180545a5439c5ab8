/*
 * Gives the location settings contract a model with no requests of its own.
 */
package com.obsavan.mvp.model;

import com.obsavan.framework.mvp.impl.BaseModel;
import com.obsavan.mvp.contract.ILocationSettingsContact;

public class LocationSettingsModel extends BaseModel implements ILocationSettingsContact.Model {
}
