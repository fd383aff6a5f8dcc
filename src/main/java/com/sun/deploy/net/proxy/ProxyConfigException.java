/*
 * Thrown by ProxyHandler.init when a configuration can't be used, with the reason as its message.
 */
package com.sun.deploy.net.proxy;

public class ProxyConfigException extends Exception {
    public ProxyConfigException(String message) {
        super(message);
    }
}
