/*
 * Copies an input stream to an output stream in 1024-byte chunks until end of stream, wrapping any
 * failure in a RuntimeException; neither stream is closed.
 */
package com.android.viewerlib.coredownloader;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;

		try {
		
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
}
