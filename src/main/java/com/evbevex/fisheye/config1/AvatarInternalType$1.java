package com.evbevex.fisheye.config1;

/**
 * Declares an empty package-private class that holds no state and declares no members.
 */
class AvatarInternalType$1
{
}
