package com.evbevex.fisheye.config;

import org.springframework.stereotype.Component;

/**
 * The configuration parameters as a Spring component, for the pages that are handed it.
 * (Guest of part 13 for the profile page, which is handed it and calls none of its members yet;
 * part 05 owns this type.)
 */
@Component
public class ConfigParameters {
}
