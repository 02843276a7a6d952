/*
 * Empty abstract class with no members, so it adds no behaviour to any subclass.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

abstract public class BaseRepositoryDialog {
}
