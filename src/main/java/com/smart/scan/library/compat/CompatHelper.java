/*
 * Holds no members and does nothing in the code shown here.
 */
package com.smart.scan.library.compat;

public final class CompatHelper {
}
