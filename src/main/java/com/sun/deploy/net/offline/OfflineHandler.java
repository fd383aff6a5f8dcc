/*
 * A type with no methods, returned by Service.getOfflineHandler.
 */
package com.sun.deploy.net.offline;

public interface OfflineHandler {
}
