package com.newland.swiper.impl;

/**
 * Owns the worker thread that decodes audio chunks; running is read by the loop, and clearing it
 * asks the loop to exit. A loop whose thread is no longer the worker (stopped and started again
 * from its own callback) exits too, so one loop alone reads the source.
 */
final class DecodeThread {
	AudioSource source;
	volatile boolean running = false, headerFound = false;
	ResultHandler handler = null;
	volatile Thread worker;

	public DecodeThread(ResultHandler h, AudioSource s) {
		this.source = s;
		this.handler = h;
	}

	/**
	 * Calling start again while running has no effect; the header search restarts on every fresh
	 * start.
	 */
	public void start() {
		if(running) return;
		running = true;
		headerFound = false;
		worker = new Thread(new DecodeLoop(this));
		worker.start();
	}

	public void stop() {
		try {
			if(running) {
				running = false;
				// Waits for the loop to end, so a stopped reader reads no more of the jack; stopped
				// from the loop's own thread (a listener's callback), the loop ends after it.
				if(worker != Thread.currentThread()) {
					worker.join();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
