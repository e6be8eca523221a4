/*
 * Each instance starts one daemon thread that takes items from an unbounded blocking queue and
 * passes them to the consumer taken from its builder. An exception from the consumer is logged and
 * the loop goes on with the next item. Only an interrupt ends the thread.
 */
package com.cm.base.infoc.base;

import java.util.concurrent.LinkedBlockingQueue;

import util.Logger;

/**
 * Items handed one by one, in order, to the consumer on a worker thread of its own.
 */
class ReportQueue<T> {

    static class Builder<T> {
        Consumer<T> consumer;
    }

    interface Consumer<T> {
        void consume(T item);
    }

    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();
    private final Consumer<T> consumer;

    ReportQueue(Builder<T> builder, byte priority) {
        // The consumer is read once here, so changing the builder later has no effect on this
        // queue.
        this.consumer = builder.consumer;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        T item = queue.take();
                        consumer.consume(item);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
        }, "infoc-report");
        // A daemon thread, so items still waiting do not keep the process alive.
        worker.setDaemon(true);
        // Any positive priority gets the highest thread priority; zero or a negative value gets
        // the normal one.
        worker.setPriority(priority > 0 ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        worker.start();
    }

    void add(T item) {
        // Null items are dropped because LinkedBlockingQueue rejects them.
        if (item != null) {
            queue.add(item);
        }
    }
}
