/*
 * Single-callback contract; implementers handle getManagerMessage, which takes no arguments and
 * returns nothing.
 */
package com.common;

public interface ManagerInterface {
    public void getManagerMessage();
}
