// Stand-in for ARCore's UnavailableApkTooOldException (ARCore can't be had here).
package com.google.ar.core.exceptions;

public class UnavailableApkTooOldException extends UnavailableException {
}
