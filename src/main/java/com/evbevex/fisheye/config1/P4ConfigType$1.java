/*
 * Empty package-private class in this configuration package, with no members.
 */
package com.evbevex.fisheye.config1;

class P4ConfigType$1
{
}
