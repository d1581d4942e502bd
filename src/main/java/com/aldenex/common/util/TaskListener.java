package com.aldenex.common.util;

/**
 * Callbacks of a background task: a progress hook before it is sent and after it ends, and the
 * outcome. onTaskSucceed gets the task code and the results, and answers whether it handled them.
 */
public interface TaskListener {

    void asynTaskBeforeSend();

    void asynTaskComplete();

    void onTaskFail(String... result);

    boolean onTaskSucceed(int taskCode, String... result);
}
