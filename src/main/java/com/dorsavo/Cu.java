package com.dorsavo;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class Cu implements CuAppendable, Comparable, ItemHolder
{
	static ConcurrentCuPool pool = null;
	static
	{
		try
		{
			pool = new ConcurrentCuPool();
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}
	}

	public static final int MAX_ITEM_LENGTH = 1658;

	public boolean isComparableType(int type)
	{
		return type >= DOUBLE_TYPE && type <= 121;
	}

	public boolean isNumericType(int type)
	{
		return type == FLOAT_TYPE || type == DOUBLE_TYPE || type == LONG_TYPE;
	}

	static String hexDump(char[] cu)
	{
		StringBuffer b = new StringBuffer();
		int n = cu[0];
		if (n > cu.length - 1)
		{
			n = cu.length - 1;
			b.append("!Internal error: cu[0] > length - 1: Possible use of disposed cu!");
		}
		for (int i = 0; i < n; i++)
		{
			char ch = cu[i + 1];
			b.append('<').append(Integer.toHexString(ch)).append('>');
		}
		return b.toString();
	}

	static int compareData(char[] cu1, char[] cu2)
	{
		char len1 = cu1[0];
		char len2 = cu2[0];
		char len = len1 < len2 ? len1 : len2;
		for (int i = 1; i <= len; i++)
		{
			if (cu1[i] != cu2[i])
			{
				char ch1 = cu1[i];
				char ch2 = cu2[i];
				return ch1 == ch2 ? 0 : (ch1 > ch2 ? 1 : -1);
			}
		}
		return len1 == len2 ? 0 : (len1 > len2 ? 1 : -1);
	}

	static int compareAt(char[] cu1, int pl1, char[] cu2, int pl2)
	{
		char len1 = cu1[0];
		char len2 = cu2[0];
		int len = (len1 - pl1) < (len2 - pl2) ? len1 - pl1 : len2 - pl2;
		if (pl1 > len1 || pl2 > len2) throw new IllegalArgumentException("pl1 > cu1.length()|| pl2 > cu2.length()");
		for (int i = 1; i <= len; i++)
		{
			if (cu1[pl1 + i] != cu2[pl2 + i])
			{
				char ch1 = cu1[pl1 + i];
				char ch2 = cu2[pl2 + i];
				return ch1 == ch2 ? 0 : (ch1 > ch2 ? 1 : -1);
			}
		}
		len1 -= pl1;
		len2 -= pl2;
		return len1 == len2 ? 0 : (len1 > len2 ? 1 : -1);
	}

	static int commonPrefixLength(char[] cu1, char[] cu2)
	{
		char len1 = cu1[0];
		char len2 = cu2[0];
		char len = len1 < len2 ? len1 : len2;
		int i = 1;
		for (; i <= len; i++)
		{
			if (cu1[i] != cu2[i]) break;
		}
		return i - 1;
	}

	static void copyData(char[] source, char[] target)
	{
		System.arraycopy(target, 0, source, 0, target[0] + 1);
	}

	/** true if the item in cu is at least len chars long */
	static boolean hasLength(char[] cu, int len)
	{
		return cu[0] >= len;
	}

	/** writes byteLen bytes of the chars from srcOff on, high byte first */
	static void charsToBytes(char[] src, int srcOff, byte[] dst, int dstOff, int byteLen)
	{
		for (int i = 0; i < byteLen; i++)
		{
			char ch = src[srcOff + (i >> 1)];
			dst[dstOff + i] = (byte)((i & 1) == 0 ? ch >> 8 : ch);
		}
	}

	/** true if this is the greatest item, the one every move stops before */
	public boolean isInfinity()
	{
		return compareData(data, MAX_CU.data) == 0;
	}

	static void copySuffix(char[] source, char[] target, int prefixLen)
	{
		if (prefixLen < 0)
		{
			source[0] = 0;
			throw new CursorIndexOutOfBoundsException("prefixLen=" + prefixLen);
		}
		int len = target[0] - prefixLen;
		if (len < 0) len = 0;
		System.arraycopy(target, 1 + prefixLen, source, 1, len);
		source[0] = (char)len;
	}

	static boolean bumpSuffix(char[] cu, int prefixLen)
	{
		char len = cu[0];
		if (prefixLen >= len) return false;
		if (cu[len] == 0)
		{
			cu[0]--;
			return true;
		}
		// extend to the maximum length, padding with the highest char value
		cu[0] = (char)1658;
		for (int i = len; i++ < 1658;)
		{
			cu[i] = Character.MAX_VALUE;
		}
		for (int i = len; i > prefixLen; i--)
		{
			if (cu[i]-- > 0) return true;
		}
		return false;
	}

	Cu()
	{
		data = new char[Cu.MAX_ITEM_LENGTH + 1];
		data[0] = 0;
	}

	public static Cu alloc(Cu from)
	{
		Cu toAlloc = alloc();
		return toAlloc.append(from);
	}

	public static Cu alloc(Cu from, int prefixLen)
	{
		Cu toAlloc = alloc();
		return toAlloc.append(from, prefixLen);
	}

	public static Cu alloc(String from)
	{
		Cu toAlloc = alloc();
		return toAlloc.append(from);
	}

	public static Cu alloc(long from)
	{
		Cu toAlloc = alloc();
		return toAlloc.append(from);
	}

	public static Cu alloc(Object from)
	{
		Cu toAlloc = alloc();
		return toAlloc.append(from);
	}

	public static Cu alloc()
	{
		return pool.acquire();
	}

	public static void dispose(Cu toFree)
	{
		if (toFree == null) return;
		if (toFree.data.length != 1659) return;
		pool.release(toFree);
	}

	public void dispose()
	{
		dispose(this);
	}

	public static synchronized void setPoolSize(int newPoolSize)
	{
		if (newPoolSize < 0) throw new RuntimeException("newPoolSize < 0");
		int cnt = Math.min(newPoolSize, cursorPool.length);
		Cu[] newPool = new Cu[newPoolSize];
		System.arraycopy(cursorPool, 0, newPool, 0, cnt);
		cursorPool = newPool;
	}

	public static synchronized void fillCursorPool()
	{
		for (int i = 0; i < cursorPool.length; i++)
		{
			if (cursorPool[i] == null)
			{
				cursorPool[i] = new Cu();
			}
		}
	}

	public int getPoolSize()
	{
		return cursorPool.length;
	}

	public int length()
	{
		return data[0];
	}

	public Cu clear()
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		data[0] = 0;
		return this;
	}

	public Cu setLength(int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (len > data[0] || len < 0) throw new CursorIndexOutOfBoundsException("Bad new length: len=" + len + " cu=" + this);
		data[0] = (char)len;
		return this;
	}

	public Cu trimToLength()
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (data[0] == data.length)
		{
			return this;
		}
		char[] x = new char[1 + data[0]];
		System.arraycopy(data, 0, x, 0, 1 + data[0]);
		data = x;
		return this;
	}

	public boolean isTrimmedToLength()
	{
		return data.length != 1659;
	}

	public Cu copyFrom(Cu from)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		System.arraycopy(from.data, 0, data, 0, from.data[0] + 1);
		return this;
	}

	public Cu copyFrom(Cu from, int prefixLen)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		copySuffix(data, from.data, prefixLen);
		return this;
	}

	Cu setData(char[] cu)
	{
		Cu.copyData(data, cu);
		return this;
	}

	public Cu append(Cu from)
	{
		char fromLen = from.data[0];
		if (data[0] + fromLen > data.length - 1) throw new CursorLengthException("cu=" + this);
		System.arraycopy(from.data, 1, data, 1 + data[0], fromLen);
		data[0] += fromLen;
		return this;
	}

	public Cu append(Cu from, int prefixLen)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char fromLen = from.data[0];
		if (prefixLen < 0 || prefixLen > fromLen) throw new CursorIndexOutOfBoundsException("Bad srcPrefixLen=" + prefixLen);
		int len = fromLen - prefixLen;
		if (data[0] + len > data.length - 1) throw new CursorLengthException("cu=" + this);
		System.arraycopy(from.data, 1 + prefixLen, data, 1 + data[0], len);
		data[0] += len;
		return this;
	}

	public Cu append(Cu from, int startOff, int endOff)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char fromLen = from.data[0];
		if (startOff < 0 || startOff > endOff || endOff > fromLen) throw new CursorIndexOutOfBoundsException("Bad srcStartOff=" + startOff + " or srcEndOff=" + endOff + " cu=" + this);
		int len = endOff - startOff;
		if (data[0] + len > data.length - 1) throw new CursorLengthException("cu=" + this);
		System.arraycopy(from.data, 1 + startOff, data, 1 + data[0], len);
		data[0] += len;
		return this;
	}

	public Cu cuAt(int off)
	{
		Cu cu = alloc();
		cu.append(this, off);
		return cu;
	}

	public final int typeAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 1 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		switch (data[1 + off])
		{
			case 6:
				return STRING_TYPE;
			case 2:
				return ENTITY_CLASS_TYPE;
			case 4:
				return ATTRIBUTE_TYPE;
			case 8:
			case 10:
				return BOOLEAN_TYPE;
			case 12:
				return FLOAT_TYPE;
			case 14:
				return DOUBLE_TYPE;
			case 122:
				return DATE_TYPE;
			case 124:
				return BYTE_ARRAY_TYPE;
			case 125:
				return BYTE_STRING_TYPE;
			case 126:
				return CHAR_ARRAY_TYPE;
			case 128:
				return INDEX_TYPE;
			case 65535:
				return INFINITY_TYPE;
			default:
				if (data[1 + off] < 16 || data[1 + off] > 120) throw new CursorDataTypeException("bad type at offset " + off + " type=" + new Long((long)data[off + 1]));
				return LONG_TYPE;
		}
	}

	public final static char negativeInfinityForType(int type)
	{
		switch (type)
		{
			case ATTRIBUTE_TYPE:
				return 4;
			case STRING_TYPE:
				return 6;
			case BOOLEAN_TYPE:
				return 7;
			case FLOAT_TYPE:
				return 12;
			case LONG_TYPE:
				return 16;
			case DOUBLE_TYPE:
				return 14;
			case INDEX_TYPE:
				return 128;
			case BYTE_ARRAY_TYPE:
				return 124;
			case CHAR_ARRAY_TYPE:
				return 126;
			case BYTE_STRING_TYPE:
				return 125;
			case ENTITY_CLASS_TYPE:
				return 2;
			case DATE_TYPE:
				return 122;
			default:
				throw new IllegalArgumentException("Invalid component type: " + type);
		}
	}

	public final static char positiveInfinityForType(int type)
	{
		switch (type)
		{
			case ATTRIBUTE_TYPE:
				return 5;
			case STRING_TYPE:
				return 7;
			case BOOLEAN_TYPE:
				return 11;
			case FLOAT_TYPE:
				return 13;
			case LONG_TYPE:
				return 121;
			case DOUBLE_TYPE:
				return 15;
			case INDEX_TYPE:
				return 129;
			case BYTE_ARRAY_TYPE:
				return 125;
			case CHAR_ARRAY_TYPE:
				return 127;
			case BYTE_STRING_TYPE:
				return 126;
			case ENTITY_CLASS_TYPE:
				return 3;
			case DATE_TYPE:
				return 123;
			default:
				throw new IllegalArgumentException("Invalid component type: " + type);
		}
	}

	public Cu append(Object o)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (o == null) return this;
		if (o instanceof CuAppendable)
		{
			((CuAppendable)o).appendTo(this);
		}
		else if (o instanceof String)
		{
			append((String)o);
		}
		else if (o instanceof java.lang.Long)
		{
			append(((Long)o).longValue());
		}
		else if (o instanceof java.lang.Boolean)
		{
			append(((Boolean)o).booleanValue());
		}
		else if (o instanceof java.lang.Float)
		{
			append(((Float)o).floatValue());
		}
		else if (o instanceof java.lang.Double)
		{
			append(((Double)o).doubleValue());
		}
		else if (o instanceof java.util.Date)
		{
			append((Date)o);
		}
		else if (o instanceof byte[])
		{
			append((byte[])o);
		}
		else if (o instanceof char[])
		{
			append((char[])o);
		}
		else if (o instanceof java.lang.Integer)
		{
			append(((Integer)o).intValue());
		}
		else if (o instanceof java.lang.Short)
		{
			append(((Short)o).shortValue());
		}
		else if (o instanceof java.lang.Byte)
		{
			append(((Byte)o).byteValue());
		}
		else if (o instanceof java.lang.Character)
		{
			append(((Character)o).toString());
		}
		else
		{
			throw new IllegalArgumentException("Cannot append class " + o.getClass() + " object=" + o + " cu=" + this);
		}
		return this;
	}

	public Object componentAt(int off)
	{
		switch (typeAt(off))
		{
			case DOUBLE_TYPE:
				return new Double(this.doubleAt(off));
			case FLOAT_TYPE:
				return new Float(this.floatAt(off));
			case LONG_TYPE:
				return new Long(this.longAt(off));
			case BOOLEAN_TYPE:
				return new Boolean(this.booleanAt(off));
			case ATTRIBUTE_TYPE:
				return this.attributeAt(off);
			case ENTITY_CLASS_TYPE:
				return this.entityClassAt(off);
			case STRING_TYPE:
				return this.stringAt(off);
			case BYTE_ARRAY_TYPE:
				return this.byteArrayAt(off);
			case CHAR_ARRAY_TYPE:
				return this.charArrayAt(off);
			case INDEX_TYPE:
				return this.indexAt(off);
			case DATE_TYPE:
				return this.dateAt(off);
			case BYTE_STRING_TYPE:
				return this.byteStringAt(off);
			case INFINITY_TYPE:
				return Cu.INFINITY;
			default:
				throw new CursorDataTypeException("Invalid component type: off=" + off + " cu=" + this);
		}
	}

	public int skipComponent(int off)
	{
		switch (typeAt(off))
		{
			case DOUBLE_TYPE:
				return this.skipDouble(off);
			case FLOAT_TYPE:
				return this.skipFloat(off);
			case LONG_TYPE:
				return this.skipLong(off);
			case BOOLEAN_TYPE:
				return this.skipBoolean(off);
			case ATTRIBUTE_TYPE:
				return this.skipAttribute(off);
			case ENTITY_CLASS_TYPE:
				return this.skipEntityClass(off);
			case STRING_TYPE:
				return this.skipString(off);
			case BYTE_ARRAY_TYPE:
				return this.skipByteArray(off);
			case CHAR_ARRAY_TYPE:
				return this.skipCharArray(off);
			case INDEX_TYPE:
				return this.skipIndex(off);
			case DATE_TYPE:
				return this.skipDate(off);
			case BYTE_STRING_TYPE:
				return this.skipByteString(off);
			case INFINITY_TYPE:
				return this.skipChar(off);
			default:
				throw new CursorDataTypeException("Invalid component type: off=" + off + " cu=" + this);
		}
	}

	boolean hasComponentAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		return this.isEntityClassAt(off) || this.isAttributeAt(off) || this.isStringAt(off) || this.isBooleanAt(off) || this.isFloatAt(off) || this.isDoubleAt(off) || this.isLongAt(off) || this.isDateAt(off) || this.isByteArrayAt(off) || this.isByteStringAt(off) || this.isCharArrayAt(off) || this.isIndexAt(off) || this.isInfinityAt(off);
	}

	public Cu append(CuAppendable x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		x.appendTo(this);
		return this;
	}

	public void appendTo(Cu c)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		c.append(this);
	}

	public int skipComposite(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int i = off;
		char len = data[0];
		while (i < len)
		{
			char mark = data[i + 1];
			if (mark == 2 || mark == 4) return i;
			i = skipComponent(i);
		}
		return i;
	}

	public Cu append(String x)
	{
		if (this.data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len0 = this.data[0];
		try
		{
			int off = this.data[0];
			this.data[++off] = 6;
			int len = x.length();
			x.getChars(0, len, this.data, off + 1);
			off += len;
			int escCount = 0;
			int srcOff = len0 + 2;
			int srcEnd = srcOff + len;
			for (int i = 0; i < len; i++)
			{
				if (this.data[srcOff + i] <= 1)
				{
					escCount++;
				}
			}
			// chars 0 and 1 are escaped as the pairs 1,2 and 1,3; shift from the end to make room
			if (escCount > 0)
			{
				int destOff = srcEnd + escCount;
				int srcOff2 = srcEnd;
				while (srcOff2 >= srcOff)
				{
					char ch = this.data[--srcOff2];
					if (ch <= 1)
					{
						if (ch == 1)
						{
							this.data[--destOff] = 3;
							this.data[--destOff] = 1;
						}
						else
						{
							this.data[--destOff] = 2;
							this.data[--destOff] = 1;
						}
					}
					else
					{
						this.data[--destOff] = ch;
					}
				}
				off += escCount;
			}
			this.data[++off] = 0;
			this.data[0] = (char)off;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new CursorLengthException("cu=" + this);
		}
		return this;
	}

	public String stringAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		if (off == len) return new String();
		if (off < 0 || off + 1 > len) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		++off;
		if (data[off] != 6) throw new CursorDataTypeException("Expecting string data type. off=" + (off - 1) + " cu=" + this);
		if (off == len) return new String();
		int noEscapes = off;
		while (noEscapes < len)
		{
			char ch = data[noEscapes + 1];
			if (ch > 1)
			{
				noEscapes++;
			}
			else if (ch == 0)
			{
				return new String(data, off + 1, noEscapes - off);
			}
			else
			{
				break;
			}
		}
		StringBuffer s = new StringBuffer(len - off + 10);
		for (int i = off; i < len;)
		{
			char ch = data[++i];
			if (ch > 1)
			{
				s.append(ch);
			}
			else
			{
				if (ch == 0) return s.toString();
				ch = data[++i];
				if (ch == 2)
				{
					s.append('\u0000');
				}
				else if (ch == 3)
				{
					s.append('\u0001');
				}
			}
		}
		return s.toString();
	}

	public int skipString(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		int startOff = off;
		if (off < 0 || off + 2 > len) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		++off;
		char type = data[off];
		if (type != 6) throw new CursorDataTypeException("Expecting string data type: type=" + (int)type + " off=" + startOff + " STRING_ID=" + 6 + " cu=" + this);
		while (data[++off] != 0)
		{
			if (off >= len) throw new CursorDataTypeException("Unterminated String: off=" + startOff + " cu=" + this);
		}
		return off;
	}

	boolean isStringAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int len = data[0];
		if (off < 0 || off + 2 > len) return false;
		++off;
		if (data[off] != 6) return false;
		while (data[++off] != 0)
		{
			if (off >= len) return false;
		}
		return true;
	}

	public Cu appendUnterminated(String x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.append(x);
		data[0]--;
		return this;
	}

	public Cu appendAsPlainText(String x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		int len1 = x.length();
		if (len + len1 > data.length - 1) throw new CursorLengthException("cu=" + this);
		x.getChars(0, len1, data, len + 1);
		data[0] += (char)len1;
		return this;
	}

	public Cu appendStringFromPlainText(Cu src)
	{
		return appendStringFromPlainText(src.data, 1, src.data[0]);
	}

	public Cu appendStringFromPlainText(Cu src, int start, int end)
	{
		return appendStringFromPlainText(src.data, 1 + start, end - start);
	}

	public Cu appendStringFromPlainText(char[] src, int off, int len)
	{
		if (this.data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int srcOff = off;
		int toff = this.data[0];
		int srcEnd = off + len;
		try
		{
			this.data[++toff] = 6;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new CursorLengthException("offset=" + off + " length=" + len + " cu=" + this);
		}
		while (srcOff < srcEnd)
		{
			char ch = src[srcOff++];
			try
			{
				if (ch > 1)
				{
					this.data[++toff] = ch;
				}
				else if (ch == 1)
				{
					this.data[++toff] = 1;
					this.data[++toff] = 3;
				}
				else
				{
					this.data[++toff] = 1;
					this.data[++toff] = 2;
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				throw new CursorLengthException("offset=" + off + " length=" + len + " cu=" + this);
			}
		}
		try
		{
			this.data[++toff] = 0;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new CursorLengthException("offset=" + off + " length=" + len + " cu=" + this);
		}
		this.data[0] = (char)toff;
		return this;
	}

	public Cu appendStringFromPlainText(byte[] src, int off, int len)
	{
		if (this.data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int srcOff = off;
		int toff = this.data[0];
		try
		{
			this.data[++toff] = 6;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new CursorLengthException("offset=" + off + " length=" + len + " cu=" + this);
		}
		int srcEnd = off + len;
		byte[] bsrc = src;
		char[] cdst = this.data;
		while (srcOff < srcEnd)
		{
			char ch = (char)(bsrc[srcOff++] & 255);
			try
			{
				if (ch > 1)
				{
					cdst[++toff] = ch;
				}
				else if (ch == 1)
				{
					cdst[++toff] = 1;
					cdst[++toff] = 3;
				}
				else
				{
					cdst[++toff] = 1;
					cdst[++toff] = 2;
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				throw new CursorLengthException("offset=" + off + " length=" + len + " cu=" + this);
			}
		}
		try
		{
			cdst[++toff] = 0;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new CursorLengthException("offset=" + off + " length=" + len + " cu=" + this);
		}
		this.data[0] = (char)toff;
		return this;
	}

	public String toStringFromPlainText()
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		return new String(data, 1, data[0]);
	}

	public Cu stringAtAsPlainText(int off)
	{
		Cu tmp = alloc();
		stringAtAsPlainText(off, tmp);
		return tmp;
	}

	public void stringAtAsPlainText(int off, Cu tmp)
	{
		if (this.data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		tmp.setLength(0);
		int startOff = off;
		try
		{
			if (off < 0 || off + 2 > this.data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
			++off;
			if (this.data[off] != 6) throw new CursorDataTypeException("Expecting string data type: off=" + startOff + " cu=" + this);
			int tmpTmp = tmp.data[0];
			char len = this.data[0];
			boolean charToEscape = false;
			while (true)
			{
				char ch = 0;
				try
				{
					ch = this.data[++off];
				}
				catch (ArrayIndexOutOfBoundsException ae)
				{
					throw new CursorDataTypeException("Unterminated String: off=" + startOff + " cu=" + this);
				}
				if (charToEscape == true)
				{
					charToEscape = false;
					if (ch == 2)
					{
						tmp.data[++tmpTmp] = (char)0;
					}
					else if (ch == 3)
					{
						tmp.data[++tmpTmp] = (char)1;
					}
				}
				else
				{
					if (ch > 1)
					{
						tmp.data[++tmpTmp] = ch;
					}
					else if (ch == 1)
					{
						charToEscape = true;
					}
					else
					{
						if (off > len) throw new CursorDataTypeException("Unterminated String: off=" + startOff + " cu=" + this);
						break;
					}
				}
			}
			tmp.data[0] = (char)tmpTmp;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new CursorLengthException("off=" + startOff + " cu=" + this);
		}
	}

	public int stringAtAsPlainText(int off, char[] dst, int dstOff)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		boolean charToEscape = false;
		int q = off;
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		try
		{
			++q;
			if (data[q] != 6) throw new CursorDataTypeException("Expecting string data type: off=" + off + " cu=" + this);
		}
		catch (ArrayIndexOutOfBoundsException ae)
		{
			throw new CursorDataTypeException("Unterminated String: offOfString=" + off + " cu=" + this);
		}
		int dstOff1 = dstOff;
		char len = data[0];
		while (true)
		{
			char ch = 0;
			try
			{
				ch = data[++q];
			}
			catch (ArrayIndexOutOfBoundsException ae1)
			{
				throw new CursorDataTypeException("Unterminated String: offOfString=" + off + " cu=" + this);
			}
			if (charToEscape == true)
			{
				charToEscape = false;
				if (ch == 2)
				{
					dst[dstOff1++] = '\0';
				}
				else if (ch == 3)
				{
					dst[dstOff1++] = '\u0001';
				}
			}
			else if (ch > 1)
			{
				dst[dstOff1++] = ch;
			}
			else if (ch == 1)
			{
				charToEscape = true;
			}
			else
			{
				if (q > len) throw new CursorDataTypeException("Unterminated String: offOfString=" + off + " cu=" + this);
				break;
			}
		}
		return dstOff1 - dstOff;
	}

	public int stringAtAsPlainText(int off, byte[] dst, int dstOff)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		boolean charToEscape = false;
		int q = off;
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		try
		{
			++q;
			if (data[q] != 6) throw new CursorDataTypeException("Expecting string data type: off=" + off + " cu=" + this);
		}
		catch (ArrayIndexOutOfBoundsException ae)
		{
			throw new CursorDataTypeException("Unterminated String: offOfString=" + off + " cu=" + this);
		}
		int dstOff1 = dstOff;
		char len = data[0];
		while (true)
		{
			char ch = 0;
			try
			{
				ch = data[++q];
			}
			catch (ArrayIndexOutOfBoundsException ae1)
			{
				throw new CursorDataTypeException("Unterminated String: offOfString=" + off + " cu=" + this);
			}
			if (charToEscape == true)
			{
				charToEscape = false;
				if (ch == 2)
				{
					dst[dstOff1++] = (byte)0;
				}
				else if (ch == 3)
				{
					dst[dstOff1++] = (byte)1;
				}
			}
			else if (ch > 1)
			{
				dst[dstOff1++] = (byte)ch;
			}
			else if (ch == 1)
			{
				charToEscape = true;
			}
			else
			{
				if (q > len) throw new CursorDataTypeException("Unterminated String: offOfString=" + off + " cu=" + this);
				break;
			}
		}
		return dstOff1 - dstOff;
	}

	public Cu append(char x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		if (len + 1 > data.length - 1) throw new CursorLengthException("cu=" + this);
		data[len + 1] = x;
		data[0]++;
		return this;
	}

	public char charAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 1 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		return data[1 + off];
	}

	public int skipChar(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 1 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		return off + 1;
	}

	public Cu setCharAt(int off, char x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 1 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		data[1 + off] = x;
		return this;
	}

	public Cu append(boolean x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		if (len + 1 > data.length - 1) throw new CursorLengthException("cu=" + this);
		data[len + 1] = x ? BOOLEAN_TRUE : BOOLEAN_FALSE;
		data[0]++;
		return this;
	}

	public boolean booleanAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 1 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		char type = data[1 + off];
		if (type == BOOLEAN_FALSE) return false;
		if (type == BOOLEAN_TRUE) return true;
		throw new CursorDataTypeException("Expecting boolean data type: off=" + off + " cu=" + this);
	}

	public int skipBoolean(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 1 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		char type = data[1 + off];
		if (type != BOOLEAN_FALSE && type != BOOLEAN_TRUE) throw new CursorDataTypeException("Expecting boolean data type: off=" + off + " cu=" + this);
		return off + 1;
	}

	boolean isBooleanAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 1 > data[0]) return false;
		char type = data[1 + off];
		if (type == BOOLEAN_FALSE || type == BOOLEAN_TRUE) return true;
		return false;
	}

	public Cu append(long x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int len = data[0];
		// small values fit in the type char itself
		if (x >= -9 && x <= 91)
		{
			if (len + 1 > data.length - 1) throw new CursorLengthException("cu=" + this);
			data[++len] = (char)((int)(x + 27L));
		}
		else
		{
			if (len + 5 > data.length - 1) throw new CursorLengthException("cu=" + this);
			if (x < 0)
			{
				data[++len] = NEGATIVE_AKA;
			}
			else
			{
				data[++len] = POSITIVE_AKA;
			}
			data[++len] = (char)(int)(x >> 48);
			data[++len] = (char)(int)(x >> 32);
			data[++len] = (char)(int)(x >> 16);
			data[++len] = (char)(int)x;
			data[0] = (char)len;
		}
		data[0] = (char)len;
		return this;
	}

	public long longAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		if (off < 0 || off + 1 > len) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		char type = data[1 + off];
		if (type >= NEGATIVE_SHORT_END && type <= POSITIVE_SHORT_END) return (long)type - 27;
		if (off + 5 > len) throw new CursorIndexOutOfBoundsException("off=" + off + " cu=" + this);
		if (type != NEGATIVE_AKA && type != POSITIVE_AKA) throw new CursorDataTypeException("Expecting long type: off=" + off + " cu=" + this);
		return this.readLongPayload(off + 1);
	}

	private final long readLongPayload(int off)
	{
		return ((long)data[++off] << 48) + ((long)data[++off] << 32) + ((long)data[++off] << 16) + (long)data[++off];
	}

	public int skipLong(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		if (off < 0 || off >= len) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " len=" + (int)len + " cu=" + this);
		char type = data[1 + off];
		if (type >= NEGATIVE_SHORT_END && type <= POSITIVE_SHORT_END) return off + 1;
		if (off + 5 > len) throw new CursorIndexOutOfBoundsException("Long value runs off Cu end: off=" + off + " len=" + (int)len + " cu=" + this);
		if (type != NEGATIVE_AKA && type != POSITIVE_AKA) throw new CursorDataTypeException("Expecting long data type: off=" + off + " cu=" + this);
		return off + 5;
	}

	boolean isLongAt(int off)
	{
		char len = data[0];
		if (off < 0 || off >= len) return false;
		char type = data[1 + off];
		if (type >= NEGATIVE_SHORT_END && type <= POSITIVE_SHORT_END) return true;
		if (off + 5 > len) return false;
		if (type != NEGATIVE_AKA && type != POSITIVE_AKA) return false;
		return true;
	}

	public Cu append(float x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int len = data[0];
		if (len + 3 > data.length - 1) throw new CursorLengthException("cu=" + this);
		// map the IEEE bits so that unsigned char order matches numeric order
		int bits = Float.floatToIntBits(x);
		if ((bits & 0x80000000) != 0)
		{
			bits ^= 0x7fffffff;
		}
		bits ^= 0x80000000;
		data[++len] = FLOAT;
		data[++len] = (char)(bits >> 16);
		data[++len] = (char)bits;
		data[0] = (char)len;
		return this;
	}

	public float floatAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 3 > data[0]) throw new CursorIndexOutOfBoundsException("off=" + off + " cu=" + this);
		if (data[++off] != FLOAT) throw new CursorDataTypeException("Expecting float data type: off=" + (off - 1) + " cu=" + this);
		int bits = ((data[++off] << 16) + data[++off]) ^ 0x80000000;
		if ((bits & 0x80000000) != 0)
		{
			bits ^= 0x7fffffff;
		}
		return Float.intBitsToFloat(bits);
	}

	public int skipFloat(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 3 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != FLOAT) throw new CursorDataTypeException("Expecting float data type: off=" + off + " cu=" + this);
		return off + 3;
	}

	boolean isFloatAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 3 > data[0]) return false;
		if (data[1 + off] != FLOAT) return false;
		return true;
	}

	public Cu append(double x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int len = data[0];
		if (len + 5 > data.length - 1) throw new CursorLengthException("cu=" + this);
		long bits = Double.doubleToLongBits(x);
		if ((bits & -9223372036854775808L) != 0)
		{
			bits ^= 0x7fffffffffffffffL;
		}
		bits ^= -9223372036854775808L;
		data[++len] = DOUBLE;
		data[++len] = (char)(int)(bits >> 48);
		data[++len] = (char)(int)(bits >> 32);
		data[++len] = (char)(int)(bits >> 16);
		data[++len] = (char)(int)bits;
		data[0] = (char)len;
		return this;
	}

	public double doubleAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 5 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[++off] != DOUBLE) throw new CursorDataTypeException("Expecting double data type: off=" + (off - 1) + " cu=" + this);
		long bits = this.readLongPayload(off);
		bits ^= -9223372036854775808L;
		if ((bits & -9223372036854775808L) != 0)
		{
			bits ^= 0x7fffffffffffffffL;
		}
		return Double.longBitsToDouble(bits);
	}

	public int skipDouble(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 5 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != DOUBLE) throw new CursorDataTypeException("Expecting double data type: off=" + off + " cu=" + this);
		return off + 5;
	}

	boolean isDoubleAt(int off)
	{
		if (off < 0 || off + 5 > data[0]) return false;
		if (data[1 + off] != DOUBLE) return false;
		return true;
	}

	public Cu append(Date x)
	{
		return appendTime(x.getTime());
	}

	public Cu appendTime(long x)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int len = data[0];
		if (len + 5 > data.length - 1) throw new CursorLengthException("cu=" + this);
		data[++len] = DATE_TIME;
		data[++len] = (char)(int)(x >> 48);
		data[++len] = (char)(int)(x >> 32);
		data[++len] = (char)(int)(x >> 16);
		data[++len] = (char)(int)x;
		data[0] = (char)len;
		return this;
	}

	public Date dateAt(int off)
	{
		return new Date(timeAt(off));
	}

	public long timeAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 5 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[++off] != DATE_TIME) throw new CursorDataTypeException("Expecting date data type: off=" + (off - 1) + " cu=" + this);
		return ((long)data[++off] << 48) + ((long)data[++off] << 32) + ((long)data[++off] << 16) + (long)data[++off];
	}

	public int skipDate(int off)
	{
		return skipTime(off);
	}

	public int skipTime(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 5 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != DATE_TIME) throw new CursorDataTypeException("Expecting date data type: off=" + off + " cu=" + this);
		return off + 5;
	}

	boolean isDateAt(int off)
	{
		if (off < 0 || off + 5 > data[0]) return false;
		if (data[1 + off] != DATE_TIME) return false;
		return true;
	}

	public Cu append(byte[] x)
	{
		return append(x, 0, x.length);
	}

	public Cu append(byte[] src, int off, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char clen = data[0];
		if (clen + 2 + len > data.length - 1) throw new CursorLengthException("cu=" + this);
		data[1 + clen] = BYTE_ARRAY;
		data[2 + clen] = (char)len;
		int destOff = 3 + clen;
		int srcOff = off;
		for (int i = 0; i < len; i++)
		{
			data[destOff++] = (char)(src[srcOff++] & 255);
		}
		data[0] = (char)(clen + 2 + len);
		return this;
	}

	public void byteArrayOverwrite(int off, int offInArray, byte[] src, int srcOff, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkByteArrayOff(off, offInArray, len);
		int tOff = 3 + off + offInArray;
		for (int i = srcOff; i < srcOff + len; ++i)
		{
			data[tOff++] = (char)(src[i] & 255);
		}
	}

	public int skipByteArray(int off)
	{
		int len = this.byteArrayLength(off);
		return off + 2 + len;
	}

	public int byteArrayLength(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		char type = data[1 + off];
		if (type != BYTE_ARRAY) throw new CursorDataTypeException("Expecting byte array type: type=" + (int)type + " off=" + off + " BYTE_ARRAY_ID=" + 124 + " cu=" + this);
		char len = data[2 + off];
		if (len < 0) throw new CursorDataTypeException("Byte Array has negative length. arrayLen=" + (int)len + " off=" + off + " BYTE_ARRAY_ID=" + 124 + " cu=" + this);
		if (off + 2 + len > data[0]) throw new CursorDataTypeException("Byte Array extends off end of Cu: type=" + (int)type + " off=" + off + " arrayLen=" + (int)len + " BYTE_ARRAY_ID=" + 124 + " cu=" + this);
		return len;
	}

	boolean isByteArrayAt(int off)
	{
		if (off < 0 || off + 2 > data[0]) return false;
		char type = data[1 + off];
		if (type != BYTE_ARRAY) return false;
		char len = data[2 + off];
		if (len < 0) return false;
		if (off + 2 + len > data[0]) return false;
		return true;
	}

	public int byteArrayByteAt(int off, int offInArray)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkByteArrayOff(off, offInArray, 1);
		char result = data[1 + off + 2 + offInArray];
		if ((result & 65280) != 0) throw new CursorDataTypeException("High byte not zero in byte array: off=" + off + " offInArray=" + offInArray + " cu=" + this);
		return result & 255;
	}

	public byte[] byteArrayAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		byte[] result = new byte[this.byteArrayLength(off)];
		this.byteArrayAt(off, 0, result, 0, result.length);
		return result;
	}

	public byte[] byteArrayAt(int off, int offInArray, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkByteArrayOff(off, offInArray, len);
		byte[] result = new byte[len];
		int srcOff = 3 + off + offInArray;
		for (int i = 0; i < len; i++)
		{
			result[i] = (byte)data[srcOff++];
		}
		return result;
	}

	public void byteArrayAt(int off, int offInArray, byte[] dest, int destOff, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkByteArrayOff(off, offInArray, len);
		int srcOff = 3 + off + offInArray;
		for (int i = destOff; i < destOff + len; i++)
		{
			dest[i] = (byte)data[srcOff++];
		}
	}

	public void charArrayAt(int off, int offInArray, StringBuffer buf, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkCharArrayOff(off, offInArray, len);
		buf.append(data, 3 + off + offInArray, len);
	}

	public void checkByteArrayOff(int off, int offInArray, int size)
	{
		int arrayLen = this.byteArrayLength(off);
		if (offInArray + size > arrayLen) throw new CursorIndexOutOfBoundsException("offInArray + size > byte array component length: offInArray=" + offInArray + " size =" + size + " byte array length=" + arrayLen + " cu=" + this);
	}

	public Cu append(ByteString x)
	{
		return this.appendByteString(x.bytes, x.offset, x.length);
	}

	public Cu appendByteString(byte[] x)
	{
		return this.appendByteString(x, 0, x.length);
	}

	public Cu appendByteString(byte[] src, int off, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off + len > src.length) throw new IllegalArgumentException("off + len > buf.length: off=" + off + " len=" + len);
		try
		{
			int destOff = 1 + data[0];
			data[destOff++] = '}';
			int inputOffset = off;
			if (len == 0)
			{
				data[destOff++] = (char)0;
				data[0] = (char)(destOff - 1);
				return this;
			}
			// head: one byte per char, low byte 2 to continue or 1 to terminate
			int i;
			for (i = 0; i < Cu.headLength; ++i)
			{
				if (i >= len - 1)
				{
					data[destOff++] = (char)((int)src[inputOffset++] << 8 | 1);
					data[0] = (char)(destOff - 1);
					return this;
				}
				data[destOff++] = (char)((int)src[inputOffset++] << 8 | 2);
			}
			// full blocks: stride chars carrying stride * 2 - 1 bytes, the last low byte marks a full block
			for (; off + len - inputOffset >= Cu.stride * 2;)
			{
				data[destOff++] = (char)((int)src[inputOffset++] << 8 | (int)src[inputOffset++] & 255);
				data[destOff++] = (char)((int)src[inputOffset++] << 8 | (int)src[inputOffset++] & 255);
				data[destOff++] = (char)((int)src[inputOffset++] << 8 | (int)src[inputOffset++] & 255);
				data[destOff++] = (char)((int)src[inputOffset++] << 8 | Cu.stride * 2);
			}
			int outputOffset = destOff;
			int tIOff = inputOffset;
			while (off + len - inputOffset > 1)
			{
				data[destOff++] = (char)((int)src[inputOffset++] << 8 | (int)src[inputOffset++] & 255);
			}
			if (off + len - inputOffset > 0)
			{
				data[destOff++] = (char)((int)src[inputOffset++] << 8);
			}
			while (destOff - outputOffset < Cu.stride)
			{
				data[destOff++] = (char)0;
			}
			// the last block's low byte holds its byte count
			data[destOff - 1] |= (char)(inputOffset - tIOff);
			data[0] = (char)(destOff - 1);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new CursorLengthException("length=" + data[0] + " cu=" + this);
		}
		return this;
	}

	public int skipByteString(int off)
	{
		int size = this.byteStringLength(off);
		if (size == 0)
		{
			return off + 2;
		}
		if (size <= Cu.headLength)
		{
			return off + 1 + size;
		}
		int blocks = (size - Cu.headLength + Cu.stride * 2 - 2) / (Cu.stride * 2 - 1);
		return off + 1 + Cu.headLength + blocks * Cu.stride;
	}

	public int byteStringLength(int off)
	{
		int optStart;
		char len = data[0];
		if (len == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > len) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		try
		{
			int lenOff = 1 + off;
			char type = data[lenOff++];
			if (type != BYTE_STRING_ID) throw new CursorDataTypeException("Expecting byte string type: type=" + (int)data[1 + off] + " off=" + off + " BYTE_STRING_ID=" + 125 + " cu=" + this);
			char count = data[lenOff];
			if (count == '\u0000') return 0;
			optStart = lenOff;
			while (lenOff < optStart + Cu.headLength)
			{
				count = (char)(data[lenOff++] & 255);
				if (count == 1)
				{
					if (lenOff > 1 + len) throw new CursorDataTypeException("Unterminated ByteString: off=" + off + " cu=" + this);
					return lenOff - optStart;
				}
			}
			lenOff += Cu.stride - 1;
			while ((data[lenOff] & 255) == Cu.stride * 2)
			{
				lenOff += Cu.stride;
			}
			count = (char)(data[lenOff++] & 255);
			if (lenOff > 1 + len) throw new CursorDataTypeException("Unterminated ByteString: off=" + off + " cu=" + this);
			int lenOfOpt = lenOff - optStart;
			int fullBlocks = (lenOfOpt - Cu.headLength) / Cu.stride;
			return Cu.headLength + (fullBlocks - 1) * (Cu.stride * 2 - 1) + (int)count;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new CursorDataTypeException("Unterminated ByteString: off=" + off + " cu=" + this);
		}
	}

	boolean isByteStringAt(int off)
	{
		if (off < 0 || off + 2 > data[0]) return false;
		if (data[1 + off] != BYTE_STRING_ID) return false;
		return true;
	}

	public ByteString byteStringAt(int off)
	{
		int lenPredicted = this.byteStringLength(off);
		ByteString result = new ByteString(0, lenPredicted);
		int lenReal = this.byteStringAt(off, result.bytes, 0);
		if (lenPredicted != lenReal) throw new IllegalStateException("lenPredicted != lenReal");
		return result;
	}

	public Cu byteStringAt(int off, ByteString buf)
	{
		int lenPredicted = this.byteStringLength(off);
		if (lenPredicted > buf.length)
		{
			if (buf.offset + lenPredicted > buf.bytes.length)
			{
				buf.bytes = new byte[lenPredicted];
				buf.offset = 0;
				buf.length = lenPredicted;
			}
			else
			{
				buf.length = lenPredicted;
			}
		}
		else
		{
			buf.length = lenPredicted;
		}
		this.byteStringAt(off, buf.bytes, buf.offset);
		return this;
	}

	public int byteStringAt(int off, byte[] dest)
	{
		return this.byteStringAt(off, dest, 0);
	}

	public int byteStringAt(int off, byte[] dest, int destOff)
	{
		int count;
		char len = data[0];
		if (len == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > len) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		int lenOff = 1 + off;
		char type = data[lenOff++];
		if (type != BYTE_STRING_ID) throw new CursorDataTypeException("Expecting byte string type: type=" + (int)data[1 + off] + " off=" + off + " BYTE_STRING_ID=" + 125 + " cu=" + this);
		if (data[lenOff] == '\u0000') return 0;
		int optStart = lenOff;
		int optEnd = optStart + Cu.headLength;
		int destOffLocal = destOff;
		while (lenOff < optEnd)
		{
			char c4 = data[lenOff++];
			dest[destOffLocal++] = (byte)(c4 >> 8 & 255);
			count = c4 & 255;
			if (count == 1)
			{
				if (lenOff > 1 + len) throw new CursorDataTypeException("Unterminated ByteString: off=" + off + " cu=" + this);
				return destOffLocal - destOff;
			}
		}
		count = (char)(data[lenOff + Cu.stride - 1] & 255);
		if (Cu.stride == 4)
		{
			while (count == Cu.stride * 2)
			{
				char c4 = data[lenOff++];
				dest[destOffLocal++] = (byte)(c4 >> 8);
				dest[destOffLocal++] = (byte)c4;
				c4 = data[lenOff++];
				dest[destOffLocal++] = (byte)(c4 >> 8);
				dest[destOffLocal++] = (byte)c4;
				c4 = data[lenOff++];
				dest[destOffLocal++] = (byte)(c4 >> 8);
				dest[destOffLocal++] = (byte)c4;
				c4 = data[lenOff++];
				dest[destOffLocal++] = (byte)(c4 >> 8);
				count = (char)(data[lenOff + Cu.stride - 1] & 255);
			}
			while (count >= 2)
			{
				char c4 = data[lenOff++];
				dest[destOffLocal++] = (byte)(c4 >> 8);
				dest[destOffLocal++] = (byte)c4;
				count = (char)(count - 2);
			}
		}
		else
		{
			throw new IllegalArgumentException();
		}
		if (count == 1)
		{
			char c4 = data[lenOff++];
			dest[destOffLocal++] = (byte)(c4 >> 8);
			count = (char)(count - 1);
		}
		return destOffLocal - destOff;
	}

	public Cu append(char[] cp)
	{
		return this.append(cp, 0, cp.length);
	}

	public Cu append(char[] cp, int off, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char clen = data[0];
		if (clen + 2 + len > data.length - 1) throw new CursorLengthException("cu=" + this);
		data[1 + clen] = CHAR_ARRAY;
		data[2 + clen] = (char)len;
		System.arraycopy(cp, off, data, 3 + clen, len);
		data[0] = (char)(clen + 2 + len);
		return this;
	}

	public Cu appendCharArray(String cp, int off, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char clen = data[0];
		if (clen + 2 + len > data.length - 1) throw new CursorLengthException("cu=" + this);
		data[1 + clen] = CHAR_ARRAY;
		data[2 + clen] = (char)len;
		cp.getChars(off, off + len, data, 3 + clen);
		data[0] = (char)(clen + 2 + len);
		return this;
	}

	public void charArrayOverwrite(int off, int offInArray, char[] src, int srcOff, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkCharArrayOff(off, offInArray, len);
		System.arraycopy(src, srcOff, data, 1 + off + 2 + offInArray, len);
	}

	public int skipCharArray(int off)
	{
		int len = this.charArrayLength(off);
		return off + 2 + len;
	}

	public int charArrayLength(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		char type = data[1 + off];
		if (type != CHAR_ARRAY) throw new CursorDataTypeException("Expecting char array type: type=" + (int)type + " off=" + off + " CHAR_ARRAY_ID=" + 126 + " cu=" + this);
		char len = data[2 + off];
		if (len < 0) throw new CursorDataTypeException("Char Array has negative length. arrayLen=" + (int)len + " off=" + off + " CHAR_ARRAY_ID=" + 126 + " cu=" + this);
		if (off + 2 + len > data[0]) throw new CursorDataTypeException("Char Array extends off end of Cu: type=" + (int)type + " off=" + off + " arrayLen=" + (int)len + " CHAR_ARRAY_ID=" + 126 + " cu=" + this);
		return len;
	}

	boolean isCharArrayAt(int off)
	{
		if (off < 0 || off + 2 > data[0]) return false;
		char type = data[1 + off];
		if (type != CHAR_ARRAY) return false;
		char len = data[2 + off];
		if (len < 0) return false;
		if (off + 2 + len > data[0]) return false;
		return true;
	}

	public int charArrayCharAt(int off, int offInArray)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkCharArrayOff(off, offInArray, 1);
		char result = data[1 + off + 2 + offInArray];
		return result;
	}

	public char[] charArrayAt(int off)
	{
		char[] result = new char[this.charArrayLength(off)];
		this.charArrayAt(off, 0, result, 0, result.length);
		return result;
	}

	public char[] charArrayAt(int off, int offInArray, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkCharArrayOff(off, offInArray, len);
		char[] result = new char[len];
		System.arraycopy(data, 1 + off + 2 + offInArray, result, 0, len);
		return result;
	}

	public void charArrayAt(int off, int offInArray, char[] dest, int destOff, int len)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		this.checkCharArrayOff(off, offInArray, len);
		System.arraycopy(data, 1 + off + 2 + offInArray, dest, destOff, len);
	}

	public void checkCharArrayOff(int off, int offInArray, int size)
	{
		int arrayLen = this.charArrayLength(off);
		if (offInArray + size > arrayLen) throw new CursorIndexOutOfBoundsException("offInArray + size > arrayLen: offInArray=" + offInArray + " size =" + size + " arrayLen=" + arrayLen + " cu=" + this);
	}

	public Cu appendIndex(long id)
	{
		this.append(INDEX);
		this.append(id);
		return this;
	}

	public int skipIndex(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != INDEX) throw new CursorDataTypeException("Expecting index data type: off=" + off + " cu=" + this);
		return this.skipLong(off + 1);
	}

	boolean isIndexAt(int off)
	{
		if (off < 0 || off + 2 > data[0]) return false;
		if (data[1 + off] != INDEX) return false;
		return this.isLongAt(off + 1);
	}

	public Index indexAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != INDEX) throw new CursorDataTypeException("Expecting index data type: off=" + off + " cu=" + this);
		return new Index(this.longAt(off + 1));
	}

	public long indexValueAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != INDEX) throw new CursorDataTypeException("Expecting index data type: off=" + off + " cu=" + this);
		return this.longAt(off + 1);
	}

	public Attribute attributeAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != ATTRIBUTE_REFERENCE) throw new CursorDataTypeException("Expecting attribute data type: off=" + off + " cu=" + this);
		return new Attribute(this.longAt(off + 1));
	}

	public long attributeIdAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != ATTRIBUTE_REFERENCE) throw new CursorDataTypeException("Expecting attribute data type: off=" + off + " cu=" + this);
		return this.longAt(off + 1);
	}

	public int skipAttribute(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != ATTRIBUTE_REFERENCE) throw new CursorDataTypeException("Expecting attribute data type: off=" + off + " cu=" + this);
		return this.skipLong(off + 1);
	}

	boolean isAttributeAt(int off)
	{
		if (off < 0 || off + 2 > data[0]) return false;
		if (data[1 + off] != ATTRIBUTE_REFERENCE) return false;
		return this.isLongAt(off + 1);
	}

	public EntityClass entityClassAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != ENTITY_CLASS_REFERENCE) throw new CursorDataTypeException("Expecting EntityClass data type: off=" + off + " cu=" + this);
		return new EntityClass(this.longAt(off + 1));
	}

	public long entityClassIdAt(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != ENTITY_CLASS_REFERENCE) throw new CursorDataTypeException("Expecting EntityClass data type: off=" + off + " cu=" + this);
		return this.longAt(off + 1);
	}

	public int skipEntityClass(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 2 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != ENTITY_CLASS_REFERENCE) throw new CursorDataTypeException("EntityClass attribute data type: off=" + off + " cu=" + this);
		return this.skipLong(off + 1);
	}

	boolean isEntityClassAt(int off)
	{
		if (off < 0 || off + 2 > data[0]) return false;
		if (data[1 + off] != ENTITY_CLASS_REFERENCE) return false;
		return this.isLongAt(off + 1);
	}

	public Cu appendInfinity()
	{
		append(INFINITY_REFERENCE);
		return this;
	}

	public int skipInfinity(int off)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (off < 0 || off + 1 > data[0]) throw new CursorIndexOutOfBoundsException("Bad offset: off=" + off + " cu=" + this);
		if (data[1 + off] != INFINITY_REFERENCE) throw new CursorDataTypeException("Expected Infinity: off=" + off + " cu=" + this);
		return off + 1;
	}

	boolean isInfinityAt(int off)
	{
		if (off < 0 || off + 1 > data[0]) return false;
		if (data[1 + off] != INFINITY_REFERENCE) return false;
		return true;
	}

	public Cu appendComparableInfinity()
	{
		appendIndex(0);
		return this;
	}

	public Cu appendComparableMinusInfinity()
	{
		append(maxAttribute);
		return this;
	}

	public Cu appendDirect(char[] source, int srcOff, int len)
	{
		char len1 = data[0];
		if (len1 == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (len1 + len >= data.length) throw new CursorLengthException("cu=" + this);
		System.arraycopy(source, srcOff, data, 1 + len1, len);
		data[0] += (char)len;
		return this;
	}

	public Cu appendDirect(byte[] source, int srcOff, int len)
	{
		char len1 = data[0];
		if (len1 == 32768) throw new RuntimeException("Use of a disposed Cu");
		int ptLen = len + 1 >> 1;
		if (len1 + ptLen > data.length - 1) throw new CursorLengthException("cu=" + this);
		packBytes(source, srcOff, this.data, 1 + len1, len);
		data[0] = (char)(len1 + ptLen);
		return this;
	}

	public Cu putDirect(int destOff, char[] source, int srcOff, int len)
	{
		int len1 = data[0];
		if (len1 == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (destOff + len > data.length - 1) throw new CursorLengthException("cu=" + this);
		while (len1 < destOff)
		{
			data[++len1] = '\u0000';
		}
		System.arraycopy(source, srcOff, data, 1 + destOff, len);
		if (destOff + len > len1)
		{
			len1 = destOff + len;
		}
		data[0] = (char)len1;
		return this;
	}

	public Cu putDirect(int destOff, byte[] source, int srcOff, int len)
	{
		int len1 = data[0];
		if (len1 == 32768) throw new RuntimeException("Use of a disposed Cu");
		int ptLen = len + 1 >> 1;
		if (destOff + ptLen > data.length - 1) throw new CursorLengthException("cu=" + this);
		while (len1 < destOff)
		{
			data[++len1] = '\u0000';
		}
		packBytes(source, srcOff, data, 1 + destOff, len);
		if (destOff + ptLen > len1)
		{
			len1 = destOff + ptLen;
		}
		data[0] = (char)len1;
		return this;
	}

	// two bytes per char, high byte first
	final static void packBytes(byte[] src, int srcOff, char[] dst, int dstOff, int len)
	{
		int endSrc = srcOff + len;
		int srcI = srcOff;
		int dstI = dstOff;
		int endUnrolledSrc = endSrc - 8;
		while (srcI <= endUnrolledSrc)
		{
			dst[dstI++] = (char)(((int)src[srcI++] << 8) | ((int)src[srcI++] & 255));
			dst[dstI++] = (char)(((int)src[srcI++] << 8) | ((int)src[srcI++] & 255));
			dst[dstI++] = (char)(((int)src[srcI++] << 8) | ((int)src[srcI++] & 255));
			dst[dstI++] = (char)(((int)src[srcI++] << 8) | ((int)src[srcI++] & 255));
		}
		endUnrolledSrc = endSrc - 2;
		while (srcI <= endUnrolledSrc)
		{
			dst[dstI++] = (char)(((int)src[srcI++] << 8) | ((int)src[srcI++] & 255));
		}
		if (srcI < endSrc)
		{
			dst[dstI++] = (char)((int)src[srcI++] << 8);
		}
	}

	public Cu getDirect(int srcOff, byte[] dst, int dstOff, int len)
	{
		char len1 = data[0];
		if (len1 == 32768) throw new RuntimeException("Use of a disposed Cu");
		int ptLen = len + 1 >> 1;
		if (srcOff + ptLen > len1) throw new ArrayIndexOutOfBoundsException("cu=" + this);
		unpackBytes(this.data, 1 + srcOff, dst, dstOff, len);
		return this;
	}

	final static void unpackBytes(char[] src, int srcOff, byte[] dst, int dstOff, int len)
	{
		int endDst = dstOff + len;
		int srcI = srcOff;
		int dstI = dstOff;
		int endUnrolledDst = endDst - 8;
		while (dstI <= endUnrolledDst)
		{
			char src1 = src[srcI++];
			dst[dstI++] = (byte)(src1 >> 8);
			dst[dstI++] = (byte)src1;
			src1 = src[srcI++];
			dst[dstI++] = (byte)(src1 >> 8);
			dst[dstI++] = (byte)src1;
			src1 = src[srcI++];
			dst[dstI++] = (byte)(src1 >> 8);
			dst[dstI++] = (byte)src1;
			src1 = src[srcI++];
			dst[dstI++] = (byte)(src1 >> 8);
			dst[dstI++] = (byte)src1;
		}
		endUnrolledDst = endDst - 2;
		while (dstI <= endUnrolledDst)
		{
			char src1 = src[srcI++];
			dst[dstI++] = (byte)(src1 >> 8);
			dst[dstI++] = (byte)src1;
		}
		if (dstI < endDst)
		{
			dst[dstI++] = (byte)(src[srcI++] >> 8);
		}
	}

	public Cu getDirect(int srcOff, char[] dst, int dstOff, int len)
	{
		char len1 = data[0];
		if (len1 == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (srcOff + len > len1) throw new ArrayIndexOutOfBoundsException("cu=" + this);
		System.arraycopy(this.data, 1 + srcOff, dst, dstOff, len);
		return this;
	}

	public Cu appendMaximumSuffix()
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		if (data.length < 1659) throw new CursorLengthException("cu=" + this);
		char len1 = data[0];
		if (len1 >= data.length - 1) throw new CursorLengthException(toString());
		System.arraycopy(Cu.MAX_CU.data, 1 + len1, this.data, 1 + len1, 1658 - len1);
		data[0] = (char)1658;
		return this;
	}

	public int hashCode()
	{
		if (this.data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = this.data[0];
		int result = 0;
		char[] cu = this.data;
		for (int i = 1; i <= len; i++)
		{
			result = 31 * result + cu[i];
		}
		return result;
	}

	public int hashCode(int off)
	{
		if (this.data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = this.data[0];
		int result = 0;
		char[] cu = this.data;
		for (int i = 1 + off; i <= len; i++)
		{
			result = 31 * result + cu[i];
		}
		return result;
	}

	public boolean equals(Object x)
	{
		if (!(x instanceof Cu)) return false;
		char src1Len = ((Cu)x).data[0];
		if (src1Len == 32768) throw new RuntimeException("Use of a disposed Cu");
		char toff = this.data[0];
		if (toff == 32768) throw new RuntimeException("Use of a disposed Cu");
		return src1Len == toff && Cu.compareData(this.data, ((Cu)x).data) == 0;
	}

	boolean isMaximumSuffix()
	{
		return this.data[0] == 1658 && this.compare(MAX_CU) == 0;
	}

	public int compare(Cu anotherCursor)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		return Cu.compareData(this.data, anotherCursor.data);
	}

	public int compare(int prefixLenA, Cu anotherCursor, int prefixLenB)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		return Cu.compareAt(this.data, prefixLenA, anotherCursor.data, prefixLenB);
	}

	public int compareTo(Object anotherCursor)
	{
		Cu another = (Cu)anotherCursor;
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		return Cu.compareData(this.data, another.data);
	}

	public int compareForPrefixLength(Cu anotherCursor)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		return Cu.commonPrefixLength(this.data, anotherCursor.data);
	}

	public boolean incrementSuffix(int prefixLen)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		if (prefixLen < 0 || prefixLen > len) throw new CursorIndexOutOfBoundsException("prefixLen=" + prefixLen + " cu=" + this);
		int pos = len;
		while (pos > prefixLen)
		{
			if (++data[pos] != 0) return true;
			pos--;
		}
		return false;
	}

	public boolean decrementSuffix(int prefixLen)
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		char len = data[0];
		if (prefixLen < 0 || prefixLen > len) throw new CursorIndexOutOfBoundsException("prefixLen=" + prefixLen + " cu=" + this);
		int pos = len;
		while (pos > prefixLen)
		{
			if (--data[pos] != 65535) return true;
			--pos;
		}
		pos = len;
		while (pos > prefixLen)
		{
			data[pos] = (char)0;
			pos--;
		}
		return false;
	}

	public void trimOffWhiteSpace()
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		int len = this.length();
		while (len > 0)
		{
			char ch = this.charAt(len - 1);
			if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') --len;
			else break;
			this.setLength(len);
		}
		int startOff;
		for (startOff = 0; startOff < len;)
		{
			char ch = this.charAt(startOff);
			if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') ++startOff;
			else break;
		}
		if (startOff == 0) return;
		System.arraycopy(data, 1 + startOff, data, 1, len - startOff);
		data[0] = (char)(len - startOff);
	}

	public int setItem(Cu item, int prefixLen)
	{
		this.copyFrom(item, prefixLen);
		return item.length();
	}

	public void setItem(Object item)
	{
		Cu key = this;
		key.clear();
		key.append(item);
	}

	public void getItem(Cu item)
	{
		item.copyFrom(this);
	}

	// pool of reusable Cu instances spread over lock-protected segments
	private static class ConcurrentCuPool
	{
		static final int SEGMENT_CAPACITY = 13;
		SynchronizedCuPool[] cache;
		AtomicInteger rotor;
		AtomicInteger hitCounter;
		AtomicInteger missCounter;
		AtomicInteger releaseCounter;

		ConcurrentCuPool()
		{
			cache = new SynchronizedCuPool[29];
			rotor = new AtomicInteger();
			hitCounter = new AtomicInteger();
			missCounter = new AtomicInteger();
			releaseCounter = new AtomicInteger();
			for (int i = 0; i < cache.length; i++)
			{
				cache[i] = new SynchronizedCuPool();
			}
		}

		final Cu acquire()
		{
			for (int i = 0; i < 29; i++)
			{
				int segIndex = (rotor.incrementAndGet() & 0x7fffffff) % 29;
				SynchronizedCuPool segment = cache[segIndex];
				Cu cu = segment.acquire();
				if (cu != null)
				{
					return cu;
				}
			}
			return new Cu();
		}

		final void release(Cu cu)
		{
			if (cu == null) throw new RuntimeException("Cu dispose: null");
			if (cu.data[0] == 32768) throw new IllegalStateException("re-use of a disposed Cu");
			for (int i = 0; i < 29; i++)
			{
				int segIndex = (rotor.incrementAndGet() & 0x7fffffff) % 29;
				SynchronizedCuPool segment = cache[segIndex];
				if (segment.release(cu))
				{
					return;
				}
			}
		}

		private class SynchronizedCuPool
		{
			private AbstractLock sharedLock;
			private Cu[] slots;
			private AtomicInteger capacity;
			private final ConcurrentCuPool owner;

			SynchronizedCuPool()
			{
				this.owner = ConcurrentCuPool.this;
				this.slots = new Cu[1];
				this.capacity = new AtomicInteger();
				this.sharedLock = AbstractLock.create(false);
				Cu cu = new Cu();
				slots[capacity.getAndIncrement()] = cu;
				// a length of 32768 marks a pooled (disposed) Cu
				cu.data[0] = 32768;
			}

			final Cu acquire()
			{
				try
				{
					sharedLock.lock();
					if (capacity.get() <= 0) return null;
					Cu cu = slots[capacity.decrementAndGet()];
					slots[capacity.get()] = null;
					char[] data = cu.data;
					if (data[0] != 32768) throw new RuntimeException("Use of a disposed Cu: cu=" + cu);
					data[0] = 0;
					return cu;
				}
				finally
				{
					sharedLock.unlock();
				}
			}

			final boolean release(Cu cu)
			{
				try
				{
					sharedLock.lock();
					if (capacity.get() >= SEGMENT_CAPACITY)
					{
						return false;
					}
					if (capacity.get() == slots.length)
					{
						Cu[] newSlots = new Cu[slots.length * 2];
						System.arraycopy(slots, 0, newSlots, 0, slots.length);
						slots = newSlots;
					}
					slots[capacity.getAndIncrement()] = cu;
					cu.data[0] = 32768;
				}
				finally
				{
					sharedLock.unlock();
				}
				return true;
			}
		}
	}

	public String toString()
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		return FormattedItemFormatter.formatItemWithTokens(this);
	}
	public String toStringWithHex()
	{
		if (data[0] == 32768) throw new RuntimeException("Use of a disposed Cu");
		return Cu.hexDump(this.data);
	}
	public static final int ENTITY_CLASS_TYPE = 0;
	public static final int ATTRIBUTE_TYPE = 1;
	public static final int STRING_TYPE = 2;
	public static final int BOOLEAN_TYPE = 3;
	public static final int FLOAT_TYPE = 4;
	public static final int DOUBLE_TYPE = 6;
	public static final int LONG_TYPE = 7;
	public static final int DATE_TYPE = 8;
	public static final int BYTE_ARRAY_TYPE = 9;
	public static final int CHAR_ARRAY_TYPE = 10;
	public static final int INDEX_TYPE = 11;
	public static final int INFINITY_TYPE = 12;
	public static final int BYTE_STRING_TYPE = 13;
	public static final char BOOLEAN_FALSE = 8;
	public static final char BOOLEAN_TRUE = 10;
	public static final char NEGATIVE_AKA = 16;
	public static final char NEGATIVE_SHORT_END = 18;
	public static final char POSITIVE_AKA = 120;
	public static final char POSITIVE_SHORT_END = 118;
	public static final char BYTE_ARRAY = 124;
	public static final char BYTE_STRING_ID = 125;
	public static final char CHAR_ARRAY = 126;
	public static final char DOUBLE = 14;
	public static final char FLOAT = 12;
	public static final char INDEX = 128;
	public static final char DATE_TIME = 122;
	public static final char ATTRIBUTE_REFERENCE = 4;
	public static final char ENTITY_CLASS_REFERENCE = 2;
	public static final char INFINITY_REFERENCE = 65535;
	public static final Object INFINITY = new CuAppendable()
	{
		public void appendTo(Cu toAppendTo)
		{
			toAppendTo.appendInfinity();
		}
	};
	static final Cu MIN_CU = new Cu();
	static final Cu MAX_CU = new Cu();
	static
	{
		try
		{
			MIN_CU.append((char)0);
			for (int i = 0; i < 1658; ++i)
			{
				MAX_CU.append(Character.MAX_VALUE);
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}
	}
	// data[0] holds the length; the encoded components follow from index 1
	char[] data;
	private static Cu[] cursorPool = new Cu[1];
	private static AtomicInteger allocationCount = new AtomicInteger();
	MetaCursor holder = new MetaCursor();
	static AbstractLock lock = new AbstractLock.AbstractQueuedSynchronizerLock();
	private static int stride = 4;
	private static int headLength = 4;
	static final Attribute maxAttribute = new Attribute(9223372036854775807L);
}
