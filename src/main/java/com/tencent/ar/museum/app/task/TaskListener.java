/*
 * Callback a task uses to report that it finished or that it failed.
 */
package com.tencent.ar.museum.app.task;

public interface TaskListener {

    void onTaskComplete(Task completeTask);

    void onError(Exception e);

}
