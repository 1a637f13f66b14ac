/*
 * Empty interface, held and returned by Tab04ChatInfo's send-interface accessors.
 */
package com.gh.goodman.moaman.info;

public interface Tab04ChatSendInterface {
}
