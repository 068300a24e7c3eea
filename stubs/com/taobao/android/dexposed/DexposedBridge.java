/*
 * Stand-in for Dexposed, which hooks methods of the Dalvik runtime on a phone. A JVM has no such
 * runtime, so canDexposed always says no and nothing is ever hooked.
 */
package com.taobao.android.dexposed;

import android.content.Context;

public final class DexposedBridge {

    public static boolean canDexposed(Context context) {
        return false;
    }

    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
        // Throws where Dexposed would hook.
        throw new UnsupportedOperationException("no Dalvik runtime to hook " + clazz.getName() + "." + methodName);
    }
}
