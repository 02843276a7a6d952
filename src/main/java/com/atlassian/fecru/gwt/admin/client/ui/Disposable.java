package com.atlassian.fecru.gwt.admin.client.ui;

/**
 * Disposes of resources.
 * <p/>
 * For example. When an admin table loads data it might register listeners on the nav bus. If it cannot remove them
 * then they may become zombies
 */
public interface Disposable
{
    /**
     * Releases any resources that will not be reused
     */
    void dispose();
}
