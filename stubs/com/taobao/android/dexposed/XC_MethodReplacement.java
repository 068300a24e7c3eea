/*
 * Stand-in for Dexposed's replacing hook callback; see DexposedBridge. Nothing calls it on a JVM.
 */
package com.taobao.android.dexposed;

public abstract class XC_MethodReplacement extends XC_MethodHook {

    protected abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;
}
