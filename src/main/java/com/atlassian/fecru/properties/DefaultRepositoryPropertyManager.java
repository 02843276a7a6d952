package com.atlassian.fecru.properties;

import org.springframework.stereotype.Component;

/**
 * The repository property manager of the server; repositories keep no properties across runs yet.
 */
@Component("repositoryPropertyManager")
public class DefaultRepositoryPropertyManager implements RepositoryPropertyManager {
}
