package com.quataren.jtnet.module.payfun;

/**
 * A payment app's result. Util.onSettingsIcParameterNames takes one as a parameter; the results it
 * handles come from the result Intent, so no fields are read from it.
 */
public class ResPara {
}
