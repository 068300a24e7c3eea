/*
 * One-method task interface; prepare takes no arguments and returns nothing.
 */
package com.nordetia.sdk.support;

/**
 * 任务预处理，准备参数/数据/信息
 * 
 */
public interface PrepareTask {
	void prepare();
}
