/*
 * Measures and renders text. getFontMetrics first calls initPaint. Then, for every cell size from
 * 12 to 64 and each of the four monospace styles, it shrinks the text size until a capital A fits
 * in half the cell and the line height fits the cell. It stores the chosen sizes in fontSizes and
 * returns the ascent, descent and leading of each. The two drawString overloads then draw one
 * character at a time into the shared RGB_565 bitmapCache through canvas and paint, moving right
 * by widths the caller supplies. getFontMetrics must run before either drawString, because both
 * rely on the paint, canvas and fontSizes that it creates.
 */
package com.valrolix.star_on_android.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.valrolix.star_on_android.StarPlayer;
import com.ixrilia.zc.ui.State;

import java.io.File;

/**
 * JkFont
 *
 * <p>Draws strings into a cached bitmap and computes the font metrics of the
 * monospace styles for the sizes 12 to 64.
 */
public class JkFont {
    // == Debugging parameters ================================================

    private static final String LOG_TAG = JkFont.class.getSimpleName();

    private static final boolean DEBUG = false;

    // == Constants ===========================================================

    private static final int STYLE_NONE = Typeface.NORMAL;

    private static final int STYLE_BOLD = Typeface.BOLD;

    private static final int STYLE_ITALIC = Typeface.ITALIC;

    private static final int STYLE_BOLD_ITALIC = Typeface.BOLD_ITALIC;

    /**
     * Drawn in place of WAVE_DASH by the single-style drawString when useFullwidthSubstitute is
     * false.
     */
    private static final char FULLWIDTH_TILDE = '\uFF5E';

    private static final char WAVE_DASH = '\u301C';

    private static final String JAPANESE_FONT_PATH = "/system/fonts/DroidSansJapanese.ttf";

    // == Context variables ===================================================

    private static final Typeface[] typefaces = new Typeface[]{Typeface
            .create(Typeface.MONOSPACE, STYLE_NONE),
            Typeface.create(Typeface.MONOSPACE, STYLE_BOLD),
            Typeface.create(Typeface.MONOSPACE, STYLE_ITALIC),
            Typeface.create(Typeface.MONOSPACE, STYLE_BOLD_ITALIC),
            Typeface.createFromAsset(StarPlayer.getStarPlayer().getAssets(), State
                            .subSequence(1599, "[/\"-.+k23."))};

    /**
     * Set by initPaint to the result of hasFontFile. While it is false, the single-style
     * drawString draws each WAVE_DASH as FULLWIDTH_TILDE at the raw fontSize instead of the fitted
     * size.
     */
    private static boolean useFullwidthSubstitute = false;

    /**
     * Fitted text size per style (0 to 3) and cell size, indexed [style][size - 12], so a cell
     * size of 20 reads fontSizes[style][8]. It stays null until getFontMetrics runs.
     */
    private static int[][] fontSizes;

    /*
     * Calculation surface to use to measure strings and retrieve font metrics.
     */
    private static Paint paint;

    /**
     * Number of styles that getFontMetrics measures. typefaces holds a fifth entry at index 4 that
     * has no row in fontSizes, so drawString's styleIndex must stay below this, while fontStyles
     * entries may reach 4.
     */
    private static final int MAX_STYLE_INDEX = 4;

    // Positions of ascent, descent and leading in the metrics per size
    private static final int METRIC_ASCENT = 0;

    private static final int METRIC_DESCENT = 1;

    private static final int METRIC_LEADING = 2;

    /**
     * Grown on demand by ensureBitmap and never shrunk. It uses RGB_565, so colors drawn into it
     * lose precision.
     */
    private static Bitmap bitmapCache;

    private static Canvas canvas;

    // == Private methods =====================================================

    private static boolean isNonJapanese(char ch) {
        // Returns false for hiragana and katakana, for CJK ideographs from Extension A through the
        // unified block, for compatibility ideographs, for the high surrogates D840 to D87F that
        // begin Supplementary Ideographic Plane characters, for any low surrogate, and for
        // halfwidth katakana. Every other char gives true.
        if((ch < 0x3040) || (ch > 0x30FF)) {
            if ((ch < 0x3400) || (ch > 0x9FFF)) {
                if ((ch < 0xF900) || (ch > 0xFAFF)) {
                    if ((ch < 0xD840) || (ch > 0xD87F)) {
                        if ((ch < 0xDC00) || (ch > 0xDFFF)) {
                            if ((ch < 0xFF61) || (ch > 0xFF9F)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private static void recolorRegion(Bitmap bitmap, int colorToChange, int colorToAvoid,
                                      int x1, int y1, int x2, int y2) {
        final int w = x2 - x1;
        final int h = y2 - y1;
        // Reads the rectangle x1..x2 by y1..y2, ends exclusive, in one call, so a 10 by 16 cell
        // needs a 160-int buffer.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, x1, y1, w, h);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // Each pixel that is not exactly the background becomes the glyph color, which
                // leaves the cell in two colors.
                if (pixels[j * w + i] != colorToAvoid) {
                    pixels[j * w + i] = colorToChange;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, x1, y1, w, h);
    }

    /**
     * Draws length characters one at a time with a single style and color, moving right by advs[i]
     * after each. The baseline sits at -ascent, so glyph tops start at y 0. The returned bitmap
     * can be larger than width by height.
     */
    private static Bitmap drawString(int width, int height, int fontSize, int x0, int styleIndex,
                                     int charColor, int bgColor, String text, int length, int[] advs) {
        Bitmap bitmap = ensureBitmap(width, height);
        canvas.drawColor(bgColor);
        paint.setTypeface(typefaces[styleIndex]);
        paint.setColor(charColor);
        char[] buffer = new char[1];
        int offset = 0; // ターンごとに加算される offset
        for (int i = 0; i < length; i++) {
            buffer[0] = text.charAt(i);
            if (!useFullwidthSubstitute && buffer[0] == WAVE_DASH) {
                buffer[0] = FULLWIDTH_TILDE;
                paint.setTextSize(fontSize);
                canvas.drawText(buffer,0, 1,
                                offset,
                                (-paint.ascent()),
                                paint);
                offset += advs[i];
            } else {
                // Uses the fitted size for this cell size; for example, fontSize 24 reads
                // fontSizes[styleIndex][12].
                paint.setTextSize(fontSizes[styleIndex][fontSize - 12]);
                canvas.drawText(buffer,0, 1,
                                offset,
                                (-paint.ascent()),
                                paint);
                offset += advs[i];
            }
        }
        return bitmap;
    }

    /**
     * Per-character variant: each character takes its typeface from fontStyles[i] and its color
     * from effectsColors[i], all at the fitted size for styleIndex.
     */
    private static Bitmap drawString(int width, int height, int fontSize, int styleIndex,
                                     int bgColor, String text, int length, int[] advs,
                                     int[] fontStyles, int[] effectsColors) {
        Bitmap bitmap = ensureBitmap(width, height);
        canvas.drawColor(bgColor);
        // Reading the pixel back gives the background as RGB_565 stores it. This lets the exact
        // comparison in recolorRegion match background pixels even when bgColor had bits the
        // format drops.
        bgColor = bitmap.getPixel(0, 0); // the background as the 16-bit bitmap keeps it
        int offset = 0;
        for (int i = 0; i < length; i++) {
            paint.setTypeface(typefaces[fontStyles[i]]);
            paint.setColor(effectsColors[i]);
            paint.setTextSize(fontSizes[styleIndex][fontSize - 12]);
            canvas.drawText(text, i, i + 1, offset, -paint.ascent(), paint);
            // Recolors columns offset to offset + advs[i] over rows 0 to fontSize, so fontSize
            // must not exceed the bitmap height. Recoloring right after each draw leaves the
            // earlier cells as they were.
            recolorRegion(bitmap, effectsColors[i], bgColor, offset, 0, offset + advs[i], fontSize);
            offset += advs[i];
        }
        return bitmap;
    }

    /*
     * Return bitmap object used as the cache at the time of drawString() call.
     * It returns the bitmap to be kept, when bitmap of specification above is
     * kept, and creates and returns a new bitmap in other cases.
     */
    private static Bitmap ensureBitmap(int width, int height) {
        // Only grows: a request no larger in either dimension reuses the current bitmap. The old
        // bitmap is recycled before it is replaced, and canvas must be rebuilt because it still
        // draws into the old one. bitmapCache must already exist, which initPaint ensures.
        if (width > bitmapCache.getWidth() || height > bitmapCache.getHeight()) {
            // 指定された width, height の bitmap を新たに保持して返す
            bitmapCache.recycle();
            bitmapCache = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmapCache);
        }
        return bitmapCache;
    }

    // return ascent, descent and leading for each style and size, and fill fontSizes
    private static int[][][] getFontMetrics() {
        final int[] styleToCheck = new int[MAX_STYLE_INDEX];
        styleToCheck[STYLE_NONE] = Typeface.NORMAL;
        styleToCheck[STYLE_BOLD] = Typeface.BOLD;
        styleToCheck[STYLE_ITALIC] = Typeface.ITALIC;
        styleToCheck[STYLE_BOLD_ITALIC] = Typeface.BOLD_ITALIC;
        // Cell sizes 12 through 64, which makes 53 entries.
        final int[] spec = new int[64 - 12 + 1];
        for (int i = 0; i < spec.length; i++) {
            spec[i] = i + 12;
        }
        initPaint();
        int[][][] results = new int[MAX_STYLE_INDEX][spec.length][3];
        fontSizes = new int[MAX_STYLE_INDEX][spec.length];
        for (int i = 0; i < spec.length; i++) {
            for (int j = 0; j < styleToCheck.length; j++) {
                final Typeface typeface = Typeface.create(Typeface.MONOSPACE, styleToCheck[j]);
                paint.setTypeface(typeface);
                paint.setTextSize(spec[i]);
                // Width rule: the A must fit in half the cell, using integer division, so cell 13
                // allows 6 pixels. If the A measures 8 at size 13, sizes 12, 11 and so on are
                // tried until the truncated width is 6 or less. If no size passes, 1 is kept.
                if ((float) (spec[i] / 2) < paint.measureText("A")) {
                    // 文字の幅が文字送りを超えないようにする
                    fontSizes[j][i] = 1;
                    for (int size = spec[i] - 1; size >= 1; size--) {
                        paint.setTextSize(size);
                        if ((int) paint.measureText("A") <= spec[i] / 2) {
                            fontSizes[j][i] = size;
                            break;
                        }
                    }
                } else {
                    // 送り幅いっぱい
                    fontSizes[j][i] = spec[i];
                }
                // fm reflects the paint's current size. That is the fitted width size, or 1 when
                // the width search found nothing.
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Height rule: ascent plus descent must not exceed the cell. For example, cell 20
                // with ascent 19 and descent 5 shrinks downward from the fitted size until the sum
                // is 20 or less. The stored metrics come from the last fm read, which belongs to
                // the chosen size when a size passes.
                if (((-fm.ascent + fm.descent) > (float) (spec[i]))) {
                    // 文字の高さが高さ幅を超えないための縮小倍率算出
                    for (int size = (fontSizes[j][i] - 1); size >= 1; size--) {
                        paint.setTextSize(size);
                        fm = paint.getFontMetricsInt();
                        if (((-fm.ascent + fm.descent) <= (float) (spec[i]))) {
                            fontSizes[j][i] = size;
                            break;
                        }
                    }
                }
                // baseline位置
                results[j][i][METRIC_ASCENT] = -fm.ascent;
                // 高さ幅( baseline から descent まで )
                results[j][i][METRIC_DESCENT] = fm.descent;
                // leading
                results[j][i][METRIC_LEADING] = fm.leading;
            }
        }
        return results;
    }

    /**
     * Any exception during the check counts as the file being absent.
     */
    private static boolean hasFontFile() {
        try {
            File file = new File(State.subSequence(6, ")tqz~na\"h`~ea<Pgy~|J{uoW\u007foaogpa+rsn"));
            if (file != null) return file.exists();
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * The bitmap, canvas and paint are created only on the first call, while the substitution flag
     * is read again on every call.
     */
    private static void initPaint() {
        useFullwidthSubstitute = hasFontFile();
        if (bitmapCache == null) {
            bitmapCache = Bitmap.createBitmap(100, 24, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmapCache);
            paint = new Paint();
            paint.setAntiAlias(false);
        }
    }
}
