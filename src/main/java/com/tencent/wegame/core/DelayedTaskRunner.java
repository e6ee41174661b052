/*
 * Posts delayed runnables on a Handler in a form that can later be cancelled by the original
 * Runnable reference. Each post wraps the runnable in a CancelableTask and links a TaskNode right
 * after the sentinel head. The list keeps the runnable strongly reachable, while the task itself
 * holds only weak references. Cancelling finds the node, unlinks it and removes its task from the
 * Handler, and a running task unlinks its own node first.
 */
package com.tencent.wegame.core;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedTaskRunner {

    /**
     * One lock shared by every node; it must be reentrant because findAndDetach calls detach while
     * already holding it.
     */
    private Lock lock = new ReentrantLock();

    @VisibleForTesting
    final TaskNode head = new TaskNode(lock,null);

    /**
     * Built with the no-arg Handler constructor, so tasks run on the looper of the thread that
     * creates this runner.
     */
    private final WeakCallbackHandler handler = new WeakCallbackHandler();

    private CancelableTask createTask(@NonNull Runnable runnable) {
        if(runnable==null) throw new NullPointerException("Runnable can't be null");
        TaskNode node = new TaskNode(lock, runnable);
        // New nodes go directly after head, so the list runs from newest to oldest.
        head.insertAfter(node);
        return node.task;
    }

    public final boolean postDelayed(Runnable runnable, long delay){
        return this.handler.postDelayed(createTask(runnable), delay);
    }

    public final void removeCallbacks(Runnable runnable) {
        // Matches by identity and removes only the newest pending post of that runnable; earlier
        // posts of the same instance stay queued.
        CancelableTask task = head.findAndDetach(runnable);
        if(task != null) {
            handler.removeCallbacks(task);
        }

    }

    static class TaskNode {
        @NonNull
        final Runnable runnable;
        @Nullable
        TaskNode next;
        @Nullable
        TaskNode prev;
        @NonNull
        Lock lock;
        @NonNull
        final CancelableTask task;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.task = new CancelableTask(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * On a node that is already unlinked both links are null, so nothing changes and the task
         * is still returned.
         */
        public CancelableTask detach() {
            lock.lock();
            try {
                if(prev != null) prev.next = next;
                if(next != null) next.prev = prev;
                next = prev = null;
                return task;
            } finally {
                lock.unlock();
            }

        }

        /**
         * Splices the given node in between this node and its current successor.
         */
        public void insertAfter(@NonNull TaskNode last) {
            lock.lock();
            try {
                if(next != null) {
                    next.prev = last;
                }
                last.next = next;
                next = last;
                last.prev = this;
            } finally {
                lock.unlock();
            }
        }


        @Nullable
        public CancelableTask findAndDetach(Runnable runnable) {
            lock.lock();
            try {
                TaskNode node = next;
                while(node != null) {
                    if(node.runnable == runnable) {
                        break;
                    }
                    node = node.next;
                }
                if(node != null) {
                    return node.detach();
                } else{
                    return null;
                }
            } finally {
                lock.unlock();
            }
        }
    }

    static class CancelableTask implements Runnable{
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        CancelableTask(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            // Unlinks before running, so a removeCallbacks made during the run no longer finds
            // this node; a runnable or node that was already collected is skipped.
            if(node != null) {
                node.detach();
            }
            if(runnable != null) {
                runnable.run();
            }

        }
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;

        WeakCallbackHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Posted runnables are run directly by Handler.dispatchMessage and never reach this
            // method.
            if (this.callbackRef == null) {
                return;
            }
            Callback callback = this.callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }
}
