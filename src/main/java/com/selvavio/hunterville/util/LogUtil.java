/*
 * Every logging method has an empty body, so calls have no effect; DEBUG is a constant false.
 */
package com.selvavio.hunterville.util;

public class LogUtil {
    public static final boolean DEBUG=false;

    public static final void log(String mesg) {
    }

    public static final void log(Object obj) {
    }

    public static final void logP(float x, float y) {
    }

    public static final void logP(float[] points) {
    }
}
