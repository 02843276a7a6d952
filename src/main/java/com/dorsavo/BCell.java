package com.dorsavo;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/** A Cell buffer of prefix-compressed Items. Each Item is laid out as:<br>
 * prefix length (1 char)<br>
 * Item length (1 char, including both header chars, the suffix and the per-Item data)<br>
 * suffix chars<br>
 * dataLen chars of per-Item data (a cell number when dataLen is 2, a file offset when dataLen is 4)<br>
 */
class BCell extends CellLink 
{	

	/**
	 * Read once when the class loads. Delete packets in loadPacket throw unless this is true.
	 */
	static final boolean itemPacketDeleteSupported = java.lang.Boolean.getBoolean("dorsavo.item.packet.delete.supported");

	static int insertCount;
	static int splitCount;
	static int itemCountCalls;

	/** the next free space in the buff */
	volatile int end; 
	/** the amount of per-Item space after the suffix: 0, 2 for a cell number, 4 for a file offset */
    volatile int dataLen; 
    /** the Cell level */
    volatile int level;
    /**
     * Fixed 5000 chars, and writes keep end below 4997 so find's three-char sentinel fits.
     */
    final char[] data;      
	/** The cell number */
	final int cellNum;
	/** The length in blocks of the Cell, if stored */
	volatile int blkLen;
	volatile long serial;  
	/** true if the Cell is present in the cache */
	volatile boolean inMemory; 
	/** true if there is a change in the Cell that has yet to be flushed to disk */
	volatile boolean dirty;		
	/** true if the Cell is in the process of being written */
	volatile boolean writing;	
	/** true if the Cell is being read from disk */
	volatile boolean reading;
	volatile boolean bCell;
	/** The starting file offset, or -1 if none */
	volatile long fileOffset; 
	volatile int pinCount; 
	AbstractLock latch;
	volatile boolean locked;	
	volatile BCell chain;  
	/**
	 * Bumped on entry and exit of each mutating method. Readers compare it before and after to
	 * detect a concurrent change.
	 */
	volatile long modCount;

	/**
	 * Busy-wait lock for the per-Item data accessors: 0 is free, 1 is held. It guards those
	 * accesses only, not the key scans.
	 */
	AtomicInteger spin = new AtomicInteger();

	BCell( int dataLen, int level, int cellNum ) 
	{
 		this.cellNum = cellNum;
		this.reset( dataLen, level );	
  		data = new char[ 5000 ]; 
		latch = AbstractLock.create( false );
	}

	/** resets the Cell state */
	void reset( int dataLen, int level )
	{
		this.dataLen = dataLen;
		this.level = level;
		this.fileOffset = -1;
		blkLen = -1;
		serial = -1;
		end = 0;			
		inMemory = false;
		dirty = false;		
		writing = false;	
		reading = false;	
		bCell = false;
		pinCount = 0;
		locked = false;
		modCount = 0;
	}

	void copyFrom( BCell clRhs )
	{
		// Copies only the first end chars. latch, spin, chain and cellNum keep this Cell's values.
		beforeCopy();
		dataLen = clRhs.dataLen;
		level = clRhs.level;
		fileOffset = clRhs.fileOffset;
		blkLen = clRhs.blkLen;
		serial = clRhs.serial;
		end = clRhs.end;			
		inMemory = clRhs.inMemory;
		dirty = clRhs.dirty;		
		writing = clRhs.writing;	
		reading = clRhs.reading;	
		bCell = clRhs.bCell;
		pinCount = clRhs.pinCount;
		locked = clRhs.locked;
		modCount = clRhs.modCount;
		System.arraycopy( clRhs.data, 0, data, 0, end );
	}

    @Override
	public int hashCode() { return cellNum; }	// identity hash 

	/** locates cu in the Cell; returns the Item offset in the low 16 bits and the 
	 * length of the prefix of cu matched so far in the high 16 bits.
	 * Fails if the Cell is modified concurrently. */
	int find( Cu cu ) 
	{
		char[] cuData = cu.data;
		// An empty key returns offset 0 with matched length 0.
		if ( cuData[ 0 ] == 0 )
			return 0 ;
		long initialModCount = modCount;
		char[] data = this.data;
		int end = this.end;

		int cuPL;
		int thisPL; 
		char thisCh;

		// temporarily install a sentinel - no intrinsic bounds checking in arrays as a consequence
		data[ end ] = 0; 
		// Sentinel Item at end: prefix length 0 stops the loops that skip longer prefixes, the
		// suffix char 0xFFFF stops the loop that skips smaller chars, and length 3 is a valid
		// step, so every scan halts with off == end. The three writes need end <= 4997, which
		// insertAt, replaceItem and canMerge keep.
		data[ end + 1 ] = 3; 
		// this establishes a Maximum value in the Array which must be > any key char
		data[ end + 2 ] = ( char ) 0xFFFF; 
		char cuLen = cuData[ 0 ];
		cuPL = 0;
		char cuThisCh = cuData[ 1 ];  

		int off;
		// Invariant: cuPL is the number of leading chars of cu known to equal the keys passed so
		// far. An Item with a longer prefix branches off after a point where cu already differs,
		// so it is skipped. An Item with a shorter prefix ends the range of keys sharing cuPL
		// chars, so cu belongs before it.
		for ( off = 0; off < end; off += data[ off + 1 ] )
		{
			for ( ; cuPL < data[ off ] ; off += data[ off + 1 ] );

			if ( off == end )
				break;

			for ( ; cuPL == data[ off ]  && cuThisCh > data[ off + 2 ] ; off += data[ off + 1 ] );

			if ( off == end )
				break;

			if ( off > this.end ) 
				thisPL = 0;

			for ( ; cuPL < data[ off ]; off += data[ off + 1 ] );

			if ( off == end || cuPL > data[ off ] )
				break; 

			if ( cuThisCh <= ( thisCh = data[ off + 2 ] ))		// : thisCh
			{
				if ( cuThisCh < thisCh )	// same PrefixLen, cuThisCh < thisCh : not found
					break;

				/* 2 cases:
				 * cu suffix shorter than or equal to the Item suffix,
				 * cu suffix longer
				 */
				int cuPPtr;
				int pPtr;
				pPtr = off + 2;	 
				int pEnd = off + data[ off + 1 ] - dataLen;
					
				int cuNSuffixLen = cuLen - cuPL;
				int thisNSuffixLen = pEnd - pPtr;

				if ( cuNSuffixLen <= thisNSuffixLen )	// shorter or equal, compare up to cuNSuffixLen chars
				{										
					for ( cuPPtr = cuPL; cuPPtr < cuLen 
						&& cuData[ 1 + cuPPtr ] == data[ pPtr ]; cuPPtr++, pPtr++ );

					// cu is a prefix of this Item
					if ( cuPPtr == cuLen )
					{
						// Only an equal key raises cuPL to the full length, which is how hasItem
						// tells a hit. When cu is a proper prefix of this Item, cuPL stays lower
						// and cu sorts before the Item.
						if ( cuNSuffixLen == thisNSuffixLen ) // equal
							cuPL = cuPPtr ;

						break;
					}
				}
				else
				{
					for ( cuPPtr = cuPL; pPtr < pEnd && cuData[ 1 + cuPPtr ] == data[ pPtr ]; cuPPtr++, pPtr++ );

					// this Item is a prefix of cu
					if ( pPtr == pEnd )
					{
						// This Item's key is a proper prefix of cu, so cu sorts after it and the
						// scan continues with the longer matched length.
						cuPL = cuPPtr ;
						cuThisCh = cuData[ 1 + cuPL ];
						continue;
					}
				}

				// At the first differing char, a smaller cu char places cu before this Item.
				// Otherwise cu sorts after it, with the matched length grown to the mismatch
				// position.
				if ( cuData [ 1 + cuPPtr ] < data[ pPtr ])
					break;

				cuPL = cuPPtr;
				cuThisCh = cuData[ 1 + cuPL ];
			}
		}
		if ( initialModCount != modCount )
			fail( "concurrent Cell modification during find cl=" + this );

		// Offsets stay below 5000 and fit the low 16 bits. Example: matched length 3 at offset 40
		// returns 0x00030028.
		return ( cuPL << 16 ) | off;
	}

	/** like find(), but starts from a known offset and matched prefix length */	
	int findFrom( Cu cu, int off, int cuPL ) 
	{
		// off and cuPL must come from an earlier search on the unchanged Cell for a key that sorts
		// no later. An empty key fails.
		char[] cuData = cu.data;
		if ( cuData[ 0 ] == 0 )
		{
			this.validate( 0, true );
			fail( "nullCursor" );
		}

		long initialModCount = modCount;
		char[] data = this.data;
		int end = this.end;

		char thisCh;

		// temporarily install a sentinel - no intrinsic bounds checking in arrays as a consequence
		data[ end ] = 0; 
		data[ end + 1 ] = 3; 
		data[ end + 2 ] = ( char ) 0xFFFF; // this establishes a Maximum value in the Array which must be > any key char 

		char cuLen = cuData[ 0 ];
		char cuThisCh = cuData[ 1 + cuPL ];
		for ( ; off < end; off += data[ off + 1 ] )
		{
			for ( ; cuPL < data[ off ] ; off += data[ off + 1 ] );

			if ( off == end )
				break;

			for ( ; cuPL == data[ off ] && cuThisCh > data[ off + 2 ] ; off += data[ off + 1 ] );

			if ( off == end )
				break;

			for ( ; cuPL < data[ off ]; off += data[ off + 1 ] );

			if ( off == end || cuPL > data[ off ] )
				break; 

			if ( cuThisCh <= ( thisCh = data[ off + 2 ] ))		// : thisCh
			{
				if ( cuThisCh < thisCh )	// same PrefixLen, cuThisCh < thisCh : not found
					break;

				/* 2 cases:
				 * cu suffix shorter than or equal to the Item suffix,
				 * cu suffix longer
				 */
				int cuPPtr;
				int pPtr;
				pPtr = off + 2;	 
				int pEnd = off + data[ off + 1 ] - dataLen;

				int cuNSuffixLen = cuLen - cuPL;
				int thisNSuffixLen = pEnd - pPtr;

				if ( cuNSuffixLen <= thisNSuffixLen )	// shorter or equal, compare up to cuNSuffixLen chars
				{										
					for ( cuPPtr = cuPL; cuPPtr < cuLen 
						&& cuData[ 1 + cuPPtr ] == data[ pPtr ]; cuPPtr++, pPtr++ );

					// cu is a prefix of this Item
					if ( cuPPtr == cuLen )
					{
						if ( cuNSuffixLen == thisNSuffixLen ) // equal
							cuPL = cuPPtr ;

						break;
					}
				}
				else
				{
					for ( cuPPtr = cuPL; pPtr < pEnd && cuData[ 1 + cuPPtr ] == data[ pPtr ]; cuPPtr++, pPtr++ );

					// this Item is a prefix of cu
					if ( pPtr == pEnd )
					{
						cuPL = cuPPtr ;
						cuThisCh = cuData[ 1 + cuPL ];
						continue;
					}
				}

				if ( cuData [ 1 + cuPPtr ] < data[ pPtr ])
					break;

				cuPL = cuPPtr;
				cuThisCh = cuData[ 1 + cuPL ];
			}
		}
		if ( modCount != initialModCount )
			fail( "concurrent Cell modification during find cl=" + this );

		return ( cuPL << 16 ) | off;
	}

	/** returns true if the Cell has an Item equal to the argument key  */
	boolean hasItem( Cu cu )
	{ 
		// Only an exact hit has a matched length equal to the key length.
		return find( cu ) >> 16 == cu.length();
	}

	/** inserts cu at its sorted position
	 * @param cl Cell whose number is stored with the Item (if dataLen == 2)
	 * @param fileOff file offset stored with the Item (if dataLen == 4) */
	boolean insert( Cu cu, BCell cl, long fileOff )
	{ 		
		int pl;
		int off;
		int cuPtr = find( cu );
		pl = cuPtr >> 16;
		off = cuPtr & 0xFFFF;

		return insertAt( cu, cl, fileOff, pl, off );
	}

	/** @param pl prefix len of key 
	 * @param off offset in Cell of insertion point */
	/* package */ boolean insertAt( Cu cu, BCell cl, long fileOff, int pl, int off )
	{				
		int suffixLen;
		insertCount++;
		long initialModCount = ++modCount;
		suffixLen = cu.data[ 0 ] - pl;				

		// A fully matched key adds no Item; only the per-Item data of the Item at off is rewritten
		// below.
		if ( suffixLen == 0 )
			;
		else
		{
			// adding 2 for 2 per-Item chars 
			if ( end + 2 + cu.data[ 0 ] + dataLen >= 4997 ) // leave leeway for sentinel items
			{
				// The Items are left as they were. The check counts the full key, not only the
				// suffix, so it errs toward refusing.
				return false;
			}			

			int itemLen = 2 + suffixLen + dataLen;
			if ( off < end )
			{
				int npl;
				npl = commonPrefixLen( cu, off );
				// The following Item may share more chars with cu than with its old predecessor,
				// and those diff chars leave its suffix. Example with dataLen 0: the next Item has
				// prefix 1 and suffix "bcd", and cu shares 3 chars with it. diff is then 2, and
				// the Item becomes prefix 3, suffix "d", length 3 instead of 5.
				int diff = npl - data[ off ];

				System.arraycopy( data, off, data, off + itemLen - diff, end - off );
				// These two lines read the old length at off + 1 before the header for cu is
				// written there below. The moved Item's first diff suffix chars are the ones
				// overwritten.
				data[ off + itemLen ] = ( char ) npl ;
				data[ off + itemLen + 1] = ( char ) ( data[ off + 1] - diff );
				end -= diff;
			}
			end += itemLen;
			data[ off ] = ( char ) pl;
			data[ off + 1] = ( char ) itemLen;
			System.arraycopy( cu.data, 1 + pl, data, off + 2, suffixLen );
		}

		if ( hasIntValue() )
		{
			// A null Cell stores -1.
			writeInt( off, cl == null ? -1 : cl.cellNum );
		}

		if ( hasFileOffset() )
		{
			writeFileOffset( off, fileOff );
		}

		// The post-increment compares the entry value with the count before the exit bump, so any
		// other bump in between fails.
		if ( initialModCount != modCount++ )
			fail( "concurrent Cell insert: " + this );

		return true;
	}

	/** splits the Items of this Cell between this Cell and the empty cuRight, 
	 * inserting cu into the side it falls in.
	 * @return prefix length for a subsequent findFrom
	 */
	int insertSplit( Cu cu, BCell cl, long fileOff, BCell cuRight )
	{	
		splitCount++;
		long initialModCount = ++modCount;
		if ( cu.length() == 0 )
			fail( "null Cursor" );

		if ( cuRight.end != 0 )
		{
			cuRight.validate( 0, true );
			fail( "clRight.end != 0" );
		}

		int itemCount = itemCount();
		if ( itemCount < 3 )
			fail( "less than 3 items" );

		int cuPL = 0;

		int cuPLPtr = find( cu );
		cuPL = cuPLPtr >> 16;
		int cuSuffixOff = cuPLPtr & 0xFFFF;

		if ( cuPL == cu.length())
			fail( "cu Item already there" );

		int cuSuffixLen = cu.length() - cuPL;

		if ( cuSuffixLen <= 0 )
			fail( "cuSuffixLen <= 0" );

		// length of the Item for cu
		int itemLen = 2 + cuSuffixLen + dataLen;

		int cuNPLX = Integer.MAX_VALUE;
		int cuNPLXOff = Integer.MAX_VALUE;
		int base = 0;

		// base is the number of chars the Item at the insert point shrinks by when cu is placed before it
		if ( cuSuffixOff < end )
		{ 
			char cuOldPL = data[ cuSuffixOff ]; // prefix len of item at insert point

			cuNPLX = commonPrefixLen( cu, cuSuffixOff );	
			base = cuNPLX - cuOldPL;
		}

		int thisOff = 0;
		int bestOff = thisOff;

		// true while cu still belongs to the right side
		boolean cuOnRight = true;
		boolean bestCuOnRight = true;

		int dist = Integer.MAX_VALUE;

		int cycle = 0;	

		// Each cycle tries one split point, and cu counts as a virtual Item that takes an extra
		// cycle when reached. The size of the larger side in chars is minimized. Since the left
		// side grows and the right shrinks, the scan stops at the first cycle past the second that
		// does not improve.
		while ( thisOff < end )
		{
			int leftSuffixLen = thisOff;
			int rightSuffixLen = end - thisOff;

			if ( cuOnRight )
			{
				if ( cuSuffixOff == thisOff )
				{
					// cu would be the right Cell's first Item and is counted with its full key.
					rightSuffixLen += cu.length() + 2 + dataLen;
				}
				else
				{
					// The Item at thisOff becomes the right Cell's first Item and regains its
					// prefix chars, while cu adds its own Item length.
					rightSuffixLen += data[ thisOff ] + itemLen;
				}
				if ( cuSuffixOff < end )									
					rightSuffixLen -= base;
			}
			else
			{
				leftSuffixLen += itemLen;
				if ( cuSuffixOff < thisOff )
					leftSuffixLen -= base;			
			}

			// the larger of the two sides, to be minimized
			int cuDist = leftSuffixLen > rightSuffixLen ? leftSuffixLen : rightSuffixLen;

			if ( cuDist >= dist && cycle >= 2 )
				break;

			if ( cuDist < dist )
			{
				dist = cuDist;
				bestOff = thisOff;
				bestCuOnRight = cuOnRight;
			}
			// At most itemCount - 1 cycles, so a split at offset 0 or end is not chosen by the
			// scan itself.
			if ( cycle >= itemCount + 1 - 2 )
				break;		

			if ( cuSuffixOff == thisOff && cuOnRight )
			{
				// move cu to the left side without advancing thisOff
				cuOnRight = false; 
			}
			else
			{
				thisOff += data[ thisOff + 1];
			}
			cycle++;
		}
		if ( dist > 4997 ) 
			fail( "Split items don't fit." );

		if ( bestOff == end || bestOff == 0 )
			fail( "bestOff == end || bestOff == 0" );


		char newTail = data[ bestOff ] ;

		Cu cuTemp = Cu.alloc();
		expandItem( cuTemp, bestOff );

		// the first Item of the right Cell gets its full key
		System.arraycopy( cuTemp.data, 1, cuRight.data, 2, newTail );
		System.arraycopy( data, bestOff + 2, cuRight.data, 2 + newTail, end - bestOff - 2 );

		cuRight.data[ 0 ] = 0;
		// Example: an Item with prefix 4 and length 6 becomes prefix 0 and length 10, and the
		// right end becomes 4 + end - bestOff.
		cuRight.data[ 1 ] = ( char ) ( newTail + data[ bestOff + 1] );
		cuRight.end = newTail + end - bestOff ;

		end = bestOff;

		if ( bestCuOnRight ) 
		{
			cuRight.insert( cu, cl, fileOff );
		}
		else
		{
			// The nested insert bumps modCount twice on this Cell.
			initialModCount += 2;	// for the 2 increments of the nested insert on this Cell
			insert( cu, cl, fileOff );
		}
		cuTemp.dispose();

		if ( initialModCount != modCount++ )
			fail( "concurrent insertSplitting: " + this );

		// When the split falls exactly at cu's insertion point, the result depends on the side cu
		// went to. Otherwise it is the former prefix length of the right Cell's first Item.
		return bestOff != cuSuffixOff ? newTail : bestCuOnRight ? cuPL : cuNPLX;
	}

	/** delete the Item equal to the key, if present */
	/* package */ void delete( Cu cu )
	{

		int pl;
		int off;

		int cuPtr = find( cu );
		pl = cuPtr >> 16;
		off = cuPtr & 0xFFFF;

		// Anything but an exact hit is a no-op.
		if ( pl != cu.data[ 0 ] )
			return;

		deleteAt( off );
	}

	/** @param off beginning of item for deletion */
	/* package */ void deleteAt( int off )
	{
		if ( off == end )
			return;
		long initialModCount = ++modCount;
		try
		{
			int nextOff, len;

			if ( off < 0 || off > end )
				fail( "bad off" );

			nextOff = off + data [ off + 1 ];

			if ( nextOff > end )
				fail( "nextOff>end" );

			if ( nextOff == end )
			{
				// deleting the last Item just truncates
				end = off;
				return;
			}

			char pl = data[ off] ;
			len = data[ off + 1];		
			char nextPl= data[ nextOff] ;
			char nextLen = data[ nextOff + 1];				

			int diff = nextPl - pl;
			// The next Item took diff chars of its prefix from the deleted suffix. Those chars are
			// kept, and the next Item is rebuilt at off with the deleted Item's prefix length.
			// Example with dataLen 0: deleted prefix 2 suffix "xyz", next prefix 4 suffix "q".
			// diff is 2, the result is prefix 2 suffix "xyq", and end shrinks by 3.
			if ( diff >= 0 )
			{
				// the next Item takes the deleted Item's place, keeping diff chars of the deleted suffix as its prefix
				System.arraycopy( data, nextOff + 2, data, off + 2 + diff, end - nextOff - 2 );
				data[ off + 1 ] = ( char ) ( nextLen + diff );

				end -= len - diff;
			}
			else
			{
				// pull down the following Items over the deleted one
				System.arraycopy( data, nextOff, data, off, end - nextOff );
				end -= nextOff - off;
			}
		}
		finally
		{
			// Runs on every path after the entry bump, including the early truncation return.
			if ( initialModCount != modCount++ )
				fail( "concurrency during c delete: " + this );
		}
	}

	// diagnostic counters for replaceItem
	static volatile long insertAttempts = 0;
	static volatile long matchCount = 0;
	static volatile long scanCount = 0;
	static volatile long noopCount = 0;
	static volatile long atEndCount = 0;
	static volatile long spareCount = 0;
	static volatile long endCount = 0;
	static volatile long skipCount = 0;
	static volatile long shiftRightCount = 0;
	static volatile long shiftLeftCount = 0;

	/** removes the Items following cu that share at least pl chars with it, 
	 * then inserts cuReplaceWith in their place if it is not null
	 * @param cuReplaceWith if null only delete, else insert in place of the removed Items 
	 * @return true if updated, else false */
	boolean replaceItem( Cu cu, int pl, boolean canChangeLen, Cu cuReplaceWith )
	{
		try
		{
			if ( cuReplaceWith != null && end + 2 + dataLen + cuReplaceWith.length() >= 4997 ) // leave leeway for sentinel items
				return false;

			insertAttempts++;
			boolean match;

			int off;
			int offAtStart;

			int cuPtr = find( cu );
			int curPl = cuPtr >> 16;
			off = cuPtr & 0xFFFF;
			offAtStart = off;

			// Only an exact hit whose matched length equals pl counts. It is then kept or removed
			// depending on canChangeLen and the replacement length.
			match = curPl == pl && cu.length() == curPl;

			if ( match )
			{
				off += data[ off + 1 ];	// advance beyond the matched Item

				if ( canChangeLen && ( cuReplaceWith == null || cuReplaceWith.length() != pl ) )
				{
					int currentOffPrefixLen = data[ offAtStart ];
					curPl = curPl < currentOffPrefixLen ? curPl : currentOffPrefixLen;
				}
				else
					offAtStart = off;
				matchCount++;
			}

			if ( offAtStart == end )
			{
				atEndCount++;
				return false;
			}

			// skip an Item that shares at least pl chars with cu
			if ( off < end && commonPrefixLen( cu, off ) >= pl )
			{
				skipCount++;
				off += data[ off + 1];
			}

			// Items with prefix length >= pl still share the first pl chars of cu and fall in the
			// removed range.
			while ( off < end && data[ off ] >= pl )
			{
				scanCount++;
				off += data[ off + 1];
			}

			int nextOff;

			if ( off < 0 || off > end )
				fail( "bad off" );

			nextOff = off;

			if ( nextOff > end )
				fail( "nextOff>end" );

			// When nothing past the range has a shorter prefix, the Cell is truncated at
			// offAtStart and false is returned even though Items were removed.
			if ( nextOff == end )
			{
				endCount++;
				end = offAtStart ;
				return false;
			}

			char offPl = data[ offAtStart] ;						
			char nextPl= data[ nextOff] ;
			char nextLen = data[ nextOff + 1 ];				

			int diff = nextPl - offPl;
			if ( diff >= 0 )
			{	
				if ( nextOff != offAtStart + diff )
				{
					// the next Item moves into the removed range, keeping diff chars as its prefix
					System.arraycopy( data, nextOff + 2, data, offAtStart + 2 + diff, end - nextOff - 2 );

					data[offAtStart + 1 ] = ( char ) ( nextLen + diff );

					end -= ( off - offAtStart ) - diff;
				}
				shiftRightCount++;
			}
			else
			{
				if ( offAtStart != nextOff )
				{
					// pull down the following Items over the removed range
					System.arraycopy( data, nextOff, data, offAtStart, end - nextOff );

					end -= nextOff - offAtStart;
				}
				shiftLeftCount++;
			}

			if ( cuReplaceWith == null )
			{
				return true;
			}			

			// No insert happens at offset 0 or at end. False is returned then, after the removal
			// has already taken place.
			if ( offAtStart != 0 && offAtStart != end )
			{
				boolean success = insertAt( cuReplaceWith, null, -1, curPl, offAtStart );

				if ( !success )
					throw new RuntimeException( "non atomic insert" );
				else
					return success;

			}

			return false;
		}
		finally
		{
		}
	}

	/** @return true if the arg BCell can be merged with this one due to sufficient spare capacity */
	boolean canMerge( BCell clRight )
	{
		BCell clLeft = this;
		if ( clLeft.dataLen != clRight.dataLen )
		{
			clLeft.print( "clLeft:" ); 
			clLeft.validate( 0, true );
			clRight.print( "clRight:" ); 
			clRight.validate( 0, true );
			clLeft.fail( "merge of Cells of different dataLens" );
		}
		if ( clLeft.level != clRight.level )
			clLeft.fail( "merge of Cells of different levels" );

		// The first right Item loses prefix chars when merged, so the sum of both ends is an upper
		// bound on the merged size.
		return clLeft.end + clRight.end <= 4997 ;
	}

	boolean merge( BCell clRight )
	{
		BCell cuLeft = this;

		if ( !canMerge( clRight ) )
			return false;

		long initialModCount = ++modCount;
		try
		{
			if ( clRight.end == 0 )
				return true;

			Cu cuTemp = Cu.alloc();
			clRight.readFirstItem( cuTemp );

			// this pl is the overlap for clLeft and clRight ( given by cuTemp Item in right)
			int cuTempPtr = cuLeft.find( cuTemp );
			int cuTempPl = cuTempPtr >> 16;
			int cuTempOff = cuTempPtr & 0xFFFF;
			cuTemp.dispose();

			// The right Cell's first key must sort after every Item here, so find lands at end.
			if ( cuTempOff != end ) 
			{
				print( "Merge: this Cell:" );
				print( this );
				validate( 0, true );
				print( "Merge: clRight:" );
				print( clRight );
				clRight.validate( 0, true );
				print( "Merge: cuTemp=" + cuTemp ); 
				this.fail( "Merge: off != end after find" );
			}

			// The right Cell's first Item is recompressed against the last key here, and its first
			// cuTempPl chars become prefix. Example: ends 100 and 60 with overlap 3 give a new end
			// of 157.
			System.arraycopy( clRight.data, 2 + cuTempPl, cuLeft.data, cuLeft.end + 2, clRight.end - 2 - cuTempPl );
			cuLeft.data[ cuLeft.end ] = ( char ) cuTempPl;
			cuLeft.data[ cuLeft.end + 1] = ( char ) ( clRight.data[ 1 ] - cuTempPl );
			cuLeft.end += clRight.end - cuTempPl;
			return true;
		}
		finally
		{
			if ( initialModCount != modCount++ )
				fail( "concurrent insertSplitting: " + this );
		}
	}

	/** load the full key of the Item at off, including the prefix shared with earlier Items
	 * @param cu receives the key
	 * @param off offset of Item to render
	 */
	void expandItem( Cu cu, int off )
	{

		int pl;
		char[] data;
		char[] cuData;

		data = this.data;
		cuData = cu.data;
		pl = data[ off ] ;
		int len = data[ off + 1 ] - 2 - dataLen;

		System.arraycopy( data, off + 2,  cu.data, 1 + pl, len );

		cuData[0] = ( char ) ( pl + len );

		for ( int idx = 1; idx <= pl; idx++ )
			cuData[ idx ] = 0;

		// record, for each prefix position, the start of the suffix of the last earlier Item that supplies it
		for ( int itemOff = 0; itemOff < off; itemOff += data[ itemOff + 1 ] )
		{
			// Later Items overwrite earlier slots, so each slot holds the suffix start of the last
			// Item before off with that prefix length. Example with dataLen 0 and keys "ab",
			// "abc", "abd" at offsets 0, 4, 7: expanding offset 7 records 2 for position 0, and
			// the copy reads data[2] and data[3].
			char cx = data[ itemOff ];
			if ( cx < pl )
				cuData[ 1 + cx ] = ( char ) ( itemOff + 2 );  
		}

		// copy the prefix chars from those suffixes
		for ( int idx = 1, cyc = 2; idx <= pl; idx++ )
		{
			// A slot left at 0 never exceeds cyc, so the copy continues in the same suffix. A
			// larger recorded start means a later Item supplies this position.
			char cxPtr = cuData[ idx ];
			if ( cxPtr > cyc )
				cyc = cxPtr;
			cuData[ idx ] = data[ cyc++ ];
		}
	}

	/** copies the suffix of the Item at off over cuTemp, keeping its earlier prefix chars */
	void readItem( Cu cuTemp, int off )
	{

		int pl;
		char[] data;
		char[] cuTempData;

		data = this.data;
		cuTempData = cuTemp.data;
		pl = data[ off ] ;
		int len = data[ off + 1 ] - 2 - dataLen;

		System.arraycopy( data, off + 2,  cuTemp.data, 1 + pl, len );

		cuTempData[0] = ( char ) ( pl + len );
	}

	/* package */ int commonPrefixLen( Cu cu, int off )
	{		
		long initialModCount = modCount;
		try
		{
			if ( off >= end )
				fail( "off >= end" );

			char[] cuData;
			char[] data;
			cuData = cu.data;
			data = this.data;
			char pl;
			int len;
			int npl;
			pl = data[ off ] ;
			len = data[ off + 1 ] - 2 - dataLen;
			npl = cuData[ 0 ] - pl;

			if ( len < 0 || npl < 0 )
			{
				print( "TRIAL EDITION BUG INTENTIONALLY LEFT IN DORSAVO" );
				print( "date=" +  new Date() );
				this.fail( "TRIAL EDITION BUG INTENTIONALLY LEFT IN DORSAVO" );
			}
			int runningMinimumLength = len < npl ? len : npl ;
			runningMinimumLength += pl ;
			int off2 = off + 2;
			int idx = pl;
			while ( idx < runningMinimumLength )
			{ 
				if ( cuData[ 1 + idx ] != data[ off2 ++ ] ) // match next char	
					break;
				idx++;

			}
			return idx;
		}
		finally
		{
			if ( initialModCount != modCount )
				fail( "concurrent insertSplitting: " + this );
		}
	}

	/* package */ int itemLen( int off )
	{
		// Returns the full key length, prefix plus suffix, not the stored Item length.
		return data[ off ] + ( data[ off + 1 ] - 2 - dataLen);
	}

	/* package */ final int nextOff( int off )
	{
		return off + data[ off + 1];
	}

	/** return offset of previous item to off */
	/* package */ int prevItemOff( int off )
	{
		int lastOff;

		if ( off > end )
			fail( "bad off" );

		lastOff = 0;
		int minLen = 3 + dataLen;

		char[] data = this.data;
		int itemOff = 0;
		int itemLen;
		for ( ; itemOff < off; itemOff += itemLen )
		{
			// A length below 3 + dataLen would stall or misalign the walk, so it fails instead.
			if (( itemLen = data[ itemOff + 1] ) < minLen  )
				fail( "short Item" );

			lastOff = itemOff; 
		}
		if ( itemOff != off )
			fail( "off in middle of Item" );

		return lastOff;
	}

	int itemCount()
	{
		return itemCountTo( end );
	}

	int itemCountTo( int off )
	{
		itemCountCalls++;
		if ( off > end )
			fail( "bad off" );

		int cnt = 0;
		int cuOff;
		for ( cuOff = 0; cuOff < off; cuOff += data[ cuOff + 1 ] )
			cnt++;	

		if ( cuOff != off )
			fail( "off in middle of Item" );

		return cnt;
	}

	boolean isEnd( int off )
	{
		return off == end;
	}

	boolean isMaxSuffix( int off )
	{
		for ( int suffixLen = suffixLen( off ), soff = 0; soff <  suffixLen; soff++ )
			if ( data [ off + 2 + soff ] != 0xFFFF )
				return false;
		return true;
	}

	/** returns true iff each Item carries a trailing int (a cell number). */
	boolean hasIntValue()
	{ 
		if ( dataLen == 2 )
			return true;

		if ( dataLen == 0 || dataLen == 4 )
			return false;

		// Any dataLen other than 0, 2 or 4 fails.
		fail( "bad dataLen" );
		return false;
	}

	/** reads the int stored at the end of the Item at off */
	int readInt( int off )
	{
		while ( !spin.compareAndSet( 0, 1 ) );

		// The compound assignment keeps the old off on the left, so after ++off reads the length,
		// off becomes the next Item's offset. The int is that Item's last two chars, high half
		// first, matching writeInt.
		off += data[ ( ++off ) ] ;
		int retVal;
		retVal = data[ ( --off ) ] | data[ ( --off ) ] << 16;

		spin.set( 0 );
		return retVal;
	}

	/** write an int at the end of the Item at off
	 * @param off offset of the Item */
	void writeInt( int off, int val )
	{ 
		off = nextOff( off );
		while ( !spin.compareAndSet( 0, 1 ) );

		data[ off - 2 ] = ( char )  ( val >> 16 ) ;
		data[ off - 1 ] = ( char ) val;

		spin.set( 0 );
	}

	/** read the int ending at off */
	int readIntEnd( int off )
	{
		while ( !spin.compareAndSet( 0, 1 ) );

		int val = data[ -- off ];
		val |= data[ -- off ] << 16;

		spin.set( 0 );

		return val;
	}

	/** write an int ending at off */
	void writeIntEnd( int off, int val )
	{ 
		while ( !spin.compareAndSet( 0, 1 ) );

		data[ off - 2 ] = ( char ) ( val >> 16 );
		data[ off - 1 ] = ( char ) ( val );

		spin.set( 0 );
	}

	/** returns true iff each Item carries a trailing file offset */
	boolean hasFileOffset()
	{ 
		if ( dataLen == 4 )
			return true;
		else
			return false;

	}

	/** reads the file offset stored at the end of the Item at off */
	long readFileOffset( int off )
	{  
		while ( !spin.compareAndSet( 0, 1 ));

		off = nextOff( off ) - dataLen ;	// point to high part of long integer

		long val;
		// Four chars, highest first. Example: chars 0, 1, 0, 2 give 4294967298.
		val = ( ( long ) data[ off++ ] ) << 48;
		val = val | ( ( long ) data[ off++ ] ) << 32;
		val = val | ( ( long ) data[ off++ ] ) << 16;
		val = val | data[ off ];
		spin.set( 0 );

		return val;
	}

	/** writes a file offset at the end of the Item at off
	 * @param off offset of the Item
	 */
	void writeFileOffset( int off, long fileOff )
	{
		if ( !hasFileOffset())
			fail( "no FileOffs" );

		while ( !spin.compareAndSet( 0, 1 ));

		off = nextOff( off ) - dataLen;	// point to high part of long integer

		data[ off++ ] = ( char ) ( fileOff >> 48 );
		data[ off++ ] = ( char ) ( fileOff >> 32 );
		data[ off++ ] = ( char ) ( fileOff >> 16 );
		data[ off ] = ( char ) fileOff;
		spin.set( 0 ); 
	}

	/** reads the first Item, which always has prefix length 0 */
	void readFirstItem( Cu cu )
	{ 
		if ( end == 0 )
			fail( "empty Cell" );

		int len = data[ 1 ] - dataLen - 2 ; 
		System.arraycopy( data, 2, cu.data, 1, len );
		cu.data[ 0 ] =  ( char ) len;
	}

	void readLastItem( Cu cu )
	{ 
		expandItem( cu, prevItemOff( end ));
	}

	/** formats the Cell with a single empty Item */
	void format()
	{
		modCount = 0;
		end = 3 + dataLen; 
		data[ 0 ] = 0;
		data[ 1 ] = ( char ) ( 3 + dataLen ); 
		data[ 2 ] = 0;
		for ( char i = 0; i < dataLen; i++ ) 
			data[ 3 + i ] = 0;
	}

	/** Initialize the Cell with the minimum and maximum bounding Items */
	void initWithBounds()
	{ 
		end = 0;
		modCount = 0;
		insert( Cu.MIN_CU, null, 0 );
		insert( Cu.MAX_CU, null, 0 );
	}

	boolean isEmptyBounds()
	{ 
		return data[ 0 ] == 0 && data[ 1 ] == 3 + dataLen && data[ 2 ] == 0 && data[ 1 ] == end; 
	}

	boolean isBounds()
	{ 
		return data[ 0 ] == 0 && data[ 2 ] == 0 && data[ 1 ] == 3 + dataLen && data[ 1 ] <= end;
	}

	boolean isEmptyValue()
	{
		if ( isEmpty() )
			return false;

		boolean retVal;
		Cu cu = Cu.alloc();
		try
		{ 
			this.readLastItem( cu );
			retVal = cu.isMaximumSuffix();
		}
		finally
		{ 
			cu.dispose();
		}

		return retVal;
	}

	boolean isValid()
	{ 
		return hasConsistentLength() && isBounds() && isEmptyValue(); 
	}

	/** returns true iff there are exactly two Items */
	boolean hasConsistentLength()
	{ 
		char len = data[ 1 ];
		if ( len == end )
			return false;
		else 
			return len + data[ len + 1 ] == end;
	}

	/** returns true iff the Cell is empty or holds a single Item */
	boolean isEmptyOrFull()
	{ 
		return end == 0 || data[ 1 ] == end; 
	}

	int prefixLen( int off )
	{
		if ( off >= end )
			fail( "off >= end" );

		return data[ off ] ;
	}

	int suffixLen( int off )
	{
		return data[ off + 1] - dataLen - 2 ;
	}

	int getCellNum()
	{
		return cellNum;
	}

	void setLocation( BlockPointer p )
	{
		fileOffset = p.getOffset();
		blkLen = p.getLength();
	}

	void setFileOffset( long val )
	{
		fileOffset = val;
	}

	long getFileOffset()
	{
		return fileOffset;
	}

	void setBlkLen( int val )
	{
		blkLen = val;
	}

	int getBlkLen()
	{
		return blkLen;
	}

	void setSerial( long val )
	{
		serial = val;
	}

	long getSerial()
	{
		return serial;
	}

	boolean isEmpty()
	{
		return end == 0;
	}

	int getEnd()
	{
		return end;
	}

	int getDataLen()
	{
		return dataLen;
	}

	/** load a packet containing Item packets into the Cell. 
	 * @param key dual-purpose key to avoid object allocation
	 * @param otherKey dual-purpose key to avoid object allocation
	 * @param buf contains ItemPacket byte array starting at off
	 * @param off offset within buf to start reading
	 * @param len buf bytes available for reading
	 * @return number of bytes read.
	 */
	int loadPacket( Cu key, Cu otherKey, byte[] buf, final int off, final int len )
	{
		int pos = off;
		int cuOffset = 0;
		int cuBase = 0;

		final int end = off + len;
		while ( pos < end )
		{
			// Packet layout: a 2-byte big-endian id (0 insert, 1 delete), a 2-byte big-endian body
			// length in bytes, then the key chars as big-endian byte pairs.
			int itemPacketId =
				( buf[ pos ] & 0xFF ) << 8 | buf[ pos + 1 ] & 0xFF;

			// skip unknown packet types
			if ( itemPacketId != 0 && itemPacketId != 1 ) 
			{
				pos = skipItem( buf, pos );
				continue;
			}

			// the previous key becomes otherKey
			Cu swap = otherKey;
			otherKey = key;
			key = swap;

			int nextPos = readItemPacket( key, buf, pos, end - pos );

			if ( cuOffset > 0 )
			{
				// Keys must strictly ascend. Because they do, findFrom resumes from the previous
				// position, with the matched length cut to the prefix shared with the previous
				// key.
				int pl = Cu.commonPrefixLength(
					key.data, otherKey.data );
				// stop unless key sorts after the previous key
				if ( pl != otherKey.data[ 0 ] 
					&& (  pl == key.data [ 0 ] 
					|| key.data[ 1 + pl ] < otherKey.data [ 1 + pl ] ))
					break;

				cuBase = pl < cuBase ? pl : cuBase;
			}

			int cuCu = findFrom( key, cuOffset, cuBase );
			cuBase = cuCu >>> 16;
			cuOffset = cuCu & 0xFFFF;

			// When the insertion point reaches end, loading stops and only the bytes consumed so
			// far are returned.
			if ( cuOffset == this.end )
				break;

			if ( itemPacketId == 0 )	// INSERT
			{
				if ( this.insertAt( key, null, 0, cuBase, cuOffset ) ) 
				{
					pos = nextPos;
					// The next search resumes at the new Item, with its prefix length as the
					// matched length.
					cuBase = this.data[ cuOffset ];
					continue;
				}
			} 
			else
			{
				if ( itemPacketId != 1 )
					continue;
				if ( !itemPacketDeleteSupported )
					throw new UnsupportedOperationException( "ItemPacket.DELETE not supported" );
				if ( key.data[ 0 ] != cuBase )
				{
					pos = nextPos;
					continue; 
				}

				this.deleteAt( cuOffset );
				pos = nextPos;
				if ( cuOffset != this.end )
				{
					cuBase = this.prefixLen( cuOffset ) ;
					continue;
				}
			}
			break;
		}

		// The packet that stopped the loop is not counted as consumed.
		return pos - off;
	}

	/** returns the offset following the packet at off in buf */
	static final int skipItem( byte[] buf, int off )
	{
		off += 2;
		return ( ( buf [ off++ ] & 0xFF ) << 8 | buf[ off++ ] & 0xFF ) + off;
	}

	/** read a packet from buf into cu
	 * @return the offset following the packet
	 * @throws IllegalArgumentException if ItemPacket spans buf end */
	static final int readItemPacket( Cu cu, byte[] buf, int off, int len )
	{
		if ( len < 4 )
			throw new IllegalArgumentException( "ItemPacket spans buff end: "
				+ "buf.length=" + buf.length + " off=" + off + " len=" + len );

		off += 2;
		int suffixLen = 
			( buf [ off++ ] & 0xFF) << 8 | buf[ off++ ] & 0xFF;

		if ( 4 + suffixLen > len )
			throw new IllegalArgumentException( "ItemPacket spans buff end: "
				+ "buf.length=" + buf.length + " off=" + off + " len=" + len ); 

		// The length is in bytes, two per char, and an odd trailing byte is ignored. Example:
		// length 6 gives a 3-char key.
		int fullLen = suffixLen >> 1;
		cu.data[ 0 ] = ( char ) fullLen;

		for ( int idx = 1, end = 1 + fullLen; idx < end; idx++ )
		{
			// char value is being read from 2 bytes, hi low
			cu.data[ idx ] = ( char ) ( ( buf [ off++ ] & 0xFF ) << 8 
				| buf[ off++ ] & 0xFF );
		}

		return off;
	}

	/** checks the Cell structure, optionally printing it */	
	void validate( int indent, boolean crlf )
	{ 
		validate( indent, crlf, false );
	}

	void validate( int indent, boolean crlf, boolean showVal )
	{  
		char pl;
		char len;
		char suffixCh;
		Cu cu = Cu.alloc();

		long initialModCount = modCount;

		try
		{
			if ( crlf )
			{
				printIndented( indent, "Cell validityTest #" + cellNum 
					+ " fo=" + fileOffset + " blkLen=" + blkLen 
					+ " dataLen=" + dataLen + " level=" + level + " end=" + end + 
					( bCell ? " bcell" : "" ) + 
					( inMemory ? " inmem" : "" ) + 
					( dirty ? " dirty" : "" ) + 
					( writing ? " wrtg" : "" ) + 
					( reading ? " rdg" : "" ) + 
					( chain != null ? " chain=" + chain : "" )); 
			}

			if ( end == 0 )
				return;

			if ( data[ 0 ] != 0 )	// should be first Item prefix len
				fail( "first Item prefixLen != 0" );

			readFirstItem( cu );

			new CellPosition(); 
			int off;
			for ( off = 0; off < end; off = nextOff( off ))
			{
				pl = data[ off ];
				len = data[ off + 1];
				suffixCh = data[ off + 2];

				// validate buf bounds
				if ( off + len > end )
					fail( "bad end: end=" + end );

				if ( pl > 1658 )
					fail( "pl>Cell.MAX_ITEM_LENGTH pl=" + ( int ) pl );

				if ( pl > cu.length())
					fail( "thisPL > cuValidityTest[0]" );

				if ( len < 3 + dataLen )
					fail( "short ItemLen: len=" + ( int ) len );

				// Each Item's first suffix char must exceed the previous key's char at that
				// position, unless the previous key ended there.
				if ( suffixCh <= cu.data[ 1 + pl] && pl != cu.data[ 0 ]
					&& off != 0 /* first Item has pl = 0 */  )
				{
					print( new StringBuffer(
						"bad Item: suffixChar does not ascend. pl="
						+ ( int ) pl + " level=" + level + " end=" 
						+ end + " dataLen = " + dataLen
						+ " off=" + off + " fileOff="
						+ fileOffset + describeItem( off ) ));

					if ( indent != 1 )
						validate( 1, true );

					fail( "suffixChar does not ascend. pl=" + ( int ) pl );
				}

				if ( level > 0 && bCell && readFileOffset(  off )  <= 100L 
					&& ( itemLen( off ) < 1640 )
					&& indent != 1 
					&& crlf )
				{
					validate( 1, true );
					print( new StringBuffer( "Bad BCell: file off=" 
						+ readFileOffset( off ) + " at off=" + off ));
				}

				// readItem keeps the previous key's leading chars, so walking Items in order
				// rebuilds each full key.
				readItem( cu, off );

				if ( crlf )
					printIndented( indent + 1, new StringBuffer()
						.append( "off=" ).append( padLeft( 4, off ))
						.append( " pl=" ).append( padLeft( 2, ( long ) data[ off ]))
						.append( " len=" ).append( padLeft( 2, ( long ) data[ off + 1]))
						.append( hasIntValue() ? " cn=" + padLeft( 3, readInt( off )) : "" )
						.append( hasFileOffset() ? " fo=" + padLeft( 3, readFileOffset( off )) : "" ) 
						.append( " val=" ).append( showVal ? cu.toString(): describeItem( off ))
						.toString() );

			}
			if ( off != end )
				fail( "bad end" );
		}
		finally
		{
			cu.dispose();

			if ( initialModCount != modCount )
				fail( "concurrent modification during validityTest " + this );
		}
	}

	static String padLeft( int digits, long val )
	{

		String str = "" + val;
		// Example: padLeft( 4, 7 ) returns "   7"; a longer value is left as is.
		for ( int leg = str.length(), i = 0; i < digits - leg; i++ )
			str = " " + str;
		return str;
	}

	private static StringBuffer sharedBuf = new StringBuffer();

	String describeItem( int off )
	{
		sharedBuf.setLength( 0 );
		char[] data = this.data;

		char pl = data[ off ] ;
		// Each prefix char shows as "____" and each suffix char as hex in angle brackets. The
		// output is cut to 50 chars when the key is longer than 50.
		for ( int idx = 0; idx < pl; idx++ )
			sharedBuf.append( "____" );

		int suffixLen = data[ off + 1] - 2 - dataLen;
		for ( int soffPos = off + 2, idx = 0, end = suffixLen ; idx < end; idx++, soffPos++ )
		{
			char c = data[ soffPos];
			sharedBuf.append( '<' ).append( Integer.toHexString(( int ) c )).append( '>' );
		}

		if ( pl + suffixLen > 50 )
			sharedBuf.setLength( 50 );

		return new String( sharedBuf );
	}

	public String toString()
	{
		return "Cell[#" + cellNum + " dataLen=" + dataLen + " level=" + level + " end=" + end + " fileOff=" + fileOffset + "]";
	}

	void fail( String message )
	{ 
		throw new RuntimeException( "Cell: " + message + " cellNum: " + cellNum ); 
	}

	static void printIndented( int indent, Object o )
	{ 
		for ( ; indent > 0; indent-- )
			System.out.print( "    " ); 

		print( o );
	}

	static void print( Object o )
	{ 
		System.out.println( o ); 
	}
}
