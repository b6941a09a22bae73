/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.smart.scan.lib.utils

class ScanException(message: String) : RuntimeException(message)
