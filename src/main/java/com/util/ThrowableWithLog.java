/*
 * Empty Throwable subclass; since it is not an Exception, catch (Exception) misses it.
 */
package com.util;

public class ThrowableWithLog extends Throwable{
}
