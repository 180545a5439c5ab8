/*
 * Marker object with no fields; its type alone carries the signal.
 */
package com.obsavan.mvp.model.entities.event;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
