/*
 * Callbacks for a task's failure or success, each carrying a type string alongside the task name.
 */
package com.galvalix.common.asyncTask;

public interface OnTypeTaskListener {
    void TaskFailed(String type, String taskName);
    void TaskSucceed(String type, String taskName);
}
