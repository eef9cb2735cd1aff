// Facebook SDK stand-in: what the SDK logs.
package com.facebook;

/**
 * The real SDK defines more behaviors.
 */
public enum LoggingBehavior { APP_EVENTS }
