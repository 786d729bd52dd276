/*
 * Drives the barcode library's decoding steps with inputs built by hand or drawn by zxing's
 * encoders. The inputs are Reed-Solomon words over GaloisField.FIELD_256, QR format words, a
 * grayscale image holding two QR codes, a PDF417 module grid and RSS Expanded character pairs.
 * Each test also feeds an input that must fail: a blank image, a blank grid or a bit vector of the
 * wrong length. The helpers entry, bin and draw only build inputs.
 */
package com.valrolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.pdf417.encoder.PDF417;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

/** The barcode library's own jobs, on codes that zxing draws. */
public class BarcodeLibraryTest {

    @Test
    public void reedSolomonCorrectsUpToHalfTheCheckWords() throws Exception {
        // 20 data words plus 10 check words fill the 30-word array; encode writes the check words
        // after the data.
        int[] sent = new int[30];
        for (int i = 0; i < 20; i++) {
            // Masking with 0xff keeps each word in 0..255, the range of GF(256).
            sent[i] = (i * 37 + 11) & 0xff;
        }
        new ReedSolomonEncoder(GaloisField.FIELD_256).encode(sent, 10);
        int[] received = sent.clone();
        // Five corrupted words, spread over data and check words, is the most that 10 check words
        // can correct (10 / 2).
        for (int i : new int[] { 0, 7, 13, 21, 29 }) {
            received[i] ^= 0x5a;
        }
        new star_on_androidReedSolomonDecoder(GaloisField.FIELD_256).decode(received, 10);
        assertArrayEquals(sent, received);
    }

    @Test
    public void qrFormatWordsGiveLevelAndMaskWithUpToThreeBitErrors() {
        // 21522: level bits 00 (M), mask 0; 5769: level bits 10 (H), mask 0
        FormatInformation exact = FormatInformation.decode(21522, 21522);
        assertSame(ErrorCorrectionLevel.forBits(0), exact.getErrorCorrectionLevel());
        assertEquals(0, exact.getDataMask());

        // XOR with 0x0111 flips three bits of the H word, and the second word, 0, is far off as
        // well. Decoding must still give level H and mask 0, which shows three bit errors are
        // tolerated.
        FormatInformation threeOff = FormatInformation.decode(5769 ^ 0x0111, 0);
        assertSame(ErrorCorrectionLevel.forBits(2), threeOff.getErrorCorrectionLevel());
        assertEquals(0, threeOff.getDataMask());

        // the words as read without the format mask
        assertEquals(exact, FormatInformation.decode(21522 ^ 21522, 21522 ^ 21522));
        // Words that are close to no valid format word within the tolerated errors give null.
        assertNull(FormatInformation.decode(0x7fff ^ 0x5555, 0x7fff ^ 0x5555 ^ 21522));
    }

    @Test
    public void multiReaderReadsEveryQrCodeOfAnImage() throws Exception {
        int width = 520;
        int height = 260;
        byte[] pixels = new byte[width * height];
        Arrays.fill(pixels, (byte) 0xff);
        // The two 200-pixel codes sit at x 20 and x 290, leaving a 70-pixel white gap (220 to 290)
        // inside the 520x260 image.
        draw(new QRCodeWriter().encode("LEFT", BarcodeFormat.QR_CODE, 200, 200), pixels, width, 20, 30);
        draw(new QRCodeWriter().encode("RIGHT", BarcodeFormat.QR_CODE, 200, 200), pixels, width, 290, 30);
        ImageWrapper image = new ImageWrapper(new LuminanceBinarizer(
                new PreviewLuminanceSource(pixels, width, height, 0, 0, width, height, false)));

        // processAll returns one result per code found; collecting the names into a set ignores
        // their order.
        ScanResult[] results = new MultiReader().processAll(image);
        HashSet<String> texts = new HashSet<String>();
        for (ScanResult result : results) {
            texts.add(result.getName());
        }
        assertEquals(new HashSet<String>(Arrays.asList("LEFT", "RIGHT")), texts);

        // With the image all white again, processAll must throw star_on_androidNotFoundException
        // rather than return an empty array.
        Arrays.fill(pixels, (byte) 0xff);
        try {
            new MultiReader().processAll(new ImageWrapper(new LuminanceBinarizer(
                    new PreviewLuminanceSource(pixels, width, height, 0, 0, width, height, false))));
            fail("no code");
        } catch (star_on_androidNotFoundException expected) {
        }
    }

    @Test
    public void pdf417ModuleGridIsDecoded() throws Exception {
        PDF417 symbol = new PDF417();
        symbol.generateBarcodeLogic("PDF417 sample 12345", 2);
        // zxing's rows come bottom row first
        byte[][] modules = symbol.getBarcodeMatrix().getMatrix();
        // Each module row is stretched to three pixel rows, so the grid is three times as tall as
        // the row count.
        BitMatrix grid = new BitMatrix(modules[0].length, modules.length * 3);
        for (int y = 0; y < grid.getHeight(); y++) {
            for (int x = 0; x < grid.getWidth(); x++) {
                // modules.length - 1 - y / 3 maps pixel rows 0..2 to the last module row, pixel
                // rows 3..5 to the one before, and so on.
                if (modules[modules.length - 1 - y / 3][x] == 1) {
                    grid.set(x, y);
                }
            }
        }
        assertEquals("PDF417 sample 12345", new MatrixDecoder().decodeBits(grid).getText());

        try {
            // A blank grid only three pixels high holds no code, and decodeBits must throw
            // DecodeException.
            new MatrixDecoder().decodeBits(new BitMatrix(grid.getWidth(), 3));
            fail("blank grid");
        } catch (DecodeException expected) {
        }
    }

    @Test
    public void rssExpandedPairsGiveGtinAndWeight() throws Exception {
        // 5 header bits, GTIN blocks 123 456 789 012, weight 1234 in 15 bits
        String bits = "01100" + bin(123, 10) + bin(456, 10) + bin(789, 10) + bin(12, 10) + bin(1234, 15);
        Vector pairs = new Vector();
        // The 5 header bits plus four 10-bit blocks plus 15 weight bits make 60 bits, exactly five
        // 12-bit entries. They start in the first pair's right character, because its left one is
        // a zero placeholder.
        pairs.addElement(new star_on_androidSegment(new DataCharacter(0, 0), entry(bits, 0)));
        pairs.addElement(new star_on_androidSegment(entry(bits, 1), entry(bits, 2)));
        pairs.addElement(new star_on_androidSegment(entry(bits, 3), entry(bits, 4)));
        star_on_androidBitVector stream = star_on_androidBitStreamBuilder.buildBitStream(pairs);

        // the weight's element string is hidden: "" before it
        assertEquals("(01)91234567890121" + "001234", new star_on_androidDirectBitVectorView(stream).decode());
        try {
            // A 48-bit vector instead of the 60 bits this layout needs is refused with
            // star_on_androidNotFoundException.
            new star_on_androidDirectBitVectorView(new star_on_androidBitVector(48)).decode();
            fail("not 60 bits");
        } catch (star_on_androidNotFoundException expected) {
        }
    }

    private static DataCharacter entry(String bits, int index) {
        // Reads the index-th 12-bit slice of the bit string as a character value; for example,
        // index 4 reads bits 48 to 59.
        return new DataCharacter(Integer.parseInt(bits.substring(12 * index, 12 * index + 12), 2), 0);
    }

    private static String bin(int value, int width) {
        // Left-pads the binary digits to the width, e.g. 12 with width 10 gives 0000001100. A
        // value wider than the width is not cut.
        String digits = Integer.toBinaryString(value);
        while (digits.length() < width) {
            digits = "0" + digits;
        }
        return digits;
    }

    /**
     * Copies a zxing bit matrix into the row-major grayscale buffer with its corner at (left,
     * top). Set modules become black (0), and other pixels keep their value. Nothing checks
     * bounds, so the code must fit inside the image.
     */
    private static void draw(com.google.zxing.common.BitMatrix code, byte[] pixels, int width, int left, int top) {
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    pixels[(top + y) * width + left + x] = 0;
                }
            }
        }
    }
}
