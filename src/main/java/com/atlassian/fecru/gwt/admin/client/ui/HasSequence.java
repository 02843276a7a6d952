/*
 * Declares a generic contract for taking values one at a time and clearing them all.
 */
package com.atlassian.fecru.gwt.admin.client.ui;

public interface HasSequence<T> {

	public void add(T value);

	public void clear();
	
	
}
