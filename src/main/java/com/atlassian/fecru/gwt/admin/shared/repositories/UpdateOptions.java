package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * How a repository learns of new commits.
 */
public abstract class UpdateOptions implements Serializable
{
}
