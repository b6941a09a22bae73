// Stand-in for ARCore's UnavailableDeviceNotCompatibleException (ARCore can't be had here).
package com.google.ar.core.exceptions;

public class UnavailableDeviceNotCompatibleException extends UnavailableException {
}
