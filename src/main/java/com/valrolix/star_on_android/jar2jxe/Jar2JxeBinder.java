/*
 * Implements a remote conversion service. startConvert starts a worker thread that reads the input
 * file fully, passes the bytes to the native method a, which writes to the output stream, and
 * reports the result through the callback. The request id is the worker thread's hashCode. The
 * static threads table maps these ids to running workers; each entry is removed when its worker
 * finishes or when cancelConvert interrupts it.
 */
package com.valrolix.star_on_android.jar2jxe;

import android.os.RemoteException;

import com.valrolix.star_on_androidConvertCallback;
import com.valrolix.star_on_androidStreams;
import com.valrolix.star_on_androidJar2Jxe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class Jar2JxeBinder extends star_on_androidJar2Jxe.Stub {
    
    
    @SuppressWarnings("unused")
    private static final boolean flag = false;
    
    private static final String EMPTY_STRING = "";

    /**
     * Hashtable is synchronized, and binder calls and worker threads use this table concurrently.
     */
    private static final Hashtable<Integer, Thread> threads = new Hashtable<Integer, Thread>();
    
    /**
     * Default buffer size
     */
    private static final int BUFFER_SIZE = 10 * 1024; // 10 kB.

    
    /**
     * Returns true on success; the buffer is reused as scratch space after readFully has used it.
     */
    public native static boolean a(
        byte[] jamObjectBytes, 
        OutputStream outputStream,
        byte[] buffer);
    
    
    @Override
    public int startConvert(
            final java.lang.String inputPath,
            final java.lang.String outputPath,
            final star_on_androidConvertCallback callback) throws RemoteException {

        // The thread's hash code is the request id passed back to the callback
        Thread th = new Thread() {
            
            private static final String emptyString = "";

            public void run() {
                
                // Stays -1 unless the native call returns true; an IOException also leaves it at
                // -1.
                int error = -1;
                
                try {
                    byte[] buff = new byte[BUFFER_SIZE];
                    byte[] bytes = readFully(inputPath, buff);
                    
                    OutputStream os = star_on_androidStreams.openOutputStream(outputPath);
                    try {
                        if ( Jar2JxeBinder.a(bytes, os, buff) ) {
                            error = 0;
                        } else {
                            error = -1;
                        }
                    } finally {
                        try {
                            os.close();
                        } catch (IOException ignore) {
                        }
                    }
                
                } catch (IOException e) {
				} finally {
                    // Placed in finally so the callback runs on success, failure or IOException.
                    // The entry is removed first, so a later cancel with this id finds nothing.
                    threads.remove(hashCode());
                    try {
                        // Inside the anonymous Thread, hashCode() is the thread's own, so it
                        // matches the id returned by startConvert.
                        callback.onConvertFinished(hashCode(), error);
                    } catch (RemoteException ignore) {
                    }
                }
            }
            
            
            /**
             * Reads the whole input file into a byte array.
             * 
             * @param inputPath
             *  path of the file to read
             * @param buff
             *  buffer to read to
             * @return
             *  the bytes read
             * @throws IOException
             */
            public byte[] readFully(String inputPath, byte[] buff) throws IOException {
                // Copies chunks until read returns 0 or less; for example, a 25 KB file arrives as
                // chunks of 10, 10 and 5 KB.
                byte[] bytes = null;

                InputStream is = star_on_androidStreams.openInputStream(inputPath);
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                
                    try {
                        // read in buffer-sized chunks
                        int readBytes;
                        while ( (readBytes = is.read(buff)) > 0 ) {
                            baos.write(buff, 0, readBytes);
                        }
                        
                        bytes = baos.toByteArray();
                        
                    } finally {
                        try {
                            baos.close();
                        } catch (IOException ignore2) {
                        }
                    }
                } finally {
                    try {
                        is.close();
                    } catch (IOException ignore2) {
                    }
                }
                
                return bytes;
            }
            
            
        };
        // The thread is registered before it starts, so a cancel or the worker's own removal
        // always finds the entry.
        threads.put(th.hashCode(), th);
        th.start();
        
        return th.hashCode();
    }

    @Override
    public void cancelConvert(int requestId) {
        Thread th = threads.remove(requestId);
        if (th != null) {
            // The entry is already removed, but the worker's finally block still invokes the
            // callback.
            th.interrupt();
        }
    }
    
}
