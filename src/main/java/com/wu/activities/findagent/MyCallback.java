package com.wu.activities.findagent;

/**
 * Callback with a failure given as a message string. Implementations handle either onFailure or
 * onSuccess for a result.
 */
abstract class MyCallback<T> {

    /**
     * Handle a failure
     * @param error occurred for this callback
     */
    protected abstract void onFailure(String error);

    /**
     * Handle the callback
     * @param arg the argument
     */
    protected abstract void onSuccess(T arg);

}
