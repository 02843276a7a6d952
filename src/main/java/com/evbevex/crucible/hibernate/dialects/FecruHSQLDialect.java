package com.evbevex.crucible.hibernate.dialects;

import org.hibernate.dialect.HSQLDialect;

/**
 * The HSQL dialect that {@link com.evbevex.crucible.hibernate.DBType#HSQL} names.
 */
public class FecruHSQLDialect extends HSQLDialect {
}
