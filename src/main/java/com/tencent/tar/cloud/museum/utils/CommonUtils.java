/*
 * Static helpers for the museum AR cloud requests: DES-CBC encryption and decryption whose IV
 * comes from the key bytes, hex formatting, an HMAC-SHA256 authorization string, a
 * GetTargetSetInfoReq post body, and parsing an AR recognition JSON reply into ARInfo. The request
 * body path goes from createMuseumTargetSetReqBody through getUniqueId and getProtocolNetInfo into
 * ProtocolPackage. The auth path runs generateAuth through doHmacSHA256DexStr and byte2Hex. The
 * only shared state is the static mUniqueId counter, which getUniqueId advances under the class
 * lock.
 */
package com.tencent.tar.cloud.museum.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.qq.taf.a.a_2;
import com.tencent.ar.museum.component.network.NetworkDetector;
import com.tencent.ar.museum.component.network.NetworkState;
import com.tencent.tar.cloud.JsonUtils;
import com.tencent.tar.cloud.museum.ARInfo;
import com.tencent.tar.cloud.museum.ARInfoResult;
import com.tencent.tar.cloud.museum.protocol.ProtocolNetInfo;
import com.tencent.tar.cloud.museum.protocol.ProtocolPackage;
import com.tencent.tar.cloud.museum.protocol.qjce.GetTargetSetInfoReq;
import com.tencent.tar.cloud.museum.protocol.qjce.Net;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    protected static int mUniqueId = 0;

    public CommonUtils() {

    }

    /**
     * Runs key and input through `a_2.a` to get bytes, then uses the key bytes both as the DES key
     * and as the CBC IV; mode 2 is Cipher.DECRYPT_MODE. Any exception, such as a key under 8 bytes
     * or bad padding, is printed and gives null.
     */
    public static String DES_CBC_Decrypt(String key, String input) {
        String result;
        try {
            byte[] keyBytes = a_2.a(key);
            byte[] buf = a_2.a(input);
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            cipher.init(2, secretKey, iv);
            result = a_2.a(cipher.doFinal(buf));
        } catch (Exception err) {
            err.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Key and input are taken as UTF-8 bytes; DESKeySpec keeps the first 8 key bytes, and getKey()
     * returns those same 8 bytes as the IV. Mode 1 is Cipher.ENCRYPT_MODE, and any failure gives
     * null.
     */
    public static String DES_CBC_Encrypt_Base64(String key, String input) {
        String result;
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] buf = input.getBytes("UTF-8");
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(desKeySpec.getKey());
            cipher.init(1, secretKey, iv);
            result = a_2.a(cipher.doFinal(buf));
        } catch (Exception err) {
            err.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Masking with 255 turns a signed byte into 0..255, so -1 gives "ff" rather than "ffffffff";
     * single digits get a leading zero, e.g. {10, -1} becomes "0aff".
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuffer sign = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                sign.append("0");
            }

            sign.append(hex);
        }

        return sign.toString();
    }

    /**
     * Uppercase counterpart of byte2Hex: {10, -1} gives "0AFF". The StringBuffer capacity is only
     * an initial size and grows to the two characters per byte needed.
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuffer str = new StringBuffer(bytes.length);

        for (int i = 0; i < bytes.length; ++i) {
            String strTemp = Integer.toHexString(bytes[i] & 255);
            if (strTemp.length() < 2) {
                str.append(0);
            }

            str.append(strTemp.toUpperCase());
        }

        return str.toString();
    }

    /**
     * Each call consumes one id from getUniqueId and reads the current network state; only the Net
     * part of getProtocolNetInfo's result is used here.
     */
    public static byte[] createMuseumTargetSetReqBody(Context appContext, String targetSetId, String postUrlOrIp) {
        GetTargetSetInfoReq museumTargetSetReq = new GetTargetSetInfoReq(targetSetId);
        byte[] postData = ProtocolPackage.buildPostData(ProtocolPackage.packageRequest(ProtocolPackage.getCmdId(museumTargetSetReq), getUniqueId(), getProtocolNetInfo(appContext, postUrlOrIp).mNet, museumTargetSetReq));
        return postData;
    }

    /**
     * Gives the HMAC-SHA256 of the UTF-8 data under the UTF-8 key as 64 lowercase hex characters;
     * the three caught exceptions give null, while a null argument throws NullPointerException to
     * the caller.
     */
    public static String doHmacSHA256DexStr(String key, String data) {
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
            return byte2Hex(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The hex HMAC of prefix under secretKey becomes the key for a second HMAC over method, uri
     * and the encoded query, each followed by a newline. With appId "1" and time "100" the result
     * is "bowu-auth-v1/1/100/" plus 64 hex characters. If the first HMAC gives null, the second
     * call throws on the null key, and the empty catch leaves "" as the result.
     */
    public static String generateAuth(String appId, String secretKey, String time, String method, String uri, String canonicalQueryString) {
        String prefix = "bowu-auth-v1/" + appId + "/" + time;
        String auth = "";

        try {
            String signingKey = doHmacSHA256DexStr(secretKey, prefix);
            // The whole query string is encoded at once, so its '&' and '=' become %26 and %3D and
            // spaces become '+'.
            auth = prefix + "/" + doHmacSHA256DexStr(signingKey, method + "\n" + uri + "\n" + URLEncoder.encode(canonicalQueryString) + "\n");
        } catch (Exception e) {
        }

        return auth;
    }

    /**
     * Returns the first run of digits, or "" when there is none; "img_0042_b7" gives "0042".
     */
    private static String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        return matcher.find() ? matcher.group(0) : "";
    }

    /**
     * Copies type, operator, network type and proxy use from the current NetworkDetector state
     * into a Net. The URL is parsed only to take its host; on MalformedURLException, mDomain and
     * mPostUrlOrIp are not assigned, but mNet is still set.
     */
    private static ProtocolNetInfo getProtocolNetInfo(Context mContext, String mPostUrlOrIp) {
        NetworkState mNetInfo = NetworkDetector.getState();
        Net mNet = new Net();
        mNet.netType = mNetInfo.state.getType();
        mNet.extNetworkOperator = mNetInfo.operator;
        mNet.extNetworkType = mNetInfo.networkType;
        mNet.isWap = (byte) (mNetInfo.usingProxy ? 1 : 0);
        mNet.nacMode = 0;
        mNet.ipType = -1;
        ProtocolNetInfo netInfo = new ProtocolNetInfo();
        netInfo.mNet = mNet;

        try {
            Log.d("NetWorkEnvironment", "address=" + mPostUrlOrIp);
            URL url = new URL(mPostUrlOrIp);
            netInfo.mDomain = url.getHost();
            netInfo.mPostUrlOrIp = mPostUrlOrIp;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return netInfo;
    }

    /**
     * Post-increment hands out 0, 1, 2 and so on, and synchronized stops two threads from getting
     * the same id; past Integer.MAX_VALUE the values wrap to negative.
     */
    public static synchronized int getUniqueId() {
        return mUniqueId++;
    }

    /**
     * Null or empty input gives null; malformed JSON throws JSONException to the caller. A
     * non-empty retrieval list takes precedence over markers, and only the first entry of either
     * list is used.
     */
    public static ARInfo parseArResult(String result) throws JSONException {
        ARInfo mARInfo = null;
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            ARInfoResult arInfoResult = JsonUtils.copyJsonToBean(jsonObject, ARInfoResult.class);
            ArrayList<ARInfoResult.ARRetrievalInfo> mARRetriveal = arInfoResult.getvRetrievalInfo();
            if (mARRetriveal != null && mARRetriveal.size() > 0) {
                ARInfoResult.ARRetrievalInfo arRetrievalInfo = mARRetriveal.get(0);
                mARInfo = new ARInfo();
                String slable = arRetrievalInfo.getsLabel();
                // The picture id is the first digit run in the label, so "img_0042" gives 42. A
                // label without digits gives null, and a digit run beyond int range makes parseInt
                // throw NumberFormatException.
                slable = getNumbers(slable);
                if (TextUtils.isEmpty(slable)) {
                    return null;
                } else {
                    double dProb = arRetrievalInfo.getdProb();
                    mARInfo.setPicId(Integer.parseInt(slable));
                    mARInfo.setiClass(arRetrievalInfo.getiClass());
                    mARInfo.setdProb(dProb);
                    Log.d("ArResult", "ParseArResult:retrieval:" + mARInfo.toString());
                    return mARInfo;
                }
            } else {
                ArrayList<ARInfoResult.ARCloudMarkerInfo> markers = arInfoResult.getvMarker();
                if (markers != null && markers.size() > 0) {
                    String metaString = markers.get(0).getvMetaData();
                    if (TextUtils.isEmpty(metaString)) {
                        return null;
                    } else {
                        // marker metadata is Base64-encoded JSON
                        byte[] decode = Base64.decode(metaString, 0);
                        // Flag 0 is Base64.DEFAULT, and invalid Base64 throws
                        // IllegalArgumentException. new String decodes the bytes with the platform
                        // default charset.
                        String jsonString = new String(decode);
                        JSONObject jsonObject1 = new JSONObject(jsonString);
                        mARInfo = JsonUtils.copyJsonToBean(jsonObject1, ARInfo.class);
                        // Values copied from the metadata JSON are then overridden with the
                        // marker's URL and tid, class 30001 and probability 1.0.
                        mARInfo.setsUrl(markers.get(0).getsUrl());
                        mARInfo.setiClass(30001);
                        mARInfo.setPicNameID(markers.get(0).getsTid());
                        mARInfo.setdProb(1.0D);
                        Log.d("ArResult", "ParseArResult:marker:" + mARInfo.toString());
                        return mARInfo;
                    }
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Copies length bytes starting at offset: subBytes({1, 2, 3, 4}, 1, 2) returns {2, 3}. If
     * offset + length runs past bytes.length, it throws ArrayIndexOutOfBoundsException, and a
     * negative length throws NegativeArraySizeException.
     */
    public static byte[] subBytes(byte[] bytes, int offset, int length) {
        byte[] result = new byte[length];

        for (int i = offset; i < offset + length; ++i) {
            result[i - offset] = bytes[i];
        }

        return result;
    }
}
