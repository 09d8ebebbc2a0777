/*
 * Wraps the success or failure of an asynchronous setting request in an object that cannot change
 * after construction.
 */
package com.dortatra.wcl.api.settings;

/**
 * The outcome of an asynchronous setting request.
 */
public class AsyncSettingActionResponse {
    public enum Result {
        SUCCESS,
        FAILURE
    }

    private final Result m_result;

    public AsyncSettingActionResponse(Result result) {
        m_result = result;
    }

    public Result getResult() {
        return m_result;
    }

    @Override
    public String toString() {
        // name() is called on the result directly, so a response built with null throws
        // NullPointerException here.
        return m_result.name();
    }
}
