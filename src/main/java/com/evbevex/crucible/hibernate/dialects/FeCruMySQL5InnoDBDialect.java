package com.evbevex.crucible.hibernate.dialects;

import org.hibernate.dialect.MySQL5InnoDBDialect;

/**
 * The MySQL (and MariaDB) dialect that {@link com.evbevex.crucible.hibernate.DBType#MYSQL} names.
 */
public class FeCruMySQL5InnoDBDialect extends MySQL5InnoDBDialect {
}
