/*
 * A type with no methods, returned by the Service certificate store getters.
 */
package com.sun.deploy.security;

public interface CertStore {
}
