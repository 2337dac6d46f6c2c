// Stand-in for the JS bridge library: a native handler of one page message.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
