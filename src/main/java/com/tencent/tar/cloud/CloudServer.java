/*
 * Sends signed multipart HTTP POST requests for cloud image recognition, marker classification and
 * face registration, and reads the JSON replies. Each public request method first calls a private
 * connect method and then passes its connection to parseCloudRecognizationServerResponse. The
 * connect method opens the connection, signs the payload and writes the body. The parse step reads
 * the response code and body, so it only works after the body has been written. Image recognition
 * takes its credentials, image set ids, user id and request type from fields set by the
 * constructors, while marker and face requests carry their own in the request object. A file
 * download helper and a marker variant that hands the signed request to native code sit alongside.
 */
package com.tencent.tar.cloud;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.tar.application.engine.SdkException;
import com.tencent.tar.cloud.facerecognize.FaceRecoRequest;
import com.tencent.tar.cloud.markerclasses.MarkerClassesRequest;
import com.tencent.tar.jni.TARCloudNative;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class CloudServer {

    private static final String TAG = "CloudServer";
    private long timestamp;

    /**
     * Only used to name this server inside log lines and SdkException messages.
     */
    private String mName = "Server";
    private String mUserId;


    /**
     * Appended to the image set id string each time a recognition request is built, so anything
     * added to this public list changes later requests.
     */
    public ArrayList<String> mImageSetList = new ArrayList<String>();

    /**
     * Sent as a decimal string in both the signature and the multipart body; it stays 0 unless the
     * array constructor sets it.
     */
    private int mRequestType = 0;

    public int mServerType;
    private String mImageSetIdString = "";

    private String mAccessKey;
    private String mSecretKey;
    private String mUrl;//服务器URL

    private String mAppId;
    private String mAppKey;

    /**
     * Leaves app id, key and user id null, the image set id string empty and the request type 0.
     */
    CloudServer (final int serverType) {
        mServerType = serverType;
    }

    CloudServer (final int serverType, final String appId, final String appKey, final String imageSetId, final String userId) {
        mServerType = serverType;

        mAppId = appId;
        mAppKey = appKey;
        mUserId = userId;

        // A null or empty id keeps the "" default, so the request builder later adds no leading
        // comma for it.
        if (!TextUtils.isEmpty(imageSetId)) {
            mImageSetIdString = imageSetId;
        }
    }

    CloudServer (final int serverType, final String appId, final String appKey, final String[] imageSets, final String userId, int requestType) {
        mServerType = serverType;

        mAppId = appId;
        mAppKey = appKey;
        mUserId = userId;
        mRequestType = requestType;

        // The list is cleared and then refilled in array order. A null or empty array leaves the
        // list untouched, which is empty for a new instance.
        if (imageSets != null && imageSets.length > 0) {
            mImageSetList.clear();
            for (int i = 0 ; i < imageSets.length ; i++) {
                mImageSetList.add(imageSets[i]);
            }
        }
    }

    /**
     * Closes each argument that is a Closeable and skips nulls and other objects. A failed close
     * is only logged, so one failure does not stop the remaining resources from being closed.
     */
    private static void closeAll(Object... resources) {
        for (Object resource : resources) {
            if (resource != null && resource instanceof Closeable) {
                try {
                    ((Closeable) resource).close();
                } catch (Exception e) {
                    Log.w(CloudServer.class.getName(), e);
                }
            }
        }
    }

    /*
     * 连接到服务端
     */
    private HttpURLConnection connectToCloudRecognizationServer(final String serverDomain, final boolean isPostRequest, final Map<String, Object> paramsMap, final boolean needQueryImageSetIds, final boolean clipNV21) throws SdkException {
        // Opens the connection, turns the NV21 frame into JPEG, signs it and writes the multipart
        // body. It returns with the request sent and the response unread. Any failure from URL
        // parsing to writing is rethrown as SdkException carrying the server name.
        HttpURLConnection urlConnection = null;
        try {
            URL reqUrl = new URL(serverDomain);
            urlConnection = (HttpURLConnection) reqUrl.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoInput(true);
            if (isPostRequest) {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
            } else {
                urlConnection.setRequestMethod("GET");
            }

            // paramsMap must hold "data", "width", "height" and "format". A missing Integer fails
            // on unboxing and a wrong type fails on the cast, and both end in the catch below. The
            // "format" entry is passed as the rotation argument, and "savejpg" is optional and
            // defaults to false.
            final byte[] nv21Data = (byte[]) paramsMap.get("data");
            final int width = (Integer) paramsMap.get("width");
            final int height = (Integer) paramsMap.get("height");
            final int rotation = (Integer)paramsMap.get("format");
            final boolean saveToStorage = paramsMap.get("savejpg") != null ? (Boolean)paramsMap.get("savejpg") : false;
            byte[] jpegData = CloudUtils.convertNV21ToJPEGByteV2(nv21Data, rotation, width, height, 70, clipNV21, saveToStorage);

            // The signature and body below are built from these JPEG bytes, not from the raw NV21
            // frame.
            Log.d(getClass().getSimpleName(), "final jpegData len: " + jpegData.length);

            String appId = mAppId;
            String appKey = mAppKey;

            // The museum's target sets, then the atlases set by CloudManager.setImageSetIds.
            String imageSetID = mImageSetIdString;
            // The fixed id string and the list are merged. With mImageSetIdString "a" and a list
            // of b and c, the result is "a," followed by the CloudUtils string for the list. With
            // an empty fixed id, the list string is used alone.
            if (mImageSetList.size() > 0) {
                imageSetID = (TextUtils.isEmpty(imageSetID) ? "" : imageSetID + ",")
                        + CloudUtils.getImageSetIdString(mImageSetList);
            }
            String userId = mUserId;
            String requestType = String.valueOf(mRequestType);
            // The same boundary has to go into both the encoded body and the Content-Type header,
            // or the parts cannot be split.
            String boundary = CloudUtils.generateBoundary();

            // This single timestamp goes into the signature and into the lTimeStamp header, so
            // both carry the same value.
            String timeStamp = CloudUtils.getCurSystemTime();
            // The signature covers the exact JPEG bytes placed in the body, so it must be computed
            // after compression and from the same array.
            String authorization = CloudUtils.createAuthHeaderV2(jpegData, appId, appKey, imageSetID, userId, requestType, timeStamp);

            byte[] body = CloudUtils.encodeMultipartFormdataV2(boundary, jpegData, appId, imageSetID, userId, requestType);


            Log.d("CloudServer", " body length & Authorization length: " + body.length + " " + authorization.length());

            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data" + String.format("; boundary=%s", boundary));
            urlConnection.setRequestProperty("sSig", authorization);
            urlConnection.setRequestProperty("lTimeStamp", timeStamp);

            // Getting the output stream starts the request. The stream is flushed but not closed
            // here, and the response is read later by the parse method.
            DataOutputStream bodyStream = new DataOutputStream(urlConnection.getOutputStream());
            bodyStream.write(body, 0, body.length);
            bodyStream.flush();
        } catch (Exception e) {
            // Every exception, including a bad paramsMap entry, reaches the caller as SdkException
            // with the original as its cause.
            String errorMsg = String.format("无法连接到%s:%s", mName, e.getMessage());
            Log.w(TAG, e.getMessage());
            throw new SdkException(errorMsg, e);
        }
        return urlConnection;
    }

    private HttpURLConnection connectToFaceRegisterServer(final FaceRecoRequest faceRecoRequest) throws SdkException {
        // Builds a face-service request whose endpoint path, signature and body depend on
        // getRequestType, then sends it as a multipart POST with 10 second timeouts.
        HttpURLConnection urlConnection = null;
        try {
            String boundary = CloudUtils.generateBoundary();
            String timeStamp = CloudUtils.getCurSystemTime();
            String path = "";
            String authorization = null;
            byte [] body = null;
            String url = "http://cloud-service.example";

            // The single image is preferred. The request's image list is used only when
            // getImageData is null or empty.
            ArrayList<byte[]> imageData = new ArrayList<byte[]>();

            byte[] data1 = faceRecoRequest.getImageData();
            if (data1 != null && data1.length > 0) {
                imageData.add(data1);
            } else {
                imageData = faceRecoRequest.getImageDatas();
            }

            String appId = faceRecoRequest.getAppId();
            String appKey = faceRecoRequest.getAppKey();
            String robertId = faceRecoRequest.getRobertId();
            String name = faceRecoRequest.getPersonName();
            String key = faceRecoRequest.getPersonId();
            String keys[] = faceRecoRequest.getPersonIds();

            // Types 1 and 7 both go to the register path, 2 to recognize, 3 to the list query, 4
            // to single delete, 5 to rename and 6 to batch delete. Types 5 and 6 pass true for the
            // first encoder flag, and only type 6 sets the second flag.
            switch (faceRecoRequest.getRequestType()) {

                    case 1:{

                        path = "/api_ubt/personregister";
                        authorization = CloudUtils.createFaceRegisterSig(appId, appKey, robertId, path, timeStamp, name, key, imageData);
                        body = CloudUtils.encodeFaceRegisterFormatData(boundary, appId, robertId, name , false, key, false, imageData);
                        Log.d("CloudServer", " REQUEST_TYPE_REGISTER body length & Authorization length: " + body.length + " " + authorization.length());
                    }
                    break;


                case 2: {

                    path = "/api_ubt/recognize";
                    authorization = CloudUtils.createFaceRegisterSig(appId, appKey, robertId, path, timeStamp, name, key, imageData);
                    body = CloudUtils.encodeFaceRegisterFormatData(boundary, appId, robertId, name, false, key, false, imageData);
                    Log.d("CloudServer", " REQUEST_TYPE_RECOGNIZE body length & Authorization length: " + body.length + " " + authorization.length());
                }
                break;

                case 3: {

                    path = "/api_ubt/getregistlist";
                    authorization = CloudUtils.createFaceRegisterSig(appId, appKey, robertId, path, timeStamp, name, key, imageData);
                    body = CloudUtils.encodeFaceRegisterFormatData(boundary, appId, robertId, name, false, key, false, imageData);
                    Log.d("CloudServer", " REQUEST_TYPE_RECOGNIZE body length & Authorization length: " + body.length + " " + authorization.length());
                }
                break;

                case 4: {

                   path = "/api_ubt/deleteperson";
                   authorization = CloudUtils.createFaceRegisterSig(appId, appKey, robertId, path, timeStamp, name, key, imageData);
                   body = CloudUtils.encodeFaceRegisterFormatData(boundary, appId, robertId, name , false, key, false, imageData);
                    Log.d("CloudServer", " REQUEST_TYPE_RECOGNIZE body length & Authorization length: " + body.length + " " + authorization.length());
                }
                break;

                case 5: {

                    path = "/api_ubt/renamePerson";
                    authorization = CloudUtils.createFaceRegisterSig(appId, appKey, robertId, path, timeStamp, name, key, imageData);
                    body = CloudUtils.encodeFaceRegisterFormatData(boundary, appId, robertId, name , true, key, false, imageData);
                    Log.d("CloudServer", " REQUEST_TYPE_RENAME body length & Authorization length: " + body.length + " " + authorization.length());
                }
                break;

                case 6: {

                    path = "/api_ubt/deletepersonbybatch";
                    // The batch form puts the joined ids in place of the single person id, in both
                    // the signature and the body, so both are built from the same value.
                    String serial = CloudUtils.getSerialStringFromArray(keys);
                    authorization = CloudUtils.createFaceRegisterSig(appId, appKey, robertId, path, timeStamp, name, serial, imageData);
                    body = CloudUtils.encodeFaceRegisterFormatData(boundary, appId, robertId, name , true, serial, true, imageData);
                    Log.d("CloudServer", " REQUEST_TYPE_DELETE_BATCH body length & Authorization length: " + body.length + " " + authorization.length());
                }
                break;
                case 7: {
                    path = "/api_ubt/personregister";
                    authorization = CloudUtils.createFaceRegisterSig(appId, appKey, robertId, path, timeStamp, name, key, imageData);
                    body = CloudUtils.encodeFaceRegisterFormatData(boundary, appId, robertId, name , false, key, false, imageData);
                    Log.d("CloudServer", " REQUEST_TYPE_REGISTER body length & Authorization length: " + body.length + " " + authorization.length());
                    }
                break;
                // Any other type sets only the path. authorization and body stay null, so reading
                // body.length throws and the catch reports SdkException.
                default:
                    path = "/api_ubt/personregister";
                    break;
            }

            // The endpoint is the fixed base followed by the chosen path, for example the base
            // plus "/api_ubt/recognize" for type 2.
            URL reqUrl = new URL(url + path);
            urlConnection = (HttpURLConnection) reqUrl.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");


            urlConnection.setRequestProperty("Content-Type", "multipart/form-data" + String.format("; boundary=%s", boundary));
            urlConnection.setRequestProperty("sSig", authorization);
            urlConnection.setRequestProperty("lTimeStamp", timeStamp);

            DataOutputStream bodyStream = new DataOutputStream(urlConnection.getOutputStream());
            bodyStream.write(body, 0, body.length);
            bodyStream.flush();
        } catch (Exception e) {
            String errorMsg = String.format("无法连接到%s:%s", mName, e.getMessage());
            Log.w(TAG, e);
            throw new SdkException(errorMsg, e);
        }
        return urlConnection;
    }

    /**
     * Returns true only when the server answers 200 and the whole stream has been copied to
     * filePath. Empty arguments, any other status code or any exception return false. The
     * connection is always disconnected before returning.
     */
    public boolean DownLoadUrlFile(String urlStr, String filePath)
    {
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean bRet = false;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            if(conn.getResponseCode()== HttpURLConnection.HTTP_OK)
            {
                File file = new File(filePath);
                // An existing file is deleted and recreated, so a new download replaces it instead
                // of adding to it.
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                } else {
                    file.createNewFile();
                }

                fos = new FileOutputStream(file);
                inputStream = conn.getInputStream();
                // Copies 4096-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
                int count;
                while((count = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }

                fos.flush();
                inputStream.close();
                bRet = true;
            }
            else {
                bRet = false;
            }
        } catch (Exception e) {
            bRet = false;
        } finally {
            // It runs on every path. Nulls are skipped when the failure came before the streams
            // were opened, and a stream closed earlier in the try is passed again.
            closeAll(inputStream, fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bRet;
    }

    /*
     *解析服务返回的数据为JSON对象
     */
    private JSONObject parseCloudRecognizationServerResponse(HttpURLConnection urlConnection) throws SdkException {
        // Accepts only a 200 response, buffers the whole body in memory and parses it as one JSON
        // object. Any other status, read error or invalid JSON becomes SdkException.
        InputStream in = null;
        JSONObject jsonObject = null;
        ByteArrayOutputStream bos = null;

        try {
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The message includes the HTTP status code, for example 500, so a server error
                // can be told apart from a network failure.
                String errorMsg = String.format("%s未正常返回数据:http response code = %d", mName, urlConnection.getResponseCode());
                Log.w(TAG, errorMsg);
                throw new SdkException(errorMsg);

            }
            in = urlConnection.getInputStream();
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            Log.d(getClass().getSimpleName(), mName + "返回数据成功");

            // The bytes are decoded with the platform default charset before JSON parsing.
            String response = new String(bos.toByteArray());
            Log.d(TAG, "parseCloudRecognizationServerResponse : " + response);
            jsonObject = new JSONObject(response);

        } catch (Exception e) {
            String errorMsg = String.format("从%s的http response中读取数据失败:%s", mName, e.getMessage());
            Log.w(TAG, e);
            throw new SdkException(errorMsg, e);
        } finally {
            // The null argument is skipped by closeAll, as are streams never opened when the
            // failure came earlier.
            closeAll(bos, null, in);
        }
        return jsonObject;
    }


    /*
     * 请求图像识别
     */
    public JSONObject requestCloudRecognization(String url, Map<String, Object> paramsMap, boolean needQueryImageSetIds, boolean clipNV21) throws SdkException {
        // Connects and sends the NV21-derived JPEG with this instance's credentials and image
        // sets, then parses the reply. A failure in either step propagates as SdkException and is
        // not returned as null.
        JSONObject jsonObject = null;
        Log.d(getClass().getSimpleName(), "发送请求到" + mName + "; url = " + url);

        HttpURLConnection urlConnection = connectToCloudRecognizationServer(url, true, paramsMap, needQueryImageSetIds, clipNV21);
        if (urlConnection != null) {
            jsonObject = parseCloudRecognizationServerResponse(urlConnection);//请求成功则解析返回数据
        }

        return jsonObject;
    }

    /*
   * 识别请求（识别+分类）
   */
    public JSONObject requestMarkerClassesRecognize(MarkerClassesRequest request) throws SdkException {
        // Same connect-then-parse flow as image recognition. The image, credentials and image set
        // ids here come from the request object rather than this instance's fields.
        JSONObject jsonObject = null;

        HttpURLConnection urlConnection = connectToMarkerClassesServer(request);
        if (urlConnection != null) {
            jsonObject = parseCloudRecognizationServerResponse(urlConnection);//请求成功则解析返回数据
        }

        return jsonObject;
    }

    /**
     * Builds the same signature as the HTTP marker path, then passes everything to the native call
     * instead of opening a connection. It always returns null, so nothing the native call produces
     * is returned by this method.
     */
    public JSONObject requestMarkerClassesRecognize1(MarkerClassesRequest request) throws SdkException {
            byte[] imageData = request.getImageData();

            String appId = request.getAppId();
            String appKey = request.getAppKey();

            String userId = request.getUserId();
            String[] setIDs = request.getImageSetIds();
            int requestType = request.getRequestType();

            // The id string is built only from the request's array. The instance's
            // mImageSetIdString and mImageSetList are ignored here.
            String imageSetID = CloudUtils.getImageSetIdString(setIDs);
            String timeStamp = CloudUtils.getCurSystemTime();
            String sSigArray = "0";
            String authorization = CloudUtils.createAuthHeaderV2(imageData, appId, appKey, imageSetID, userId, String.valueOf(requestType), timeStamp);

            TARCloudNative.tarCloudMarkerAndClassifyRequest(appId, appKey, userId, timeStamp, sSigArray, imageSetID, authorization, imageData);

        return null;
    }

    public JSONObject requestrequestFaceRegister(FaceRecoRequest faceRecoRequest) throws SdkException {
        // Sends the face request and parses the reply. The null branch only logs, so the caller
        // receives null in that case.
        JSONObject jsonObject = null;

        HttpURLConnection urlConnection = connectToFaceRegisterServer(faceRecoRequest);
        if (urlConnection != null) {
            jsonObject = parseCloudRecognizationServerResponse(urlConnection);//请求成功则解析返回数据
        } else {
            Log.d("CloudServer", "conn is null");
        }

        return jsonObject;
    }

    /*
    * 连接到服务端
    */
    private HttpURLConnection connectToMarkerClassesServer(final MarkerClassesRequest markerClassesRequest) throws SdkException {

        // Posts to the fixed query endpoint with 5 second connect and read timeouts, half of those
        // used for image recognition. The request's image bytes are signed and sent as they are,
        // with no NV21 conversion.
        HttpURLConnection urlConnection = null;
        try {
            final String url = "http://cloud-service.example" + "/api_v2/query";
            URL reqUrl = new URL(url);

            urlConnection = (HttpURLConnection) reqUrl.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");


            final byte[] recognizeImageData = markerClassesRequest.getImageData();

            String appId = markerClassesRequest.getAppId();
            String appKey = markerClassesRequest.getAppKey();

            String userId = markerClassesRequest.getUserId();
            String[] setIDs = markerClassesRequest.getImageSetIds();
            int requestType = markerClassesRequest.getRequestType();

            String imageSetID = CloudUtils.getImageSetIdString(setIDs);
            String timeStamp = CloudUtils.getCurSystemTime();

            String boundary = CloudUtils.generateBoundary();
            // The same bytes, ids and timestamp are used for the signature, the body and the
            // lTimeStamp header, matching the image recognition path.
            String authorization = CloudUtils.createAuthHeaderV2(recognizeImageData, appId, appKey, imageSetID, userId, String.valueOf(requestType), timeStamp);
            byte[] body = CloudUtils.encodeMultipartFormdataV2(boundary, recognizeImageData, appId, imageSetID, userId, String.valueOf(requestType));

            Log.d("CloudServer", " body length & Authorization length: " + body.length + " " + authorization.length());

            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data" + String.format("; boundary=%s", boundary));
            urlConnection.setRequestProperty("sSig", authorization);
            urlConnection.setRequestProperty("lTimeStamp", timeStamp);

            DataOutputStream bodyStream = new DataOutputStream(urlConnection.getOutputStream());
            bodyStream.write(body, 0, body.length);
            bodyStream.flush();

        } catch (Exception e) {
            // Failures are wrapped the same way as in the other connect methods, so callers handle
            // a single exception type.
            String errorMsg = String.format("无法连接到%s:%s", mName, e.getMessage());
            Log.w(TAG, e.getMessage());
            throw new SdkException(errorMsg, e);
        }
        return urlConnection;
    }

    void setServerUrl(String url) {
        mUrl = url;
    }
}
