/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hexadecimal characters.
 * md5Hex encodes the string as ISO-8859-1 bytes and feeds them to updateFromStream, which buffers
 * partial 64-byte blocks and runs transformBlock on each full one. It then appends padding and the
 * bit length through update. state holds the four running words and count holds the length in
 * bits, both in long arrays where only the low 32 bits of each value count. encodeWords writes the
 * words out lowest byte first, once for the length and once for the final digest.
 */
package com.tencent.ar.museum.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class Md5 {
   private long[] state;
   /**
    * Holds the message length in bits. Its two entries become the low and high words of the 8-byte
    * length appended at the end.
    */
   private long[] count;
   /**
    * Holds the bytes of an unfinished block. The number already stored is (count[0] >>> 3) & 63.
    */
   private byte[] buffer;
   private byte[] digest;
   /**
    * A 0x80 byte followed by 63 zeros. md5Hex takes between 1 and 64 of them to bring the length
    * to 56 modulo 64.
    */
   static final byte[] PADDING = new byte[]{-128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

   public Md5() {
      this.state = new long[4];
      this.count = new long[2];
      this.buffer = new byte[64];
      this.digest = new byte[16];
      this.reset();
   }

   /**
    * Maps a signed byte to 0..255 so that shifting it into a word adds no sign bits. For example,
    * -1 becomes 255 and -128 becomes 128.
    */
   private static long toUnsigned(byte b) {
      return b < 0?(long)(b & 255):(long)b;
   }

   /**
    * One step of the first round. It adds (b AND c) OR (NOT b AND d), the message word and the
    * constant to a, rotates the low 32 bits left by s, then adds b. The int casts make the
    * rotation work on 32 bits; any higher bits the long picks up are never output, because
    * encodeWords reads only the low 32.
    */
   private static long roundF(long a, long b, long c, long d, long x, long s, long ac) {
      long sum = b & c | (b ^ -1L) & d;
      sum += x;
      sum += ac;
      sum += a;
      // With s = 7, the int's top 7 bits move to the bottom while the rest shift up 7 places,
      // which together form a 32-bit left rotation.
      int wrappedBits = (int)sum >>> (int)(32L - s);
      int shiftedBits = (int)sum << (int)s;
      sum = (long)(wrappedBits | shiftedBits);
      sum += b;
      return sum;
   }

   /**
    * Same step shape as roundF, with the selector (b AND d) OR (c AND NOT d).
    */
   private static long roundG(long a, long b, long c, long d, long x, long s, long ac) {
      long sum = b & d | c & (d ^ -1L);
      sum += x;
      sum += ac;
      sum += a;
      int wrappedBits = (int)sum >>> (int)(32L - s);
      int shiftedBits = (int)sum << (int)s;
      sum = (long)(wrappedBits | shiftedBits);
      sum += b;
      return sum;
   }

   /**
    * Same step shape, with b XOR c XOR d.
    */
   private static long roundH(long a, long b, long c, long d, long x, long s, long ac) {
      long sum = b ^ c ^ d;
      sum += x;
      sum += ac;
      sum += a;
      int wrappedBits = (int)sum >>> (int)(32L - s);
      int shiftedBits = (int)sum << (int)s;
      sum = (long)(wrappedBits | shiftedBits);
      sum += b;
      return sum;
   }

   /**
    * Same step shape, with c XOR (b OR NOT d).
    */
   private static long roundI(long a, long b, long c, long d, long x, long s, long ac) {
      long sum = (d ^ -1L | b) ^ c;
      sum += x;
      sum += ac;
      sum += a;
      int wrappedBits = (int)sum >>> (int)(32L - s);
      int shiftedBits = (int)sum << (int)s;
      sum = (long)(wrappedBits | shiftedBits);
      sum += b;
      return sum;
   }

   /**
    * Each char becomes one byte. Chars outside ISO-8859-1 are replaced by the encoder's substitute
    * byte, and the platform default charset is used only if that charset name is rejected.
    */
   public static String md5Hex(String input) {
      byte[] bytes;
      try {
         bytes = input.getBytes("ISO8859_1");
      } catch (UnsupportedEncodingException e) {
         bytes = input.getBytes();
      }

      Md5 md5 = new Md5();
      md5.reset();
      md5.updateFromStream(new ByteArrayInputStream(bytes), (long)bytes.length);
      byte[] bits = new byte[8];
      // The length bytes are captured before padding, because update below adds to count.
      encodeWords(bits, md5.count, 8);
      int index = (int)(md5.count[0] >>> 3) & 63;
      // For "abc", index is 3 and padLen is 53, so 3 + 53 + 8 = 64 bytes fill one block. For 60
      // bytes, index is 60 and padLen is 60, so 60 + 60 + 8 = 128 bytes fill two blocks.
      int padLen = index < 56?56 - index:120 - index;
      md5.update(PADDING, padLen);
      md5.update(bits, 8);
      // After the length bytes the buffer is empty and state holds the final words, which are
      // written into the 16-byte digest.
      encodeWords(md5.digest, md5.state, 16);
      byte[] md5bytes = md5.digest;
      String ret = "";

      for(int i = 0; i < 16; ++i) {
         byte b = md5bytes[i];
         char[] digit = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
         // b is sign-extended to an int, but the & 15 after the shift keeps only the high nibble.
         // So -1 gives "FF" and 10 gives "0A".
         char[] array = new char[]{digit[(b >>> 4) & 15], digit[b & 15]};
         ret = ret + new String(array);
      }

      return ret;
   }

   /**
    * Loads the four standard MD5 starting words and zeroes the length. The constructor already
    * calls it, so the second call in md5Hex leaves the state unchanged.
    */
   private void reset() {
      this.count[0] = 0L;
      this.count[1] = 0L;
      this.state[0] = 1732584193L;
      this.state[1] = 4023233417L;
      this.state[2] = 2562383102L;
      this.state[3] = 271733878L;
   }

   /**
    * Decodes the 64-byte block into 16 words, runs 64 steps in four rounds of 16, each round with
    * its own word order, shifts and constants, and adds the results into state so that each block
    * builds on the previous one.
    */
   private void transformBlock(byte[] block) {
      long a = this.state[0];
      long b = this.state[1];
      long c = this.state[2];
      long d = this.state[3];
      long[] x = new long[16];
      int word = 0;

      for(int i = 0; i < 64; i += 4) {
         // The first byte is the lowest, so bytes 01 02 03 04 give the word 0x04030201.
         x[word] = toUnsigned(block[i]) | toUnsigned(block[i + 1]) << 8 | toUnsigned(block[i + 2]) << 16 | toUnsigned(block[i + 3]) << 24;
         ++word;
      }

      a = roundF(a, b, c, d, x[0], 7L, 3614090360L);
      d = roundF(d, a, b, c, x[1], 12L, 3905402710L);
      c = roundF(c, d, a, b, x[2], 17L, 606105819L);
      b = roundF(b, c, d, a, x[3], 22L, 3250441966L);
      a = roundF(a, b, c, d, x[4], 7L, 4118548399L);
      d = roundF(d, a, b, c, x[5], 12L, 1200080426L);
      c = roundF(c, d, a, b, x[6], 17L, 2821735955L);
      b = roundF(b, c, d, a, x[7], 22L, 4249261313L);
      a = roundF(a, b, c, d, x[8], 7L, 1770035416L);
      d = roundF(d, a, b, c, x[9], 12L, 2336552879L);
      c = roundF(c, d, a, b, x[10], 17L, 4294925233L);
      b = roundF(b, c, d, a, x[11], 22L, 2304563134L);
      a = roundF(a, b, c, d, x[12], 7L, 1804603682L);
      d = roundF(d, a, b, c, x[13], 12L, 4254626195L);
      c = roundF(c, d, a, b, x[14], 17L, 2792965006L);
      b = roundF(b, c, d, a, x[15], 22L, 1236535329L);
      a = roundG(a, b, c, d, x[1], 5L, 4129170786L);
      d = roundG(d, a, b, c, x[6], 9L, 3225465664L);
      c = roundG(c, d, a, b, x[11], 14L, 643717713L);
      b = roundG(b, c, d, a, x[0], 20L, 3921069994L);
      a = roundG(a, b, c, d, x[5], 5L, 3593408605L);
      d = roundG(d, a, b, c, x[10], 9L, 38016083L);
      c = roundG(c, d, a, b, x[15], 14L, 3634488961L);
      b = roundG(b, c, d, a, x[4], 20L, 3889429448L);
      a = roundG(a, b, c, d, x[9], 5L, 568446438L);
      d = roundG(d, a, b, c, x[14], 9L, 3275163606L);
      c = roundG(c, d, a, b, x[3], 14L, 4107603335L);
      b = roundG(b, c, d, a, x[8], 20L, 1163531501L);
      a = roundG(a, b, c, d, x[13], 5L, 2850285829L);
      d = roundG(d, a, b, c, x[2], 9L, 4243563512L);
      c = roundG(c, d, a, b, x[7], 14L, 1735328473L);
      b = roundG(b, c, d, a, x[12], 20L, 2368359562L);
      a = roundH(a, b, c, d, x[5], 4L, 4294588738L);
      d = roundH(d, a, b, c, x[8], 11L, 2272392833L);
      c = roundH(c, d, a, b, x[11], 16L, 1839030562L);
      b = roundH(b, c, d, a, x[14], 23L, 4259657740L);
      a = roundH(a, b, c, d, x[1], 4L, 2763975236L);
      d = roundH(d, a, b, c, x[4], 11L, 1272893353L);
      c = roundH(c, d, a, b, x[7], 16L, 4139469664L);
      b = roundH(b, c, d, a, x[10], 23L, 3200236656L);
      a = roundH(a, b, c, d, x[13], 4L, 681279174L);
      d = roundH(d, a, b, c, x[0], 11L, 3936430074L);
      c = roundH(c, d, a, b, x[3], 16L, 3572445317L);
      b = roundH(b, c, d, a, x[6], 23L, 76029189L);
      a = roundH(a, b, c, d, x[9], 4L, 3654602809L);
      d = roundH(d, a, b, c, x[12], 11L, 3873151461L);
      c = roundH(c, d, a, b, x[15], 16L, 530742520L);
      b = roundH(b, c, d, a, x[2], 23L, 3299628645L);
      a = roundI(a, b, c, d, x[0], 6L, 4096336452L);
      d = roundI(d, a, b, c, x[7], 10L, 1126891415L);
      c = roundI(c, d, a, b, x[14], 15L, 2878612391L);
      b = roundI(b, c, d, a, x[5], 21L, 4237533241L);
      a = roundI(a, b, c, d, x[12], 6L, 1700485571L);
      d = roundI(d, a, b, c, x[3], 10L, 2399980690L);
      c = roundI(c, d, a, b, x[10], 15L, 4293915773L);
      b = roundI(b, c, d, a, x[1], 21L, 2240044497L);
      a = roundI(a, b, c, d, x[8], 6L, 1873313359L);
      d = roundI(d, a, b, c, x[15], 10L, 4264355552L);
      c = roundI(c, d, a, b, x[6], 15L, 2734768916L);
      b = roundI(b, c, d, a, x[13], 21L, 1309151649L);
      a = roundI(a, b, c, d, x[4], 6L, 4149444226L);
      d = roundI(d, a, b, c, x[11], 10L, 3174756917L);
      c = roundI(c, d, a, b, x[2], 15L, 718787259L);
      b = roundI(b, c, d, a, x[9], 21L, 3951481745L);
      this.state[0] = this.state[0] + a;
      this.state[1] = this.state[1] + b;
      this.state[2] = this.state[2] + c;
      this.state[3] = this.state[3] + d;
   }

   /**
    * Appends len bytes: it tops up the partial block in buffer, transforms it once full,
    * transforms whole blocks straight from the input, and keeps the tail in buffer. Example: with
    * 10 bytes buffered and len 100, firstpart is 54 and one block is transformed. The loop skips
    * because 54 + 63 is not below 100, and the last 46 bytes go to buffer at position 0.
    */
   private void update(byte[] input, int len) {
      int i = 0;
      byte[] block = new byte[64];
      int index = (int)(this.count[0] >>> 3) & 63;
      this.count[0] += (long)(len << 3);
      if(this.count[0] < (long)(len << 3)) {
         this.count[1] = this.count[1] + 1L;
      }

      this.count[1] = this.count[1] + (long)(len >>> 29);
      int firstpart = 64 - index;
      if(len >= firstpart) {
         copyBytes(this.buffer, input, index, 0, firstpart);
         this.transformBlock(this.buffer);

         for(i = firstpart; i + 63 < len; i += 64) {
            copyBytes(block, input, 0, i, 64);
            this.transformBlock(block);
         }

         index = 0;
      }

      // When len is below firstpart, i stays 0 and the whole input is appended after the bytes
      // already buffered.
      copyBytes(this.buffer, input, index, i, len - i);
   }

   private static void copyBytes(byte[] block, byte[] b, int blockOffset, int bOffset, int len) {
      for(int i = 0; i < len; ++i) {
         block[blockOffset + i] = b[bOffset + i];
      }

   }

   /**
    * Writes len bytes from len / 4 words, lowest byte first. len must be a multiple of 4, and in
    * must hold at least len / 4 entries.
    */
   private static void encodeWords(byte[] out, long[] in, int len) {
      int index = 0;

      for(int i = 0; i < len; i += 4) {
         out[i] = (byte)((int)(in[index] & 255L));
         out[i + 1] = (byte)((int)(in[index] >>> 8 & 255L));
         out[i + 2] = (byte)((int)(in[index] >>> 16 & 255L));
         out[i + 3] = (byte)((int)(in[index] >>> 24 & 255L));
         ++index;
      }

   }

   /**
    * Same bookkeeping as update, but the bytes come from the stream. It returns false if a read
    * throws, and by then the length has already been added to count.
    */
   private boolean updateFromStream(InputStream inputStream, long len) {
      int i = 0;
      byte[] block = new byte[64];
      int index = (int)(this.count[0] >>> 3) & 63;
      this.count[0] += len << 3;
      if(this.count[0] < len << 3) {
         this.count[1] = this.count[1] + 1L;
      }

      this.count[1] = this.count[1] + (len >>> 29);
      int firstpart = 64 - index;
      if(len >= (long)firstpart) {
         byte[] first = new byte[firstpart];

         try {
            inputStream.read(first, 0, firstpart);
         } catch (Exception e) {
            e.printStackTrace();
            return false;
         }

         copyBytes(this.buffer, first, index, 0, firstpart);
         this.transformBlock(this.buffer);

         for(i = firstpart; (long)(i + 63) < len; i += 64) {
            try {
               inputStream.read(block);
            } catch (Exception e) {
               e.printStackTrace();
               return false;
            }

            this.transformBlock(block);
         }

         index = 0;
      }

      // The tail holds fewer than 64 bytes when a block was transformed, and all len bytes when
      // none was.
      byte[] rest = new byte[(int)(len - (long)i)];

      try {
         inputStream.read(rest);
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }

      copyBytes(this.buffer, rest, index, 0, rest.length);
      return true;
   }
}
