package com.quadarix.middleware.service;

/**
 * The link from the local proxy server to its service.
 */
public interface ServiceLink {
}
