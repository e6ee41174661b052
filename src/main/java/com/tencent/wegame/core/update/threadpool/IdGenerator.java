/*
 * Lock-free counter for thread-name ids.
 */
package com.tencent.wegame.core.update.threadpool;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

	private static final AtomicInteger counter;
    // 3byte
	static {
		counter = new AtomicInteger(1);
	}

	public static int nextId() {
		int id;
		while (true) {
			id = counter.get();
			int newId = id + 1;
			// After 0xFFFFFF is handed out, the next stored value is 1, so ids cycle from 1 to
			// 0xFFFFFF and never reach 0.
			if (newId > 0xFFFFFF) {
				newId = 1;
			}
			// A failed compareAndSet means another thread moved the counter, so the loop reads it
			// again.
			if (counter.compareAndSet(id, newId))
				break;
		}
		return id;
	}

	public static int newId() {
		return nextId();
	}
}
