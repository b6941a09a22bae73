/*
 * Declares an empty final class with no members; nothing in it runs.
 */
package com.smart.scan.library.thread;

public final class ThreadConfig {
}
