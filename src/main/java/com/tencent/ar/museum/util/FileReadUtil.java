/*
 * Reads text from app assets or from a filesystem path into a String, and feeds key=value text to
 * BuildInfo.applyBuildProperty. readAssetText and readFileText each open a stream, pass it to
 * readStreamText for UTF-8 decoding line by line, and close the stream in their own finally
 * blocks. parseProperties works on text already loaded and applies each pair as soon as it is
 * read.
 */
package com.tencent.ar.museum.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 文件读取工具类：assets和手机空间的文件
 */
public final class FileReadUtil {
    /**
     * Returns null when the asset cannot be opened; otherwise it returns the decoded text.
     */
    public static String readAssetText(Context context, String path) {
        InputStream in = null;
        String result = null;
        try {
            in = context.getAssets().open(path);
            result = readStreamText(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return result;
    }

    /**
     * Appends "\n" after every line, so line endings are normalised, e.g. "a\r\nb" gives "a\nb\n".
     * A null stream gives an empty string, and a read error returns whatever was read before it.
     */
    private static String readStreamText(InputStream in) {
        if (in == null) {
            return new StringBuilder().toString();
        }

        String line;
        BufferedReader bufferedReader = null;
        StringBuilder contentBuilder = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            while ((line = bufferedReader.readLine()) != null) {
                contentBuilder.append(line).append("\n");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return contentBuilder.toString();
    }

    /**
     * Returns null when FileUtil.fileExists reports no file or the open fails; otherwise it
     * returns the text from readStreamText.
     */
    public static String readFileText(String path) {
        String result = null;
        if (!FileUtil.fileExists(path)) {
            return result;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            result = readStreamText(fileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return result;
    }

    /**
     * 逐行解析key=value格式的配置内容，跳过注释行和空行
     *
     * @param content
     */
    public static void parseProperties(String content) {
        if (content == null) {
            return;
        }
        // getBytes and the InputStreamReader below both use the platform default charset, so the
        // bytes decode back to the same text.
        byte[] b = content.getBytes();
        if (b == null) {
            return;
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bis);
        BufferedReader reader = new BufferedReader(new InputStreamReader(dis));

        String key = "";
        String value = "";
        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                // A line is skipped if it starts with '#', is empty or whitespace-only, or has no
                // '='; a '#' after leading spaces does not make a line a comment.
                if (!line.startsWith("#")) {
                    if (!line.equals("")) {
                        if (!line.trim().equals("")) {
                            if (line.indexOf("=") != -1) {
                                // Splits on every '=' and uses only the first two pieces: "a = b"
                                // applies a/b, "k=v=w" applies k/v, and "k=" is skipped because
                                // split drops the trailing empty piece. Each pair is applied at
                                // once, so a repeated key is applied again later.
                                String[] pair = line.split("=");
                                if (pair.length >= 2) {
                                    key = pair[0].trim();

                                    value = pair[1].trim();
                                    BuildInfo.applyBuildProperty(key, value);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bis.close();
                dis.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
