/*
 * Buffers a whole font stream in memory, finds the "name" table in the table directory and takes
 * the full-name record from it. readTTF does the reading and passes the bytes to the TTFFile
 * constructor, which does all of the parsing at once. After that, getFullName only returns the
 * stored string, which stays empty when no usable record is found. Every number in the file is
 * read big-endian through the u16 and u32 helpers.
 */
package com.ralvotor.whitelabel.fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads the names a TrueType or OpenType font file gives itself, from its "name" table.
 */
public class FontFileReader {

    /**
     * Name ID that marks a full-name record in the name table.
     */
    private static final int NAME_ID_FULL_NAME = 4;

    private FontFileReader() {
    }

    /**
     * Reads the whole stream (and closes it). Throws when it is not a font with a name table.
     */
    public static TTFFile readTTF(InputStream in) throws IOException {
        byte[] data;
        // try-with-resources closes the caller's stream as well, even when reading fails part way.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            data = out.toByteArray();
        }
        return new TTFFile(data);
    }

    /**
     * A font's names; the full name is the one a font menu shows, e.g. "Roboto Bold".
     */
    public static class TTFFile {
        private String fullName = "";

        TTFFile(byte[] data) throws IOException {
            // Twelve bytes is the header that comes before the table directory, so anything
            // shorter cannot hold a directory.
            if (data.length < 12) {
                throw new IOException("Not a font file");
            }
            // numTables sits at byte 4 of the header. Each directory entry is 16 bytes (tag,
            // checksum, offset, length), so entry i starts at 12 + 16 * i; the third entry, for
            // example, starts at 44.
            int numTables = u16(data, 4);
            int nameOffset = -1;
            for (int i = 0; i < numTables; i++) {
                int entry = 12 + i * 16;
                if (entry + 16 > data.length) {
                    throw new IOException("Truncated table directory");
                }
                String tag = new String(data, entry, 4, Charset.forName("US-ASCII"));
                if (tag.equals("name")) {
                    // The table offset is the u32 at byte 8 of the entry. A value of 2^31 or more
                    // turns negative when cast to int and is rejected by the check below.
                    nameOffset = (int) u32(data, entry + 8);
                    break;
                }
            }
            if (nameOffset < 0 || nameOffset + 6 > data.length) {
                throw new IOException("No name table");
            }
            // The name table header is three u16 values (format, count, string offset), followed
            // by 12-byte records; string offsets in the records are relative to the table start
            // plus that string offset.
            int count = u16(data, nameOffset + 2);
            int stringOffset = nameOffset + u16(data, nameOffset + 4);
            String macName = null;
            for (int i = 0; i < count; i++) {
                // Record fields are platform, encoding, language, name ID, length and offset, each
                // a u16.
                int record = nameOffset + 6 + i * 12;
                if (record + 12 > data.length) {
                    break;
                }
                int platformId = u16(data, record);
                int nameId = u16(data, record + 6);
                int length = u16(data, record + 8);
                int offset = stringOffset + u16(data, record + 10);
                // Records whose text would run past the data are skipped instead of failing the
                // whole parse.
                if (nameId != NAME_ID_FULL_NAME || offset + length > data.length) {
                    continue;
                }
                if (platformId == 0 || platformId == 3) {
                    // Unicode and Windows names are UTF-16, big-endian; they are preferred.
                    fullName = new String(data, offset, length, Charset.forName("UTF-16BE"));
                    return;
                } else if (platformId == 1 && macName == null) {
                    // A Macintosh record is kept only as a fallback, and only the first one found;
                    // a later Unicode or Windows record still replaces it.
                    macName = new String(data, offset, length, Charset.forName("ISO-8859-1"));
                }
            }
            if (macName != null) {
                fullName = macName;
            }
        }

        public String getFullName() {
            return fullName;
        }

        private static int u16(byte[] data, int at) {
            // For example, bytes 0x01 0x02 give 258.
            return ((data[at] & 0xff) << 8) | (data[at + 1] & 0xff);
        }

        private static long u32(byte[] data, int at) {
            return ((long) u16(data, at) << 16) | u16(data, at + 2);
        }
    }
}
