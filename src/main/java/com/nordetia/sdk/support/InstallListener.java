/*
 * Single-method listener; implementers receive onInstalled, which takes no arguments.
 */
package com.nordetia.sdk.support;

//安装过程监听接口
public interface InstallListener {
	void onInstalled();
}
