/*
 * Growable bit array packing 32 bits per int, with bit i stored in word i >> 5 at bit position i &
 * 31. size counts the bits in use; the append methods grow words through ensureCapacity and
 * advance size, while getBit, setBit and flipBit index words directly and are bounded only by the
 * array length.
 */
package com.valrolix;

public final class star_on_androidBitVector {
    public int size = 0;
    public int[] words = new int[1];
    
    public star_on_androidBitVector() {
    }

    public star_on_androidBitVector(int size) {
        this.size = size;
        this.words = wordsFor(size);
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Rounds up to whole bytes: 9 bits give (9 + 7) >> 3 = 2.
     */
    public int getByteLength() {
        return this.size + 7 >> 3;
    }

    /**
     * Grows to exactly the words newSize needs and copies the old words; nothing happens when 32
     * bits per word already cover newSize.
     */
    private final void ensureCapacity(int newSize) {
        if(newSize > this.words.length << 5) {
            int[] newWords = wordsFor(newSize);
            System.arraycopy(this.words, 0, newWords, 0, this.words.length);
            this.words = newWords;
        }

    }

    public boolean getBit(int i) {
        return (this.words[i >> 5] & 1 << (i & 31)) != 0;
    }

    public void setBit(int i) {
        this.words[i >> 5] |= 1 << (i & 31);
    }

    public void flipBit(int i) {
        this.words[i >> 5] ^= 1 << (i & 31);
    }

    /**
     * i is a bit index, so this replaces the whole word holding bit i.
     */
    public void setWord(int i, int word) {
        this.words[i >> 5] = word;
    }

    public void clearAll() {
        int length = this.words.length;

        for(int i = 0; i < length; ++i) {
            this.words[i] = 0;
        }

    }

    /**
     * Checks that every bit in [fromIndex, toIndex) equals on, building one mask per word. For 3
     * to 40, word 0 is masked to bits 3 to 31 and word 1 to bits 0 to 7.
     */
    public boolean matchesRange(int fromIndex, int toIndex, boolean on) {
        if(toIndex < fromIndex) {
            throw new IllegalArgumentException();
        } else if(toIndex == fromIndex) {
            return true;
        } else {
            int lastBit = toIndex - 1;
            int first = fromIndex >> 5;
            int last = lastBit >> 5;

            for(int i = first; i <= last; ++i) {
                int bitMask = 0;
                int mask = i > first?0:fromIndex & 31;
                int bits = i < last?31:lastBit & 31;
                if(mask == 0 && bits == 31) {
                    bitMask = -1;
                } else {
                    for(int bit = mask; bit <= bits; ++bit) {
                        bitMask = 1 << bit | bitMask;
                    }
                }

                if((this.words[i] & bitMask) != (on?bitMask:0)) {
                    return false;
                }
            }

            return true;
        }
    }

    public void appendBit(boolean bit) {
        this.ensureCapacity(this.size + 1);
        if(bit) {
            this.words[this.size >> 5] |= 1 << (this.size & 31);
        }

        ++this.size;
    }

    /**
     * Appends the low numBits of value, most significant first: value 5 with 3 bits appends 1, 0,
     * 1.
     */
    public void appendBits(int value, int numBits) {
        if(numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException(star_on_androidStrings.regionMatches("",129));
        } else {
            this.ensureCapacity(this.size + numBits);

            for(int numBitsLeft = numBits; numBitsLeft > 0; --numBitsLeft) {
                this.appendBit((value >> numBitsLeft - 1 & 1) == 1);
            }

        }
    }

    public void appendVector(star_on_androidBitVector other) {
        int otherSize = other.getSize();
        this.ensureCapacity(this.size + otherSize);

        for(int i = 0; i < otherSize; ++i) {
            this.appendBit(other.getBit(i));
        }

    }

    /**
     * Needs equal word counts, not equal sizes; every word is combined.
     */
    public void xorWith(star_on_androidBitVector other) {
        if(this.words.length != other.words.length) {
            throw new IllegalArgumentException(star_on_androidStrings.regionMatches("",6));
        } else {
            for(int i = 0; i < this.words.length; ++i) {
                this.words[i] ^= other.words[i];
            }

        }
    }

    /**
     * Packs bits from offset into bytes with the most significant bit first, the opposite of the
     * order inside words.
     */
    public void writeBytes(int offset, byte[] output, int position, int numBytes) {
        for(int i = 0; i < numBytes; ++i) {
            int theByte = 0;

            for(int j = 0; j < 8; ++j) {
                if(this.getBit(offset)) {
                    theByte |= 1 << 7 - j;
                }

                ++offset;
            }

            output[position + i] = (byte)theByte;
        }

    }

    public int[] getWords() {
        return this.words;
    }

    /**
     * Reverses the first size bits into a fresh array; bits at or above size end up cleared.
     */
    public void reverse() {
        int[] tempWords = new int[this.words.length];

        for(int i = 0; i < this.size; ++i) {
            if(this.getBit(this.size - i - 1)) {
                tempWords[i >> 5] |= 1 << (i & 31);
            }
        }

        this.words = tempWords;
    }

    private static int[] wordsFor(int size) {
        return new int[size + 31 >> 5];
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer(this.size);

        // Prints X for set bits and . otherwise, with a space before each group of eight.
        for(int i = 0; i < this.size; ++i) {
            if((i & 7) == 0) {
                result.append(' ');
            }

            result.append(this.getBit(i)?'X':'.');
        }

        return result.toString();
    }
}
