/*
 * Shared machinery for Base-N codecs: a subclass converts fixed units of bytes to characters in
 * encodeBlock and decodeBlock and writes into a growable buffer. encode and decode reset the
 * state, feed the whole input, then call again with -1 as the end-of-input signal so the subclass
 * can flush partial units. They then copy everything written between readPos and pos into a result
 * array.
 */
package com.cysaria.ksoap.client.diagnosis.util.crypto.codec;

/**
 * 为Base-N区块编码提供基础方法。
 */
public abstract class BaseNCodec {
    /**
     * 每个单元的字节长度
     */
    private final int bytesPerUnit;

    /**
     * 每个单元的字符长度
     */
    private final int charsPerUnit;

    /**
     * 行长度
     */
    protected final int lineLength;

    /**
     * 行分隔符长度
     */
    private final int lineSeparatorLength;

    /**
     * 编码对象缓存
     */
    protected byte[] buffer;

    /**
     * 缓存位置指向
     */
    protected int pos;

    /**
     * 读取位置
     */
    private int readPos;

    /**
     * 模数
     */
    protected int modulus;

    /**
     * 文件结束
     */
    protected boolean eof;

    /**
     * 当前行位置
     */
    protected int currentLinePos;

    /**
     * 默认为'='
     */
    protected final byte pad = (byte) '=';

    protected BaseNCodec(final int bytesPerUnit, final int charsPerUnit, final int lineLength, final int lineSeparatorLength) {
        this.bytesPerUnit = bytesPerUnit;
        this.charsPerUnit = charsPerUnit;

        if (lineLength > 0 && lineSeparatorLength > 0) {
            // Rounds the line length down to whole units, e.g. 77 with 4 chars per unit gives 76;
            // without a positive separator length, lines are not split.
            this.lineLength = lineLength / charsPerUnit * charsPerUnit;
        } else {
            this.lineLength = 0;
        }
        this.lineSeparatorLength = lineSeparatorLength;
    }

    int available() {
        // Bytes written but not yet read; zero once the buffer has been released.
        return buffer != null ? pos - readPos : 0;
    }

    protected int getDefaultBufferSize() {
        return 8192;
    }

    private void resizeBuffer() {
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            pos = 0;
            readPos = 0;
        } else {
            // Doubles capacity once and keeps existing content and positions.
            byte[] b = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    protected void ensureBufferSize(final int size) {
        if ((buffer == null) || (buffer.length < pos + size)) {
            resizeBuffer();
        }
    }

    int readResults(final byte[] b, final int bPos, final int bAvail) {
        if (buffer != null) {
            final int len = Math.min(available(), bAvail);
            System.arraycopy(buffer, readPos, b, bPos, len);
            readPos += len;
            if (readPos >= pos) {
                // Releasing the buffer marks it as fully read, so later calls return -1 after eof
                // or 0 before it.
                buffer = null; // 缓存读完后置空，之后的读取返回-1或0
            }
            return len;
        }
        return eof ? -1 : 0;
    }

    private void reset() {
        buffer = null;
        pos = 0;
        readPos = 0;
        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }

    public byte[] encode(final byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            // Null or empty input is returned as is, not copied.
            return pArray;
        }
        encodeBlock(pArray, 0, pArray.length);
        encodeBlock(pArray, 0, -1);
        // Sized from pos, since reset set readPos to zero and nothing has been read yet.
        final byte[] buf = new byte[pos];
        readResults(buf, 0, buf.length);
        return buf;
    }

    abstract void encodeBlock(byte[] inArray, int inPos, int inAvail);

    public byte[] decode(final byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        decodeBlock(pArray, 0, pArray.length);
        decodeBlock(pArray, 0, -1); // Notify decoder of EOF.
        final byte[] result = new byte[pos - readPos];
        readResults(result, 0, result.length);
        return result;
    }

    abstract void decodeBlock(byte[] inArray, int inPos, int inAvail);

    protected abstract boolean isInAlphabet(byte octet);

    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    public long getEncodedLength(final byte[] pArray) {
        long len;

        // Ceiling division by unit size, e.g. 10 bytes with 3 per unit gives 4 units, so 16 chars;
        // with line length 76 and separator 2, (16+75)/76 = 1 line adds 2, giving 18.
        final long bytesCount = (long) ((pArray.length + bytesPerUnit - 1) / bytesPerUnit);
        len = bytesCount * charsPerUnit;
        //注意：整数除法判断，所以不会出现1.xyz的情况
        if (lineLength > 0) {
            len += (len + lineLength - 1) / lineLength * lineSeparatorLength;
        }

        return len;
    }
}
