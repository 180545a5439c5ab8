/*
 * Marker object without state; only its type distinguishes it.
 */
package com.obsavan.mvp.model.entities.event;

public class NetEvent {

    public NetEvent() {
    }
}
