package com.atlassian.fecru.gwt.admin.client.ui;

import com.google.gwt.event.dom.client.HasChangeHandlers;

/**
 * A widget that that has values and knows which value is currently selected. This is particularly useful for select
 * boxes.
 */
public interface HasSelectedValue<T> extends HasChangeHandlers
{
    /**
     * Clears the values from the widget
     */
    public void clear();
    
    /**
     * Zero-based index of the current selection.
     */
    public int getSelectedIndex();
    
    /**
     * Returns the value stored at the zero-based index i.
     */
    public T getValue(int i);

    /**
     * Sets the value at the given index.
     *
     * @param i the zero-based index of the value
     * @param value the new value
     */    
    public void setValue(int i, String value);

    /**
     * If the widget shows values, set the value at the given index as the selected one.
     *
     * @param index the zero-based index to select
     */
	public void setSelectedIndex(int index);

    /**
     * Add the given display value with the associated object value
     * @param displayValue the string representation of the value
     * @param value the value object
     */
    public void addItem(T displayValue, T value);

    /**
     * Add the given display value
     * @param displayValue the string representation of the value
     */
    public void addItem(T displayValue);

    /**
     * 
     * @return the number of items in this list box
     */
    public int getItemCount();

    /**
     * Removes the entry at the given zero-based index.
     */
    public void removeItem(int index);

}
