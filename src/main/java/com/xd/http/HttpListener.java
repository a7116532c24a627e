package com.xd.http;

/**
 * Gets the answer of a request, on the main thread.
 */
public interface HttpListener<T> {

    void onFinishRequest(HttpResult<T> result);
}
