/*
 * Encrypts and decrypts byte arrays with a 16-round cipher on 8-byte blocks and a 16-byte key,
 * chaining each block to the one before it. encrypt writes a first byte whose low three bits hold
 * a random pad count, then that many random bytes, then two more random bytes, then the data, then
 * seven zero bytes. The output length is therefore the input length plus 10, rounded up to a
 * multiple of 8. decrypt reverses this, checks the zero trail and returns null on malformed input.
 * All working state lives in fields, so one instance must not run two calls at once.
 */
package com.tencent.downloadsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

public final class TeaCipher{
	/**
	 * Makes encryptBlock XOR the first block with prevBlock, because no earlier cipher block
	 * exists yet.
	 */
	protected boolean firstBlock = true;

	protected int outPos;

	protected byte[] plainBlock;

	protected int blockPos;

	protected byte[] prevBlock;

	protected byte[] output;

	protected Random random = new SecureRandom();

	protected int prevPos;
	protected int padCount;
	protected int inPos;
	protected byte[] key;

	/**
	 * Builds one output block in two steps. The plain block is XORed with the previous cipher
	 * block and enciphered, then the result is XORed with the value fed to the cipher for the
	 * previous block. That fed value is kept in prevBlock for the next call; prevPos marks the
	 * block just written and outPos moves 8 bytes on.
	 */
	private void encryptBlock()
	{
	    // do crypt

	    int i;

		for (blockPos = 0; blockPos < 8; blockPos++) {
			if (firstBlock)
				plainBlock[blockPos] ^= prevBlock[blockPos];
			else
				plainBlock[blockPos] ^= output[prevPos + blockPos];
		}

		byte[] result = encipherBlock(plainBlock);
		System.arraycopy(result, 0, output, outPos, 8);

	    // perform crypt again (Feedback)

	    for (i = 0; i < 8; i++)
	    	output[outPos + i] ^= prevBlock[i];
	    
	    System.arraycopy(plainBlock, 0, prevBlock, 0, 8);

	    prevPos = outPos;
	    outPos += 8;

	    blockPos = 0;
	    firstBlock = false;

	}

	/**
	 * Inverse of encryptBlock's first step: XORs the next cipher block into prevBlock and
	 * deciphers it, so prevBlock becomes that block's fed value. Within decrypt, inPos and outPos
	 * start at 8 and advance together, so indexing Inbuf by outPos reads the block at inPos. It
	 * returns true without reading when input ends before the block.
	 */
	private boolean readNextBlock(byte[] Inbuf, int Inlen)
	{
	    // Read next block into PrevPlain, xor'ed with previous plain text.
		boolean result = true;
	    for (blockPos = 0; blockPos < 8; blockPos++)
	    {
	        if (inPos + blockPos >= Inlen)
	            return result;
	        prevBlock[blockPos] ^= Inbuf[0 + outPos + blockPos];
	    }
	    prevBlock = decipherBlock(prevBlock);

	    if (prevBlock == null)
	    	result = false;
	    else
	    {
	        inPos += 8;
	        outPos += 8;
	        blockPos = 0;
	    }
	    return result;
	}

  /**
   * Reads the block as two big-endian 32-bit words and runs 16 rounds that mix each word into the
   * other with the four key words, then writes y and z back big-endian. The math uses longs masked
   * to 32 bits; sum is an int that wraps, which only changes bits above 32 that the mask drops.
   */
  private byte[] encipherBlock(byte[] in) {
		byte[] result = null;
		try {
			// now encipher pairs together
			long y = readWord(in, 0), z = readWord(in, 4), limit = 0xffffffffL,
					delta = 2654435769L;

			long[] k = new long[] { readWord(key, 0),
					readWord(key, 4), readWord(key, 8),
					readWord(key, 12) };
			int n = 16;

			/* basic cycle start */
			for (int sum=0, i = 0; i < n; i++) {

				sum += delta;
				y += ( (z << 4) + k[0] ) ^ ( z + sum ) ^ ( (z >>> 5) + k[1] );
				y &=limit;
				z += ( (y << 4) + k[2] ) ^ ( y + sum ) ^ ( (y >>> 5) + k[3] );
				z &=limit;
			}

			/* end cycle */
			ByteArrayOutputStream tmpByteArray = new ByteArrayOutputStream(8);
			DataOutputStream tmpOutputStream = new DataOutputStream(
					tmpByteArray);
			tmpOutputStream.writeInt((int) y);
			tmpOutputStream.writeInt((int) z);
			tmpOutputStream.close();

			result = tmpByteArray.toByteArray();
		} catch (IOException tmpIOException) {
			result = null;
		}
		return result;
	}
	/**
	 * Builds an unsigned big-endian 32-bit value, e.g. bytes 01 02 03 04 give 0x01020304. Four
	 * shifts keep it below 2^32, so the final line leaves it unchanged.
	 */
	private static long readWord(byte[] b, int offset) {
		long retval = 0;
		for (int i = offset; i < offset + 4; i++) {
			retval <<= 8;
			retval |= ((int) b[i]) & 0xff;
		}

		retval = (retval & 0xffffffffL) | (retval >>> 32);

		return retval;
	}

	/**
	 * Undoes encipherBlock's rounds in reverse: z is restored before y in each round, and sum
	 * steps down from its final value. Key words x, p, q and r take the roles of k[0] to k[3].
	 */
	private byte[] decipherBlock(byte[] Inbuf)  {
		int i;
		byte[] result = null;
		try {
			// Read the two data words and the four key words.
			long y = readWord(Inbuf, 0);
			long z = readWord(Inbuf, 4);
			long limit = (long) 0xffffffffL, // 32 bits set
					x = readWord(key, 0);
			long p = readWord(key, 4);
			long q = readWord(key, 8);
			long r = readWord(key, 12);
			final long delta = 2654435769L;
			long sum = 3816266640L; // 16 * delta, truncated to 32 bits
			for (i = 16; i > 0; i--) {

				z -= (((y << 4) + q) ^ (y + sum)) ^ ((y >>> 5) + r);
				z &= limit;
				y -= (((z << 4) + x) ^ (z + sum)) ^ ((z >>> 5) + p);
				y &= limit;

				sum -= delta;
				sum &= limit;

			}

			ByteArrayOutputStream tmpByteArray = new ByteArrayOutputStream(8);
			DataOutputStream tmpOutputStream = new DataOutputStream(
					tmpByteArray);
			tmpOutputStream.writeInt((int) y);
			tmpOutputStream.writeInt((int) z);
			tmpOutputStream.close();

			result = tmpByteArray.toByteArray();
		} catch (IOException tmpIOException) {
			result = null;
		}
		return result;

	}

	/**
	 * Returns null when Inlen is not a multiple of 8, is under 16, leaves no room for the pad, or
	 * the zero trail fails. Example: Inlen 24 with a pad count of 5 in the first byte leaves 24 -
	 * 5 - 10 = 9 plain bytes.
	 */
	public final byte[] decrypt(byte[] Inbuf, int Inlen, byte[] Inkey)
	{
		byte temp;

	    prevPos = outPos = 0;
	    key = Inkey;
	    byte[] srcBuf = new byte[8];
	    // some sanity checks

	    if (Inlen % 8 != 0)	// inLen is not multiple of the blocksize
	       return null;

	    if (Inlen < 16)	 // inLen too short for crypted data
	       return null;

	    prevBlock = decipherBlock(Inbuf);

	    blockPos = prevBlock[0] & 7;
	    int remaining = Inlen - blockPos - 10;

	    if (remaining < 0)
	        return null;

	    for (int i = 0; i < 8; i++)
	        srcBuf[i] = 0;
	    output = new byte[remaining];

	    prevPos = 0;
	    outPos = 8;
	    inPos = 8;

	    // Moves past byte 0 and its pad bytes at positions 1 to pad, so the loop below starts on
	    // the two random header bytes.
	    blockPos++;

	    // Skip the two random header bytes.
	    for (padCount = 1; padCount <= 2; ) {
	        if (blockPos < 8) {
	            blockPos++;
	            padCount++;
	        }
	        if (blockPos == 8) {
	            if (!readNextBlock(Inbuf, Inlen))
	                return null;
	            // From the second block on, plain bytes are the deciphered value XORed with the
	            // previous cipher block in Inbuf. For the first block, srcBuf is still eight zero
	            // bytes, mirroring encrypt's zeroed prevBlock.
	            srcBuf = Inbuf;
	        }
	    }

	    int idx = 0;

	    // Main data loop
	    while (remaining != 0)
	    {
	        if (blockPos < 8) {
	            // Read the current unit, xor it with previous read block, and write
	            // the result.
	            temp = srcBuf[0 + prevPos + blockPos];
	            output[idx] = (byte)(temp ^ prevBlock[blockPos]);
	            idx++;
	            remaining--;
	            blockPos++;
	        }
	        if (blockPos == 8) {
	            // Set before reading, so after readNextBlock advances outPos, prevPos points at
	            // the cipher block before the one just deciphered.
	            prevPos = outPos - 8;
	            if (!readNextBlock(Inbuf, Inlen))
	                return null;
	            srcBuf = Inbuf;
	        }
	    }

	    // Verify the pad trail.
	    for (padCount = 1; padCount < 8; padCount++) {
	        if (blockPos < 8) {
	            temp = srcBuf[0 + prevPos + blockPos];
	            temp ^= prevBlock[blockPos];
	            if (temp != 0)
	                return null;
	            blockPos++;
	        }
	        if (blockPos == 8) {
	            prevPos = outPos;
	            if (!readNextBlock(Inbuf, Inlen))
	                return null;
	            srcBuf = Inbuf;
	        }
	    }

	    return output;
	}

	public final byte[] encrypt(byte[] Inbuf, int Inlen, byte[] Inkey)
	{
		byte temp;

	    plainBlock = new byte[8];
	    prevBlock = new byte[8];

	    blockPos   = 1;
	    padCount    = 0;
	    prevPos    = 0;
	    outPos     = 0;

	    this.key = Inkey;

	    firstBlock = true;

	    // Chooses the pad so the total reaches a multiple of 8. Example: Inlen 9 gives (9 + 10) %
	    // 8 = 3, so the pad is 5 and the output is 24 bytes: 1 header byte, 5 pad, 2 random, 9
	    // data and 7 zeros.
	    blockPos = (Inlen + 10) % 8;
	    if (blockPos != 0) {
	        blockPos = 8 - blockPos;
	    }
	    output = new byte[blockPos + Inlen + 10];

	    // Fill in first byte of plain_block, containing the pad_length in the
	    // 3 low order bits.
	    temp  = (byte)(random.nextInt() & 0xf8 | blockPos);
	    plainBlock[0] = temp;

	    for (int i = 1; i <= blockPos; i++)
	        plainBlock[i] = (byte)(random.nextInt() & 0xff);

	    blockPos++;

	    for (int i = 0; i < 8; i++)
	        prevBlock[i] = 0;

	    // Handle header
	    for (padCount = 1; padCount <= 2; ) {
	        if (blockPos < 8) {
	            plainBlock[blockPos++] = (byte)(random.nextInt() & 0xff);
	            padCount++;
	        }
	        if (blockPos == 8) {
	            encryptBlock();
	        }
	    }


	    int index = 0;
	    // Main data loop

	    while ( Inlen > 0 )
	    {
	        if (blockPos < 8) 
	        {
	            plainBlock[blockPos++] = Inbuf[index++];
	            Inlen--;
	        }
	        if (blockPos == 8) 
	        {
	            encryptBlock();
	        }
	    }

	    // Pad terminal
	    for (padCount = 1; padCount <= 7; ) {
	        if (blockPos < 8) {
	            plainBlock[blockPos++] = 0;
	            padCount++;
	        }
	        if (blockPos == 8) {
	            encryptBlock();
	        }
	    }

	    return output;
	}


}
