package com.newland.swiper.impl;

/**
 * Collects samples from the header onward into one buffer and decodes them as a single frame.
 */
class DecodeLoop implements Runnable {

	final DecodeThread owner;

	DecodeLoop(DecodeThread t) {
		this.owner = t;
	}

	@Override
	public void run() {
		// Up to 55000 samples; decoding is forced once more than 52795 are held, which leaves room
		// for one more chunk before overflow.
		final short[] buf = new short[55000];
		int i = 0, maxL = 0;
		short[] chunk;
		HeaderInfo header = new HeaderInfo();
		while(this.owner.running && this.owner.worker == Thread.currentThread()) {
			try {
				// Polls every 50 ms instead of blocking on the source.
				Thread.sleep(50);
				chunk = this.owner.source.read();
				if(chunk == null) {
					continue;
				}
				if(!this.owner.headerFound) {
					// A non-negative level means a header was found; negative values track how
					// close the signal came.
					header = SignalUtils.detectHeader(chunk, 0, chunk.length);
					final int l = header.level;
					if(l >= 0) {
						//Header found
						if(l > 200) {
							i = 0;
						}
						this.owner.handler.onIdle();
						this.owner.headerFound = true;
					} else {
						// Tracks the strongest negative level seen so far; a near-zero level after
						// a very weak maximum resets that tracking.
						if(maxL < l) {
							i = 0;
							maxL = l;
						} else {
							if(l >= -3 && maxL < -50) {
								i = 0;
                                                                System.out.println("Perheps DATA");
							}
							if(l >= -3) {
								//Header not found yet
								i = maxL = 0;
							} else {
								i = 0;
							}
						}
					}
				}
				if(this.owner.headerFound) {
					// Appends the chunk after the header; i counts the valid samples in buf.
					System.arraycopy(chunk, 0, buf, i, chunk.length);
					i += chunk.length;

					int level = SignalUtils.measureLevel(chunk, 0, chunk.length);
					// A positive level or a nearly full buffer ends the frame, so a frame is never
					// longer than the buffer.
					if(level > 0 || i > 52795) {
						// decode the collected samples
						try {
							if(this.owner.handler.isDebug()) {
								System.out.printf("To decode %d samples\n", i);
							}
							final DecodedFrame r = SignalUtils.decode(header.frameType, buf, i);
							if(r != null) {
								final int status = r.resultCode;
								this.owner.handler.onData(r);
							}
						} catch(Exception e) {
							e.printStackTrace();
						}

						//Reset status for decoding next packet
						this.owner.headerFound = false;
						i = 0;
					}
				}

			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Also covers the case where the loop leaves on its own, so a later start can run again; a
		// loop replaced by a later start leaves that start's flag alone.
		if(this.owner.worker == Thread.currentThread()) {
			this.owner.running = false;
		}
	}
}
