/*
 * Hands out ByteBuffers from Buffers.obtain, never smaller than capacity nor larger than
 * Buffers.maxItemSize; the no-argument acquire asks for the current scale.
 */
package app.buffer;

import app.io.core.Buffers;

import java.nio.ByteBuffer;

public class BufferPool {

	int scale = 0;
	int capacity = 1024 * 4;

	final int maxSize = Buffers.maxItemSize;

	public ByteBuffer acquire(){
		return acquire(scale);
	}

	public int getCapacity() {
		return capacity;
	}

	public ByteBuffer acquire(int size){
		// Example: with capacity 4096, a request of 100 gets 4096, while one above maxSize gets
		// maxSize.
		return Buffers.obtain(Math.min(Math.max(size , capacity), maxSize));
	}

	public BufferPool setCapacity(int capacity) {
		this.capacity = capacity;
		return this;
	}

	public void setScale(long adlerSize) {
		scale = ((int)adlerSize) * 0x2;
	}


}
