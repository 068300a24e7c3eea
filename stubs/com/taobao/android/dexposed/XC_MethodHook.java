/*
 * Stand-in for Dexposed's method hook callback; see DexposedBridge. Nothing calls it on a JVM.
 */
package com.taobao.android.dexposed;

public abstract class XC_MethodHook {

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    public static class MethodHookParam {
        public Object[] args;
    }
}
