package com.tencent.downloadsdk.util;

import com.tencent.downloadsdk.DownloadTask;

import java.util.Comparator;

public final class TaskPriorityComparator implements Comparator
{
	// Higher priority first; on equal priority, the earlier start time first.
	@Override
	public final int compare(Object a, Object b)
	{
		DownloadTask task1 = (DownloadTask) a;
		DownloadTask downloadtask = (DownloadTask) b;
		
		if (task1.priority.ordinal() == downloadtask.priority.ordinal())
		{
			return task1.mStartTimeMillis < downloadtask.mStartTimeMillis ? -1 : (task1.mStartTimeMillis == downloadtask.mStartTimeMillis ? 0 : 1);
		}
		else
		{
			// A larger enum ordinal sorts first, so the enum's declaration order defines rank.
			return downloadtask.priority.ordinal() - task1.priority.ordinal();
		}
	}
}
