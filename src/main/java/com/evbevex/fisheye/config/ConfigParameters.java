package com.evbevex.fisheye.config;

import org.springframework.stereotype.Component;

/**
 * The configuration parameters as a Spring component, for the pages that are handed it.
 */
@Component
public class ConfigParameters {
}
