-- Version 92 to 93: the embedded user directory, with the application and its internal directory
CREATE TABLE cwd_application (id INTEGER NOT NULL PRIMARY KEY, application_name VARCHAR(255) NOT NULL, lower_application_name VARCHAR(255) NOT NULL, created_date TIMESTAMP NOT NULL, updated_date TIMESTAMP NOT NULL, active CHAR(1) NOT NULL, application_type VARCHAR(32) NOT NULL);
CREATE TABLE cwd_directory (id INTEGER NOT NULL PRIMARY KEY, directory_name VARCHAR(255) NOT NULL, lower_directory_name VARCHAR(255) NOT NULL, created_date TIMESTAMP NOT NULL, updated_date TIMESTAMP NOT NULL, active CHAR(1) NOT NULL, impl_class VARCHAR(255) NOT NULL, lower_impl_class VARCHAR(255) NOT NULL, directory_type VARCHAR(32) NOT NULL);
CREATE TABLE cwd_directory_attribute (directory_id INTEGER NOT NULL, attribute_name VARCHAR(255) NOT NULL, attribute_value VARCHAR(4000), PRIMARY KEY (directory_id, attribute_name));
CREATE TABLE cwd_directory_operation (directory_id INTEGER NOT NULL, operation_type VARCHAR(32) NOT NULL, PRIMARY KEY (directory_id, operation_type));
CREATE TABLE cwd_app_dir_mapping (id INTEGER NOT NULL PRIMARY KEY, application_id INTEGER NOT NULL, directory_id INTEGER NOT NULL, allow_all CHAR(1) NOT NULL, list_index INTEGER);
CREATE TABLE cwd_app_dir_operation (app_dir_mapping_id INTEGER NOT NULL, operation_type VARCHAR(32) NOT NULL, PRIMARY KEY (app_dir_mapping_id, operation_type));
INSERT INTO cwd_application VALUES (1, 'crucible', 'crucible', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'T', 'CRUCIBLE');
INSERT INTO cwd_directory VALUES (1, 'Internal Directory', 'internal directory', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'T', 'com.atlassian.crowd.directory.InternalDirectory', 'com.atlassian.crowd.directory.internaldirectory', 'INTERNAL');
INSERT INTO cwd_app_dir_mapping VALUES (1, 1, 1, 'T', 0);
