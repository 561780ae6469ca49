/*
 * Runs queued steps one after another on an AsyncTask background thread and treats a progress
 * update as the signal that the running step is done. runQueue waits on the pending vector until
 * it is non-empty and idle, takes the head item and calls its step's execute. The item stays
 * current until onProgressUpdate, on the UI thread, gets true from handleProgress; it then marks
 * the task idle and wakes the worker. clearQueue empties the last started instance's queue and
 * wakes it, which ends the loop.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Vector;

public class RequestQueueTask
        extends AsyncTask<Void, Object, Void> {

  public static class QueueItem {
    private TaskStep step;
    private StuffStruct request;
  }

  public interface TaskStep {
    boolean shouldSkip();
    boolean handleProgress(Object... values);
    void execute(StuffStruct request, RequestQueueTask queue);
  }

  @Override protected Void doInBackground(Void... params) {
    sInstance = this;
    return this.runQueue(params);
  }

  private static RequestQueueTask sInstance;

  public static void clearQueue() {
    if (sInstance != null) {
      sInstance.pending.removeAllElements();
      sInstance.wakeWorker();
    }
    sInstance = null;
  }

    private Vector<QueueItem> pending = new Vector<QueueItem>();
  private QueueItem current;
  /**
   * Starts false, so the first pass always waits for a wake-up before taking an item.
   */
  private volatile boolean idle;

  protected Void runQueue(Void... params) {
    for (;;) {
      synchronized (this.pending) {
        // wait while the queue is empty or the previous item is still running
        if ((this.pending != null && this.pending.isEmpty()) || !this.idle) {
          try { this.pending.wait(); }
          catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
          }
        }
      }
      QueueItem next;
      synchronized (this.pending) {
        if (this.pending == null || this.pending.isEmpty()) break;
        next = this.pending.remove(0);
      }
      this.idle = false;
      this.current = next;
      StuffStruct input = this.current.request;
      TaskStep step = this.current.step;
      if (step.shouldSkip()) {
        this.current = null;
        this.idle = true;
        continue;
      }
      // On success idle stays false, so the worker blocks until onProgressUpdate; an exception
      // frees it at once.
      try { step.execute(input, this); }
      catch (Exception e) {
        e.printStackTrace();
        this.idle = true;
      }
    }
    return null;
  }

  private void wakeWorker() {
    synchronized (this.pending) {
      this.pending.notify();
    }
  }

  @Override protected void onProgressUpdate(Object[] values) {
    if (this.current != null) {
      // A false return keeps the step current, so later progress values still go to it.
      if (!this.current.step.handleProgress(values)) return;
      this.current = null;
    }
    this.idle = true;
    if (!this.pending.isEmpty()) this.wakeWorker();
  }
}
