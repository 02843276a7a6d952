package com.evbevex.fisheye.rep;

/**
 * A repository the program serves. (Guest of part 11 so the Jira links compile; part 06 owns
 * this type and writes it in full.)
 */
public class RepositoryHandle {
}
