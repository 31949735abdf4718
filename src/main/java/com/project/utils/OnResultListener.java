package com.project.utils;

/**
 * Receives the result of an operation, e.g. the text entered in a dialog.
 */
public interface OnResultListener<T> {

    void onResult(AsyncResult<T> result);
}
