package com.valrolix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A resource identified by a name or by its data, with optional subresources, owner and properties.
 */
public final class star_on_androidResource {
    private final String name;
    private final byte[] data;
    private final BarcodeFormat owner;
    private final long timestamp;
    private ResultPoint[] subresources;
    private Hashtable properties;

    /**
     * Creates a resource instance.
     *
     * @param name resource name, or null if the resource is unnamed
     * @param data optional resource data
     * @param subresource array of subresources
     * @param owner optional owner of this resource
     */
    public star_on_androidResource(String name, byte[] data, ResultPoint[] subresource,
                             BarcodeFormat owner) {

        this(name, data, subresource, owner, System.currentTimeMillis());
    }

    /**
     * Creates a resource instance.
     *
     * @param name resource name, or null if the resource is unnamed
     * @param data optional resource data
     * @param subresource array of subresources
     * @param owner optional owner of this resource
     * @param timestamp creation time of the resource
     */
    public star_on_androidResource(String name, byte[] data, ResultPoint[] subresource,
                             BarcodeFormat owner, long timestamp) {

        if (name == null && data == null) {
            throw new IllegalArgumentException(regionMatches("", 24));
        }

        this.name = name;
        this.data = data;
        this.subresources = subresource;
        this.owner = owner;
        this.properties = null;
        this.timestamp = timestamp;
    }

    /**
     * Gets the resource name.
     *
     * @return the resource name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the resource data.
     *
     * @return the resource data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Gets the array of subresources.
     *
     * @return the subresources, or null if this resource has no subresources
     */
    public ResultPoint[] getSubresources() {
        return subresources;
    }

    /**
     * Gets the owner of this resource.
     *
     * @return the owner, or null if no owner has been set
     */
    public BarcodeFormat getOwner() {
        return owner;
    }

    public Hashtable getProperties() {
        return properties;
    }

    /**
     * Adds a property to the resource.
     *
     * @param name property name
     * @param value property value
     */
    public void putProperty(ResultMetadataType name, Object value) {
        if (properties == null) {
            properties = new Hashtable(3);
        }
        properties.put(name, value);
    }

    /**
     * Merges properties of another set into this one.
     *
     * @param src set of properties to merge into this set
     */
    public void mergeProperties(final Hashtable src) {
        if (src == null) {
            return;
        }

        if (properties == null) {
            properties = src;
            return;
        }

        Enumeration e = src.keys();

        while (e.hasMoreElements()) {
            ResultMetadataType key = (ResultMetadataType) e.nextElement();
            Object val = src.get(key);

            properties.put(key, val);
        }
    }

    /**
     * Appends subresources to the array of subresources in this resource.
     *
     * @param subresource subresources to append
     */
    public void addSubresources(final ResultPoint[] subresource) {
        if (subresources == null) {
            subresources = subresource;
        } else if (subresource != null && subresource.length > 0) {
            final ResultPoint[] newArray = new ResultPoint[subresources.length
                    + subresource.length];
            System.arraycopy(subresources, 0, newArray, 0, subresources.length);
            System.arraycopy(subresource, 0, newArray, subresources.length, subresource.length);
            subresources = newArray;
        }
    }

    /**
     * Get the creation time of the resource.
     *
     * @return the timestamp of the resource's creation
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return name == null ? "" + data.length + regionMatches("", 40) : name;
    }

    public static String regionMatches(String key, int index) {
        char[] cs = key.toCharArray();
        int cslength = cs.length;
        for (int i = 0; i != cslength; i++) {
            cs[i] = (char) (cs[i] ^ (index++ & 0x5f));
        }

        return String.valueOf(cs, 0, cslength).intern();
    }
}
