/*
 * Callback that receives a task's parsed list of string maps.
 */
package com.gh.goodman.moaman.async;

import java.util.ArrayList;
import java.util.HashMap;

public interface MyAsyncTaskInterfaceTab01 {
    void getAsyncTaskMessage(ArrayList<HashMap<String, String>> array);
}
