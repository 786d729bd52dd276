package com.valrolix;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Copies the app's bit containers to and from those of the zxing library, which does the standard barcode work.
 */
final class ZxingBits {
    private ZxingBits() {
    }

    /**
     * Copies 32-bit words, not bits, so both sides must pack bit n into word n/32 the same way.
     */
    static BitArray toZxing(star_on_androidBitVector row) {
        BitArray result = new BitArray(row.getSize());
        int[] words = row.getWords();
        for (int i = 0; i < result.getBitArray().length; i++) {
            // Word i holds bits 32*i to 32*i+31, so word 3 starts at bit 96.
            result.setBulk(i << 5, words[i]);
        }
        return result;
    }

    /**
     * Reuses the given vector when it is at least as long as the row, otherwise allocates one.
     */
    static star_on_androidBitVector fromZxing(BitArray row, star_on_androidBitVector result) {
        if (result == null || result.getSize() < row.getSize()) {
            result = new star_on_androidBitVector(row.getSize());
        }
        int[] words = row.getBitArray();
        for (int i = 0; i < words.length; i++) {
            // A reused result longer than the row keeps its bits past the row's last word.
            result.setWord(i << 5, words[i]);
        }
        return result;
    }

    static com.google.zxing.common.BitMatrix toZxing(BitMatrix matrix) {
        com.google.zxing.common.BitMatrix result = new com.google.zxing.common.BitMatrix(matrix.width, matrix.height);
        for (int y = 0; y < matrix.height; y++) {
            // A null second argument asks for a fresh row vector each time.
            result.setRow(y, toZxing(matrix.getRow(y, null)));
        }
        return result;
    }

    static BitMatrix fromZxing(com.google.zxing.common.BitMatrix matrix) {
        BitMatrix result = new BitMatrix(matrix.getWidth(), matrix.getHeight());
        BitArray row = null;
        for (int y = 0; y < result.height; y++) {
            // zxing may fill the same row object again, so one array serves every row.
            row = matrix.getRow(y, row);
            // Copies rowStride words per row straight into the flat bits array, so row y starts at
            // y * rowStride.
            System.arraycopy(row.getBitArray(), 0, result.bits, y * result.rowStride, result.rowStride);
        }
        return result;
    }

    /**
     * Creates an object of a zxing class that the library keeps to its own package (the pinned version's).
     */
    static Object create(String className, Class<?>[] types, Object... args) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
            // Needed because the constructor is not visible outside zxing's package.
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls a method of a zxing class that the library keeps to its own package. A zxing ReaderException that
     * the method throws comes out as it is.
     */
    static Object call(String className, String name, Class<?>[] types, Object target, Object... args)
            throws ReaderException {
        try {
            Method method = Class.forName(className).getDeclaredMethod(name, types);
            // Needed for the same reason as in create.
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers catch zxing's own exception types.
            if (e.getCause() instanceof ReaderException) {
                throw (ReaderException) e.getCause();
            }
            // Any other failure inside the method becomes unchecked.
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets a zxing reader see an {@link ImageWrapper}: its rows and its matrix.
     */
    static final class ImageBinarizer extends Binarizer {
        private final ImageWrapper image;

        ImageBinarizer(final ImageWrapper image) {
            // The source carries only the size; rows and matrix come already binarized from the
            // image, so a reader that asks for luminance gets an exception.
            super(new LuminanceSource(image.getWidth(), image.getHeight()) {
                @Override
                public byte[] getRow(int y, byte[] row) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public byte[] getMatrix() {
                    throw new UnsupportedOperationException();
                }
            });
            this.image = image;
        }

        @Override
        public BitArray getBlackRow(int y, BitArray row) throws com.google.zxing.NotFoundException {
            try {
                // The row offered for reuse is ignored; each call returns a new array.
                return toZxing(image.getBlackRow(y, null));
            } catch (star_on_androidNotFoundException e) {
                // zxing's shared not-found instance, the form zxing's readers expect.
                throw com.google.zxing.NotFoundException.getNotFoundInstance();
            }
        }

        @Override
        public com.google.zxing.common.BitMatrix getBlackMatrix() throws com.google.zxing.NotFoundException {
            try {
                return toZxing(image.getImage());
            } catch (star_on_androidNotFoundException e) {
                throw com.google.zxing.NotFoundException.getNotFoundInstance();
            }
        }

        @Override
        public Binarizer createBinarizer(LuminanceSource source) {
            // This binarizer cannot be rebuilt on another source.
            throw new UnsupportedOperationException();
        }
    }
}
