package com.xd.framework.module;

/**
 * The framework's own services in its ServiceContext.
 */
public enum XdServiceType {
    LOGIN
}
