/*
 * Provides helpers for a cloud client: hex MD5 digests, HMAC-SHA1/Base64 signatures, hand-built
 * multipart/form-data bodies, NV21 camera frame conversion to RGB or JPEG, and small string, time
 * and file utilities. The signature builders join their items with newlines, insert MD5 digests of
 * the binary data, and pass the string to doHmacSHA1AndBase64 to sign with the secret key. The
 * multipart encoders UTF-8 encode the text parts and use byteMerger to append raw image bytes
 * after them, separated by a boundary such as one from generateBoundary. The JPEG paths wrap NV21
 * data in YuvImage, optionally downsizing it and rotating it first with rotateYUV420Degree90.
 */
package com.tencent.tar.cloud;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.tencent.tar.deprecated.CameraUtils;
import com.tencent.tar.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CloudUtils {

  private static final String TAG = "CloudUtils";

  /**
   * Channel offsets inside each three-int pixel of the NV21ToRGB output, so a pixel's red, green
   * and blue sit at base+0, base+1 and base+2.
   */
  private static int R = 0;
  private static int G = 1;
  private static int B = 2;
  private static int index = 0;

  /**
   * Returns the digest as 32 lowercase hex characters, or null if hashing throws; each byte is
   * shifted into 0..255 and padded to two digits, so byte -1 becomes "ff" and byte 5 becomes "05".
   */
  public static String MD5(byte[] input) {
    String result = null;
    try {
      byte[] tmp = MessageDigest.getInstance("MD5").digest(input);
      StringBuffer buffer = new StringBuffer("");
      for (int i = 0; i < tmp.length; i++) {
        int value = tmp[i];
        if (value < 0) {
          value += 256;
        }
        if (value < 16) {
          buffer.append("0");
        }
        buffer.append(Integer.toHexString(value));
      }
      result = buffer.toString();
    } catch (Exception e) {
      Log.e(TAG, "MD5 Exception : " + e);
    }
    return result;
  }

  /**
   * Expects yuv to hold width*height luma bytes followed by width*height/2 interleaved chroma
   * bytes, and returns width*height*3 ints with every channel clamped to 0..255.
   */
  public static int[] NV21ToRGB(byte[] yuv, int width, int height) {
    int[] rgb = new int[width * height * 3];
    int rgbIndex = 0;

    int frameSize = width * height;

    int i = 0, j = 0;
    for (j = 0; j < height; j++) {
      int pos = j * width;
      // Each chroma row serves two luma rows, so rows j and j+1 (j even) read the same chroma row.
      int u_pos = frameSize + (j / 2) * width;
      for (i = 0; i < width; i++) {
        int Y_offset = pos + i;
        // (i/2)*2 points at the start of the byte pair shared by columns i and i+1; e.g. width 4,
        // height 2, pixel (3,1): Y_offset 7, u_pos 8, U_offset 10, V_offset 11.
        int U_offset = u_pos + (i / 2) * 2;
        int V_offset = U_offset + 1;

        rgbIndex = (j * width + i) * 3;
        // The byte at the even offset of the pair goes to yuvTorgb's v parameter and the odd one
        // to its u parameter.
        RGB r = yuvTorgb(yuv[Y_offset], yuv[V_offset], yuv[U_offset]);
        rgb[rgbIndex + R] = r.r;
        rgb[rgbIndex + G] = r.g;
        rgb[rgbIndex + B] = r.b;
      }
    }

    return rgb;
  }

  /**
   * Allocates a fresh array of both lengths and copies bt1, then bt2; neither input changes, and a
   * null argument throws. Each call recopies everything, so the loops below that append piece by
   * piece recopy the growing body every time.
   */
  public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
    byte[] bt3 = new byte[bt1.length + bt2.length];
    System.arraycopy(bt1, 0, bt3, 0, bt1.length);
    System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
    return bt3;
  }

  /**
   * Encodes the whole frame at its given size to JPEG and writes it under the app cache directory,
   * with a millisecond timestamp in the name. Returns that path, or null when FileUtils reports
   * that the write failed.
   */
  public static String convertNV21ToJPEGByteNoClip(byte[] input, int format,
          int width, int height, int jpgQuality) {
    YuvImage image = new YuvImage(input, format,
            width, height, null);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()),
            jpgQuality, baos);
    byte[] bytes = baos.toByteArray();
    String filePath = "/data/data/com.tc.tar/cache/Data/cnn_send_" + System.currentTimeMillis()+".jpg";
    if (FileUtils.saveJpgByteToFile(bytes, filePath)){
      return filePath;
    } else {
      return null;
    }
  }

  public static byte[] convertNV21ToJPEGByteV2(byte[] input, int format,
                                               int width, int height, int jpgQuality, boolean rotate, boolean saveCopy) {
    // finalWidth and finalHeight must match the dimensions of the data that downSizeYUVData
    // returns, since they alone describe that data to the rotation and to YuvImage.
    int size[] = CameraUtils.getResizeWidthHeight640X480(width, height);
    int finalWidth = size[0];
    int finalHeight = size[1];
    input = CameraUtils.downSizeYUVData(input, width, height);
    long now = System.currentTimeMillis();

    // Rotation turns the frame clockwise and swaps its dimensions (640x480 becomes 480x640), so
    // the YuvImage below must be built from the swapped values.
    if (rotate) {
      input = rotateYUV420Degree90(input, finalWidth, finalHeight);
      int tmp = finalWidth;
      finalWidth = finalHeight;
      finalHeight = tmp;
    }
    Log.d(TAG, "finalWidth & finalHeight  : " + finalWidth +" " + finalHeight+ " " +(System.currentTimeMillis() - now));
    YuvImage image = new YuvImage(input, format,
            finalWidth, finalHeight, null);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    image.compressToJpeg(new Rect(0, 0, finalWidth, finalHeight),
            jpgQuality, baos);
    byte[] bytes = baos.toByteArray();
    // The copy goes to the camera folder of external storage, named by the formatted time; the
    // returned JPEG bytes are the same whether or not this write succeeds.
    if (saveCopy) {
      String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/send_" + CloudUtils.getSystemFormatTime() + ".jpg";
      FileUtils.saveJpgByteToFile(bytes, filePath);
    }
    return bytes;
  }

  /**
   * content_md5 is the raw body: its MD5 is computed here. A verifier must rebuild exactly the
   * same lines: each optional item is dropped entirely, leaving no empty line, when it is null or
   * empty, and the last item has no trailing newline.
   */
  public static String createAuthHeaderV2(byte[] content_md5, String method, String secretKey, String contentType,
                                          String xtcCloudHeader, String xtcDate, String resource) {
    // Sign string, one item per line:
    // [xtcCloudHeader], method, [contentType], MD5(content), xtcDate, resource
    StringBuilder signStringBuffer = new StringBuilder();
    if (xtcCloudHeader != null && xtcCloudHeader.length() > 0) {
      signStringBuffer.append(xtcCloudHeader).append("\n");
    }
    signStringBuffer.append(method).append("\n");
    if (contentType != null && contentType.length() > 0) {
      signStringBuffer.append(contentType).append("\n");
    }

    String md5string = MD5(content_md5);
    signStringBuffer.append(md5string)
            .append("\n")
            .append(xtcDate)
            .append("\n")
            .append(resource);

    return doHmacSHA1AndBase64(secretKey, signStringBuffer.toString());
  }

  /**
   * Image digests are appended in list order, so reordering imgs changes the signature, and a null
   * or empty list adds no lines. uid and sNewName, like the optional items above, leave no line at
   * all when empty.
   */
  public static String createFaceRegisterSig(String action, String secretKey, String version, String xtcDate, String appId,
                                             String uid, String sNewName, ArrayList<byte[]> imgs){
    // Sign string, one item per line:
    // action, version, xtcDate, appId, [uid], [sNewName], MD5(imgs[0]) ... MD5(imgs[n-1])
    StringBuilder signStringBuffer = new StringBuilder(action).append("\n").append(version).append("\n").append(xtcDate).append("\n").append(appId);
    if (uid != null && uid.length() > 0) {
      signStringBuffer.append("\n").append(uid);
    }
    if (sNewName != null && sNewName.length() > 0) {
      signStringBuffer.append("\n").append(sNewName);
    }
    for (int i = 0; imgs != null && i < imgs.size(); i++) {
      signStringBuffer.append("\n").append(MD5(imgs.get(i)));
    }

    return doHmacSHA1AndBase64(secretKey, signStringBuffer.toString());
  }

  /**
   * Each text part is "--boundary", CRLF, a Content-Disposition line, a blank line, the value and
   * CRLF; the next part starts right after the previous part's closing "--boundary", and the final
   * "--" turns the last boundary into the closing delimiter. sAppID carries appId and sRobotId
   * carries imageset. The uid part is named vPersonIds when bMultipart is set and sPersonId
   * otherwise; the name part is sNewName when bNew is set and sPersonName otherwise. On an
   * exception, the bytes assembled so far are returned, or null if the text header was not yet
   * encoded.
   */
  public static byte[] encodeFaceRegisterFormatData(String boundary,
                                                    String appId, String imageset,
                                                    String snewName, boolean bNew,
                                                    String uid, boolean bMultipart, ArrayList<byte[]> imgData) {
    byte[] resultByte = null;
    try {
      //拼装头部如下
      StringBuilder headerStringBuffer = new StringBuilder("--" + boundary)
              .append("\r\n")
              .append("Content-Disposition: form-data; name=\"sAppID\"")
              .append("\r\n")
              .append("\r\n")
              .append(appId)
              .append("\r\n")
              .append("--" + boundary)
              .append("\r\n")
              .append("Content-Disposition: form-data; name=\"sRobotId\"")
              .append("\r\n")
              .append("\r\n")
              .append(imageset)
              .append("\r\n")
              .append("--" + boundary);

      if (null != uid && uid.length() > 0) {
        String item = bMultipart ? "vPersonIds" : "sPersonId";
        headerStringBuffer.append("\r\n")
                .append("Content-Disposition: form-data; name=\"" + item + "\"")
                .append("\r\n")
                .append("\r\n")
                .append(uid)
                .append("\r\n")
                .append("--" + boundary);
      }

      //拼装content
      if (null != snewName && snewName.length() > 0) {
        String item = bNew ? "sNewName" : "sPersonName";
        headerStringBuffer.append("\r\n")
                .append("Content-Disposition: form-data; name=\"" + item + "\"")
                .append("\r\n")
                .append("\r\n")
                .append(snewName)
                .append("\r\n")
                .append("--" + boundary);
      }

      byte[] lines1 = headerStringBuffer.toString().getBytes("UTF-8");
      resultByte = lines1;

      Log.d(TAG, "encodeMultipartFormdata line1 : " + headerStringBuffer.toString());

      byte[] lines2 = null;
      //拼装所有传过来的照片（采用multpart）
      if (imgData != null && imgData.size() > 0) {
        //拼接每张照片，头部分
        for (int i = 0; i < imgData.size(); i++) {
          // Parts are named vImages with filenames background0.jpg, background1.jpg and so on by
          // index; the part header starts with CRLF because the preceding boundary has none.
          StringBuilder headerImgBuffer = new StringBuilder("\r\n")
                  .append("Content-Disposition: form-data; name=\"vImages\";filename=\"background" + String.valueOf(i) + ".jpg\"")
                  .append("\r\n")
                  .append("Content-Type: \"image/jpeg\"")
                  .append("\r\n")
                  .append("\r\n");

          Log.d(TAG, "encodeMultipartFormdata lines2 : " + headerImgBuffer.toString());

          if (i == 0) {
            lines2 = headerImgBuffer.toString().getBytes("UTF-8");
          } else {
            lines2 = CloudUtils.byteMerger(lines2, headerImgBuffer.toString().getBytes("UTF-8"));
          }

          //拼接头之后是图片
          lines2 = CloudUtils.byteMerger(lines2, imgData.get(i));
          //拼接图片最后的回车
          lines2 = CloudUtils.byteMerger(lines2, "\r\n".getBytes("UTF-8"));

          lines2 = CloudUtils.byteMerger(lines2, ("--" + boundary).getBytes("UTF-8"));
        }
      }

      // With no images the body is just the text parts followed by "--".
      if (lines2 != null && lines2.length > 0) {
        //拼装头部和所有照片
        resultByte = CloudUtils.byteMerger(resultByte, lines2);
      }

      //添加结束标记－－
      resultByte = CloudUtils.byteMerger(resultByte, "--".getBytes("UTF-8"));

    }catch (Exception e){
      Log.e(TAG, "encodeMultipartFormdata error : " + e);
    }

    return resultByte;
  }

  /**
   * Same layout as encodeFaceRegisterFormatData, with at most one image part, named image. The
   * sAppID part carries imageset, and uid and sceneId become the sUid and vAccessID parts only
   * when non-empty.
   */
  public static byte[] encodeMultipartFormdataV2(String boundary, byte[] imgData ,
                                                 String imageset, String sceneId, String uid, String strategyId) {
    byte[] resultByte = null;
    try {
      //拼装头部如下
      StringBuilder headerStringBuffer = new StringBuilder("--" + boundary)
              .append("\r\n")
              .append("Content-Disposition: form-data; name=\"sAppID\"")
              .append("\r\n")
              .append("\r\n")
              .append(imageset)
              .append("\r\n")
              .append("--" + boundary);

      if (null != uid && uid.length() > 0) {
        headerStringBuffer.append("\r\n")
                .append("Content-Disposition: form-data; name=\"sUid\"")
                .append("\r\n")
                .append("\r\n")
                .append(uid)
                .append("\r\n")
                .append("--" + boundary);
      }

      if (null != sceneId && sceneId.length() > 0) {
        headerStringBuffer.append("\r\n")
                .append("Content-Disposition: form-data; name=\"vAccessID\"")
                .append("\r\n")
                .append("\r\n")
                .append(sceneId)
                .append("\r\n")
                .append("--" + boundary);
      }

        // iScene is always sent; a null strategyId is appended by StringBuilder as the text
        // "null".
        headerStringBuffer.append("\r\n")
                .append("Content-Disposition: form-data; name=\"iScene\"")
                .append("\r\n")
                .append("\r\n")
                .append(strategyId)
                .append("\r\n")
                .append("--" + boundary);

      byte[] lines1 = headerStringBuffer.toString().getBytes("UTF-8");
      resultByte = lines1;

      Log.d(TAG, "encodeMultipartFormdata line1 : " + headerStringBuffer.toString());

      byte[] lines2 = null;
      //拼装传过来的照片（采用multpart）
      if (imgData != null && imgData.length > 0) {
        //拼接照片，头部分

          StringBuilder headerImgBuffer = new StringBuilder("\r\n")
                  .append("Content-Disposition: form-data; name=\"image\";filename=\"background.jpg\"")
                  .append("\r\n")
                  .append("Content-Type: \"image/jpeg\"")
                  .append("\r\n")
                  .append("\r\n");

          Log.e(TAG, "encodeMultipartFormdata lines2 : " + headerImgBuffer.toString());

        lines2 = headerImgBuffer.toString().getBytes("UTF-8");

        //拼接头之后是图片
        lines2 = CloudUtils.byteMerger(lines2, imgData);
        //拼接图片最后的回车
        lines2 = CloudUtils.byteMerger(lines2, "\r\n".getBytes("UTF-8"));

        lines2 = CloudUtils.byteMerger(lines2, ("--" + boundary).getBytes("UTF-8"));

      }

      if (lines2 != null && lines2.length > 0) {
        //拼装头部和照片
        resultByte = CloudUtils.byteMerger(resultByte, lines2);
      }

      //添加结束标记－－
      resultByte = CloudUtils.byteMerger(resultByte, "--".getBytes("UTF-8"));

    }catch (Exception e){
      Log.e(TAG, "encodeMultipartFormdata error : " + e);
    }

    return resultByte;
  }

  /**
   * The HMAC-SHA1 result is 20 bytes, encoded as 28 characters without a line break, since it is
   * sent as a header value. Returns an empty string on any failure, such as a null key.
   */
  public static String doHmacSHA1AndBase64(String secretKey, String signStr) {
    String retStr = "";
    try {
      byte[] secretKeyBytes = secretKey.getBytes("UTF-8");
      SecretKeySpec signingKey = new SecretKeySpec(secretKeyBytes, "HmacSHA1");
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(signingKey);
      byte[] rawHmac = mac.doFinal(signStr.getBytes("UTF-8"));
      retStr = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
    } catch (Exception e) {
      Log.e(TAG, "doHmacSHA1 Exception : " + e);
    }
    return retStr;
  }

  /**
   * Generate multipart boundary.
   */
  public static String generateBoundary() {
    // Yields a fixed prefix of dashes and zeros followed by nine random decimal digits from
    // getRandomNumber.
    return "----------" + "0000000000000" + CloudUtils.getRandomNumber(9);
  }

  /**
   * Each of the length characters is a digit 0-9 drawn from a new java.util.Random; a length of
   * zero gives an empty string.
   */
  public static String getRandomNumber(int length) {
    Random random = new Random();
    StringBuilder randomNumberBuffer = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      randomNumberBuffer.append((char) ('0' + random.nextInt(10)));
    }
    return randomNumberBuffer.toString();
  }

  public static String getCurSystemTime() {
    // Seconds since the epoch, cast to int before being turned into a string.
    String curTime = String.valueOf((int) (System.currentTimeMillis() / 1000));
    return curTime;
  }

  public static String getSystemFormatTime() {
    // Local time with spaces and colons, e.g. in the form yyyy-MM-dd HH:mm:ss;
    // convertNV21ToJPEGByteV2 puts it in the name of the saved copy.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
    return formatter.format(curDate);
  }

  /**
   * Joins the ids with commas and no spaces, so ["a","b","c"] gives "a,b,c"; a null or empty list
   * gives "", and null elements appear as "null".
   */
  public static String getImageSetIdString(ArrayList<String> imageSetIdList) {
    String imageSetIdStr = "";
    if (imageSetIdList != null && imageSetIdList.size() > 0) {
      for (int i = 0; i < imageSetIdList.size(); i++) {
        if (i != imageSetIdList.size() - 1) {
          imageSetIdStr += imageSetIdList.get(i) + ",";
        } else {
          imageSetIdStr += imageSetIdList.get(i);
        }
      }
    }
    Log.e(TAG, "getImageSetIdString : " + imageSetIdStr);
    return imageSetIdStr;
  }

  /**
   * Array form of the list version, with the same joining rules.
   */
  public static String getImageSetIdString(String[] imageSetIdList) {
    String imageSetIdStr = "";
    if (imageSetIdList != null && imageSetIdList.length > 0) {
      for (int i = 0; i < imageSetIdList.length; i++) {
        if (i != imageSetIdList.length - 1) {
          imageSetIdStr += imageSetIdList[i] + ",";
        } else {
          imageSetIdStr += imageSetIdList[i];
        }
      }
    }
    Log.e(TAG, "getImageSetIdString : " + imageSetIdStr);
    return imageSetIdStr;
  }

  public static String getSerialStringFromArray(String[] strings) {
    String serialString = "";
    if (strings != null && strings.length > 0) {
      for (int i = 0; i < strings.length; i++) {
        if (i != strings.length - 1) {
          serialString += strings[i] + ",";
        } else {
          serialString += strings[i];
        }
      }
    }
    Log.e(TAG, "getSerialStringFromArray : " + serialString);
    return serialString;
  }

  /**
   * Any exception, such as the NullPointerException from a null path, is swallowed and reported as
   * false.
   */
  public static boolean isFileExsit(String path) {
    boolean status = false;
    try {
      File file = new File(path);
      if (file.exists()) {
        status = true;
      }
    } catch (Exception e) {

    }
    return status;
  }

  /**
   * The result of delete and any exception are ignored, so the caller cannot tell whether the file
   * was removed.
   */
  public static void delFile(String file) {
    try {
      File f = new File(file);
      if (f.exists()) {
        f.delete();
      }
    } catch (Exception e) {

    }
  }

  /**
   * Each byte is masked with 0xff so it reads as 0..255. Fixed coefficients convert the pixel,
   * which is truncated to int and clamped per channel; e.g. y=u=v=128 gives gray 128, while y=255,
   * v=255 gives red 255+1.4075*127≈433, clamped to 255.
   */
  private static RGB yuvTorgb(byte y, byte u, byte v) {
    RGB rgb = new RGB();
    rgb.r = (int) ((y & 0xff) + 1.4075 * ((v & 0xff) - 128));
    rgb.g = (int) ((y & 0xff) - 0.3455 * ((u & 0xff) - 128)
            - 0.7169 * ((v & 0xff) - 128));
    rgb.b = (int) ((y & 0xff) + 1.779 * ((u & 0xff) - 128));

    rgb.r = (rgb.r < 0 ? 0 : (rgb.r > 255 ? 255 : rgb.r));
    rgb.g = (rgb.g < 0 ? 0 : (rgb.g > 255 ? 255 : rgb.g));
    rgb.b = (rgb.b < 0 ? 0 : (rgb.b > 255 ? 255 : rgb.b));
    return rgb;
  }

  /**
   * Holds one pixel's three channels as returned by yuvTorgb.
   */
  private static class RGB {
    public int r, g, b;
  }

  //将yuv420sp数据顺时针旋转90度
  private static byte[] rotateYUV420Degree90(byte[] input, int imageWidth, int imageHeight) {
    byte[] output = new byte[imageWidth * imageHeight * 3 / 2];
    int wh = imageWidth * imageHeight;

    //旋转Y
    int k = 0;
    // Each source column i, read from bottom to top, becomes output row i; e.g. a 2x2 luma block
    // [a b / c d] comes out as [c a / d b].
    for (int i = 0; i < imageWidth; i++) {
      for (int j = imageHeight - 1; j >= 0; j--) {
        output[k] = input[j * imageWidth + i];
        k++;
      }
    }

    //旋转U、V
    k = imageWidth * imageHeight * 3 / 2 - 1;
    for (int i = imageWidth - 1; i > 0; i -= 2) {
      for (int j = 0; j < imageHeight / 2; j++) {
        output[k] = input[wh + j * imageWidth + i];
        k--;
        output[k] = input[wh + j * imageWidth + (i - 1)];
        k--;
      }
    }

    return output;
  }
}
