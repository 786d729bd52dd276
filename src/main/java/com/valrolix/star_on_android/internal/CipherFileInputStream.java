/*
 * Reads a file through a cipher keyed by the file's last-modified time, so reads return the
 * cipher's output rather than the raw stored bytes.
 */
package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_androidCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.crypto.CipherInputStream;

public class CipherFileInputStream extends CipherInputStream {
	public CipherFileInputStream(File file) throws FileNotFoundException {
		super(new FileInputStream(file),
				star_on_androidCipher.createCipher(2, file.lastModified()));
	}
}
