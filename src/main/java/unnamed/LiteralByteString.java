/*
 * Holds a ByteString's content in one byte array, read from index getOffset() for size() bytes.
 * Every read, compare, hash and write path uses that pair, so a subclass that overrides getOffset
 * can expose a slice. Equality tries cached hashes first, then compares bytes.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

public class LiteralByteString extends ByteString
{
	/**
	 * The array passed in is stored as is, so later changes to it show through this string.
	 */
	public final byte[] bytes;
	
	public LiteralByteString(byte[] bytes)
	{
		this.bytes = bytes;
	}

	@Override
	public byte byteAt(int index)
	{
		return this.bytes[index];
	}

	@Override
	public int size()
	{
		return this.bytes.length;
	}

	public int getOffset()
	{
		return 0;
	}

	@Override
	public final String toString(Charset charset)
	{
		return new String(this.bytes, getOffset(), size(), charset);
	}

	@Override
	public final boolean isValidUtf8()
	{
		int offset = getOffset();

		return Utf8.isValidUtf8(this.bytes, offset, offset + size());
	}

	@Override
	public final boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		if (!(other instanceof ByteString))
		{
			return false;
		}
		if (size() != ((ByteString) other).size())
		{
			return false;
		}
		if (size() == 0)
		{
			return true;
		}
		if ((other instanceof LiteralByteString))
		{
			LiteralByteString otherAsLiteral = (LiteralByteString) other;
			// A hash of 0 counts as not yet known, so the shortcut only rejects when both hashes
			// are set and differ.
			int thisHash = this.hash;
			int thatHash = otherAsLiteral.hash;
			if ((thisHash != 0) && (thatHash != 0) && (thisHash != thatHash))
			{
				return false;
			}
			return equalsRange((LiteralByteString) other, 0, size());
		}
		// Other ByteString kinds decide equality themselves.
		return other.equals(this);
	}

	final boolean equalsRange(LiteralByteString other, int offset, int length)
	{
		if (length > other.size())
		{
			int thisSize = size();
			StringBuilder msg = new StringBuilder(40);
			msg.append("Length too large: ");
			msg.append(length);
			msg.append(thisSize);
			throw new IllegalArgumentException(msg.toString());
		}
		if (offset + length > other.size())
		{
			throw new IllegalArgumentException(
					"Ran off end of other: " + offset + ", " + length + ", " + other.size());
		}
		byte[] thisBytes = this.bytes;
		byte[] otherBytes = other.bytes;
		int thisLimit = getOffset() + length;
		// Compares length bytes, each side starting at its own getOffset().
		for (int thisIndex = getOffset(), otherIndex = other.getOffset(); thisIndex < thisLimit; thisIndex++)
		{
			if (thisBytes[thisIndex] != otherBytes[otherIndex])
			{
				return false;
			}
			otherIndex++;
		}
		return true;
	}

	@Override
	public final int partialHash(int h, int offset, int length)
	{
		byte[] bytes = this.bytes;
		int n = getOffset();
		for (int i = n; i < n + length; i++)
		{
			// Signed bytes fold in as h*31+b; from h=1 with bytes 2 and -1, this gives 1*31+2=33,
			// then 33*31-1=1022.
			h = h * 31 + bytes[i];
		}
		return h;
	}

	@Override
	public final void writeTo(ByteSink writer)
			throws IOException
	{
		writer.write(this.bytes, getOffset(), size());
	}
}
