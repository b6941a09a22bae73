/*
 * Converter that returns the response body unchanged and ignores the target type.
 */
package com.smart.scan.library.http;

import java.lang.reflect.Type;

public class RawConverter implements Converter
{

	@Override
	public ResponseBody convert(ResponseBody data, Type type)
	{
		return data;
	}
}
