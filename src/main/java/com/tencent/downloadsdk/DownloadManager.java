/*
 * Manages downloads through a singleton that keeps a priority queue of pending tasks and a map of
 * running ones, both owned by the inner DownloadTaskQueue. The queue also runs as a dispatch loop
 * on a cached thread pool. The loop waits on emptyLock until a task is queued and on runningLock
 * until fewer than maxTaskCount tasks run. It then submits the task to the same pool and records
 * it by unique key. Finished tasks call back through InternalListener.onExecuteFinished, which
 * frees the slot and wakes the loop. The public cancel, pause and delete methods find tasks in the
 * queue or map, then clear database rows (DownloadTaskTable, DownloadTask2 records, SegFileTable
 * segments) and files.
 */
package com.tencent.downloadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.tencent.beacon.event.UserAction;
import com.tencent.downloadsdk.database.SdkDatabase;
import com.tencent.downloadsdk.database2.DownloadTaskTable;
import com.tencent.downloadsdk.database2.GlobalKvTable;
import com.tencent.downloadsdk.database2.SegFileTable;
import com.tencent.downloadsdk.task.DownloadTask2;
import com.tencent.downloadsdk.util.DownloadLog;
import com.tencent.downloadsdk.util.TaskPriorityComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadManager
{
  public static final String TAG = "DownloadManager";
  private static DownloadManager mInstance = null;
  private Context mAppContext;
  private Handler mBackHandler;
  private HandlerThread mHandlerThread;
  private DownloadTaskQueue mUITasks = null;
  private ExecutorService executor;

  private DownloadManager()
  {
	// The thread's looper backs mBackHandler, which getBackgroundTaskHandler hands out; it must be
	// started before getLooper is called below.
	this.mHandlerThread = new HandlerThread("ShareBackTask", Process.THREAD_PRIORITY_BACKGROUND);
    mUITasks = new DownloadTaskQueue();
    
    // The cached pool hosts both the never-ending dispatch loop, which holds one thread for good,
    // and every submitted download task.
    executor = Executors.newCachedThreadPool();
    executor.submit(mUITasks);
    
    
    mHandlerThread.start();
    mBackHandler = new Handler(mHandlerThread.getLooper());
  }

  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized DownloadManager getInstance()
  {
    if (mInstance == null)
      mInstance = new DownloadManager();

    return mInstance;
  }

  private boolean isTaskComplete(DownloadTask task)
  {
    return task.isComplete();
  }

  /**
   * A queued or running task is cancelled by the queue through doCancel. If neither holds it, the
   * record, segments and temporary file are removed here instead. Database rows are removed in
   * both cases.
   */
  public void cancel(int type, String taskId)
  {
    DownloadLog.debug("DownloadManager", "cancel type: " + type + " id: " + taskId);
	
	DownloadTask cancelledTask = null;
	if (mUITasks.isTaskExist(DownloadTask.getUniqueKey(type, taskId))) {
		cancelledTask = mUITasks.cancel(DownloadTask.getUniqueKey(type, taskId));
	}
	// Null when the task was neither queued nor running, or when it left both between the
	// existence check and the cancel call.
	if (cancelledTask == null) {
		String taskIdentifier = DownloadTask.getUniqueKey(type, taskId);
		DownloadTask2.removeTaskRecord(taskIdentifier);
		SegFileTable segFileTable = new SegFileTable();
		segFileTable.deleteSegments(taskIdentifier);
		
		// The temporary file is deleted before deleteDB, because its path is read from the
		// DownloadTaskTable row that deleteDB removes.
		deleteTmpFile(type, taskId);
	}
	
	deleteDB(type, taskId);
    return ;
  }

  /**
   * Queued tasks of this type are only dropped from the queue, with no doCancel and no file
   * cleanup. Running tasks of this type are then cancelled one by one through cancel(type, id).
   */
  public void cancelAll(int type)
  {
    ArrayList queuedTasks = new ArrayList();
	  
    Iterator iterator = this.mUITasks.iterator();
    while (iterator.hasNext())
    {
      DownloadTask downloadTask = (DownloadTask)iterator.next();
      if (downloadTask.mType == type)
        queuedTasks.add(downloadTask);
    }
    // Matching tasks leave the queue without doCancel, so they never reach the executor.
    this.mUITasks.removeAll(queuedTasks);
    
    // Iterating the ConcurrentHashMap values view tolerates entries that onExecuteFinished removes
    // concurrently.
    iterator = this.mUITasks.getRunnings().iterator();
    while (iterator.hasNext())
    {
      DownloadTask downloadTask = (DownloadTask)iterator.next();
      if (downloadTask.mType == type)
        cancel(type, downloadTask.mId);
    }    
  }

  /**
   * A null or empty array does nothing.
   */
  public void cancelAll(int[] types)
  {
    if ((types == null) || (types.length <= 0))
      return;
    for (int type : types)
      cancelAll(type);
  }

  public boolean delete(int type, String appId)
  {
    DownloadLog.error("DownloadManager", "delete type:" + type + " id:" + appId);
    // deleteAllFile always returns true, so deleteDB always runs, and files go first while the
    // save path is still in the table.
    if ((deleteAllFile(type, appId)) && (deleteDB(type, appId)))
    {
      return true;
    }
    return false;
  }

  public boolean deleteAllFile(int type, String appId)
  {
    DownloadWriteFile.deleteFile(new DownloadTaskTable().getSavePath(type, appId));
    return true;
  }

  public boolean deleteDB(int type, String appId)
  {
    // Clears all three stores: the DownloadTaskTable row by type and id, and the DownloadTask2
    // record and segments by the unique key built from the same pair.
    new DownloadTaskTable().deleteTask(type, appId);
    
	String taskIdentifier = DownloadTask.getUniqueKey(type, appId);
	DownloadTask2.removeTaskRecord(taskIdentifier);
	SegFileTable segFileTable = new SegFileTable();
	segFileTable.deleteSegments(taskIdentifier);    
	
    return true;
  }

  public boolean deleteTmpFile(int type, String appId)
  {
    DownloadWriteFile.deleteTmpFile(new DownloadTaskTable().getSavePath(type, appId));
    return true;
  }

  public Context getAppContext()
  {
    return this.mAppContext;
  }

  public Handler getBackgroundTaskHandler()
  {
    return this.mBackHandler;
  }

  public int getDataMoved()
  {
    // Returns -1 when the key was never written; setDataMoved stores String.valueOf of an int, so
    // the parse succeeds for values it wrote.
    return Integer.parseInt(new GlobalKvTable().getValue("is_data_moved", "-1"));
  }

  public ArrayList<DownloadTask.DownloadProgress> getDownloadProgressList(int type)
  {
    DownloadTaskTable downloadTasktable = new DownloadTaskTable();
    return downloadTasktable.loadProgressByType(type);
  }

  /**
   * A null context returns false and changes nothing; otherwise the context is stored and config
   * initialization runs.
   */
  public boolean init(Context context)
  {
    if (context == null)
      return false;
    this.mAppContext = context;
    DownloadSDKConfig.initialize(context);
    return true;
  }

  /**
   * Only running tasks count; a task still waiting in the queue gives false.
   */
  public boolean isDownloading(int type, String appId)
  {
    boolean downloading = false;
    if (this.mUITasks.getRunning(DownloadTask.getUniqueKey(type, appId)) != null)
      downloading = true;

    return downloading;
  }

  public boolean isExistDownloadingTask()
  {
    Collection runnings = this.mUITasks.getRunnings();
    if ((runnings == null) || (runnings.isEmpty()))
      return false;
    return true;
  }

  /**
   * Returns null when the key is neither queued nor running. A queued task is removed from the
   * queue and paused. A running one stays in runningTasks until onExecuteFinished removes it.
   */
  public DownloadTask pause(int type, String taskId)
  {
    DownloadLog.info("DownloadManager", "pause type: " + type + " id: " + taskId);
    DownloadTask downloadTask = null;
    
    if (this.mUITasks.isTaskExist(DownloadTask.getUniqueKey(type, taskId)))
    {    	
      DownloadLog.info("DownloadManager", "Task has existed: " + taskId);
      
      downloadTask = this.mUITasks.pause(DownloadTask.getUniqueKey(type, taskId));
    }
    else
    {
      DownloadLog.info("DownloadManager", "Task not existed: " + taskId);
    }
    return downloadTask;
  }

  /**
   * Queued tasks of the type are dropped without doPause. Then the given type is combined with
   * each running task's id and passed to pause.
   */
  public void pauseAll(int type)
  {
    ArrayList queuedTasks = new ArrayList();
    Iterator iterator = this.mUITasks.iterator();
    while (iterator.hasNext())
    {
      DownloadTask downloadTask = (DownloadTask)iterator.next();
      if (downloadTask.mType == type)
        queuedTasks.add(downloadTask);
    }
    this.mUITasks.removeAll(queuedTasks);
    
    iterator = this.mUITasks.getRunnings().iterator();
    while (iterator.hasNext())
    {
      DownloadTask downloadTask = (DownloadTask)iterator.next();
      pause(type, downloadTask.mId);
    }
  }

  public DownloadTask.DownloadProgress queryDownloadProgress(int type, String taskId)
  {
    DownloadTask.DownloadProgress downloadProgress = new DownloadTask.DownloadProgress();
    // A running task gives live in-memory lengths; otherwise the stored progress is loaded from
    // DownloadTaskTable into the new object.
    DownloadTask downloadTask = this.mUITasks.getRunning(DownloadTask.getUniqueKey(type, taskId));
    if (downloadTask != null)
    {
      downloadProgress.receivedLength = downloadTask.mReceivedLength;
      downloadProgress.totalLength = downloadTask.mDeterminedLength;
      
    }
    else
    {
      new DownloadTaskTable().loadProgress(type, taskId, downloadProgress);
    }
    
    return downloadProgress;
  }

  public void setAppContext(Context context)
  {
    if (context == null)
      return;
    this.mAppContext = context;
  }

  public void setAssistantApiLevel(int apiLevel)
  {
    DownloadSDKConfig.ASSISTANT_API_LEVEL = apiLevel;
  }

  public void setClientQUA(String qua)
  {
    DownloadSDKConfig.CLIENT_QUA = qua;
  }

  /**
   * DownloadSDKConfig.initialize overwrites the version code and name on its first run, so values
   * set before init are replaced.
   */
  public void setClientVersionCode(int versionCode)
  {
    DownloadSDKConfig.CLIENT_VERSION_CODE = versionCode;
  }

  public void setClientVersionName(String versionName)
  {
    DownloadSDKConfig.CLIENT_VERSION_NAME = versionName;
  }

  public void setDataMoved(int moved)
  {
    GlobalKvTable.putValue("is_data_moved", String.valueOf(moved));
  }

  /**
   * Opening the writable database uses mAppContext, so init or setAppContext has to have supplied
   * a context first.
   */
  public void setEntrustTable(int version, Class<?>[] tables)
  {
    SdkDatabase.configure(version, tables);
    SdkDatabase.getInstance(this.mAppContext).getWritableDatabase();
  }

  /**
   * Returns true only when the task was newly queued. A complete task only notifies the UI, and a
   * task already queued or running under the same key is ignored; both return false.
   */
  public boolean start(DownloadTask downloadTask)
  {
	boolean queued = false;

	// Settings are reloaded on every call, including one with a null task.
	DownloadSettingManager.getInstance().loadSettings();
    if (downloadTask != null)
    {
      DownloadLog.debug("DownloadManager", "Add new Task id:" + downloadTask.mId
          + " appId:" + downloadTask.mAppId + " apkId:" + downloadTask.mApkId);
      
      if (isTaskComplete(downloadTask))
      {
    	DownloadLog.debug("DownloadManager", "task already complete: " + downloadTask.mId);
        downloadTask.notifyUITaskAlreadyCompleted();
      }
      else if(mUITasks.isTaskExist(downloadTask.getUniqueKey()))
      {
    	DownloadLog.info("DownloadManager", "Task has existed: " + downloadTask.mId);
      }
      else
      {
    	DownloadLog.info("DownloadManager", "Task not existed: " + downloadTask.mId);
    	
      	HashMap eventReportMap = new HashMap();
    	eventReportMap.put("B110", "" + downloadTask.getReportKey());
    	eventReportMap.put("B123", "start");
    	UserAction.onUserAction("TMDownloadSDKCheck", true, 0L, 0L, eventReportMap, true);    	
    	       
        // Stamped before queuing so the time is set by the time the dispatch loop can take the
        // task.
        downloadTask.mStartTimeMillis = System.currentTimeMillis();
        queued = mUITasks.put(downloadTask.getUniqueKey(), downloadTask);
      }
    }
    
    return queued;
  }

  /**
   * A quit HandlerThread cannot restart, so the background handler stays dead for this singleton.
   * The executor and dispatch loop keep running.
   */
  public void uninit()
  {
    this.mHandlerThread.quit();
    this.mAppContext = null;
  }

  /**
   * Ordered by TaskPriorityComparator with initial capacity 10. It is both the waiting queue and
   * the dispatch Runnable, and it also receives the finish callbacks.
   */
  class DownloadTaskQueue extends PriorityBlockingQueue<DownloadTask> implements
      InternalListener, Runnable
  {
    private static final long serialVersionUID = 1L;
    /**
     * Running tasks keyed by unique key; its monitor serializes cancel, pause, dispatch and finish
     * handling.
     */
    private ConcurrentHashMap<String, DownloadTask> runningTasks;
    /**
     * At most this many tasks are submitted at once; with 2 running, a third waits until one
     * finishes.
     */
    private int maxTaskCount = 2;
    
    /**
     * runningLock is waited on while the running map is full, and emptyLock while the queue is
     * empty.
     */
    private Object runningLock;
    private Object emptyLock;

    public DownloadTaskQueue()
    {
      super(10, new TaskPriorityComparator());
      this.runningTasks = new ConcurrentHashMap<String, DownloadTask>();
      runningLock = new Object();
      emptyLock = new Object();
    }

    /**
     * Running tasks are found first, then queued ones are removed. doCancel runs under the
     * runningTasks lock, so it cannot interleave with a dispatch. A running task stays in the map
     * until onExecuteFinished.
     */
    public DownloadTask cancel(String taskId)
    {
      DownloadLog.debug("synchronized", "runningTasks was locked in cancel by " + Thread.currentThread().getName());
      DownloadTask task = null;
      synchronized (this.runningTasks) {
    	  task = this.runningTasks.get(taskId);      
    	  if (task == null)
	    	task = this.remove(taskId);
    	  if (task != null) 
    		task.doCancel();
      }
      DownloadLog.info("synchronized", "runningTasks was unlocked in cancel by " + Thread.currentThread().getName());
      return task;
    }

    /**
     * Linear scan comparing unique keys; a String argument picks this overload instead of
     * Collection.contains(Object).
     */
    public boolean contains(String taskId) {
    	Iterator iterator = this.iterator();
    	DownloadTask task = null;
    	while(iterator.hasNext()) {
    		task = (DownloadTask)iterator.next();
    		if (task.getUniqueKey().equals(taskId))
    			break;
    		else
    			task = null;
    	}
    	return task != null;
    }
    
    public DownloadTask getRunning(String taskId)
    {
      return this.runningTasks.get(taskId);
    }

    public Collection<DownloadTask> getRunnings()
    {
      if (this.runningTasks == null)
       return null;
      
      return this.runningTasks.values();
    }

    public int getRunningsCount()
    {
      if (this.runningTasks == null) {
    	  return 0;
      }
      
      return this.runningTasks.size();
    }

    /**
     * Holds no lock, so the answer can be stale by the time the caller acts on it.
     */
    protected boolean isTaskExist(String taskKey)
    {
    	DownloadTask task = runningTasks.get(taskKey);
    	
    	if (task == null)
    		return contains(taskKey);
    	
    	return true;
    }

    /**
     * Removes the entry keyed by type and appId. If that entry is not the reporting task, the
     * reporting task is paused.
     */
    @Override
    public void onExecuteFinished(DownloadTask task, int type, String appId)
    {    
      synchronized (this.runningTasks) {
        DownloadTask downloadTask = this.runningTasks.remove(DownloadTask.getUniqueKey(
            type, appId));
        
        
        if (downloadTask != task) {
        	if (task != null) {
	        	DownloadLog.error("DownloadManager", "===========处理游离线程======");
	
	        	task.doPause();
        	}
        }
        
        DownloadLog.info("DownloadManager", "runningTasks  removed task:" + downloadTask + ",taskId:" + appId);
        
        // wake the run loop once runningTasks has a free slot
        if (downloadTask != null) {
	      // The loop is woken only when an entry was really removed and a slot is now free. Lock
	      // order is runningTasks then runningLock, and the loop never holds both at once.
	      if (runningTasks.size() < maxTaskCount) {
	    	  synchronized(runningLock) {
		    	runningLock.notify();
	    	  }
	      }
        }
      }
    }

    
    public DownloadTask pause(String taskKey)
    {
      DownloadLog.debug("synchronized", "runningTasks was locked in pause by " + Thread.currentThread().getName());
      DownloadTask task = null;
      synchronized (this.runningTasks) {
	      task = this.runningTasks.get(taskKey);
	      if (task == null) {
	        task = this.remove(taskKey);
	      	}
	      if (task != null) {
	        task.doPause();
	      }
      }
      DownloadLog.info("synchronized", "runningTasks was unlocked in pause by " + Thread.currentThread().getName());
      return task;

    }

    /**
     * The queue scan and insert happen under emptyLock, so the loop's emptiness wait sees the new
     * task. Returns true only when no queued task had the same key; running tasks are not checked
     * here.
     */
    public boolean put(String appId, DownloadTask downloadTask)
    {
      synchronized(emptyLock) {
	      DownloadTask task = null;
	      Iterator iterator = this.iterator();
	      while(iterator.hasNext()) {
	    	  task = (DownloadTask)iterator.next();
	    	  if (task.getUniqueKey().equals(appId))
	    		break;
	    	  else
	    		task = null;
	      }
	      boolean found = task == null?false:true;
	      if (task == null) {
	        super.put(downloadTask);
	        emptyLock.notify();
	      }
	      else {
	        emptyLock.notify();
	      }
	      
	      return !found ;
      }
    }

    /**
     * Returns the removed task, or null when no queued task has the key.
     */
    public DownloadTask remove(String taskKey)
    {
	  Iterator iterator = iterator();
	  DownloadTask task = null;
	  while(iterator.hasNext()) {
		  task = (DownloadTask)iterator.next();
		  if (task.getUniqueKey().equals(taskKey))
			break;
		  else
			task = null;
	  }
	  if (task != null)
	    super.remove(task);
      
      return task;
    }

	/**
	 * Never returns. Each pass waits for a queued task, then for a free slot, then dispatches one
	 * task under the runningTasks lock.
	 */
	@Override
	public void run() {
		while (true) {
			synchronized (emptyLock) {
				// The while guards against spurious wakeups; interrupts are logged and the wait
				// resumes.
				while (this.size() == 0) {
					try {
						emptyLock.wait();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					} 				
				}			
			} // emptyLock
			
			synchronized (runningLock) {
				while(runningTasks.size() >= this.maxTaskCount) {
					try {
						runningLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} //runningLock

			try {
			    DownloadLog.debug("synchronized", "runningTasks was locked in run by " + Thread.currentThread().getName());
			    DownloadTask task = null;
			    DownloadTask sameKeyTask = null;
			    synchronized (this.runningTasks) {
				    // Re-checked because cancel, pause or removeAll may have emptied the queue
				    // after the wait. take would otherwise block while holding the runningTasks
				    // lock.
				    if (this.size() > 0) {
				    	task = this.take();
				    	// A task whose key is already running goes back into the queue through the
				    	// inherited put, not the keyed overload.
				    	sameKeyTask = this.runningTasks.get(task.getUniqueKey());
				    	if (sameKeyTask != null) {
				    		// a task with the same key is already running: queue it again
				    		this.put(task);
				    	}
				    	else {

						    // The listener is set before submit so that the finish callback
						    // reaches this queue.
						    task.setInternalListener(this);		    
						    task.mFutureTask = executor.submit(task);    
						    // The map entry is added while the runningTasks lock is held, so a
						    // task finishing at once blocks in onExecuteFinished until the entry
						    // exists.
						    this.runningTasks.put(task.getUniqueKey(), task);
						    DownloadLog.info("DownloadManager", "task " + task.mAppId + task.mSaveName + " has submit to " + Thread.currentThread().getName() +" to run");
				    	}						    					    
				    }
				    else {
				    	DownloadLog.error("synchronized", "waitting queue is empty " + Thread.currentThread().getName());
				    }
			    }
			    DownloadLog.error("synchronized", "runningTasks was unlocked in run by " + Thread.currentThread().getName());
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The running-slot wait does not re-check on this call; a raised limit takes effect the next
	 * time the loop tests the count.
	 */
	public void setMaxTaskCount(int count) {
		this.maxTaskCount = count;
	}
  }

  /**
   * Tasks report finished execution with type and id, which together rebuild the runningTasks key.
   */
  interface InternalListener
  {
    void onExecuteFinished(DownloadTask downloadTask, int taskType, String id);
  }
}
