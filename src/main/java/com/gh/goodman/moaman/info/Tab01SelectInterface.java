/*
 * Callback contract run when the first tab is selected, without arguments.
 */
package com.gh.goodman.moaman.info;

public interface Tab01SelectInterface {
    void onSelectTab01();
}
