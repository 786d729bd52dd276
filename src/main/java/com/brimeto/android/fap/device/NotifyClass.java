/*
 * Queues MessageClass items in FIFO order under the queue's own monitor; dequeue blocks until
 * enqueue supplies one.
 */
package com.brimeto.android.fap.device;

import java.util.LinkedList;
import java.util.Queue;

public class NotifyClass {
	private final Queue<MessageClass> queue;

	public void onEvent(int what) {
	}

	public NotifyClass() {
		queue = new LinkedList<MessageClass>();
		queue.clear();
	}

	public void enqueue(MessageClass message) {
		synchronized(queue) {
			// A null is not queued, yet waiting threads still wake and then wait again.
			if(message != null){
				queue.offer(message);
			}
			queue.notifyAll();
		}
	}

	/**
	 * Drops every message still queued.
	 */
	public void clear() {
		synchronized(queue) {
			queue.clear();
		}
	}

	public MessageClass dequeue() {
		MessageClass message = null;
		synchronized(queue) {
			// An interrupt is printed and waiting resumes, so dequeue always returns a message.
			while(queue.isEmpty()) {
				try {
					queue.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			message = queue.poll();
		}
		return message;
	}
}
