/*
 * Reads a stream of length-prefixed text messages. Each message is a header made of a newline,
 * decimal digits and a newline, followed by that many bytes decoded as UTF-8. readNext reads a
 * header through parseMessageSize and then the body through parseMessage. Once it sees a size of
 * zero, the endReached flag makes every later call return null without reading.
 */
package com.pelrorio.voice.android.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PartialResponseParser {

    private final InputStream inputStream;
    /**
     * Set only by readNext when the size is zero, and never cleared.
     */
    private boolean endReached = false;

    /**
     * Shared by all parseMessage calls, so no single read asks for more than 512 bytes.
     */
    private final byte[] buffer = new byte[512];

    public PartialResponseParser(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    private void expectNewLine(char c) throws ProtocolException {
        if (c != '\n') {
            throw new ProtocolException("Expected new line, got '" + c + "' instead");
        }
    }

    private void expectDigit(char c) throws ProtocolException {
        if (!Character.isDigit(c)) {
            throw new ProtocolException("Expected a digit, got '" + c + "' instead");
        }
    }

    /**
     * End of stream here falls inside a header, so it is raised as IllegalStateException rather
     * than ProtocolException.
     */
    private char readChar() throws IOException {
        int i = inputStream.read();
        if (i < 0) {
            throw new IllegalStateException("End of stream reached");
        }
        return (char) i;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String parseMessage(int messageSize) throws ProtocolException, IOException {
        // Bytes are collected first so multi-byte characters split between reads decode correctly
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int totalBytesRead = 0;
        while (messageSize > totalBytesRead) {
            // Each read asks for no more than the bytes still owed. For example, a size of 1300
            // reads at most 512, 512, then 276, so the next header stays unread.
            int counter = inputStream.read(this.buffer, 0, Math.min(buffer.length, messageSize - totalBytesRead));
            if (counter == -1)
                break;
            totalBytesRead += counter;
            result.write(this.buffer, 0, counter);
        }

        if (totalBytesRead != messageSize) {
            throw new ProtocolException("Unexpected reached end of stream!");
        }

        return result.toString("UTF-8");
    }

    /**
     * Reads a size header of the form "\n&lt;digits&gt;\n". Returns 0 when the stream has already ended.
     */
    public int parseMessageSize() throws ProtocolException, IOException {
        int singleChar = inputStream.read();
        if (singleChar == -1)
            return 0;

        expectNewLine((char) singleChar);
        StringBuilder sizeBuilder = new StringBuilder();

        char digit = readChar();
        expectDigit(digit);
        sizeBuilder.append(digit);

        // The first non-digit ends the size and must be the closing newline. A digit string beyond
        // the int range makes parseInt throw NumberFormatException.
        while (Character.isDigit(digit = readChar())) {
            sizeBuilder.append(digit);
        }

        expectNewLine(digit);
        return Integer.parseInt(sizeBuilder.toString());
    }

    public String readNext() throws ProtocolException, IOException {
        if (endReached)
            return null;

        int size = parseMessageSize();
        // An explicit header of "\n0\n" ends the messages here, just as end of stream does.
        if (size == 0) {
            endReached = true;
            return null;
        }

        return parseMessage(size);
    }

    public static class ProtocolException extends Exception {

        public ProtocolException(String message) {
            super(message);
        }
    }
}
