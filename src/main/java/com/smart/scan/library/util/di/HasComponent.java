/*
 * Generic contract by which a host hands out its component of type C.
 */
package com.smart.scan.library.util.di;

/**
 * An activity that hands its component to its fragments (BaseFragment.getComponent).
 */
public interface HasComponent<C> {
    C getComponent();
}
