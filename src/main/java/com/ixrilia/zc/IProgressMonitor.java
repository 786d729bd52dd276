package com.ixrilia.zc;

/**
 * Receives progress messages from a long operation such as a device search.
 */
public interface IProgressMonitor {

    /**
     * Called with each new progress message during the operation.
     */
    void setMessage(String message);
}
