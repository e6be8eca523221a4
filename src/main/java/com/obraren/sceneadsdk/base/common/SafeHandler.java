/*
 * Wraps an android.os.Handler so that posted Runnables and the Message callback are reached
 * through weak references. Each posted Runnable is stored in a node of a doubly linked list
 * hanging off a head sentinel, and the Handler receives that node's WeakRunnable wrapper. When the
 * wrapper runs, it unlinks its node and then runs the original. removeCallbacks looks the original
 * up in the list to learn which wrapper to remove from the Handler. Messages go to a
 * CallbackHandler that forwards them to a weakly held Handler.Callback, and one shared
 * ReentrantLock guards every change to the list.
 */
package com.obraren.sceneadsdk.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 安全的Handler，可有效避免内存泄漏。<br/>
 * 内部使用弱引用把{@link Runnable}和{@link Handler.Callback}与其所有者鉴别。所以在所有者销毁后，消息循环里未处理的Runnable和Message会自动被移除。
 *
 */
public class SafeHandler {

    /**
     * Lock，实现链表操作同步
     */
    private Lock lock = new ReentrantLock();

    /**
     * Handler的回调方法。添加回调方法时，会把{@link #callback}作为弱引用传递给{@link #handler}
     */
    private final Handler.Callback callback;
    /**
     * 内置Handler
     */
    private final CallbackHandler handler;

    /**
     * 链表的头部<br/>
     * 链表中的每个Node都存放着一个Runnable对象。
     * 这里使用链表是为了能够把未处理的Runnable封装成弱引用的子类传递给{@link #handler}
     * 。然后在执行到Runnable时，移除这个Node
     */
    @VisibleForTesting
    private final RunnableNode head = new RunnableNode(lock, null);

    /**
     * 不使用{@link Handler.Callback}和{@link Looper}的构造方法。
     * 这是一个没有Looper的Handler，Looper使用{@link Looper#myLooper()}
     */
    public SafeHandler() {
        // With no callback, callbackRef stays null, so messages sent through sendMessage reach
        // handleMessage and are dropped; only posted Runnables do work.
        callback = null;
        // Uses Handler's no-argument constructor, which binds to the calling thread's Looper and
        // throws if that thread has none.
        handler = new CallbackHandler();
    }

    /**
     * 不指定{@link Looper}，但指定{@link Handler.Callback}的构造方法。
     * 这是一个没有Looper的Handler，Looper使用{@link Looper#myLooper()}
     *
     * @param callback {@link Handler.Callback}
     */
    public SafeHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        // The callback is also held strongly in this.callback, so the weak reference given to the
        // handler stays valid for as long as this SafeHandler is reachable.
        handler = new CallbackHandler(new WeakReference<>(callback));
    }

    /**
     * 指定{@link Looper}，但不指定{@link Handler.Callback}的构造方法。
     *
     * @param looper {@link Looper}
     */
    public SafeHandler(@NonNull Looper looper) {
        callback = null;
        // Binds to the given Looper, so this constructor works on a thread that has no Looper of
        // its own.
        handler = new CallbackHandler(looper);
    }

    /**
     * 同时指定{@link Looper}和{@link Handler.Callback}的构造方法。
     *
     * @param looper   {@link Looper}
     * @param callback {@link Handler.Callback}
     */
    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }

    /**
     * wrap Runnable to WeakRunnable
     */
    private WeakRunnable wrap(@NonNull Runnable runnable) {
        // Null is rejected with a NullPointerException before any node is linked, despite the
        // @NonNull marker.
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        // make a runnable node
        RunnableNode node = new RunnableNode(lock, runnable);
        // add to linked list
        head.insertAfter(node);
        // The new node now sits first after head, and only its wrapper reaches the Handler.
        return node.wrapper;
    }

    //=========================================================================================== 方法代理开始

    public final Looper getLooper() {
        return handler.getLooper();
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessages(int what, Object object) {
        return handler.hasMessages(what, object);
    }

    /**
     * Every post variant wraps first, so each call adds its own node, even when the same Runnable
     * is posted again.
     */
    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrap(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrap(r), uptimeMillis);
    }

    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrap(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        // Only the first match after head is unlinked, which is the most recently posted copy; a
        // Runnable that has already run has no node, so nothing is removed.
        WeakRunnable remove = head.remove(r);
        if (remove != null) {
            handler.removeCallbacks(remove);
        }
    }

    public final void removeCallbacks(Runnable r, Object token) {
        WeakRunnable remove = head.remove(r);
        if (remove != null) {
            handler.removeCallbacks(remove, token);
        }
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * 移除所有指定的类型的未处理消息
     *
     * @param what 消息类型
     */
    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Messages bypass the linked list and are delivered to CallbackHandler.handleMessage unless
     * they carry their own callback.
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    //=========================================================================================== 方法代理结束

    /**
     * 链表Node
     * <br/>
     * 链表中的每个Node都存放着一个Runnable对象。
     * 这里使用链表是为了能够把未处理的Runnable封装成弱引用的子类传递给{@link #handler}
     * 。然后在执行到Runnable时，移除这个Node
     */
    static class RunnableNode {

        /**
         * 存储原始的Runnable
         * <br/>
         * {@link RunnableNode}的核心功能就是存储这个{@link #runnable}
         */
        @NonNull
        final Runnable runnable;
        /**
         * 存储{@link #runnable}的弱引用子类
         * <br/>
         * 传递给Handler的是这个弱引用对象
         */
        @NonNull
        final WeakRunnable wrapper;
        /**
         * 上一个Node
         */
        @Nullable
        RunnableNode previous;
        /**
         * 下一个Node
         */
        @Nullable
        RunnableNode next;
        /**
         * One Lock instance is shared by the head and every node, so all list changes are
         * serialized; it must be reentrant because remove(Runnable) calls remove() while already
         * holding it.
         */
        @NonNull
        Lock lock;

        /**
         * @param lock     protect all private method
         * @param runnable not null
         */
        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            // The head is built with a null runnable, and its wrapper is never posted.
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper refers back to this node only weakly, so the queued wrapper alone does
            // not keep the node reachable.
            this.wrapper = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * 添加RunnableNode
         */
        public void insertAfter(@NonNull RunnableNode node) {
            // Worked example: with head→A, inserting B on head gives head→B→A, with B.previous set
            // to head and A.previous set to B.
            lock.lock();
            try {
                if (this.next != null) {
                    this.next.previous = node;
                }
                node.next = this.next;
                this.next = node;
                node.previous = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * 删除RunnableNode
         *
         * @return 删除的Node中的{@link WeakRunnable}
         */
        public WeakRunnable remove() {
            lock.lock();
            try {
                // The null checks let this run on a node that is already unlinked; it then changes
                // nothing and still returns the wrapper.
                if (this.previous != null) {
                    this.previous.next = this.next;
                }
                if (this.next != null) {
                    this.next.previous = this.previous;
                }
                // Clearing both links detaches the node, so a second remove cannot rewrite its
                // former neighbours.
                this.previous = null;
                this.next = null;
            } finally {
                lock.unlock();
            }
            return this.wrapper;
        }

        /**
         * 查找并删除RunnableNode
         *
         * @param targetRunnable 要删除的Runnable
         * @return 删除的Node中的{@link WeakRunnable}
         */
        @Nullable
        public WeakRunnable remove(Runnable targetRunnable) {
            lock.lock();
            try {
                // The scan starts after this node, so the head's own null runnable is never
                // compared, and matching is by identity, not equals.
                RunnableNode node = this.next;
                while (node != null) {
                    if (node.runnable == targetRunnable) {
                        // Returns on the first match while the lock is still held; the finally
                        // block unlocks after remove() has released its own hold.
                        return node.remove();
                    }
                    node = node.next;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }
    }

    /**
     * 弱引用Runnable
     */
    static class WeakRunnable implements Runnable {

        /**
         * 原始Runnable的弱引用
         */
        private final WeakReference<Runnable> runnableRef;
        /**
         * 弱引用链表Node
         */
        private final WeakReference<RunnableNode> nodeRef;

        /**
         * Both references are weak; while the node is in the list, its runnable field is what
         * holds the original strongly.
         */
        WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<RunnableNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // remove this node from linked list
            Runnable runnable = runnableRef.get();
            // The runnable is read into a local before unlinking, so a strong reference exists
            // before the node that held it leaves the list.
            RunnableNode node = nodeRef.get();
            if (node != null) {
                // Unlinking before running means a removeCallbacks call made inside the runnable
                // no longer finds this node.
                node.remove();
            }
            // run
            if (runnable != null) {
                // If the original is already gone, the wrapper only unlinks its node.
                runnable.run();
            }
        }

    }

    /**
     * 内部弱引用Handler
     */
    private static class CallbackHandler extends Handler {

        /**
         * {@link Handler.Callback}的弱引用
         */
        private final WeakReference<Callback> callbackRef;

        /**
         * Static nested class, so it holds no implicit reference to the enclosing SafeHandler.
         */
        CallbackHandler() {
            callbackRef = null;
        }

        CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages are dropped when no callback was given or when the weakly held callback has
            // been collected.
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            // The boolean returned by the callback is ignored here.
            callback.handleMessage(msg);
        }
    }
}
