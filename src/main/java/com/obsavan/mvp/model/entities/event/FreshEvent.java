package com.obsavan.mvp.model.entities.event;

/**
 * Asks the home screen to reload the device list; type tells what changed.
 */
public class FreshEvent {
    private int type;

    public FreshEvent(int type) {
        this.type = type;
    }
}
