package com.valrolix;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.BitArray;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Copies the app's bit containers to and from those of the zxing library, which does the standard barcode work.
 */
final class ZxingBits {
    private ZxingBits() {
    }

    static BitArray toZxing(star_on_androidBitVector row) {
        BitArray result = new BitArray(row.getSize());
        int[] words = row.getWords();
        for (int i = 0; i < result.getBitArray().length; i++) {
            result.setBulk(i << 5, words[i]);
        }
        return result;
    }

    static star_on_androidBitVector fromZxing(BitArray row, star_on_androidBitVector result) {
        if (result == null || result.getSize() < row.getSize()) {
            result = new star_on_androidBitVector(row.getSize());
        }
        int[] words = row.getBitArray();
        for (int i = 0; i < words.length; i++) {
            result.setWord(i << 5, words[i]);
        }
        return result;
    }

    static com.google.zxing.common.BitMatrix toZxing(BitMatrix matrix) {
        com.google.zxing.common.BitMatrix result = new com.google.zxing.common.BitMatrix(matrix.width, matrix.height);
        for (int y = 0; y < matrix.height; y++) {
            result.setRow(y, toZxing(matrix.getRow(y, null)));
        }
        return result;
    }

    static BitMatrix fromZxing(com.google.zxing.common.BitMatrix matrix) {
        BitMatrix result = new BitMatrix(matrix.getWidth(), matrix.getHeight());
        BitArray row = null;
        for (int y = 0; y < result.height; y++) {
            row = matrix.getRow(y, row);
            System.arraycopy(row.getBitArray(), 0, result.bits, y * result.rowStride, result.rowStride);
        }
        return result;
    }

    /**
     * Creates an object of a zxing class that the library keeps to its own package (the pinned version's).
     */
    static Object create(String className, Class<?>[] types, Object... args) throws Exception {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
        return run(constructor, null, null, args);
    }

    /**
     * Calls a method of a zxing class that the library keeps to its own package; the method's own exception is
     * thrown as it is.
     */
    static Object call(String className, String name, Class<?>[] types, Object target, Object... args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(name, types);
        return run(method, method, target, args);
    }

    private static Object run(AccessibleObject member, Method method, Object target, Object[] args) throws Exception {
        member.setAccessible(true);
        try {
            return method != null ? method.invoke(target, args) : ((Constructor<?>) member).newInstance(args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw (Error) cause;
        }
    }

    /**
     * Lets a zxing reader see an {@link ImageWrapper}: its rows and its matrix.
     */
    static final class ImageBinarizer extends Binarizer {
        private final ImageWrapper image;

        ImageBinarizer(final ImageWrapper image) {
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
                return toZxing(image.fetch(y, null));
            } catch (star_on_androidNotFoundException e) {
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
            throw new UnsupportedOperationException();
        }
    }
}
