/*
 * Immutable holder of a single int status, fixed when constructed.
 */
package com.eldero.zhixueu.event;

public class chatStatusEvent {
    private final int status;

    public chatStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
