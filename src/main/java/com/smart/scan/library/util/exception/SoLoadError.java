/*
 * An unchecked Error that keeps the original load failure as its cause.
 */
package com.smart.scan.library.util.exception;

/**
 * Thrown when a native library could not be loaded and no handler took the failure.
 */
public class SoLoadError extends Error {

    public SoLoadError(Throwable cause) {
        super(cause);
    }
}
