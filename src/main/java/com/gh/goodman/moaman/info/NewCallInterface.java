/*
 * Callback contract that delivers one call message string to a listener.
 */
package com.gh.goodman.moaman.info;

public interface NewCallInterface {
    public abstract void getCallMessage(String msg);
}
