/*
 * Converts between Java integer types and big-endian byte sequences of 1, 2, 4 or 8 bytes, with
 * the most significant byte at the lowest index. Each width has a pair of helpers: one allocates a
 * fresh array or reads from index 0, and the other writes into or reads from a caller's buffer at
 * an offset. No method checks bounds, so a buffer shorter than offset plus width throws
 * ArrayIndexOutOfBoundsException.
 */
package com.baidu.carlife.platform.communication;

public class ByteConverter {
    // 把整型数转换成字节流
    public static byte[] longToBytes8(long l) {
        // Each byte is masked out of its position and shifted down. The byte cast keeps only the
        // low 8 bits, so sign extension from shifting the top byte does not matter. Example:
        // 0x0102030405060708L gives {1,2,3,4,5,6,7,8}.
        byte[] buf = new byte[8];
        buf[7] = (byte) (0xFFL & l);
        buf[6] = (byte) ((0xFFL << 8 & l) >> 8);
        buf[5] = (byte) ((0xFFL << 16 & l) >> 16);
        buf[4] = (byte) ((0xFFL << 24 & l) >> 24);
        buf[3] = (byte) ((0xFFL << 32 & l) >> 32);
        buf[2] = (byte) ((0xFFL << 40 & l) >> 40);
        buf[1] = (byte) ((0xFFL << 48 & l) >> 48);
        buf[0] = (byte) ((0xFFL << 56 & l) >> 56);
        return buf;
    }

    /**
     * Writes the same eight bytes as longToBytes8 into buf[offset..offset+7] without allocating.
     */
    public static void writeLong8(long l, byte[] buf, int offset) {
        buf[offset + 7] = (byte) (0xFFL & l);
        buf[offset + 6] = (byte) ((0xFFL << 8 & l) >> 8);
        buf[offset + 5] = (byte) ((0xFFL << 16 & l) >> 16);
        buf[offset + 4] = (byte) ((0xFFL << 24 & l) >> 24);
        buf[offset + 3] = (byte) ((0xFFL << 32 & l) >> 32);
        buf[offset + 2] = (byte) ((0xFFL << 40 & l) >> 40);
        buf[offset + 1] = (byte) ((0xFFL << 48 & l) >> 48);
        buf[offset + 0] = (byte) ((0xFFL << 56 & l) >> 56);
    }

    // 把8字节的字符转化为长整数
    public static long readLong8(byte[] buf) {
        // Masking each byte with 0xFFL before shifting stops a negative byte from sign-extending
        // into the higher bits. This is the inverse of longToBytes8.
        return (buf[0] & 0xFFL) << 56 | (buf[1] & 0xFFL) << 48
                | (buf[2] & 0xFFL) << 40 | (buf[3] & 0xFFL) << 32
                | (buf[4] & 0xFFL) << 24 | (buf[5] & 0xFFL) << 16
                | (buf[6] & 0xFFL) << 8 | (buf[7] & 0xFFL) << 0;
    }

    public static long readLong8(byte[] buf, int offset) {
        return (buf[offset + 0] & 0xFFL) << 56 | (buf[offset + 1] & 0xFFL) << 48
                | (buf[offset + 2] & 0xFFL) << 40 | (buf[offset + 3] & 0xFFL) << 32
                | (buf[offset + 4] & 0xFFL) << 24 | (buf[offset + 5] & 0xFFL) << 16
                | (buf[offset + 6] & 0xFFL) << 8 | (buf[offset + 7] & 0xFFL) << 0;
    }

    // 把整型数转换成字节流
    public static byte[] intToBytes4(int iSource) {
        // Example: 258 gives {0,0,1,2}, and -1 gives four 0xFF bytes.
        byte[] buf = new byte[4];
        buf[3] = (byte) (iSource & 0xFF);
        buf[2] = (byte) ((iSource & 0xFF00) >> 8);
        buf[1] = (byte) ((iSource & 0xFF0000) >> 16);
        buf[0] = (byte) ((iSource & 0xFF000000) >> 24);
        return buf;
    }

    public static void writeInt4(int iSource, byte[] buf, int offset) {
        buf[offset + 3] = (byte) (iSource & 0xFF);
        buf[offset + 2] = (byte) ((iSource & 0xFF00) >> 8);
        buf[offset + 1] = (byte) ((iSource & 0xFF0000) >> 16);
        buf[offset + 0] = (byte) ((iSource & 0xFF000000) >> 24);
    }

    // 把4字节的字符转化为整数
    public static int readInt4(byte[] buf) {
        // The result is signed: {0,0,1,2} reads as 258, while {0xFF,0xFF,0xFF,0xFF} reads as -1.
        return (buf[3] & 0xFF) | (buf[2] & 0xFF) << 8 | (buf[1] & 0xFF) << 16
                | (buf[0] & 0xFF) << 24;
    }

    public static int readInt4(byte[] buf, int offset) {
        return (buf[offset + 3] & 0xFF) | (buf[offset + 2] & 0xFF) << 8
                | (buf[offset + 1] & 0xFF) << 16
                | (buf[offset + 0] & 0xFF) << 24;
    }

    // 把整型数转换成字节流
    public static byte[] longToBytes4(long iSource) {
        // Only the low 32 bits of iSource are kept and higher bits are dropped, so 0x100000001L
        // encodes the same as 1.
        byte[] buf = new byte[4];
        buf[3] = (byte) (iSource & 0xFF);
        buf[2] = (byte) ((iSource & 0xFF00) >> 8);
        buf[1] = (byte) ((iSource & 0xFF0000) >> 16);
        buf[0] = (byte) ((iSource & 0xFF000000) >> 24);
        return buf;
    }

    // 把long值写入大端到buf指定位置
    public static void writeLong4(long lSource, byte[] buf, int offset) {
        buf[offset + 3] = (byte) lSource;
        buf[offset + 2] = (byte) ((lSource & 0xFF00) >> 8);
        buf[offset + 1] = (byte) ((lSource & 0xFF0000) >> 16);
        buf[offset + 0] = (byte) ((lSource & 0xFF000000) >> 24);
    }

    // 无符号整型
    public static long readUnsignedInt4(byte[] buf) {
        // Each byte is widened to long before shifting, so the top byte cannot make the result
        // negative. Four 0xFF bytes give 4294967295, where readInt4 gives -1.
        return ((long) (buf[3] & 0xFF) | (long) (buf[2] & 0xFF) << 8
                | (long) (buf[1] & 0xFF) << 16 | (long) (buf[0] & 0xFF) << 24);
    }

    // 无符号整型
    public static long readUnsignedInt4(byte[] buf, int offset) {
        return ((long) (buf[offset + 3] & 0xFF)
                | (long) (buf[offset + 2] & 0xFF) << 8
                | (long) (buf[offset + 1] & 0xFF) << 16 | (long) (buf[offset + 0] & 0xFF) << 24);
    }

    // 把整型数转换成字节流
    public static byte[] shortToBytes2(short s) {
        byte[] buf = new byte[2];
        buf[1] = (byte) (s & 0xFF);
        buf[0] = (byte) ((s & 0xFF00) >> 8);
        return buf;
    }

    // 把短整型写入buffer(offset开始)
    public static void writeShort2(short s, byte[] buffer, int offset) {
        buffer[offset + 1] = (byte) (s & 0xFF);
        buffer[offset + 0] = (byte) ((s & 0xFF00) >> 8);
    }

    // 把长度2的字节转换成短整型
    public static short readShort2(byte[] src) {
        // The cast to short makes the result signed, so {0x80,0x00} reads as -32768.
        return (short) ((src[1] & 0xFF) | (src[0] & 0xFF) << 8);
    }

    // 把长度2的字节转换成短整型
    public static short readShort2(byte[] src, int start) {
        return (short) ((src[start + 1] & 0xFF) | (src[start + 0] & 0xFF) << 8);
    }

    // 把整型数转换成字节流
    public static byte[] intToBytes2(int iSource) {
        // Keeps only the low 16 bits: 70000 (0x11170) becomes {0x11,0x70}, which reads back as
        // 4464.
        byte[] buf = new byte[2];
        buf[1] = (byte) (iSource & 0xFF);
        buf[0] = (byte) ((iSource & 0xFF00) >> 8);
        return buf;
    }

    // 把int写入buf(offset开始) length为2的short
    public static void writeInt2(int iSource, byte[] buf, int offset) {
        buf[offset + 1] = (byte) (iSource & 0xFF);
        buf[offset + 0] = (byte) ((iSource & 0xFF00) >> 8);
    }

    // 把长度2的字节转换成无符号整型
    public static int readUnsignedShort2(byte[] src) {
        // Unlike readShort2, the int result is not narrowed, so {0x80,0x00} reads as 32768 and the
        // range is 0 to 65535.
        return ((src[1] & 0xFF) | (src[0] & 0xFF) << 8);
    }

    // 把长度2的字节转换成无符号整型
    public static int readUnsignedShort2(byte[] src, int start) {
        return ((src[start + 1] & 0xFF) | (src[start + 0] & 0xFF) << 8);
    }

    // 把整型数转换成字节流
    public static byte[] intToByte(int iSource) {
        // Keeps only the low 8 bits, so 256 becomes {0} and -1 becomes {0xFF}.
        byte[] buf = new byte[1];
        buf[0] = (byte) (iSource & 0xFF);
        return buf;
    }

    // 把整型数的低字节写入buf(offset位置)
    public static void writeByte(int iSource, byte[] buf, int offset) {
        buf[offset] = (byte) (iSource & 0xFF);
    }

    /**
     * Returns 0 to 255, even for bytes stored as negative Java values.
     */
    public static int readUnsignedByte(byte[] src) {
        return (src[0] & 0xFF);
    }

    public static int readUnsignedByte(byte[] src, int start) {
        return (src[start] & 0xFF);
    }
}
