// Stand-in for ARCore's UnavailableSdkTooOldException (ARCore can't be had here).
package com.google.ar.core.exceptions;

public class UnavailableSdkTooOldException extends UnavailableException {
}
