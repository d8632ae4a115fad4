/*
 * Hands queued command maps to one worker thread, which turns each into a framework notification.
 * enqueue() stores a map and arms a 5000 ms Handler timeout. The worker takes one map, dispatches
 * it, then waits on its own Thread monitor until wake() or stop() notifies it. Re-arming the
 * timeout after each enqueue and each dispatch paces the queue at one map per wake-up.
 */
package com.dorlebex.fitness.command2;

import android.os.Handler;

import com.dorlebex.fitness.watchs.dial.BlockingList;

import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

public class CommandDispatcher {
	private Thread worker;
	private BlockingList queue;
	private static CommandDispatcher instance;
	boolean running;
	
	public static CommandDispatcher getInstance() {
		if (instance == null)
			instance = new CommandDispatcher();
		return instance;
	}
	
	Handler handler = new Handler();
	
	public CommandDispatcher() {
		
	}
	
	int counter = 0;
	Runnable pollTask = new Runnable() {
        public void run() {
            while (running) {
                processQueue();
            }
        }
    };
    
    Runnable timeoutTask = new Runnable() {
    	public void run() {
    		wake();
    	}
    };
    
    /**
     * Removing the pending timeout first keeps only one pending, so each call pushes the wake-up
     * to 5000 ms after the latest call.
     */
    private void scheduleTimeout() {
    	if (timeoutTask != null) {
    		handler.removeCallbacks(timeoutTask);
			handler.postDelayed(timeoutTask, 5000);
    	}
    }
    
    private void clearQueue() {
    	if (queue != null)
    		queue.clear();
    }
	
	public void start() {
		running = true;
		if (worker == null)
			worker = new Thread(pollTask);
		if (!worker.isAlive())
			worker.start();
	}
	
	public void enqueue(Map msg) {
		if (worker == null) {
			Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048656, ""));
		}
		if (queue == null)
			queue = new BlockingList();
		queue.put(msg);
		scheduleTimeout();
	}
   
	public void processQueue() {
		if (queue == null)
			queue = new BlockingList();
        Object req = queue.take();
        if (req != null) {
        	Map command = (Map)req;
			// The map must hold an Integer under "type"; types other than 1 and 2 send nothing.
			int cmd = (Integer)command.get("type");
			// the message type selects which notification is sent
			switch (cmd) {
				case 1:
					Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 3, command));
					break;
				case 2:
					Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 4, command));
			}

            scheduleTimeout();
        }
        
     
        try {
        	// Waits on the current Thread object, which is the same monitor that wake() and stop()
        	// notify when this runs on the worker.
        	synchronized(Thread.currentThread()) {
        		Thread.currentThread().wait();
        	}
        } catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
	
	public void wake() {
		if (worker != null)
			synchronized(worker) {
				worker.notify();
			}
	}
	
	public void stop() {
		if (worker != null) {
			running = false;
			synchronized(worker) {
				worker.notifyAll();
			}
			// Clearing the reference lets a later start() build a fresh thread.
			worker = null;
			this.clearQueue();
		}
	}
}
