package com.valrolix;

/**
 * Finds the country of the GS1 prefix that a UPC/EAN code starts with, by zxing's prefix table.
 */
public final class ProductLookup {

    /**
     * @return the country code, or null if the prefix is not a country's
     */
    public String lookup(String productCode) {
        try {
            String table = "com.google.zxing.oned.EANManufacturerOrgSupport";
            // The table class is looked up by name and a new instance is made on each call.
            return (String) ZxingBits.call(table, "lookupCountryIdentifier", new Class<?>[] { String.class },
                    ZxingBits.create(table, new Class<?>[0]), productCode);
        } catch (com.google.zxing.ReaderException e) {
            // the lookup throws none
            throw new IllegalStateException(e);
        }
    }
}
