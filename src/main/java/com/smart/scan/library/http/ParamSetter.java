/*
 * Strategy objects that each write one kind of value into an HttpRequest.RequestBuilder through
 * apply. Each subclass maps its value onto one builder call: a named param, a whole param map, the
 * tag, the log flag, headers, URL, converter, JSON body or request type.
 */
package com.smart.scan.library.http;

import java.util.Map;

abstract class ParamSetter<T> {

    abstract void apply(HttpRequest.RequestBuilder builder, T value);

    /**
     * Binds a fixed parameter name; null values are skipped before reaching putParam.
     */
    static final class NamedSetter<T> extends ParamSetter<T> {
        private String name;

        public NamedSetter(String name) {
            this.name = name;
        }

        @Override
        void apply(HttpRequest.RequestBuilder builder, T value) {
            if (null != value) {
                builder.putParam(name, value);
            }
        }
    }

    /**
     * A null map is tolerated because putAllParams checks for null.
     */
    static final class MapPutAllSetter extends ParamSetter<Map<String, String>> {
        @Override
        void apply(HttpRequest.RequestBuilder builder, Map<String, String> value) {
            builder.putAllParams(value);
        }
    }

    static class TagSetter extends ParamSetter<String> {
        @Override
        void apply(HttpRequest.RequestBuilder builder, String value) {
            builder.setTag(value);
        }
    }

    static class LogEnabledSetter extends ParamSetter<Boolean> {
        @Override
        void apply(HttpRequest.RequestBuilder builder, Boolean value) {
            // A null Boolean is mapped to false instead of being unboxed.
            builder.setLogEnabled(null != value ? value : false);
        }
    }

    static class HeadersSetter extends ParamSetter<Map<String, String>> {
        @Override
        void apply(HttpRequest.RequestBuilder builder, Map<String, String> value) {
            // Replaces any earlier headers map rather than merging with it.
            builder.setHeaders(value);
        }
    }

    static class UrlSetter extends ParamSetter<String> {
        public UrlSetter() {
        }

        @Override
        void apply(HttpRequest.RequestBuilder builder, String value) {
            builder.setUrl(value);
        }
    }

    static class ConverterSetter extends ParamSetter<Converter> {
        public ConverterSetter() {
        }

        @Override
        void apply(HttpRequest.RequestBuilder builder, Converter value) {
            builder.setConverter(value);
        }
    }

    static class JsonBodySetter extends ParamSetter<String> {
        @Override
        void apply(HttpRequest.RequestBuilder builder, String value) {
            builder.setJsonBody(value);
        }
    }

    static class TypeSetter extends ParamSetter<Integer> {
        @Override
        void apply(HttpRequest.RequestBuilder builder, Integer value) {
            // The Integer is unboxed, so a null value throws NullPointerException.
            builder.setType(value);
        }
    }
}
