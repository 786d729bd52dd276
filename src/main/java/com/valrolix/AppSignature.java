package com.valrolix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;

import com.ixrilia.zc.ui.State;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Computes a signature of the installed application from its signing
 * certificate and the contents of its package file.
 */
public class AppSignature 
{
    private static byte[] signatureBytes;
    private static String packageName;

    private static final boolean DEBUG = false;
    
    public static void init (Context context, String firstToken) 
    {
        AppSignature.signatureBytes = computeSignature (context, firstToken);
    }
    
    /**
     * Returns the signature as a hex string (ASCII characters for
     * getting a hex representation of the signature)
     */
    public static String getSignatureHex () 
    {
        StringBuffer sb = new StringBuffer (signatureBytes.length << 1);
        
        for (int i = 0; i < signatureBytes.length; ++i) 
        {
            int bHigh = (signatureBytes[i] >> 4) & 0x0F;
            int bLow = (signatureBytes[i]) & 0x0F;
            
            bHigh += (bHigh < 10) ? '0' : 'a' - 10;
            bLow += (bLow < 10) ? '0' : 'a' - 10;
            
            sb.append ((char) bHigh).append ((char) bLow);
        }

        return sb.toString ();
    }
    
    /**
     * Returns the package-name that is used for computing the signature
     */
    public static String getPackageName ()
    {
        return packageName;
    }
    
    /**
     * Computes the signature
     * @param context The Android context that is used for obtaining all needed contextual
     * information, like the package name and the application data
     * @param firstToken The first token is passed to the decryption of the embedded data
     * @return The signature as a byte array
     */
    private static byte[] computeSignature (Context context, String firstToken) 
    {
        try
        {
            DataInputStream is = null;
            ZipFile zipFile = null;
            byte[] signature = null;

            /*****************
             * STEP 1
             * Obtain the application signing certificate
             *****************/
            packageName = context.getPackageName ();
            Signature[] signatures = context.getPackageManager ().getPackageInfo (packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) signature = signatures[0].toByteArray ();

            /*****************
             * STEP 2
             * Read an entry of the apk-file and overwrite the embedded data (if any)
             *****************/
            byte[] buffer;

            try
            {
                String codePath = context.getPackageCodePath ();
                zipFile = new ZipFile (codePath);
                ZipEntry entry = zipFile.getEntry (StringTable.regionMatches("", 133));
                is = new DataInputStream (zipFile.getInputStream (entry));

                buffer = new byte[(int) entry.getSize ()];
                is.readFully (buffer);
            }
            finally
            {
                if (is != null) is.close ();
                if (zipFile != null) zipFile.close ();
            }

            /* Check for embedded data */
            byte[] startPattern = State.subSequence(-45, "").getBytes ("");

            for (int posSearch = 0; posSearch < buffer.length - startPattern.length; ++posSearch)
            {
                int endSearch;
                for (endSearch = 0; endSearch < startPattern.length; ++endSearch)
                    if (buffer[posSearch + endSearch] != startPattern[endSearch])
                        break;

                if (endSearch == startPattern.length)
                {
                    byte[] endPattern = StringTable.regionMatches("", 3).getBytes ("");

                    for (
                            endSearch = posSearch + endSearch; 
                            buffer[endSearch] != endPattern[0]; 
                            ++endSearch);

                    int i;
                    for (i = 0; i < endPattern.length; ++i)
                        if (buffer[endSearch + i] != endPattern[i])
                            break;

                    if (i == endPattern.length)
                    {
                        byte[] insertPattern = State.subSequence(2183, "").getBytes ("");
                        int writeBegin = endSearch + i;
                        System.arraycopy (insertPattern, 0, buffer, writeBegin, insertPattern.length);
                    }

                    break;
                }
            }


            /****************
             * STEP 3
             * Compute the hash values of the signature and the modified apk data
             ****************/
            MessageDigest digest = MessageDigest.getInstance (State.subSequence(351, ""));
            byte[] hashSig = digest.digest (signature);
            byte[] hashApk = digest.digest (buffer);
            boolean knownPackage = StringTable.regionMatches("", 4).equals (packageName);
            byte[] xorSignature = null;

            /*****************
             * STEP 4
             * Read the hex-encoded asset and decrypt it; if the asset is missing,
             * the known package falls back to the xor of both hash values
             *****************/
            try
            {
                AssetManager assetManager = context.getResources ().getAssets ();
                DataInputStream keyStream = new DataInputStream (assetManager.open (StringTable.regionMatches("", 31)));
                try
                {
                    byte[] keyHex = new byte[keyStream.available ()];
                    byte[] key = new byte[keyHex.length / 2];
                    keyStream.readFully (keyHex);

                    for (int i = 0; i < key.length; ++i)
                    {
                        int b1 = keyHex[i << 1];
                        int b2 = keyHex[(i << 1) + 1];

                        b1 -= (b1 >= '0' && b1 <= '9') ? '0' : 'a' - 10;
                        b2 -= (b2 >= '0' && b2 <= '9') ? '0' : 'a' - 10;

                        b1 <<= 4;
                        b1 &= 0xF0; 
                        b1 |= 0x0F & b2;

                        key[i] = (byte) b1;
                    }

                    xorSignature = star_on_androidAppDescriptor.decryptPayload (1, firstToken, key);
                }
                finally
                {
                    keyStream.close ();
                }
            }
            catch (FileNotFoundException e)
            {
                if (knownPackage)
                {
                    xorSignature = new byte[16];
                    for (int i = 0; i < xorSignature.length; ++i)
                        xorSignature[i] = (byte) (hashSig[i] ^ hashApk[i]);
                }
            }

            /*****************
             * Step 5
             * Compute the output length from the xored bytes and build the signature
             *****************/
            int lenSig = 16;
            for (int i = 0; i < 16; ++i)
                lenSig += 0xFF & ((int) (hashSig[i] ^ hashApk[i] ^ xorSignature[i]));  // maximum addition is 255 * 16

            signature = new byte[lenSig];
            System.arraycopy (hashApk, 0, signature, 0, signature.length);

            return signature;
        }
        catch (Exception e)
        {
            throw new RuntimeException ();
        }
    }
}
