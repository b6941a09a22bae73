/*
 * String helpers for URLs: appending encoded query parameters, splitting a query into a map,
 * taking the last path segment and removing the http or https prefix. Each one works on plain
 * strings with indexOf, split and replace rather than on a parsed URI, so fragments and escaped
 * characters get no special handling. parseFileName is a private helper that extracts a file name
 * from a Content-Disposition style header value.
 */
package com.smart.scan.library.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL 相关的帮助方法
 */
public class UrlUtils {

    /**
     * 给url追加参数，如果有已经在 url 里的参数就不追加了
     *
     * @param srcUrl  原始url
     * @param params 要追加的参数
     * @return 追加参数后的url
     */
    public static String appendQueryParams(String srcUrl, Map<String, String> params) {
        if (srcUrl == null) {
            return null;
        } else if (params == null) {
            return srcUrl;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(srcUrl);
            // A '?' or '&' after the first character means a query already exists, so parameters
            // are joined with '&'. For example, "a.com/p" gets "?k=v" and "a.com/p?x=1" gets
            // "&k=v".
            if ((srcUrl.indexOf('&') > 0 || srcUrl.indexOf('?') > 0)) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // A key is skipped when its value is null or when the URL already contains it
                // right after '?' or '&'. Only values are URL-encoded; keys are appended as given.
                if ((value != null) && !srcUrl.contains("&" + entry.getKey() + "=") && !srcUrl.contains("?" + entry.getKey() + "=")) {
                    String encodedValue = URLEncoder.encode(value, "UTF-8");
                    sb.append(entry.getKey()).append("=").append(encodedValue).append("&");
                }
            }
            // Removes the trailing '&' after the last parameter. When nothing was appended, it
            // removes the separator itself, so an empty or fully skipped map returns srcUrl
            // unchanged.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return srcUrl;
    }

    /**
     * 解析下载文件时返回头中的文件名
     *
     * @param string 完整的字符串
     * @return 文件名，失败返回null
     */
    private static String parseFileName(String string) {
        try {
            if (!TextUtils.isEmpty(string)) {
                // Example: "attachment;filename=a.txt; filename*=UTF-8''b.txt" becomes "a.txt;
                // ''b.txt" after the replacements. The part after "; " is "''b.txt", which becomes
                // "b.txt". Without a second "; " part the method returns null.
                String fileName = string.replace("attachment;filename=", "")
                        .replace("filename*=utf-8", "").replace("filename*=UTF-8", "");
                String fileNameArray[] = fileName.split("; ");
                if (fileNameArray != null && fileNameArray.length > 1) {
                    if (fileNameArray[1] != null) {
                        fileName = fileNameArray[1].replace("filename=", "");
                        if (!TextUtils.isEmpty(fileName)) {
                            fileName = fileName.replace("''", "");
                        }
                        if (!TextUtils.isEmpty(fileName)) {
                            return fileName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * 解析 url 最后一个 / 之后的部分，如果其中带 ? 且 ? 之后还有内容，返回 ? 之后的部分
     *
     * @param url 完整的 url
     * @return url 后部分的文件名，url 中没有 / 时返回原来字符串
     */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.lastIndexOf("/") > 0) {
            String last = url.substring(url.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(last)) {
                return "";
            } else {
                if (last.contains("?") && last.lastIndexOf("?") < last.length() - 1) {
                    return last.substring(last.lastIndexOf("?") + 1);
                }
                return last;
            }
        } else {
            return url;
        }
    }

    /**
     * 解析 url 中的参数
     *
     * @param url 要解析的 url
     * @return 解析完成的map
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> map = new HashMap();
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            int regexOf = url.indexOf('?');
            String param = url.substring(regexOf + 1);
            String[] splitArray = param.split("&");
            for (String key : splitArray) {
                try {
                    // Splitting with a limit of 2 keeps any '=' inside the value. A pair without
                    // '=' maps to an empty string, a later duplicate key overwrites an earlier
                    // one, and a decoding error skips only that pair.
                    String[] keyArray = key.split("=", 2);
                    if (keyArray.length > 1) {
                        map.put(keyArray[0], URLDecoder.decode(keyArray[1], "UTF-8"));
                    } else if (keyArray.length == 1) {
                        map.put(keyArray[0], "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 去除url中的http或https标识
     */
    public static String stripHttpScheme(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Removes every occurrence of the scheme text, not only a leading prefix.
            return url.replace("http://", "").replace("https://", "");
        }
        return url;
    }
}
