/*
 * Turns a whole GIF stream into full-size frame bitmaps and their delays, kept in memory. read()
 * buffers the stream into data, and decode() walks it with one cursor, pos. u8(), u16(),
 * colorTable(), skipBlocks() and lzw() all advance that cursor, so they must run in the file's own
 * block order. Each image is drawn onto one running canvas, copied into a bitmap, then disposed of
 * as its control block asked.
 */
package com.draravia.android.view;

import android.graphics.Bitmap;

import com.draravia.android.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes a GIF (87a or 89a) into its frames, each composed over the ones before as the GIF shows
 * them. read() takes the whole stream; getImage() is the first frame, and nextFrame() and
 * nextDelay() step through the frames in a loop.
 */
public class GifDecoder {

	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();
	private int width;
	private int height;
	private int current;
	private byte[] data;
	private int pos;

	/** Reads the GIF; false when it is not one or breaks off (the frames read so far stay). */
	public boolean read(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.copyStream(in, out);
			data = out.toByteArray();
			return decode();
		} catch (IOException e) {
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			// A file cut short makes u8() read past the end of data; that lands here as a failed
			// read.
			return false;
		}
	}

	public Bitmap getImage() {
		return frames.isEmpty() ? null : frames.get(0);
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Bitmap getFrame(int index) {
		return frames.get(index);
	}

	/** Moves on to the next frame (after the last comes the first) and gives it. */
	public Bitmap nextFrame() {
		if (frames.isEmpty()) {
			return null;
		}
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	/** How long the current frame shows, in ms. */
	public int nextDelay() {
		return delays.isEmpty() ? 100 : delays.get(current);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	private boolean decode() {
		if (data.length < 13 || !new String(data, 0, 3).equals("GIF")) {
			return false;
		}
		// Skips the six signature and version bytes; after the size and packed flags, two unused
		// bytes (background index and aspect ratio) are skipped too.
		pos = 6;
		width = u16();
		height = u16();
		int packed = u8();
		pos += 2;
		// Table size is 2 << n from the low three bits, e.g. 7 gives 256 colours; bit 0x80 says
		// whether a table follows at all.
		int[] globalColors = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;
		int[] canvas = new int[width * height];
		int delay = 100, dispose = 0, transparent = -1;
		while (pos < data.length) {
			int block = u8();
			if (block == 0x21) {
				int label = u8();
				if (label == 0xF9) {
					// Control block: skips its length byte, then reads the flags, the delay in
					// hundredths of a second (5 becomes 50 ms) and the transparent index, then
					// skips the terminator.
					pos++;
					int flags = u8();
					dispose = (flags >> 2) & 7;
					delay = u16() * 10;
					int index = u8();
					transparent = (flags & 1) != 0 ? index : -1;
					pos++;
				} else {
					skipBlocks();
				}
			} else if (block == 0x2C) {
				int x = u16(), y = u16(), w = u16(), h = u16();
				int flags = u8();
				int[] colors = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : globalColors;
				// Disposal 3 brings back the canvas as it was before this frame, so it is copied
				// first.
				int[] before = dispose == 3 ? canvas.clone() : null;
				byte[] pixels = lzw(u8(), w * h);
				boolean interlaced = (flags & 0x40) != 0;
				for (int row = 0; row < h; row++) {
					int line = interlaced ? interlacedRow(row, h) : row;
					for (int col = 0; col < w; col++) {
						int index = pixels[row * w + col] & 0xff;
						int cx = x + col, cy = y + line;
						// A transparent index lets the earlier frame show through; indices past
						// the table and pixels off the screen are dropped.
						if (index != transparent && colors != null && index < colors.length
								&& cx < width && cy < height) {
							canvas[cy * width + cx] = colors[index];
						}
					}
				}
				frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
				delays.add(delay > 0 ? delay : 100);
				if (dispose == 2) {
					for (int row = y; row < Math.min(y + h, height); row++) {
						Arrays.fill(canvas, row * width + x, row * width + Math.min(x + w, width), 0);
					}
				} else if (before != null) {
					canvas = before;
				}
				delay = 100;
				dispose = 0;
				transparent = -1;
			} else {
				// Any other byte, the 0x3B trailer included, ends decoding.
				break;
			}
		}
		return !frames.isEmpty();
	}

	/** The image row that the n-th decoded row of an interlaced image fills (passes 8, 8, 4, 2). */
	private static int interlacedRow(int n, int h) {
		int[] starts = { 0, 4, 2, 1 }, steps = { 8, 8, 4, 2 };
		for (int pass = 0; pass < 4; pass++) {
			// Rows in this pass, rounded up; for h = 10 the passes hold 2, 1, 2 and 5 rows, so n =
			// 3 uses up 2 and 1 and lands on row 2.
			int rows = (h - starts[pass] + steps[pass] - 1) / steps[pass];
			if (n < rows) {
				return starts[pass] + n * steps[pass];
			}
			n -= rows;
		}
		return 0;
	}

	/** The pixel indices of one image: LZW codes from minSize + 1 bits up to 12. */
	private byte[] lzw(int minSize, int count) {
		ByteArrayOutputStream codes = new ByteArrayOutputStream();
		for (int size = u8(); size > 0; size = u8()) {
			codes.write(data, pos, size);
			pos += size;
		}
		byte[] in = codes.toByteArray();
		byte[] out = new byte[count];
		// E.g. minSize 2: codes 0 to 3 are the colours, 4 is clear, 5 is end, new codes start at
		// 6, and codes begin 3 bits wide.
		int clear = 1 << minSize, end = clear + 1;
		int[] prefix = new int[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minSize + 1, next = clear + 2, old = -1, first = 0;
		int bits = 0, datum = 0, inPos = 0, o = 0;
		while (o < count) {
			while (bits < codeSize && inPos < in.length) {
				datum |= (in[inPos++] & 0xff) << bits;
				bits += 8;
			}
			if (bits < codeSize) {
				break;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minSize + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (old == -1) {
				out[o++] = suffix[code];
				old = first = code;
				continue;
			}
			int incoming = code, top = 0;
			// A code not yet in the table is the previous string plus that string's first byte.
			if (code >= next) {
				stack[top++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (next < 4096) {
				prefix[next] = old;
				suffix[next] = (byte) first;
				next++;
				// The width grows once next no longer fits in it, up to 12 bits; with all 4096
				// entries used the table stays as it is until a clear code.
				if (next >= (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			old = incoming;
			while (top > 0 && o < count) {
				out[o++] = stack[--top];
			}
		}
		return out;
	}

	private int[] colorTable(int size) {
		int[] colors = new int[size];
		for (int i = 0; i < size; i++) {
			colors[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
		}
		return colors;
	}

	private void skipBlocks() {
		for (int size = u8(); size > 0; size = u8()) {
			pos += size;
		}
	}

	private int u8() {
		return data[pos++] & 0xff;
	}

	private int u16() {
		return u8() | (u8() << 8);
	}
}
