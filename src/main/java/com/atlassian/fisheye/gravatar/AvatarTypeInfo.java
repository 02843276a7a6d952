package com.atlassian.fisheye.gravatar;

import org.springframework.stereotype.Component;

/**
 * What the avatar manager tells the pages about the kind of avatars it serves: images uploaded to
 * this server, and generated ones for users without an upload.
 */
@Component("avatarTypeInfo")
public class AvatarTypeInfo {
}
