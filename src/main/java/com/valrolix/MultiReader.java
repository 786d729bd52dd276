package com.valrolix;

import java.util.Hashtable;
import java.util.Vector;

public final class MultiReader extends BaseReader implements MultiResultReader {
    private static final ScanResult[] EMPTY_RESULTS = new ScanResult[0];

    @Override // com.valrolix.MultiResultReader
    public ScanResult[] processAll(ReaderInput hint) throws ReadFailedException {
        return processAllWithParams(hint, null);
    }

    @Override // com.valrolix.MultiResultReader
    public ScanResult[] processAllWithParams(ReaderInput hint, Hashtable params) throws ReadFailedException {
        Vector resultList = new Vector();
        MultiLocator imgProc = new MultiLocator(hint.getImage());
        LocatorResult[] results = imgProc.locateAll(params);
        for (int i = 0; i < results.length; i++) {
            try {
                DecodedTag tag = getDecoder().decode(results[i].getHandle());
                ResultItem[] items = results[i].getItems();
                ScanResult result = new ScanResult(tag.getName(), tag.getData(), items, ResultKind.KIND_14);
                if (tag.getItems() != null) {
                    result.putProperty(ResultProperty.ITEMS, tag.getItems());
                }
                if (tag.getMimeType() != null) {
                    result.putProperty(ResultProperty.MIME_TYPE, tag.getMimeType().toString());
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
        for (int i2 = 0; i2 < resultList.size(); i2++) {
            resultArray[i2] = (ScanResult) resultList.elementAt(i2);
        }
        return resultArray;
    }
}
