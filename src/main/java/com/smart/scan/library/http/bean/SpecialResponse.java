package com.smart.scan.library.http.bean;

/**
 * A paged response carrying a {@link SpecialBean}.
 */
public class SpecialResponse<T, B, TO> extends Response<SpecialBean<T, B, TO>> {
}
