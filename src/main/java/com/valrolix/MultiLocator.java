package com.valrolix;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.multi.qrcode.detector.MultiDetector;

import java.util.Hashtable;

/**
 * Finds every QR symbol in a black and white image and samples each into a grid of modules, by zxing's detector.
 */
public final class MultiLocator {
    private final BitMatrix image;

    public MultiLocator(BitMatrix image) {
        this.image = image;
    }

    public LocatorResult[] locateAll(Hashtable hints) throws star_on_androidNotFoundException {
        try {
            // The image is converted to zxing's matrix on each call, and the hints are passed on
            // unchanged.
            DetectorResult[] found = new MultiDetector(ZxingBits.toZxing(image)).detectMulti(hints);
            LocatorResult[] results = new LocatorResult[found.length];
            for (int i = 0; i < found.length; i++) {
                // Each result keeps its sampled bits and the detector's points, in the order the
                // detector returned them.
                results[i] = new LocatorResult(ZxingBits.fromZxing(found[i].getBits()), found[i].getPoints());
            }
            return results;
        } catch (NotFoundException e) {
            // Finding no symbol is reported as this package's not-found exception.
            throw star_on_androidNotFoundException.getInstance();
        }
    }
}
