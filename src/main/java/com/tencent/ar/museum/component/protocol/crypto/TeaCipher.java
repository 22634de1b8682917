/*
 * Encrypts 8-byte blocks in a chained mode with a 16-round TEA-style cipher keyed by 16 bytes,
 * writing each result into the shared out buffer. The caller fills key, plain, chain and out, then
 * calls encrypt once per block. encrypt mixes the block with chain on the first call, or with the
 * previous output block after that. It then runs encipher, mixes the result with chain and
 * advances outPos. All state sits in public fields, so one instance must be driven by one caller,
 * in order.
 */
package com.tencent.ar.museum.component.protocol.crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * TEA cipher that encrypts chained 8-byte blocks into {@code out}.
 */
public final class TeaCipher
{
    /**
     * Current 8-byte block; encrypt XORs it in place, so the caller's bytes are changed.
     */
    public byte[] plain;
    public byte[] key;
    public int pad, index, outPos, prevPos;
    public byte[] out;
    public byte[] chain;
    public boolean firstBlock;
    public Random random;

    public TeaCipher()
    {
        this.firstBlock = true;
        this.random = new SecureRandom();
    }

    /**
     * Reads four bytes big-endian as an unsigned value, so 01 02 03 04 gives 0x01020304; the value
     * never exceeds 32 bits, so the final shift-and-or returns it unchanged.
     */
    private static long readUInt(byte buf[], int offset)
    {
        long uInt = 0L;

        for (int i = offset, bound = offset + 4; i < bound; i++)
        {
            uInt <<= 8;
            uInt |= (long) (0xFF & buf[i]);
        }
        return (uInt << 32 >>> 32) | (uInt >>> 32);
    }

    private byte[] encipher(byte data[])
    {
        try
        {
            long y = readUInt(data, 0);
            long z = readUInt(data, 4);
            long a = readUInt(this.key, 0);
            long b = readUInt(this.key, 4);
            long c = readUInt(this.key, 8);
            long d = readUInt(this.key, 12);
            long sum = 0L;
            long delta = 2654435769L;

            for (int n = 16; n-- > 0;)
            {
                sum += delta;
                sum &= 0xFFFFFFFFL;

                y += (((z << 4) + a) ^ (z + sum) ^ ((z >>> 5) + b));
                y &= 0xFFFFFFFFL;
                z += (((y << 4) + c) ^ (y + sum) ^ ((y >>> 5) + d));
                z &= 0xFFFFFFFFL;
            }
            ByteArrayOutputStream ostream = new ByteArrayOutputStream(8);
            DataOutputStream data_out = new DataOutputStream(ostream);

            data_out.writeInt((int) y);
            data_out.writeInt((int) z);
            data_out.close();
            return ostream.toByteArray();
        } catch (IOException e)
        {
        }
        return null;
    }

    // Chains the current plain block with the previous one, enciphers it and appends it to out.
    public final void encrypt()
    {
        for (this.index = 0; this.index < 8; this.index++)
        {
            if (this.firstBlock)
                this.plain[this.index] ^= this.chain[this.index];
            else
                this.plain[this.index] ^= this.out[this.prevPos + this.index];
        }
        System.arraycopy(encipher(this.plain), 0, this.out, this.outPos, 8);
        for (this.index = 0; this.index < 8; this.index++)
            this.out[(this.outPos + this.index)] ^= this.chain[this.index];
        System.arraycopy(this.plain, 0, this.chain, 0, 8);
        this.prevPos = this.outPos;
        this.outPos += 8;
        this.index = 0;
        this.firstBlock = false;
    }
}
