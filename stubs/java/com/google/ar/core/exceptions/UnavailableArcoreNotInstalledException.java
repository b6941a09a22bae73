// Stand-in for ARCore's UnavailableArcoreNotInstalledException (ARCore can't be had here).
package com.google.ar.core.exceptions;

public class UnavailableArcoreNotInstalledException extends UnavailableException {
}
