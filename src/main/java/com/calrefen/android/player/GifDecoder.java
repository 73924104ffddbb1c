/*
 * Decodes a whole GIF stream into a list of full-canvas ARGB_4444 bitmaps with per-frame delays.
 * decode() resets state and reads the header and global color table, then readFrames() walks the
 * blocks. Graphic control extensions set disposal, transparency and delay for the next image, and
 * the NETSCAPE2.0 block sets the loop count. Each image descriptor is LZW-decoded into indexPixels
 * and composited over the previous frame according to the last disposal method. Errors are
 * recorded in status rather than thrown.
 */
package com.calrefen.android.player;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

final class GifDecoder
{
	private InputStream input;
	/**
	 * 0 means no error, 1 a format or read error, and 2 a null input. Once it is nonzero, the
	 * block loops stop.
	 */
	private int status;
	private int frameCount;
	private int width;
	private int height;
	private boolean hasGlobalColorTable;
	private int globalColorTableSize;
	private int bgIndex;
	private int backgroundColor;
	private int frameX;
	private int frameY;
	private int frameWidth;
	private int frameHeight;
	private int previousX;
	private int previousY;
	private int previousWidth;
	private int previousHeight;
	private int[] globalColorTable;
	private int[] activeColorTable;
	private int[] colorTable;
	private boolean hasLocalColorTable;
	private boolean interlaced;
	private int localColorTableSize;
	private Vector<GifFrame> frames;
	private Bitmap currentBitmap;
	private Bitmap previousBitmap;
	private int lastDisposal;
	private int disposal;
	private int previousBackground;
	private boolean hasTransparency;
	private int delay;
	private int transparentIndex;
	private int loopCount = 1;

	// Decoding buffers.
	private byte[] indexPixels;
	private short[] prefix;
	private byte[] suffix;
	private byte[] pixelStack;
	private byte[] blockBuffer = new byte[256];
	private int blockSize = 0;

	private boolean hasError()
	{
		return status != 0;
	}

	/**
	 * Packs ncolors RGB triples as opaque ARGB, so bytes 0x10, 0x20, 0x30 become 0xFF102030. The
	 * table always has 256 slots, so any byte-sized pixel index stays in range. A short read sets
	 * status 1 and returns null.
	 */
	private int[] readColorTable(int ncolors)
	{
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			n = this.input.read(c);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (n < nbytes)
		{
			this.status = 1;
		}
		else
		{
			tab = new int[256];
			int i = 0;
			for (int j = 0; i < ncolors; j++)
			{
				int r = c[(j++)] & 0xFF;
				int g = c[(j++)] & 0xFF;
				int b = c[j] & 0xFF;
				tab[i] = (0xFF000000 | r << 16 | g << 8 | b);
				i++;
			}
		}
		return tab;
	}

	private int readByte()
	{
		int curByte = 0;
		try
		{
			curByte = this.input.read();
		}
		catch (Exception e)
		{
			this.status = 1;
		}
		return curByte;
	}

	/**
	 * Reads one length-prefixed sub-block of up to 255 bytes into blockBuffer, looping because
	 * read() may return fewer bytes than asked. A size of 0 is the terminator and returns 0. A
	 * stream that ends early sets status 1.
	 */
	private int readBlock()
	{
		this.blockSize = readByte();
		int n = 0;
		if (this.blockSize > 0)
		{
			try
			{
				int count = 0;
				while (n < this.blockSize)
				{
					count = this.input.read(this.blockBuffer, n, this.blockSize - n);
					if (count == -1)
						break;
					n += count;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (n < this.blockSize)
				this.status = 1;
		}
		return n;
	}

	private void readFrames()
	{
		boolean stop = false;
		try
		{
			while ((!stop) && (!hasError()))
			{
				// 33, 44 and 59 are the GIF extension introducer, image separator and trailer. Any
				// other byte is an error.
				int code = readByte();
				int n;
				switch (code)
				{
				case 33:
					n = readByte();
					// Graphic Control Extension.
					if (n == 249)
					{
						// Skip block size byte.
						readByte();
						int packed = readByte();
						// Disposal method.
						this.disposal = ((packed & 0x1C) >> 2);
						if (this.disposal == 0)
							this.disposal = 1;
						// Transparency included?
						this.hasTransparency = ((packed & 1) != 0);
						// Delay.
						this.delay = (readShort() * 10);
						// Transparent color index.
						this.transparentIndex = readByte();
						// Block terminator.
						readByte();
					}
					else if (n == 1)
						skipBlocks();
					else if ((n != 254) && (n == 255)) {
						readBlock();
						String app = "";
						for (int i = 0; i < 11; i++)
						{
							app = app + (char)this.blockBuffer[i];
						}
						if (app.equals("NETSCAPE2.0")) {
							readNetscapeExtension();
						}
						else
							skipBlocks();
					} else
						skipBlocks();
					break;
				case 44:
					// Image separator.
					int save = 0;
					try
					{
						// Image bounds.
						this.frameX = readShort();
						this.frameY = readShort();
						this.frameWidth = readShort();
						this.frameHeight = readShort();
						// Info.
						int packed = readByte();
						this.hasLocalColorTable = ((packed & 0x80) != 0);
						// The low three bits give the size as a power of two: 7 gives 2^8 = 256
						// colors.
						this.localColorTableSize = ((int)Math.pow(2.0D, (packed & 0x7) + 1));
						this.interlaced = ((packed & 0x40) != 0);
						if (this.hasLocalColorTable) {
							// read table.
							this.colorTable = (this.activeColorTable = readColorTable(this.localColorTableSize));
						} else {
							this.colorTable = this.globalColorTable;
							if (this.bgIndex == this.transparentIndex)
								this.backgroundColor = 0;
						}
						// The transparent entry is zeroed for this frame so compositing skips
						// those pixels and keeps what lies beneath. The color is saved and
						// restored after the frame is stored, because colorTable may be the shared
						// global table.
						if (this.hasTransparency) {
							save = this.colorTable[this.transparentIndex];
							this.colorTable[this.transparentIndex] = 0;
						}
						if (this.colorTable == null)
							this.status = 1;
					}
					catch (Exception e)
					{
						break;
					}
					if (hasError())
					{
						stop = true;
						break;
					}
					try
					{
						int npix = this.frameWidth * this.frameHeight;
						// Allocate new pixel array.
						if ((this.indexPixels == null) || (this.indexPixels.length < npix))
							this.indexPixels = new byte[npix];
						if (this.prefix == null)
							this.prefix = new short[4096];
						if (this.suffix == null)
							this.suffix = new byte[4096];
						if (this.pixelStack == null) {
							this.pixelStack = new byte[4097];
						}
						// Initialize GIF data stream decoder.
						int dataSize = readByte();
						int clearCode = 1 << dataSize;
						int endOfInformation = clearCode + 1;
						int available = clearCode + 2;
						int oldCode = -1;
						int codeSize = dataSize + 1;
						int codeMask = (1 << codeSize) - 1;
						for (int j = 0; j < clearCode; j++)
						{
							this.prefix[j] = 0;
							this.suffix[j] = ((byte)j);
						}
						// Decode GIF pixel stream.
						int pixelStackTop = 0;
						int pi = 0;
						int bits = 0;
						int count = 0;
						int datum = 0;
						int first = 0;
						int bi = 0;
						int i = 0;
						// Each pass either pops one pixel from pixelStack, pulls another byte into
						// datum, or extracts one code. Codes are packed least significant bit
						// first, so new bytes go above the bits already held.
						while (i < npix)
						{
							int lzwCode;
							if (pixelStackTop != 0) {
								lzwCode = oldCode;
								pixelStackTop--;
								this.indexPixels[pi] = this.pixelStack[pixelStackTop];
								pi++;
								i++;
								oldCode = lzwCode;
							} else {
								if (bits < codeSize)
								{
									if (count == 0) {
										count = readBlock();
										if (count <= 0)
											break;
										bi = 0;
									}
									datum += ((this.blockBuffer[bi] & 0xFF) << bits);
									bits += 8;
									bi++;
									count--;
								}
								else
								{
									lzwCode = datum & codeMask;
									datum >>= codeSize;
									bits -= codeSize;
									if ((lzwCode > available) || (lzwCode == endOfInformation)) {
										break;
									}
									if (lzwCode == clearCode) {
										codeSize = dataSize + 1;
										codeMask = (1 << codeSize) - 1;
										available = clearCode + 2;
										oldCode = -1;
									}
									else if (oldCode == -1) {
										this.pixelStack[pixelStackTop] = this.suffix[lzwCode];
										pixelStackTop++;
										oldCode = lzwCode;
										first = lzwCode;
									} else {
										int inCode = lzwCode;
										// A code equal to the next free slot names the entry being
										// built. It expands as the previous string plus that
										// string's first pixel.
										if (lzwCode == available) {
											this.pixelStack[pixelStackTop] = ((byte)first);
											pixelStackTop++;
											lzwCode = oldCode;
										}
										// Walks the prefix chain back to a root code, pushing
										// suffixes. The stack therefore holds the string reversed,
										// and popping emits it in order.
										while (lzwCode > clearCode)
										{
											this.pixelStack[pixelStackTop] = this.suffix[lzwCode];
											pixelStackTop++;
											lzwCode = this.prefix[lzwCode];
										}

										first = this.suffix[lzwCode] & 0xFF;
										// Code table full: stop decoding this frame.
										if (available >= 4096)
											break;
										this.pixelStack[pixelStackTop] = ((byte)first);
										pixelStackTop++;
										this.prefix[available] = ((short)oldCode);
										this.suffix[available] = ((byte)first);
										available++;
										// Widens codes when the table reaches the current limit:
										// at available 512 with mask 511, codeSize becomes 10 and
										// the mask becomes 1023.
										if (((available & codeMask) == 0) && (available < 4096)) {
											codeSize++;
											codeMask += available;
										}
										oldCode = inCode;
									}
								}
							}
						}
						// Clear missing pixels.
						for (i = pi; i < npix; i++)
							this.indexPixels[i] = 0;
					} catch (Exception e) {
					}
					try
					{
						// Consumes the remaining sub-blocks up to the image's terminator so the
						// next readByte lands on a block introducer.
						skipBlocks();
						if (hasError()) {
							stop = true;
							break;
						}
						this.frameCount += 1;
						this.currentBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);
					}
					catch (Exception e)
					{
						break;
					}
					try
					{
						// The canvas starts all zero (transparent) unless the previous disposal
						// keeps or restores pixels. A frame without a graphic control extension
						// leaves lastDisposal at 0, so the next frame starts blank.
						int[] dest = new int[this.width * this.height];
						if (this.lastDisposal > 0) {
							if (this.lastDisposal == 3) {
								// Disposal 3 restores an earlier frame. While the fourth frame is
								// drawn, frameCount is 4 and n is 2, so getFrame(1), the second
								// frame, becomes the base.
								n = this.frameCount - 2;
								if (n > 0)
									this.previousBitmap = getFrame(n - 1);
								else {
									this.previousBitmap = null;
								}
							}
							if (this.previousBitmap != null) {
								this.previousBitmap.getPixels(dest, 0, this.width, 0, 0, this.width, this.height);
								// Disposal 2 clears the previous frame's rectangle to the
								// background color, or to transparent when the current frame has
								// transparency.
								if (this.lastDisposal == 2) {
									int c = 0;
									if (!this.hasTransparency)
										c = this.previousBackground;
									for (int x = 0; x < this.previousHeight; x++) {
										int pixel = (this.previousY + x) * this.width + this.previousX;
										int rowEnd = pixel + this.previousWidth;
										while (pixel < rowEnd) {
											dest[pixel] = c;
											pixel++;
										}
									}
								}
							}
						}
						// Interlaced rows come in four passes starting at rows 0, 4, 2 and 1 with
						// steps 8, 8, 4 and 2. The variable line maps the i-th stored row to its
						// canvas row, while sx reads the decoded rows in stored order.
						int pass = 1;
						int inc = 8;
						int iline = 0;
						int i = 0;
						while (i < this.frameHeight)
						{
							int line;
							if (this.interlaced)
							{
								if (iline >= this.frameHeight) {
									pass++;
									if (pass == 2)
										iline = 4;
									else if (pass == 3) {
										iline = 2;
										inc = 4;
									} else if (pass == 4) {
										iline = 1;
										inc = 2;
									}
								}
								line = iline;
								iline += inc;
							} else {
								line = i;
							}
							line += this.frameY;
							if (line < this.height) {
								int k = line * this.width;
								int dx = k + this.frameX;
								int dlim = dx + this.frameWidth;
								if (this.width + k < dlim)
									dlim = k + this.width;
								int sx = i * this.frameWidth;
								while (dx < dlim) {
									int index = this.indexPixels[(sx++)] & 0xFF;
									int color = this.colorTable[index];
									if (color != 0)
										dest[dx] = color;
									dx++;
								}
							}
							i++;
						}
						this.currentBitmap = Bitmap.createBitmap(dest, this.width, this.height, Bitmap.Config.ARGB_4444);
					} catch (Exception e) {
					}
					try
					{
						this.frames.addElement(new GifFrame(this.currentBitmap, this.delay));

						if (this.hasTransparency) {
							this.colorTable[this.transparentIndex] = save;
						}
						// Keeps this frame's geometry and disposal for compositing the next frame.
						// It also resets the control-extension fields so they apply to one image
						// only.
						this.lastDisposal = this.disposal;
						this.previousX = this.frameX;
						this.previousY = this.frameY;
						this.previousWidth = this.frameWidth;
						this.previousHeight = this.frameHeight;
						this.previousBitmap = this.currentBitmap;
						this.previousBackground = this.backgroundColor;
						this.disposal = 0;
						this.hasTransparency = false;
						this.delay = 0;
						this.activeColorTable = null;
					}
					catch (Exception e)
					{
						break;
					}
					break;
				case 59:
					stop = true;
					break;
				default:
					this.status = 1;
				}
			}
		}
		catch (OutOfMemoryError e)
		{
			// Image dimensions too large to decode.
			this.indexPixels = null;
			this.currentBitmap = null;
			this.status = 1;
		}
		catch (Exception e)
		{
		}
	}

	private void readHeader()
	{
		try
		{
			String id = "";
			for (int i = 0; i < 6; i++)
				id = id + (char) readByte();
			if (!id.startsWith("GIF"))
			{
				this.status = 1;
				return;
			}
			try
			{
				this.width = readShort();
				this.height = readShort();
				int packed = readByte();
				this.hasGlobalColorTable = ((packed & 0x80) != 0);
				// 2 << n equals 2^(n+1), the same rule as for a local table. The last byte read is
				// the pixel aspect ratio, which is ignored.
				this.globalColorTableSize = (2 << (packed & 0x7));
				this.bgIndex = readByte();
				readByte();
			}
			catch (Exception e)
			{
			}
			if ((this.hasGlobalColorTable) && (!hasError()))
			{
				this.globalColorTable = readColorTable(this.globalColorTableSize);
				this.backgroundColor = this.globalColorTable[this.bgIndex];
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * A sub-block starting with 1 carries a little-endian loop count, so bytes 1, 0, 0 give 0.
	 */
	private void readNetscapeExtension()
	{
		try
		{
			do
			{
				readBlock();
				if (this.blockBuffer[0] == 1) {
					int b1 = this.blockBuffer[1] & 0xFF;
					int b2 = this.blockBuffer[2] & 0xFF;
					this.loopCount = (b2 << 8 | b1);
				}
			}
			while ((this.blockSize > 0) && (!hasError()));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Little-endian: bytes 0x40, 0x01 give 320.
	 */
	private int readShort()
	{
		return readByte() | readByte() << 8;
	}

	private void skipBlocks()
	{
		do
		{
			readBlock();
		}
		while ((this.blockSize > 0) && (!hasError()));
	}

	public final int getFrameCount()
	{
		return this.frameCount;
	}

	/**
	 * Also overwrites the delay field, and returns -1 for an index outside 0..frameCount-1.
	 */
	public final int getDelay(int n)
	{
		this.delay = -1;
		try
		{
			this.delay = -1;
			if ((n >= 0) && (n < this.frameCount))
				this.delay = this.frames.elementAt(n).delay;
		}
		catch (Exception e)
		{
		}
		return this.delay;
	}

	/**
	 * Returns status, or 0 if an exception escapes. A non-null input is closed.
	 */
	public final int decode(InputStream input)
	{
		try
		{
			this.status = 0;
			this.frameCount = 0;
			this.frames = new Vector<GifFrame>();
			this.globalColorTable = null;
			this.activeColorTable = null;
			if (input != null)
			{
				this.input = input;
				readHeader();
				if (!hasError())
				{
					readFrames();
					if (this.frameCount < 0)
						this.status = 1;
				}
			}
			else
			{
				this.status = 2;
			}
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		return this.status;
	}

	public final int getLoopCount()
	{
		return this.loopCount;
	}

	/**
	 * Wraps the index, so frame 5 of 3 returns frame 2. It returns null with no frames, or when
	 * the index is still negative after the modulo.
	 */
	public final Bitmap getFrame(int n)
	{
		try
		{
			if (this.frameCount <= 0)
				return null;
			n %= this.frameCount;
			return this.frames.elementAt(n).bitmap;
		}
		catch (Exception e)
		{
		}
		return null;
	}
}
