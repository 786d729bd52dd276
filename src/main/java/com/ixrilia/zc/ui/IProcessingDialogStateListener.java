package com.ixrilia.zc.ui;

/**
 * Told when a {@link ProcessingDialogState} changes its message or finishes its work.
 */
public interface IProcessingDialogStateListener {

    /**
     * Called when the state's work is finished; source names which state finished.
     */
    void processingDone(ProcessingDialogState source);

    void messageUpdated(ProcessingDialogState source, String message);
}
