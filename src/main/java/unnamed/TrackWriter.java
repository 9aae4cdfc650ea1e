/*
 * Writes a drawing's undo and redo history to a file and holds two static resampling helpers. The
 * four-argument constructor opens the file, writes the header and keeps the stream open for
 * writeUndo, writeRedo, flush and close. cropScale rescales by nearest neighbour; downscale
 * averages the covered source area.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Writes a track file: the ASCII header "piccti-track", width and height as 16-bit values,
 * the background colour as a 32-bit int, then a single-byte marker per undo (5) and redo (6).
 * All values go through DataOutputStream, so they are big-endian.
 */
public class TrackWriter
{
	private BrushSettings sink;
	private int width;
	private int height;
	private int backgroundColor;
	private String path;

	private FileConnection file;
	private DataOutputStream output;

	public TrackWriter(int width, int height, int backgroundColor, String path)
	{
		sink = new BrushSettings();
		this.width = width;
		this.height = height;
		this.backgroundColor = backgroundColor;
		this.path = path;

		try
		{
			file = (FileConnection) Connector.open("file://" + path, Connector.READ_WRITE, true);

			if (file.exists())
				file.delete();

			file.create();
			AsyncBufferedOutputStream out = new AsyncBufferedOutputStream(file.openOutputStream(), 4096);
			output = new DataOutputStream(out);

			// The header is 12 ASCII bytes, two shorts and an int, 20 bytes in all. writeShort
			// keeps only the low 16 bits, so a width of 70000 is stored as 4464.
			output.write("piccti-track".getBytes());

			output.writeShort(width);
			output.writeShort(height);
			output.writeInt(backgroundColor);
		}
		catch (IOException e)
		{
			// Whatever was opened is closed, and the IOException escapes unchecked through
			// sneakyThrow although the constructor declares none.
			close();
			throw sneakyThrow(e);
		}
	}

	public void close()
	{
		// The stream closes first so its buffered bytes reach the file. Errors are only printed,
		// and null fields from a failed or no-arg construction are skipped.
		if (output != null)
		{
			try { output.close(); } catch (IOException e) { e.printStackTrace(); }
		}

		if (file != null)
		{
			try { file.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	public void flush() throws IOException
	{
		// Unlike the write methods, this passes IOException to the caller.
		output.flush();
	}

	public void writeUndo()
	{
		writeByte((byte) 5);
	}

	public void writeRedo()
	{
		writeByte((byte) 6);
	}

	public void write(BrushSettings settings)
	{
		sink.copyFromWithColor(settings);
	}

	private void writeByte(byte b)
	{
		try {
			output.writeByte(b);
		} catch (IOException e) {
			DrawingTool.showError("Error: " + e);
			try { output.close(); } catch (IOException ee) { ee.printStackTrace(); }
		}
	}

	/**
	 * Fields stay at their defaults, and with output null, flush, writeUndo and writeRedo need the
	 * other constructor.
	 */
	public TrackWriter()
	{
	}

	public static ImageData cropScale(ImageData src, int x, int y, int width, int height, int scalePercent)
	{
		int inWidth = src.getWidth();
		int inHeight = src.getHeight();

		// Clamped crop edges map into scaled coordinates: x = 10, width = 20 at 50% gives source
		// columns 10..29 and output columns 5..14, width 10.
		int x0 = MathUtils.clamp(x, 0, inWidth - 1);
		int x1 = MathUtils.clamp(x + width - 1, 0, inWidth - 1);
		int y0 = MathUtils.clamp(y, 0, inHeight - 1);
		int y1 = MathUtils.clamp(y + height - 1, 0, inHeight - 1);

		int startX = x0 * scalePercent / 100;
		int endX = (x1 + 1) * scalePercent / 100 - 1;
		width = endX - startX + 1;
		int startY = y0 * scalePercent / 100;
		int endY = (y1 + 1) * scalePercent / 100 - 1;
		height = endY - startY + 1;

		// source step per output pixel in 8.24 fixed point (1677721600 = 100 << 24)
		long step = 1677721600L / scalePercent + 1L;

		int[] inPixels = src.getPixels();
		int[] pixels = new int[width * height];

		// Each output index is scaled back to a source position in 8.24 fixed point and truncated
		// by >>> 24. At 50%, output column 5 reads source column 10; at 200%, each source pixel
		// appears twice.
		long yp = startY * 1677721600L / scalePercent;
		long xStart = startX * 1677721600L / scalePercent;
		for (y = startY; y <= endY; y++)
		{
			int srcY = (int) (yp >>> 24);
			int rowOffset = (y - startY) * width - startX;
			int srcRow = srcY * inWidth;
			long xp = xStart;

			for (x = startX; x <= endX; x++)
			{
				pixels[rowOffset + x] = inPixels[srcRow + (int) (xp >>> 24)];
				xp += step;
			}

			yp += step;
		}

		ImageData scaled = new ImageData(pixels, width, height);
		scaled.setOpaque(true);
		return scaled;
	}

	public static ImageData downscale(ImageData src, int newWidth, int newHeight)
	{
		int[] inPixels = src.getPixels();

		int width = src.getWidth();
		int height = src.getHeight();

		int[] fPix = new int[newWidth * newHeight];
		int fPixS = 0;

		for (int y = 0; y < newHeight; y++)
		{
			// Each output pixel covers the source span [y·height/newHeight,
			// (y+1)·height/newHeight), likewise in x, and each touched pixel is weighted by its
			// overlap. Width 3 to 2 gives output 0 pixel 0 at 1 and pixel 1 at 0.5, and output 1
			// pixel 1 at 0.5 and pixel 2 at 1.
			float srcStartY = (float) y * height / newHeight;
			float srcEndY = (float) (y + 1) * height / newHeight;

			int startY = (int) srcStartY;
			int endY = (int) srcEndY;

			// A span ending at the image edge would read one row past the end, so endY steps back.
			// A span ending on an interior whole number keeps that pixel but with weight 0.
			if (endY == height)
			{
				endY--;
			}

			for (int x = 0; x < newWidth; x++)
			{
				float srcStartX = (float) x * width / newWidth;
				float srcEndX = (float) (x + 1) * width / newWidth;

				int startX = (int) srcStartX;
				int endX = (int) srcEndX;

				int avgAOpaque = 0;
				int avgROpaque = 0;
				int avgGOpaque = 0;
				int avgBOpaque = 0;

				float avgAOther = 0;
				float avgROther = 0;
				float avgGOther = 0;
				float avgBOther = 0;

				float avgWeightOther = 0;
				int avgWeightOpaque = 0;

				if (endX == width)
				{
					endX--;
				}

				for (int index = startY * width + startX, srcY = startY; srcY <= endY; srcY++, index += width)
				{
					float yWeight;

					if (srcY + 1 < srcEndY)
					{
						yWeight = srcY + 1;
					}
					else
					{
						yWeight = srcEndY;
					}

					if (srcY > srcStartY)
					{
						yWeight -= srcY;
					}
					else
					{
						yWeight -= srcStartY;
					}

					for (int srcX = startX, idx = index; srcX <= endX; srcX++, idx++)
					{
						float xWeight;

						if (srcX + 1 < srcEndX)
						{
							xWeight = srcX + 1;
						}
						else
						{
							xWeight = srcEndX;
						}

						if (srcX > srcStartX)
						{
							xWeight -= srcX;
						}
						else
						{
							xWeight -= srcStartX;
						}

						float weight = xWeight * yWeight;

						if (weight == 1f)
						{
							// pixel fully inside, so we can use a faster averaging technique
							int c = inPixels[idx];
							avgAOpaque += (c >>> 24);
							avgROpaque += ((c >> 16) & 0xFF);
							avgGOpaque += ((c >> 8) & 0xFF);
							avgBOpaque += (c & 0xFF);
							avgWeightOpaque += 1;
						}
						else
						{
							// if not fully inside, accurate averaging techniques needed
							int c = inPixels[idx];
							avgAOther += (c >>> 24) * weight;
							avgROther += ((c >> 16) & 0xFF) * weight;
							avgGOther += ((c >> 8) & 0xFF) * weight;
							avgBOther += (c & 0xFF) * weight;
							avgWeightOther += weight;
						}
					}
				}

				// Merging both sums before dividing gives the weighted mean; with zero total
				// weight the channels stay 0.
				avgAOther += avgAOpaque;
				avgROther += avgROpaque;
				avgGOther += avgGOpaque;
				avgBOther += avgBOpaque;
				avgWeightOther += avgWeightOpaque;

				if (avgWeightOther > 0)
				{
					avgAOther /= avgWeightOther;
					avgROther /= avgWeightOther;
					avgGOther /= avgWeightOther;
					avgBOther /= avgWeightOther;
				}

				fPix[fPixS++] = ((int) avgAOther & 0xFF) << 24 | ((int) avgROther & 0xFF) << 16 | ((int) avgGOther & 0xFF) << 8 | ((int) avgBOther & 0xFF);
			}
		}

		ImageData scaled = new ImageData(fPix, newWidth, newHeight);
		scaled.setOpaque(true);
		return scaled;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast is erased, so the original exception is thrown unchanged. The method
		// never returns; its return type only lets callers write throw.
		throw (T) thrown;
	}
}
