/*
 * Keeps a reference to one view of type T from attachView until detachView clears it.
 */
package com.smart.scan.homepage.flash.presenter;

public abstract class BasePresenter<T > {
    protected T view;

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView(){
        this.view=null;
    }
}
