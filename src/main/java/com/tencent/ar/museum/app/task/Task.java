/*
 * A runnable unit of work that exposes its prerequisite tasks and accepts a listener for its
 * outcome.
 */
package com.tencent.ar.museum.app.task;

import java.util.List;

public interface Task extends Runnable {

    List<Task> getDependencies();

    void setListener(TaskListener listener);

}
