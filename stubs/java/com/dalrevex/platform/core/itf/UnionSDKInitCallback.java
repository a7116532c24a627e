// Stand-in for the union platform's UnionSDKInitCallback (com.dalrevex.platform), which can't be
// had.
package com.dalrevex.platform.core.itf;

public interface UnionSDKInitCallback {
    void initSuc();
}
