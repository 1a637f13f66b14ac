/*
 * Callback contract notifying a listener of a logout, with no data.
 */
package com.gh.goodman.moaman.info;

public interface NewLogoutInterface {
    void getLogoutMessage();
}
