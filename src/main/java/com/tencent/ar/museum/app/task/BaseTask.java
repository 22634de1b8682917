/*
 * Base for tasks that run doWork once and report the outcome to a listener. A true return fires
 * onTaskComplete, an exception goes to onError, and a false return reports nothing. Subclasses add
 * prerequisites to the list that getDependencies returns, which is the live field itself.
 */
package com.tencent.ar.museum.app.task;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTask implements Task {

    private boolean done = false;
    private List<Task> dependencies = new ArrayList<>();
    private TaskListener listener;

    @Override
    public final List<Task> getDependencies() {
        return dependencies;
    }

    @Override
    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public abstract boolean doWork() throws Exception;

    @Override
    public void run() {
        boolean complete = false;
        try {
            complete = doWork();
            done = true;
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
        if (complete && listener != null) {
            listener.onTaskComplete(this);
        }
    }
}
