/*
 * Finds every code region in an image and decodes each one, returning a ScanResult for each region
 * that decodes. MultiLocator supplies the regions, and the inherited decoder turns each region's
 * BitMatrix into content. Each result carries that region's points and the QR_CODE format, plus
 * byte segments and error-correction level when present.
 */
package com.valrolix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Hashtable;
import java.util.Vector;

public final class MultiReader extends BaseReader implements MultiResultReader {
    /**
     * Shared zero-length array returned when nothing decodes, so callers get an empty array rather
     * than null.
     */
    private static final ScanResult[] EMPTY_RESULTS = new ScanResult[0];

    @Override // com.valrolix.MultiResultReader
    public ScanResult[] processAll(ImageWrapper hint) throws star_on_androidNotFoundException {
        // Same as processAllWithParams with null params passed to locateAll.
        return processAllWithParams(hint, null);
    }

    @Override // com.valrolix.MultiResultReader
    public ScanResult[] processAllWithParams(ImageWrapper hint, Hashtable params) throws star_on_androidNotFoundException {
        Vector resultList = new Vector();
        MultiLocator imgProc = new MultiLocator(hint.getImage());
        LocatorResult[] results = imgProc.locateAll(params);
        for (int i = 0; i < results.length; i++) {
            try {
                star_on_androidContent tag = getDecoder().decode(results[i].getHandle());
                ResultPoint[] items = results[i].getItems();
                ScanResult result = new ScanResult(tag.getText(), tag.getData(), items, BarcodeFormat.QR_CODE);
                if (tag.getByteSegments() != null) {
                    result.putProperty(ResultMetadataType.BYTE_SEGMENTS, tag.getByteSegments());
                }
                if (tag.getEcLevel() != null) {
                    result.putProperty(ResultMetadataType.ERROR_CORRECTION_LEVEL, tag.getEcLevel().toString());
                }
                resultList.addElement(result);
            } catch (ReaderException e) {
                // entries that cannot be decoded are skipped
            }
        }
        if (resultList.isEmpty()) {
            return EMPTY_RESULTS;
        }
        ScanResult[] resultArray = new ScanResult[resultList.size()];
        // Results keep the order in which locateAll returned their regions.
        for (int i2 = 0; i2 < resultList.size(); i2++) {
            resultArray[i2] = (ScanResult) resultList.elementAt(i2);
        }
        return resultArray;
    }
}
