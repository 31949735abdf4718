package com.project.utils;

/**
 * Carries the result of an operation to an OnResultListener.
 */
public class AsyncResult<T> {

    private final T result;

    public AsyncResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
