/*
 * Immutable description of one HTTP call, built through RequestBuilder and turned into a Call by
 * newCall. The builder gathers the URL, params, files and options, and in build it picks a
 * converter from the return type. The constructor snapshots params into originalParams and merges
 * the global common params from RequestParams with the per-request headers. buildUrl later puts
 * the ApiHost base in front of relative URLs and appends query parameters.
 */
package com.smart.scan.library.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.smart.scan.library.util.UrlUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpRequest {

    private final int type;
    private final Type returnType;
    private final Class<?> serviceClass;
    private final int cacheMode;
    private final Converter converter;
    private final Map<String, List<File>> files;
    private final int retries;
    private final String url;
    private final Map<String, String> params;
    /**
     * Copy taken at construction; restoreParams writes it back after params have been changed.
     */
    private final Map<String, String> originalParams;
    /**
     * Filled once in the constructor, so later changes to RequestParams' common params do not
     * reach this request.
     */
    private final Map<String, String> headers;
    private final String tag;
    private final boolean encrypted;
    private final boolean cacheEnabled;
    private final boolean logEnabled;
    private final String method;
    private final String jsonBody;

    public HttpRequest(RequestBuilder builder) {
        this.type = builder.type;
        this.url = builder.url;
        this.retries = builder.retries;
        this.returnType = builder.returnType;
        this.serviceClass = builder.serviceClass;
        this.converter = builder.converter;
        this.params = builder.params;
        this.files = builder.files;
        this.cacheMode = builder.cacheMode;
        this.encrypted = builder.encrypted;
        this.originalParams = new HashMap<>();
        this.originalParams.putAll(this.params);
        this.headers = new HashMap<>();
        // Common params go in first and builder headers second, so a builder header with the same
        // key wins.
        Map<String, String> commonParams = RequestParams.getCommonParams();
        if (commonParams != null) {
            this.headers.putAll(commonParams);
        }

        if (builder.headers != null) {
            this.headers.putAll(builder.headers);
        }
        this.tag = builder.tag;
        this.logEnabled = builder.logEnabled;
        cacheEnabled = builder.cacheEnabled;
        this.method = builder.method;
        this.jsonBody = builder.jsonBody;
    }

    public Call<?> newCall() {
        // A concrete class is instantiated reflectively and initialized with this request; an
        // interface, or an InstantiationException or IllegalAccessException, leads to a ProxyCall
        // instead.
        if (!serviceClass.isInterface()) {
            try {
                return ((Call<?>) serviceClass.newInstance()).initialize(this);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return new ProxyCall<>().initialize(this);
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public Converter getConverter() {
        return converter;
    }

    public int getType() {
        return this.type;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getRetries() {
        return retries;
    }

    /**
     * Returns the live map, so edits by callers change this request until restoreParams.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Clears and refills in place, so anyone holding the getParams reference sees the reset
     * values.
     */
    public void restoreParams() {
        params.clear();
        params.putAll(originalParams);
    }

    public Class<?> getServiceClass() {
        return serviceClass;
    }

    public Type getReturnType() {
        return returnType;
    }

    public String getMethod() {
        return method;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public Map<String, List<File>> getFiles() {
        return files;
    }

    /**
     * Common params are rebuilt on every call, so the timestamp differs each time.
     */
    public String buildDefaultUrl() {
        return buildUrl(RequestParams.buildCommonParams());
    }

    public String buildUrl(Map<String, String> commonParams) {
        // An empty URL, an encrypted request or a URL already starting with http is returned as
        // is, with no base or query params. A relative "/v1/scan" instead becomes the ApiHost base
        // plus "/v1/scan", followed by the common params as a query.
        if (TextUtils.isEmpty(url) || encrypted || ApiHost.isHttpUrl(url))
        {
            return url;
        }
        String fullUrl = ApiHost.buildBaseUrl(logEnabled) + url;
        if (null != commonParams && commonParams.size() > 0)
        {
            fullUrl = UrlUtils.appendQueryParams(fullUrl, commonParams);
        }
        return fullUrl;
    }

    /**
     * Values for the type field; the builder defaults to 1, which is MODE_CACHE.
     */
    public static class RequestMode {

        public static final int MODE_PLAIN = 0;
        public static final int MODE_CACHE = 1;
        public static final int MODE_FILE = 2;

    }

    /**
     * Values for cacheMode; the builder defaults to MODE_NONE.
     */
    public static class CacheMode {

        public static final int MODE_NONE = 0;
        public static final int MODE_DISK = 1;

    }

    /**
     * Mutable collector of request settings; ParamSetter subclasses write into it and build
     * freezes it into an HttpRequest.
     */
    static class RequestBuilder {

        /**
         * One Gson shared by every ResponseConverter that build creates.
         */
        private static Gson GSON = new Gson();

        private int type = 1;
        private String url;
        private Type returnType;
        private Class<?> serviceClass;
        private Map<String, String> headers;
        private int cacheMode = CacheMode.MODE_NONE;
        protected int retries;
        private boolean logEnabled = false;
        private Converter converter;
        /**
         * params and files are passed to HttpRequest by reference, so a builder reused after build
         * would share them.
         */
        private Map<String, String> params = new HashMap<>();
        private Map<String, List<File>> files = new HashMap<>();
        private boolean encrypted = false;
        private String tag;
        private boolean cacheEnabled = true;
        private String method = "GET";
        private String jsonBody;

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * With no converter set, the return type decides: ResponseBody gets the raw pass-through,
         * String the string converter, and any other type the Gson-based ResponseConverter.
         */
        public HttpRequest build() {
            if (this.converter == null) {
                if (ResponseBody.class.equals(returnType)) {
                    this.converter = new RawConverter();
                } else if (String.class.equals(returnType)) {
                    this.converter = new StringConverter();
                } else {
                    this.converter = new ResponseConverter(GSON);
                }
            }
            return new HttpRequest(this);
        }

        public RequestBuilder setCacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public RequestBuilder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public RequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public RequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestBuilder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public RequestBuilder putParam(String name, Object value) {
            // Empty names and null values are dropped without notice.
            if (TextUtils.isEmpty(name) || value == null) {
                return this;
            }
            // A single File becomes a one-element list in files; any value already in params under
            // the same name stays there.
            if (value instanceof File) {
                List<File> list = new ArrayList<>();
                list.add((File) value);
                this.files.put(name, list);
            } else if (value instanceof ArrayList && (((List<?>) value).isEmpty() || ((List<?>) value).get(0) instanceof File)) {
                List fileList = (List) value;
                this.files.put(name, fileList);
            } else {
                // Any other value is stored as its String.valueOf text, e.g. 3 becomes "3".
                this.params.put(name, String.valueOf(value));
            }
            return this;
        }

        /**
         * Each entry goes through putParam, so empty keys and null values are skipped.
         */
        public RequestBuilder putAllParams(Map<String, String> map) {
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    this.putParam(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public RequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder setServiceClass(Class<?> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        public RequestBuilder setReturnType(Type returnType) {
            this.returnType = returnType;
            return this;
        }

        public RequestBuilder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public RequestBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public RequestBuilder setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public RequestBuilder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }
    }
}
