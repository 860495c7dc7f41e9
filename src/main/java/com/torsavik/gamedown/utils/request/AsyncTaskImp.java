/*
 * Callbacks that AsyncTaskBg calls before, during and after its background work.
 */
package com.torsavik.gamedown.utils.request;

public interface AsyncTaskImp {
	public Object doAsBgTask(String... param);

	public void doBeforeBgTask();

	public void doAfterBgTask(Object result);
}
