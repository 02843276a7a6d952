package com.jaltalio.io;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Write-back cache over another GeneralizedRandomAccessFile; it holds the file tail from
 * bufFileOff up to length, and everything before bufFileOff already lives in the underlying file.
 */
public class BufferedRandomAccessFile extends GeneralizedRandomAccessFile {
	
	private GeneralizedRandomAccessFile     underlying;
	private byte[]		buf;
	private long			filePos;
	private long			bufFileOff;
	private boolean			dirty;
	private int				bufSize;
	/**
	 * Logical length including unflushed buffered bytes, which can exceed the underlying file's
	 * length.
	 */
	private long			length;

	/**
	 * Caches the tail written after this point; the buffer starts empty at the end of underlying.
	 */
	public BufferedRandomAccessFile( GeneralizedRandomAccessFile underlying ) throws IOException {
		super( underlying.getPath(), underlying.isWriteable() ? "rw" : "r" );
		this.underlying = underlying;
		buf = new byte[32*1024];
		bufSize = buf.length;
		length = bufFileOff = underlying.getLength();
	}

	public void setBufferSize(int size) throws IOException {
		// Values up to 32K are raised to 32K; a larger size only changes the threshold at which
		// ensureCapacity flushes instead of growing.
		if ( size <= 32*1024 ) {
			// Make sure it's at least 32K
			size = 32*1024;
		}
		// Flushing first empties the buffer, so swapping in a smaller array loses no data.
		flush( true );
		if ( size < buf.length ) {
			buf = new byte[size];
		}
		bufSize = size;
	}

	public int getBufferLength() {
		return buf.length;
	}
	
	public long getPosition() throws IOException {
		return filePos;
	}

	public long getLength() throws IOException {
		return length;
	}

	public void tryLockRange( long offset, long len, boolean shared )
			throws IOException {
		underlying.tryLockRange( offset, len, shared );
	}

	public synchronized int readSingleByte() throws IOException {
		if ( filePos >= length ) {
			return -1;
		}
		// At or past bufFileOff the byte is in the buffer; earlier bytes are read from the
		// underlying file after a seek.
		if ( filePos >= bufFileOff ) {
			int off = (int) (filePos - bufFileOff);
			filePos++;
			return buf[off] & 0xff;
		} else {
			underlying.seek( filePos );
			int ret = underlying.readSingleByte();
			if ( ret == -1 ) {
				return -1;
			}
			filePos++;
			return ret;
		}
	}

	public synchronized int readBytes(byte[] bytes, int offset, int len) throws IOException {
		if ( filePos >= length ) {
			return -1;
		}
		// Clamp so the copy never passes the logical end, for example filePos 90, len 20, length
		// 100 reads 10.
		if ( filePos + len > length ) {
			len = (int) (length - filePos);
		}
		long now = filePos;
		if ( filePos < bufFileOff ) {
			// Read from disk first
			long upto = filePos + len;
			if ( upto > bufFileOff ) {
				// This read straddles the buffer
				// only pull up to buffer
				upto = bufFileOff;
			}
			int clen = (int) (upto - filePos);
			underlying.seek( filePos );
			underlying.readBytes( bytes, offset, clen );
			offset += clen;
			len -= clen;
			filePos += clen;
		}
		if ( filePos + len > bufFileOff ) {
			// We have the data in the buffer.
			long startat = filePos;
			if ( startat < bufFileOff )
				startat = bufFileOff; // if the read starts before
			// buffer, start at beginning of buffer
			int boff = (int) (startat - bufFileOff);
			System.arraycopy( buf, boff, bytes, offset, len );
			filePos += len;
		}
		// Bytes actually delivered, the sum of the disk part and the buffer part.
		return (int) (filePos - now);
	}

	public synchronized int readAt( ByteBuffer buffer, long offset ) throws IOException {
		throw new UnsupportedOperationException();
	}

	public synchronized void write( int b ) throws IOException {
		dirty = true;
		if ( filePos < bufFileOff ) {
			underlying.seek( filePos );
			underlying.write( b );
		} else {
			if ( filePos >= length ) {
				// Writing at or past the end may need the buffer to grow or be flushed first.
				ensureCapacity( filePos + 1 );
			}
			int boff = (int) (filePos - bufFileOff);
			buf[boff] = (byte)b;
		}
		filePos += 1;
		if ( filePos > length ) {
			length = filePos;
		}
	}

	private void ensureCapacity( long capneed ) throws IOException {
		// Nothing to do while capneed fits in bufFileOff plus the buffer size.
		if ( capneed > bufFileOff + buf.length ) {
			// Requested capacity is outside of the current buffer.
			if ( buf.length >= bufSize ) {
				// flush the buffer
				flush( true );
				// A flush moves bufFileOff to length, which can leave room without growing the
				// buffer.
				if ( capneed <= bufFileOff + buf.length ) {
					// if the flush makes it ok - get out of here
					return;
				}
			}
			// we'll need to expand the existing buffer
			// If there is any file data in the buffer, copy it into
			// the new buffer
			int siz = (int) (length - bufFileOff);
			if ( siz >= 0 ) {
				int newSize = buf.length;
				// grow exponentially until we fit
				while ( bufFileOff + newSize < capneed ) {
					newSize *= 2;
				}
				byte[] newBuf = new byte[newSize];
				System.arraycopy( buf, 0, newBuf, 0, siz );
				buf = newBuf;
			}
		}
	}

	public synchronized void write(byte[] bytes, int offset, int length) throws IOException {
		// Makes sure the buffered part of the write fits before any bytes are placed.
		ensureCapacity( filePos + length );

		if ( filePos < bufFileOff ) {
			// Write from file first
			// only write up to the beginning of the buffer
			long upto = filePos + length;
			if ( upto > bufFileOff ) {
				// This write straddles the buffer
				upto = bufFileOff;
			}

			int clen = (int) (upto - filePos);

			// perform disk write
			underlying.seek( filePos );
			underlying.write( bytes, offset, clen );
			// Here length is the parameter, the remaining byte count, not the field this.length.
			length -= clen;
			offset += clen;
			filePos += clen;
		}

		if ( filePos + length > bufFileOff ) {
			// We have the buffer space in the buffer.
			long startat = filePos;
			// if the write starts before buffer, start at beginning
			if ( startat < bufFileOff ) {
				startat = bufFileOff;
			}
			int boff = (int) (startat - bufFileOff);
			System.arraycopy( bytes, offset, buf, boff, length );
			filePos += length;
		}

		// update file length
		if ( filePos > this.length ) {
			this.length = filePos;
		}

		dirty = true;
	}

	public void writeAt( ByteBuffer buffer, long offset ) throws IOException {
		throw new UnsupportedOperationException();
	}

	public synchronized void setLength( long newLength ) throws IOException {
		if ( newLength > length ) {
			throw new RuntimeException(
					"TerminalBufferRandomAccessFile cannot set newLength > file length" );
		}
		// Cutting below the cached region is passed to the underlying file, and the buffer is then
		// marked as starting at the new end.
		if ( newLength < bufFileOff ) {
			// setting length less than buffer length can easily be
			// handled via setLength of underlying
			underlying.setLength( newLength );
			bufFileOff = newLength;
		} else {
			// length is within buffer range
			if ( newLength > bufFileOff + buf.length ) {
				ensureCapacity( newLength );
			}
		}
		length = newLength;
	}

	public synchronized void seek( long pos ) throws IOException {
		// Seeking past the buffered area may trigger a flush or growth before the position
		// changes.
		ensureCapacity( pos );
		filePos = pos;
	}

	/**
	 * Unwritten buffered data is lost unless flush is called before close.
	 */
	public synchronized void close() throws IOException {
		super.close();
		if (underlying != null) {
			underlying.close();
		}
		// don't flush, leave that to the caller
	}

	public synchronized void sync2() throws IOException {
		flush(true);

	}
	/**
	 * Writes the cached tail at bufFileOff, then treats it as empty by moving bufFileOff to
	 * length; the sync flag is ignored and sync2 always runs.
	 */
	public synchronized void flush(boolean sync) throws IOException {
		if (underlying != null && underlying.isOpen()) {
			// Both checks guard the rule that bufFileOff <= length <= bufFileOff + buf.length.
			if ( length < bufFileOff ) {
				throw new RuntimeException("length < bufFileOff");
			}
			if ( length > bufFileOff + buf.length ) {
				throw new RuntimeException("length > bufFileOff + buf.length");
			}
			int clen = (int) (length - bufFileOff);
			if ( clen > 0 ) {
				underlying.seek( bufFileOff );
				underlying.write( buf, 0, clen );
			}
			bufFileOff = length;
			underlying.sync2();
		}
	}
}
