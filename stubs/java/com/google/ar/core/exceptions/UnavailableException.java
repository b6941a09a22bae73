// Stand-in for ARCore's UnavailableException (ARCore can't be had here).
package com.google.ar.core.exceptions;

public class UnavailableException extends Exception {
}
