// Stand-in for React Native's ViewManager (the RN runtime can't run on the JVM): the type packages return.
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
    public abstract String getName();
}
