/*
 * Singleton that schedules tasks by their dependencies. addTask puts a task with no prerequisites
 * on the priority queue, which TaskRunnerThread drains, and parks any other task in a waiting
 * list. The manager listens to every task it accepts. When a task completes, it is struck from
 * each waiting task's dependency list, and any task left with none is handed to TaskExecutor at
 * once. Errors are only printed.
 */
package com.tencent.ar.museum.app.task;

import android.os.Handler;
import android.os.Message;

import com.tencent.ar.museum.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public final class TaskManager implements TaskListener {

    private static TaskManager instance;
    PriorityBlockingQueue<Task> queue =
        new PriorityBlockingQueue<>(10, new TaskComparator());
    private List<Task> waitingTasks = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            Task task = (Task) msg.obj;
            TaskExecutor.getInstance().execute(task);
        }
    };

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    @Override
    public final void onError(Exception e) {
        e.printStackTrace();
    }

    public final synchronized boolean addTask(Task task) {
        boolean result = false;
        // The duplicate check looks only at the run queue, so a task that is waiting, or one
        // already drained from the queue, can be added again.
        if (queue.contains(task)) {
            result = false;
        } else {
            task.setListener(this);
            if (task.getDependencies().size() > 0) {
                result = waitingTasks.add(task);
            } else {
                result = queue.add(task);
            }
        }
        return result;
    }

    @Override
    public final synchronized void onTaskComplete(Task completeTask) {
        List<Task> freeTasks = new ArrayList<>();
        for (Task t : waitingTasks) {
            if (t.getDependencies().contains(completeTask)) {
                // This shrinks the waiting task's own dependency list in place. Freed tasks are
                // collected and removed after the loop, because removing them from waitingTasks
                // while iterating it would fail.
                t.getDependencies().remove(completeTask);
                if (t.getDependencies().size() == 0) {
                    TaskExecutor.getInstance().execute(t);
                    freeTasks.add(t);
                }
            }
        }

        waitingTasks.removeAll(freeTasks);
    }

}
