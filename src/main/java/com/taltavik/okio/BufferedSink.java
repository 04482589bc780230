/*
 * Extends Sink with a buffer-backed write API: callers write byte strings, arrays, other sources,
 * text in UTF-8 or a given charset, and fixed-width or decimal and hexadecimal numbers, and most
 * write methods return a BufferedSink so calls can be chained. flush, emit and
 * emitCompleteSegments push buffered data onward, and outputStream exposes the sink to java.io
 * code.
 */
package com.taltavik.okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public interface BufferedSink extends Sink {

    public Buffer buffer();

    public BufferedSink write(ByteString byteString) throws IOException;

    public BufferedSink write(byte[] source) throws IOException;

    public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

    /**
     * Unlike the counted source write, this takes no byte count and returns a long, the number of
     * bytes read from the source.
     */
    public long writeAll(Source source) throws IOException;

    public BufferedSink write(Source source, long byteCount) throws IOException;

    public BufferedSink writeUtf8(String string) throws IOException;

    public BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException;

    public BufferedSink writeUtf8CodePoint(int codePoint) throws IOException;

    public BufferedSink writeString(String string, Charset charset) throws IOException;

    public BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset) throws IOException;

    public BufferedSink writeByte(int b) throws IOException;

    public BufferedSink writeShort(int s) throws IOException;

    public BufferedSink writeShortLe(int s) throws IOException;

    public BufferedSink writeInt(int i) throws IOException;

    public BufferedSink writeIntLe(int i) throws IOException;

    public BufferedSink writeLong(long v) throws IOException;

    public BufferedSink writeLongLe(long v) throws IOException;

    public BufferedSink writeDecimalLong(long v) throws IOException;

    public BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException;

    @Override
    public void flush() throws IOException;

    public BufferedSink emit() throws IOException;

    public BufferedSink emitCompleteSegments() throws IOException;

    public OutputStream outputStream();

}
