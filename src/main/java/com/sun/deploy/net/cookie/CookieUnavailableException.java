/*
 * Declared as thrown by both CookieHandler methods; it carries no message or fields.
 */
package com.sun.deploy.net.cookie;

public class CookieUnavailableException extends Exception {
}
