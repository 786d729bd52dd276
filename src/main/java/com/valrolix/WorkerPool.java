package com.valrolix;

import com.valrolix.star_on_android.internal.Log;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A pool of worker threads that process queued tasks.
 */
public class WorkerPool {

  // Singleton
  private static WorkerPool instance;

  // Variables
  private LinkedList<Worker> workers;
  private LinkedList<Task> pendingTasks;
  private int maxWorkers;
  private boolean growable;
  private boolean debugLogging = false;
  private boolean running;
  private final Object runningLock = new Object();

  /**
   * Don't allow direct instantiation.
   *
   * @param numWorkers
   *          the maximal number of workers
   * @param dynamic
   *          true, if the worker pool grows dynamically; false, if all
   *          workers are allocated at creation time
   */
  private WorkerPool(int numWorkers, boolean dynamic) {
    this.maxWorkers = numWorkers;
    if (dynamic)
      initGrowable();
    else
      initFixed();
    running = true;
    log(getClass().getSimpleName(), StringTable.regionMatches("", 14) + this);
  }

  /**
   * Returns the first instance of the WorkerPool if it has already been
   * created, or else a new WorkerPool with the given number of maximal
   * workers.
   *
   * @param numWorkers wanted number of maximal workers.
   * @return A WorkerPool with at most numWorkers workers.
   */
  public static synchronized WorkerPool getInstance(final int numWorkers) {
    return getOrCreate(numWorkers, false);
  }

  /**
   * Returns the first instance of the WorkerPool if it has already been
   * created, or else a new WorkerPool with the given number of maximal
   * workers.
   *
   * @param numWorkers wanted number of maximal workers.
   * @param dynamic is set to true, the WorkerPool has a dynamic thread
   * allocation.
   * @return A WorkerPool with at most numWorkers workers.
   */
  public static synchronized WorkerPool getOrCreate(final int numWorkers,
                                                    boolean dynamic) {
    if (instance == null)
      instance = new WorkerPool(numWorkers, dynamic);
    return instance;
  }

  /**
   * Return the already instantiated instance of WorkerPool
   * @return the WorkerPool instance
   */
  public static WorkerPool peekInstance() {
    return instance;
  }

  /**
   * Handle all initialization for a growable worker pool.
   */
  private final void initGrowable() {
    growable = true;
    workers = new LinkedList<>();
    pendingTasks = new LinkedList<>();
  }

  /**
   * Handle all initialization for a fixed-size worker pool.
   */
  private final void initFixed() {
    growable = false;
    workers = new LinkedList<>();
    pendingTasks = new LinkedList<>();

    // Start all workers
    for (int i = 0; i < maxWorkers; i++)
      newWorker().start();
  }

  /**
   * Submit a new task for execution. If the thread pool was created for
   * dynamic allocation of resources, a new worker may get allocated.
   */
  public void submit(Task task) {
    if (task == null)
      return;

    // Under the lock that shutdown stops the pool under: nothing is queued or started once it has begun
    synchronized (runningLock) {
      log(getClass().getSimpleName(), StringTable.regionMatches("", -8) + this);
      log(getClass().getSimpleName(), com.ixrilia.zc.ui.State.subSequence(3, "") + running);
      if (!running) {
        log(getClass().getSimpleName(), StringTable.regionMatches("", -86));
        return;
      }

      task.setSubmitTime(System.currentTimeMillis());
      this.enqueue(task);

      // Grow pool, if necessary and allowed
      if (growable) {
        boolean idleWorkers = false;
        int currentWorkers;

        // Check for idle workers and obtain current number of workers
        synchronized (workers) {
          for (Iterator<Worker> i = workers.iterator(); i.hasNext();) {
            Worker worker = i.next();
            if (worker.getWorkerState() == Worker.STATE_IDLE) {
              idleWorkers = true;
              break;
            }
          }
          currentWorkers = workers.size();
        }

        // Grow according to needs
        if (!idleWorkers && currentWorkers < maxWorkers) {
          Worker worker = newWorker();
          worker.start();
          log(StringTable.regionMatches("", 5), com.ixrilia.zc.ui.State.subSequence(5, "")
              + worker.getName());
        }
      }
    }
  }

  /**
   * Shutdown the worker pool.
   */
  public synchronized void shutdown() {
    
    log(com.ixrilia.zc.ui.State.subSequence(23, ""), com.ixrilia.zc.ui.State.subSequence(6, "")
        + Thread.currentThread().getName() + com.ixrilia.zc.ui.State.subSequence(144, "")
        + System.currentTimeMillis());
    synchronized (runningLock) {
      if (!running) {
        log(getClass().getSimpleName(), StringTable.regionMatches("", 299));
        return;
      }
      running = false;
    }

    // Signal all worker threads to stop
    synchronized (workers) {
      for (Iterator<Worker> i = workers.iterator(); i.hasNext();) {
        Worker worker = i.next();
        synchronized (worker) {
          Worker.changeState(worker, Worker.STATE_STOPPED);
          worker.interrupt();
        }
      }
    }

    // In case the workers were in a wait state, wake them
    synchronized (pendingTasks) {
      pendingTasks.notifyAll();
    }

    // Wait for all workers to finish
    synchronized (workers) {
      while (workers.size() > 0) {
        log(getClass().getSimpleName(), StringTable.regionMatches("", -44) + workers.size());
        try {
          workers.wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

    // Cleanup
    workers = null;
    pendingTasks.clear();
    pendingTasks = null;
    instance = null;
    log(com.ixrilia.zc.ui.State.subSequence(1121, ""), StringTable.regionMatches("", 183)
        + System.currentTimeMillis());

  }

  /**
   * Main worker class responsible to process the tasks.
   */
  private class Worker extends Thread {
    public static final int STATE_IDLE = 0;
    public static final int STATE_BUSY = 1;
    public static final int STATE_STOPPED = -1;

    private int state;
    private int index;

    public Worker(int index) {
      this.index = index;
      setStateInternal(STATE_IDLE);
      setName(StringTable.regionMatches("", 6) + this.index);
    }

    public synchronized int getWorkerState() {
      return state;
    }

    public static void changeState(Worker worker, int state) {
      worker.setStateInternal(state);
    }

    private synchronized void setStateInternal(int state) {
      // Stopped stays: shutdown may stop the worker between its own check and set of its state
      if (this.state != STATE_STOPPED)
        this.state = state;
    }

    @Override
    public void run() {
      while (getWorkerState() != STATE_STOPPED) {
        Task task;

        synchronized (pendingTasks) {
          // Wait until a new task arrives
          while (getWorkerState() != STATE_STOPPED && pendingTasks.size() <= 0) {
            try {
              logFrom(WorkerPool.this, getName(), StringTable.regionMatches("", -13));
              pendingTasks.wait();
              logFrom(WorkerPool.this, getName(), com.ixrilia.zc.ui.State.subSequence(-26, "")
                  + pendingTasks.size());
            } catch (InterruptedException e) {
              logFrom(WorkerPool.this, getName(), "" + e);
            }
          }

          // Check for interrupt
          if (getWorkerState() == STATE_STOPPED) {
            forgetWorker(WorkerPool.this, this);
            logFrom(WorkerPool.this, getName(), StringTable.regionMatches("", 23));
            return;
          }

          // Fetch next task
          setStateInternal(STATE_BUSY);
          task = WorkerPool.takeNextTask(WorkerPool.this);
          logFrom(WorkerPool.this, getName(), com.ixrilia.zc.ui.State.subSequence(4, "")
              + task.getLabel());
        }
        // Check for end-of-queue marker
        if (task == Task.END_MARKER) {
          forgetWorker(WorkerPool.this, this);
          logFrom(WorkerPool.this, getName(), StringTable.regionMatches("", 5));
          return;
        }

        // Execute task
        task.setStartTime(System.currentTimeMillis());
        try {
          task.onResult(task.execute());
        } catch (Exception e) {
          task.onError(e);
        }
        // Check for interrupt
        if (getWorkerState() == STATE_STOPPED) {
          forgetWorker(WorkerPool.this, this);
          logFrom(WorkerPool.this, getName(), StringTable.regionMatches("", 77));
          return;
        }
        setStateInternal(STATE_IDLE);
      }
      forgetWorker(WorkerPool.this, this);
      logFrom(WorkerPool.this, getName(), com.ixrilia.zc.ui.State.subSequence(113, ""));
    }
  }

  // ---------------------------------------------------------------------------
  // Helper functions
  // ---------------------------------------------------------------------------

  /**
   * Internal access to pending tasks.
   */
  private final void enqueue(Task task) {
    synchronized (pendingTasks) {
      pendingTasks.addLast(task);
      // Wake worker thread if blocked
      pendingTasks.notify();
    }
  }

  public static Task takeNextTask(WorkerPool pool) {
    return pool.removeNextTask();
  }

  private final Task removeNextTask() {
    return pendingTasks.removeFirst();
  }

  /**
   * Internal access to workers.
   */
  private final Worker newWorker() {
    synchronized (workers) {
      Worker worker = new Worker(workers.size());
      workers.addLast(worker);
      return worker;
    }
  }

  public static void forgetWorker(WorkerPool pool, Worker worker) {
    pool.removeWorkerLocked(worker);
  }

  private final void removeWorkerLocked(Worker worker) {
    synchronized (workers) {
      workers.remove(worker);
      workers.notify();
    }
  }

  /**
   * Internal access to logging.
   */
  public static void logFrom(WorkerPool pool, String context, String message) {
    pool.log(context, message);
  }

  private final void log(String context, String message) {
    if (debugLogging)
      Log.d(context, message);
  }

  public static LinkedList getPendingTasks(WorkerPool pool) {
    return pool.pendingTasks;
  }
}
