/*
 * Marker object with no arguments and no data.
 */
package com.obsavan.mvp.model.entities.event;

public class PersonEvent {

    public PersonEvent() {
    }
}
