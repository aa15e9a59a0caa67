package com.kh.webike.android.encoding;

/**
 * Base class for Base64 style encodings.
 */
public abstract class BaseNCodec {

    /**
     * 数据是否已结束
     */
    protected boolean eof;

    /**
     * buffer中下一个写入位置
     */
    protected int pos;

    /**
     * buffer中下一个读取位置
     */
    private int readPos;

    /**
     * 当前行的位置
     */
    protected int currentLinePos;

    /**
     * reset() sets this to 0 before each encode or decode.
     */
    protected int modulus;

    /**
     * 内部buffer
     */
    protected byte[] buffer;
    /**
     * 补白字节。
     */
    protected final byte PAD = (byte) '=';
    /**
     * 未编码块的大小.
     */
    private final int unencodedBlockSize;
    /**
     * 编码后块的大小。
     */
    private final int encodedBlockSize;
    /**
     * 行长度，0表示不分块
     */
    protected final int lineLength;
    /**
     * 行分隔符的长度
     */
    private final int chunkSeparatorLength;

    /**
     * @param chunkSeparatorLength 行分隔符的长度
     */
    protected BaseNCodec(final int chunkSeparatorLength) {
        // Blocks are fixed at 3 input bytes to 4 output bytes, and lineLength is fixed at 0, so
        // getEncodedLength never adds separator bytes.
        this.unencodedBlockSize = 3;
        this.encodedBlockSize = 4;
        this.lineLength = 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    /**
     * 返回编码后的长度
     *
     * @param pArray
     * @return 编码后的字节数（含分隔符）
     */
    public final long getEncodedLength(final byte[] pArray) {
        // Rounds up to whole blocks. For example, 10 bytes give ceil(10/3) = 4 blocks, which is 16
        // bytes.
        long len = ((pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * (long) encodedBlockSize;
        if (lineLength > 0) {
            // Round up to nearest multiple
            len += ((len + (long) lineLength - 1) / lineLength) * chunkSeparatorLength;
        }
        return len;
    }

    /**
     * 增大这部分buffer
     *
     * @param available how much bytes of buffer space is needed.
     */
    protected final void ensureBufferSize(final int available) {
        // The first call allocates 8192 bytes and resets both positions. Later calls double the
        // array and keep pos and readPos.
        if ((buffer == null) || (buffer.length < pos + available)) {
            if (null == buffer) {
                buffer = new byte[8192];
                pos = 0;
                readPos = 0;
            } else {
                byte[] b = new byte[buffer.length * 2];
                System.arraycopy(buffer, 0, b, 0, buffer.length);
                buffer = b;
            }
        }
    }

    /**
     * 提取buffer中已解码和编码的数据
     *
     * @param c 读取buffer的字节
     * @param len   读取的最大长度
     * @return 读取的字节数
     */
    private int readResults(final byte[] c, final int len) {
        int result = 0;
        if (null != buffer) {
            // Copies at most len bytes. The buffer is dropped once everything in it has been read;
            // after that, a codec at eof returns -1.
            result = Math.min(null != buffer ? pos - readPos : 0, len);
            System.arraycopy(buffer, readPos, c, 0, result);
            readPos += result;
            if (readPos >= pos) {
                buffer = null; // 没有剩余bytes数据，释放buffer
            }
        } else if (eof) {
            result = -1;
        }

        return result;
    }

    /**
     * 重置解码器状态
     */
    private void reset() {
        buffer = null;
        pos = 0;
        readPos = 0;
        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }

    /**
     * 编码输入数据，inAvail为负数时表示输入结束。
     */
    abstract void encode(final byte[] in, int Off, final int inAvail);

    /**
     * 解码输入数据，inAvail为负数时表示输入结束。
     *
     * @param in        要解码的数据
     * @param offset    偏移开始
     * @param inAvail 可用的字节
     */
    abstract void decode(final byte[] in, int offset, final int inAvail);

    /**
     * 如果这个参数在alphabet中，则返回true.
     *
     * @param octet
     * @return true if the value is defined in the alphabet, false otherwise.
     */
    protected abstract boolean isInAlphabet(byte octet);

    /**
     * 解码数据
     *
     * @param pArray 编码数据
     * @return 解码bytes
     */
    public final byte[] decode(final byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            // Null or empty input is returned as is, without decoding.
            return pArray;
        }
        decode(pArray, 0, pArray.length);
        decode(pArray, 0, -1); // 结束
        // Sized by pos rather than pos - readPos. readPos is still 0 here after reset, so both
        // give the same length.
        final byte[] result = new byte[pos];
        readResults(result, result.length);
        return result;
    }

    /**
     * 编码数据
     *
     * @param pArray 二进制数据
     * @return 编码后的bytes数组
     */
    public final byte[] encode(final byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        encode(pArray, 0, pArray.length);
        encode(pArray, 0, -1); // 结束
        final byte[] buf = new byte[pos - readPos];
        readResults(buf, buf.length);
        return buf;
    }

    /**
     * 判断数组中是否包含填充字节或alphabet中的字节
     */
    protected final boolean containsAlphabetOrPad(final byte[] input) {
        if (input == null) {
            return false;
        }
        for (final byte element : input) {
            // Returns true on the first pad or alphabet byte. Null input gives false.
            if (PAD == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

}
