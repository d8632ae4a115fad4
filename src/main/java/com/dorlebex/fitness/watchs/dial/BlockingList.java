/*
 * An unbounded first-in-first-out list whose take waits for a put when the list is empty. The list
 * contents and the wake-up signal use separate locks.
 */
package com.dorlebex.fitness.watchs.dial;

import java.util.LinkedList;

public class BlockingList<E> {
    private final LinkedList<E> items;

    private Object lock = new Object();

    public BlockingList() {
        this.items = new LinkedList<>();
    }

    /**
     * Returns null if the wait is interrupted, or if another taker removes the item first after
     * the same notifyAll.
     */
    public E take() {
        if (items.size() == 0) {
            try {
                synchronized (lock) {
                    if (items.size() == 0) {
                        lock.wait();
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }
        synchronized (items) {
            if (items.size() > 0) {
                return items.removeFirst();
            } else {
                return null;
            }
        }
    }

    public void put(E item) {
        synchronized (items) {
            items.add(item);
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }
}
