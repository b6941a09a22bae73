package com.smart.scan.library.http;

import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.lang.reflect.Type;

public class StringConverter implements Converter
{

	@Override
	public String convert(ResponseBody data, Type type) throws ConvertException
	{
		try
		{
			// The whole body is returned as text whatever the requested type, so this converter
			// suits String results only.
			return data.string();
		}
		catch (IOException e)
		{
			throw new ConvertException(e);
		}
	}
}
