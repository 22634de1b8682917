/*
 * Every pair of tasks compares equal, so the priority queue that uses this comparator puts no
 * ordering between tasks.
 */
package com.tencent.ar.museum.app.task;

import java.util.Comparator;

public final class TaskComparator implements Comparator<Task> {
    @Override
    public final int compare(Task o1, Task o2) {
        return 0;
    }
}
