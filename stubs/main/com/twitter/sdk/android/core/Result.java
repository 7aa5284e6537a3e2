// Stand-in for Twitter Kit's Result on this machine (Twitter Kit is not served): what a successful call gives.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
