/*
 * Turns byte arrays into objects of the classes passed in and back, using readFrom with an e_2
 * input and writeTo with an f output, both set to "utf-8". It also frames a byte array with random
 * and zero padding while feeding each 8-byte block to TeaCipher. The encrypt method is independent
 * of the other three.
 */
package com.tencent.ar.museum.util;

import com.qq.taf.a.e_2;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.tencent.ar.museum.component.protocol.crypto.TeaCipher;

import java.security.SecureRandom;

public final class ProtocolUtil {
    private static final SecureRandom paddingRandom = new SecureRandom();
    /**
     * Creates a new instance of classType with its no-argument constructor and fills it from the
     * bytes. Returns null for null data or any failure, including instantiation errors.
     */
    public static g decode(byte[] data, Class<? extends g> classType) {
        if (data == null) {
            return null;
        }
        try {
            e_2 input = new e_2(data);
            input.a("utf-8");
            g struct = classType.newInstance();
            struct.readFrom(input);
            return struct;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Fills an existing object in place. Null arguments do nothing, and unlike decode, exceptions
     * reach the caller.
     */
    public static void decodeInto(byte[] data, g buf) {
        if ((data != null) && (buf != null)) {
            e_2 input = new e_2(data);
            input.a("utf-8");
            buf.readFrom(input);
        }
    }

    public static byte[] encode(g buf) {
        if (buf == null) {
            return null;
        }
        f output = new f((byte) 0);
        output.a("utf-8");
        buf.writeTo(output);
        return output.a();
    }

    /**
     * The output is a header byte, 0 to 7 random bytes, two more random bytes, the data and then
     * seven zero bytes, so its length is a multiple of 8. Example: 5 input bytes give (5+10)%8=7,
     * so one random padding byte and 16 bytes out; 6 bytes give no padding and also 16 bytes out.
     */
    public static byte[] encrypt(byte[] plainBytes, byte[] key) {
        TeaCipher tea = new TeaCipher();
        int srcLen = plainBytes.length;
        tea.index = 1;
        tea.pad = 0;
        tea.prevPos = 0;
        tea.outPos = 0;
        tea.firstBlock = true;

        tea.index = (srcLen + 10) % 8;
        if (tea.index != 0)
            tea.index = (8 - tea.index);

        tea.out = new byte[srcLen + tea.index + 10];

        tea.plain = new byte[8];
        tea.chain = new byte[8];

        tea.key = key;

        // The low three bits carry the padding count so a reader can skip the padding; the upper
        // five bits are random.
        tea.plain[0] = (byte) ((paddingRandom.nextInt() & 0xF8) | tea.index);

        for (int i = 1; i <= tea.index; )
            tea.plain[(i++)] = (byte) (paddingRandom.nextInt() & 0xFF);
        tea.index += 1;

        for (int i = 0; i < 8; i++) {
            tea.chain[i] = 0;
        }
        tea.pad = 1;

        // These loops advance only while index is below 8, so each one relies on tea.encrypt()
        // consuming the full block and bringing index back below 8.
        while (tea.pad <= 2) {
            if (tea.index < 8) {
                tea.plain[(tea.index++)] = (byte) (paddingRandom.nextInt() & 0xFF);
                tea.pad += 1;
            }

            if (tea.index == 8) {
                tea.encrypt();
            }

        }

        for (int i = 0; srcLen > 0; ) {
            if (tea.index < 8) {
                tea.plain[(tea.index++)] = plainBytes[(i++)];
                srcLen--;
            }

            if (tea.index == 8) {
                tea.encrypt();
            }

        }

        tea.pad = 1;

        while (tea.pad <= 7) {
            if (tea.index < 8) {
                tea.plain[(tea.index++)] = 0;
                tea.pad += 1;
            }

            if (tea.index == 8) {
                tea.encrypt();
            }

        }

        return tea.out;
    }
}
