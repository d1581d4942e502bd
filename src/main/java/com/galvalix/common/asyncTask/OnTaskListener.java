/*
 * Callbacks reporting that a task, identified by name, failed or succeeded.
 */
package com.galvalix.common.asyncTask;

public interface OnTaskListener {
    void TaskFailed(String taskName);
    void TaskSucceed(String taskName);
}
