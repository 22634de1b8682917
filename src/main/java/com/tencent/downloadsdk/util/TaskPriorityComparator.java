/*
 * Raw Comparator that casts both arguments to DownloadTask, so a collection sorted with it must
 * hold only DownloadTask objects.
 */
package com.tencent.downloadsdk.util;

import com.tencent.downloadsdk.DownloadTask;

import java.util.Comparator;

public final class TaskPriorityComparator implements Comparator
{
	// Higher priority first; on equal priority, the earlier start time first.
	@Override
	public final int compare(Object a, Object b)
	{
		DownloadTask first = (DownloadTask) a;
		DownloadTask second = (DownloadTask) b;
		
		if (first.priority.ordinal() == second.priority.ordinal())
		{
			return Long.compare(first.mStartTimeMillis, second.mStartTimeMillis);
		}
		else
		{
			// A larger ordinal sorts first: ordinals 2 and 0 give 0 - 2 = -2.
			return second.priority.ordinal() - first.priority.ordinal();
		}
	}
}
