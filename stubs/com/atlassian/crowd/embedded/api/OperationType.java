// Stand-in for the sign-in directory library (com.atlassian.crowd): the changes a directory allows.
package com.atlassian.crowd.embedded.api;

public enum OperationType
{
    CREATE_USER, UPDATE_USER, UPDATE_USER_ATTRIBUTE, DELETE_USER,
    CREATE_GROUP, UPDATE_GROUP, UPDATE_GROUP_ATTRIBUTE, DELETE_GROUP
}
