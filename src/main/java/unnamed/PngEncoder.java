/*
 * Builds a PNG file in memory: signature, IHDR header chunk, one IDAT chunk holding every
 * compressed row, then IEND. encode drives the steps, and writeImageData turns packed pixels into
 * rows, each with a filter-type byte. These rows are deflated in blocks, then written as the IDAT
 * chunk. Every write goes through writeBytes, which grows the output array and advances the shared
 * position and outputLength. crc and crcValue are reset and reused for each chunk, so chunks must
 * be written one after another.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * This is a class for writing PNG files.
 * Currently it only uses bit depth 8 and color types 2 and 6
 * (no palettes or grayscale).
 *
 */
public final  class PngEncoder {

    /**
     * Chunk type codes; each is written after its chunk's length field and is included in that
     * chunk's CRC.
     */
    private static byte[] IHDR = {0x49, 0x48, 0x44, 0x52};

    private static byte[] IDAT = {0x49, 0x44, 0x41, 0x54};

    private static byte[] IEND = {0x49, 0x45, 0x4E, 0x44};

    /** A resizable array where the PNG data is written. */
    private byte[] output;

    /**
     * Raw bytes of the previous row, which the Up filter subtracts.
     */
    private byte[] previousLine;

    /** Saved raw bytes for the 'Sub' filter. */
    private byte[] filterLine;

    /**
     * The image to encode.
     */
    private ImageBuffer source;
 
    private int width;

   
    private int height;

    /**
     * Offset for the next write; each write helper returns the new offset and callers store it
     * back here.
     */
    private int position;

    
    /**
     * Highest offset written so far, used to trim the oversized buffer at the end.
     */
    private int outputLength;
 
    private Crc32 crc = new Crc32();

    /**
     * CRC of the chunk just finished, written as an int through its low 32 bits.
     */
    private long crcValue;

    private boolean alpha;

    /**
     * Filter type value (0: None; 1: Sub; 2: Up; 3: Average;
     * 4: Paeth). TODO Currently, only 0, 1 and 2 are implemented.
     */
    private int filterType;

    /** Bytes-per-pixel. */
    private int bytesPerPixel;

    /** Compression level. */
    private int compressionLevel;

    private ProgressListener progressListener;

    /** Constructor. */
    public PngEncoder() {
        this(null, true, 0, 1);
    }

    /** Constructor. */
    public PngEncoder(ImageBuffer image) {
        this(image, true, 0, 1);
    }

    /*
     * Constructor.
     */
    private PngEncoder(ImageBuffer image, boolean alpha, int filterType, int compressionLevel) {
        // Encoders built here always have alpha true and compression level 1. A filter type of 2
        // or less is kept; anything above it leaves 0.
        this.source = image;
        this.alpha = true;
        this.filterType = 0;
        if (filterType <= 2) {
            this.filterType = filterType;
        }
        this.compressionLevel = 1;
    }

    /** Sets progress listener. */
    public final void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Passes progress %. */
    private void notifyProgress(int progress) {
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    /**
     * Converts image to a PNG file data.
     */
    public final byte[] encode() {
       PngEncoder encoder = this;

        byte[] pngIdBytes = { -119, 80, 78, 71, 13, 10, 26, 10};
        // With no source image nothing is written and null is returned.
        if (encoder.source == null) {
            return null;
        }

        
        
        encoder.width = encoder.source.getWidth();
        encoder.height = encoder.source.getHeight();

        // Initial capacity guess, grown by writeBytes when exceeded. For a 100x50 image: 101 * 50
        // * 3 + 200 = 15350 bytes.
        encoder.output = new byte[(encoder.width + 1) * encoder.height * 3 + 200];
        encoder.outputLength = 0;

       
        encoder.position = writeBytes(pngIdBytes, 0);

        // IHDR data length: two 4-byte ints plus five single bytes make 13.
        encoder.position = writeInt(13, encoder.position);

        // The CRC starts at the type code, so the length just written is left out of it.
        int startPosition = encoder.position;

        encoder.position = writeBytes(IHDR, encoder.position);

        encoder.position = writeInt(encoder.width, encoder.position);
        encoder.position = writeInt(encoder.height, encoder.position);

        // Bit depth 8, colour type 6 (RGBA) or 2 (RGB), then compression method, filter method and
        // interlace, all 0.
        encoder.position = writeByte(8, encoder.position);
        encoder.position = writeByte(encoder.alpha ? 6 : 2, encoder.position);
        encoder.position = writeByte(0, encoder.position);
        encoder.position = writeByte(0, encoder.position);
        encoder.position = writeByte(0, encoder.position);
   

       
        encoder.crc.reset();
        encoder.crc.update(encoder.output, startPosition, encoder.position - startPosition);

        encoder.crcValue = encoder.crc.getValue();
        encoder.position = writeInt((int) encoder.crcValue, encoder.position);

      
        writeImageData();

 
        // IEND has no data, so its length is 0 and its CRC covers only the type code.
        encoder.position = writeInt(0, encoder.position);

        encoder.position = writeBytes(IEND, encoder.position);
        encoder.crc.reset();
        encoder.crc.update(IEND);

        encoder.crcValue = encoder.crc.getValue();
       
        encoder.position = writeInt((int) encoder.crcValue, encoder.position);
       
        // The buffer has slack from the size guess and growth, so it is cut to the bytes actually
        // written.
        encoder.output = resizeArray(encoder.output, encoder.outputLength);

   
        notifyProgress(100);
       
        return encoder.output;
    }

    /** Returns a copy of the array with the given length. */
    private static byte[] resizeArray(byte[] source, int newLength) {
        byte[] newArray = new byte[newLength];
        System.arraycopy(source, 0, newArray, 0, Math.min(source.length, newLength));
        return newArray;
    }

    /*
     * Writes bytes into output.
     */
    private int writeBytes(byte[] data, int offset) {

        // If the write does not fit, the array grows by at least 1000 bytes. For example, with
        // 15350 bytes allocated and 15300 used, a 2000-byte write grows the array by 2000.
        outputLength = Math.max(outputLength, offset + data.length);
       
        if (data.length + offset > output.length) {
         
            output = resizeArray(output, output.length + Math.max(1000, data.length));
        }
        
        System.arraycopy(data, 0, output, offset, data.length);
        
        return offset + data.length;
    }

    /*
     * Writes an int into output.
     */
    private int writeInt(int value, int offset) {
        byte[] array = new byte[4];
        // Big-endian order, as PNG lengths and CRCs require.
        array[0] = (byte)(value >>> 24);
        array[1] = (byte)(value >> 16);
        array[2] = (byte)(value >> 8);
        array[3] = (byte) value;
       
        return writeBytes(array, offset);
    }

    /*
     * Writes a byte into output.
     */
    private int writeByte(int value, int offset) {
        byte[] array = new byte[1];
        array[0] = (byte) value;
        return writeBytes(array, offset);
    }

    /*
     * Applies the 'Sub' filter to the specified range of the data.
     */
    private void filterSub(byte[] data, int start, int lineCount) {
     
        int first = start + bytesPerPixel;

        int ind = bytesPerPixel;

        // To calculate x-bpp.
        int xbpp = 0;

      
        int to = start + (lineCount * bytesPerPixel);
       
        for (int x = first; x < to; x++) {
        
            filterLine[ind] = data[x];
        
            data[x] = (byte) ((data[x] - filterLine[xbpp]) % 256);
            ind = (ind + 1) % 15;
            xbpp = (xbpp + 1) % 15;
        }
    }

    /*
     * Applies the 'Up' filter to the specified range of the data.
     */
    private void filterUp(byte[] data, int start, int lineCount) {
        
        // Subtracts the byte at the same column in the previous raw row, then stores this row's
        // raw byte for the next row. lineCount is in pixels, so width * bytesPerPixel bytes are
        // processed.
        int to = lineCount * bytesPerPixel;

        for (int x = 0; x < to; x++) {
          
            byte rawX = data[start + x];
           
            data[start + x] = (byte) ((data[start + x] - previousLine[x]) % 256);
            previousLine[x] = rawX;
        }
    }

    /*
     * Writes image data into output.
     */
    private boolean writeImageData() {

        PngEncoder encoder = this;

        byte[] pixels = null;
       
        byte[] finalPixels = null;

        int rowLimit = 0;

        int blockLength = encoder.height;

        int blockYPos = 0;
     
        // Four bytes per pixel with alpha, three without. This must be set before the block sizes
        // below are computed.
        encoder.bytesPerPixel = encoder.alpha ? 4 : 3;
     
        CompressionLevel compressionLevel = new CompressionLevel(encoder.compressionLevel);
       
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
       
        DeflatingOutputStream compressedBaos = new DeflatingOutputStream(baos, compressionLevel);

        ImageData imageData;
    
        // An existing ImageData source is reused; any other image is wrapped first.
        if (encoder.source instanceof ImageData) {
            imageData = (ImageData) encoder.source;
        } else {
            imageData = new ImageData(encoder.source);
        }
      
        imageData.setOpaque(true);
        
        final int[] pixelArray = imageData.getPixels();

        try {
            while (blockLength > 0) {
                
                // Rows per block are chosen so one block of filter bytes plus pixel bytes stays
                // under 32767 bytes. For width 240 and 4 bytes per pixel: 32767 / 1200 = 27 rows,
                // giving 240 * 27 * 4 + 27 = 25947 bytes. For very wide images the result is
                // forced up to at least one row.
                rowLimit = Math.min(32767 / (encoder.width * (encoder.bytesPerPixel + 1)), blockLength);
                rowLimit = Math.max(rowLimit, 1);

               
                // Allocated once, from the first block's row count. Later blocks never have more
                // rows, since the remaining height only shrinks.
                if (pixels == null) {
                    pixels = new byte[encoder.width * rowLimit * encoder.bytesPerPixel + rowLimit];
                }
                if (encoder.filterType == 1) {
                    encoder.filterLine = new byte[16];
                }
                if (encoder.filterType == 2) {
                    encoder.previousLine = new byte[encoder.width * encoder.bytesPerPixel];
                }

                int blockIndex = 0;

                // startAt marks the first pixel byte of the current row, just after its filter
                // byte.
                int startAt = 1;

                // Pixel reference
                int p = blockYPos * encoder.width;

                // Column of the current pixel in its row.
                int alphaPos = 0;

                for (int bit = 0; bit < encoder.width * rowLimit; bit++) {
               
                    if (alphaPos == 0) {
                
                        // Every PNG row starts with its filter type byte.
                        pixels[blockIndex++] = (byte) encoder.filterType;
                        startAt = blockIndex;
                    }
                    final int pixel = pixelArray[p++];

                    // Red, green and blue come from bits 16-23, 8-15 and 0-7 of the packed int.
                    pixels[blockIndex++] = (byte) (pixel >> 16);
                    pixels[blockIndex++] = (byte) (pixel >> 8);
                    pixels[blockIndex++] = (byte) pixel;
                    if (encoder.alpha) {
                        
                        // Alpha is written as fully opaque for every pixel.
                        pixels[blockIndex++] = (byte) 255;
                    }

                  
                    if (encoder.filterType != 0) {
                      
                        // Filtering waits until the last pixel of a row, so the whole raw row is
                        // in the buffer.
                        if (alphaPos == encoder.width - 1) {
                            // Completed the line, now filtering.
                            if (encoder.filterType == 1) {
                                encoder.filterSub(pixels, startAt, encoder.width);
                            }
                            if (encoder.filterType == 2) {
                              
                                encoder.filterUp(pixels, startAt, encoder.width);
                            }
                        }
                    }
                    alphaPos++;
                    if (alphaPos == encoder.width) {
                        alphaPos = 0;
                    }
                }

                // Write this block into the compressed stream
                compressedBaos.write(pixels, 0, blockIndex);

                // Prepare for next proceeded block.
                blockYPos += rowLimit;
                blockLength -= rowLimit;

                // Progress is the share of rows done. With height 100 and 27-row blocks it reports
                // 27, 54, 81, then 100.
                notifyProgress(blockYPos * 100 / encoder.height);
            }

            compressedBaos.close();
           
            finalPixels = baos.toByteArray();
        } catch (IOException ioe) {
            
            // The in-memory streams' IOException is rethrown unchecked, so encode declares no
            // exception.
            throw new RuntimeException("writeImageData: " + ioe);
        }

        final int len = finalPixels.length;

      
        encoder.crc.reset();

       
        // All compressed data goes into one IDAT chunk: length, type, data, then a CRC over type
        // and data.
        encoder.position = writeInt(len, encoder.position);
   
        encoder.position = writeBytes(IDAT, encoder.position);
        
        encoder.crc.update(IDAT);
       
        encoder.position = writeBytes(finalPixels, encoder.position);
       
        encoder.crc.update(finalPixels, 0, len);
   
        encoder.crcValue = encoder.crc.getValue();
       
        encoder.position = writeInt((int) encoder.crcValue, encoder.position);

        // Always returns true; failures leave by exception.
        return true;
    }
}
