/*
 * Fetches museum data from two cloud endpoints over HttpURLConnection. requestARDetail sends a
 * signed GET that carries id and type, and returns the reply as a JSONObject. requestAppConfig
 * POSTs a target-set request body and decodes the framed binary reply into a GetTargetSetInfoRsp.
 * Each public call first opens a connection, then hands it to a parse step that reads the whole
 * body, closes the streams and disconnects.
 */
package com.tencent.tar.cloud.museum;

import android.content.Context;
import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.tar.Config;
import com.tencent.tar.cloud.CloudServer;
import com.tencent.tar.cloud.museum.protocol.ProtocolPackage;
import com.tencent.tar.cloud.museum.protocol.qjce.GetTargetSetInfoReq;
import com.tencent.tar.cloud.museum.protocol.qjce.GetTargetSetInfoRsp;
import com.tencent.tar.cloud.museum.protocol.qjce.Response;
import com.tencent.tar.cloud.museum.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MuseumCloudServer {
    private static final String TAG = "MuseumCloudServer";
    /**
     * Context and Config are held only weakly, so the caller must keep both strongly reachable
     * while requests run; get() is called again at every use.
     */
    private WeakReference<Context> mContextRef; //需注意避免内存泄漏
    private WeakReference<Config> mConfigRef; //需注意避免内存泄漏

    MuseumCloudServer(Context context, Config config) {
        mConfigRef = new WeakReference<Config>(config);
        mContextRef = new WeakReference<Context>(context);
    }

    /**
     * Closes each argument that is a non-null Closeable, in the order given, and ignores
     * everything else. A failing close is logged and the loop goes on, so one broken stream does
     * not keep later ones open.
     */
    private static void closeAll(Object... closeables) {
        Object[] items = closeables;
        int count = items.length;
        int i = 0;
        while (i < count) {
            Object item = items[i];
            if ((item != null)
                    && ((item instanceof Closeable)))
            {
                try {
                    ((Closeable)item).close();
                } catch (Exception e) {
                    Log.w(CloudServer.class.getName(), e);
                }
            }
            i += 1;
        }
    }

    /**
     * Builds a signed GET to detailServer with the query "?id=…&type=…" taken from params, but
     * does not send it; the request leaves only when the parse step reads the response code. Both
     * values must be Strings, or the cast fails and the error is rethrown wrapped.
     */
    private HttpURLConnection connectToARDetailServer(String detailServer, Map<String, Object> params) throws Exception {

        try {
            String type = (String)params.get("type");
            String id = (String)params.get("id");

            String request_url = detailServer + "?id=" + id + "&type=" + type;
            Log.d(TAG, "connectDetailServer:type=" + type + ",id=" + id + ",detailUrl=" + request_url);
            HttpURLConnection connection = (HttpURLConnection)new URL(request_url).openConnection();
            // One config integer sets both timeouts. It is multiplied by 1000 because
            // HttpURLConnection takes milliseconds, so a value of 10 gives 10000 ms.
            connection.setConnectTimeout(mConfigRef.get().getIntegerValue(131591) * 1000);
            connection.setReadTimeout(mConfigRef.get().getIntegerValue(131591) * 1000);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");

            // Auth is computed from two config strings, the current time in ms, the method, the
            // path "/v1/item" and the same query string that is in the URL, so the signed query
            // and the sent query must stay in step.
            connection.setRequestProperty("Auth",
                    CommonUtils.generateAuth(mConfigRef.get().getStringValue(131846),
                            mConfigRef.get().getStringValue(131847), System.currentTimeMillis() + "", "GET",
                            "/v1/item",
                            "id=" + id +"&type=" + type));
            return connection;
        } catch (Exception e0) {
            String message = String.format("无法连接到%s:%s", "server", e0.getMessage());
            Log.w(TAG, e0.getMessage());
            throw new Exception(message, e0);
        }
    }

    /**
     * Opens a POST to postUrlOrIp and writes a body built from the context, targetSetId and a
     * config string. Getting the output stream starts the connection; if the builder returns null,
     * nothing is written.
     */
    private HttpURLConnection connectToAppConfigServer(String postUrlOrIp,
                                                       String targetSetId) throws Exception
    {
        try {
            HttpURLConnection connection = null;
            String request_url = postUrlOrIp;
            connection = (HttpURLConnection)new URL(request_url).openConnection();
            connection.setConnectTimeout(mConfigRef.get().getIntegerValue(131591) * 1000);
            connection.setReadTimeout(mConfigRef.get().getIntegerValue(131591) * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");

            byte[] bytes = CommonUtils.createMuseumTargetSetReqBody(mContextRef.get(), targetSetId, mConfigRef.get().getStringValue(131848));
            if (bytes != null) {
                //发送 url请求
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.write(bytes, 0, bytes.length);
                out.flush();
            }
            return connection;
        } catch (Exception e0) {
            String message = String.format("无法连接到%s:%s", "server", e0.getMessage());
            Log.w(TAG, e0.getMessage());
            throw new Exception(message, e0);
        }
    }

    /**
     * Reading the response code sends the request if it has not gone yet. Each value of each
     * header is logged on its own line before the status; errors are printed and swallowed, so
     * logging never breaks the caller.
     */
    private void logConnectionHeader(HttpURLConnection conn) {
        try {
            // Read the response
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            String requestMethod = conn.getRequestMethod();
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            Iterator<String> iterator = headerFields.keySet().iterator();

            while (iterator.hasNext()) {
                String headerKey = iterator.next();
                for (String value : headerFields.get(headerKey)) {
                    Log.d(TAG, headerKey + ":" + value);
                }
            }
            Log.d(TAG, "parseCloudAppConfigServerResponse:responseCode=" + responseCode + ",responseMessage=" + responseMessage + ",requestMethod=" + requestMethod);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reading the response code sends the request. Only for HTTP 200 is the whole body read in 1
     * KB chunks, decoded with the default charset and parsed as JSON. Other statuses, or a body
     * under 4 bytes such as "{}", give null. The finally block closes and disconnects on every
     * path.
     */
    private JSONObject parseCloudARDetailServerResponse(HttpURLConnection connection) throws Exception {
        InputStream in = null;
        ByteArrayOutputStream output = null;
        JSONObject jsonObj = null;

        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                output = new ByteArrayOutputStream();
                byte[] reads = new byte[1024];
                int readNum;
                while ((readNum = in.read(reads)) != -1) {
                    output.write(reads, 0, readNum);
                }
                if ((output != null) && (output.size() >= 4)) {
                    String result = new String(output.toByteArray());
                    Log.d(TAG, "MuseumDetail:" + result);
                    jsonObj = new JSONObject(result);
                }
            }
        } catch (Exception e0) {
            String message = String.format("从%s的http response中读取数据失败:%s", "server", e0.getMessage());
            Log.w(TAG, e0);
            throw new Exception(message, e0);
        } finally {
            closeAll(output, in);
            connection.disconnect();
        }
        return jsonObj;
    }

    /**
     * For HTTP 200 it buffers the body in 2 KB chunks and drops the first 5 bytes, the size of the
     * version-and-length header built by getProtocolVersionHead. The rest is unpacked as a
     * Response. A non-200 status, a body under 4 bytes or a reply of another type gives null.
     */
    private GetTargetSetInfoRsp parseCloudAppConfigServerResponse(HttpURLConnection connection)
            throws Exception
    {
        InputStream in = null;
        ByteArrayOutputStream output = null;
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                output = new ByteArrayOutputStream();
                byte[] reads = new byte[2048];
                int readNum;
                while ((readNum = in.read(reads)) != -1) {
                    output.write(reads, 0, readNum);
                }
                if ((output != null) && (output.size() >= 4)) {
                    byte[] buf = output.toByteArray();
                    Response response = ProtocolPackage.unpackageResponse(CommonUtils.subBytes(buf, 5, buf.length - 5));
                    // The GetTargetSetInfoReq is only a template: unpageageJceResponse derives
                    // GetTargetSetInfoRsp from its class name and reads response.getBody() into a
                    // new instance.
                    g rsp = ProtocolPackage.unpageageJceResponse(new GetTargetSetInfoReq(mConfigRef.get().getStringValue(131846)), response.getBody());
                    if (rsp instanceof GetTargetSetInfoRsp)
                    {
                        return (GetTargetSetInfoRsp)rsp;
                    }
                    else
                    {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            String message = String.format("从%s的http response中读取数据失败:%s", "server", e.getMessage());
            Log.w(TAG, e);
            throw new Exception(message, e);
        } finally {
            closeAll(output, in);
            connection.disconnect();
        }

        return null;
    }

    /**
     * The connect step either returns a connection or throws, and errors from both steps reach the
     * caller wrapped.
     */
    public JSONObject requestARDetail(String url, Map<String, Object> params) throws Exception {

        JSONObject jsonResult = null;
        Log.d(TAG, "requestARDetail:" + url);
        HttpURLConnection httpUrlConnection = connectToARDetailServer(url, params);
        if (httpUrlConnection != null) {
            jsonResult = parseCloudARDetailServerResponse(httpUrlConnection);
        }
        return jsonResult;
    }

    /**
     * Posts the target-set request and returns the decoded reply, or null when the parse step
     * yields none.
     */
    public GetTargetSetInfoRsp requestAppConfig(String postUrlOrIp, String targetSetId) throws Exception
    {
        GetTargetSetInfoRsp result = null;
        Log.d(TAG, "requestAppConfig");
        HttpURLConnection httpUrlConnection = connectToAppConfigServer(postUrlOrIp, targetSetId);
        if (httpUrlConnection != null)
        {
            result = parseCloudAppConfigServerResponse(httpUrlConnection);
        }
        return result;
    }

    /**
     * Reads the stream to its end, closes both streams and decodes with the default charset. On
     * any exception it logs and returns null.
     */
    public String streamToString(InputStream in)
    {
        String ret = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            in.close();
            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return ret;
    }

}
