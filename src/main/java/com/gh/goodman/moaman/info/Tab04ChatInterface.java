/*
 * Callback contract that hands one chat message string to a listener.
 */
package com.gh.goodman.moaman.info;

public interface Tab04ChatInterface {
    void getChatMessage(String msg);
}
