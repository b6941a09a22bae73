// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge2): the answer path of one bridge message.
package com.github.lzyzsd.jsbridge2;

public interface CallBackFunction {
    void onCallBack(String data);
}
