/*
 * Background thread that runs each task on the manager's queue once, in the queue's iteration
 * order. It prints and swallows any throwable so that one failure does not stop the rest, then
 * clears the queue.
 */
package com.tencent.ar.museum.app.task;

public final class TaskRunnerThread extends Thread {
    final TaskManager manager;

    public TaskRunnerThread(TaskManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    @Override
    public final void run() {
        for (Task task : manager.queue) {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        manager.queue.clear();
    }
}
