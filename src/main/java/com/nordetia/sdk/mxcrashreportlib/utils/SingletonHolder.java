/*
 * Builds the instance with create on the first get and holds the holder's lock during every call.
 */
package com.nordetia.sdk.mxcrashreportlib.utils;

/**
 * 单例帮助类
 * 
 */
public abstract class SingletonHolder<T>{
	private T mInstance;

	protected abstract T create();

	public T get() {
		synchronized (this) {
			if (mInstance == null) {
				mInstance = create();
			}
			return mInstance;
		}
	}

}
