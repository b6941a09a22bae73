// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge2): a named handler the page can call.
package com.github.lzyzsd.jsbridge2;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
