/*
 * Base for cancellable events: one handler sets the flag and later handlers or callers read it.
 */
package com.evdetec.triage.event;

/**
 * Minimal Forge-style cancellable event base.
 */
public abstract class Event {
    private boolean canceled;

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return this.canceled;
    }
}
