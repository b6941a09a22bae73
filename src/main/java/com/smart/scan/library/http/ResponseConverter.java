/*
 * Turns a response body into the requested type with Gson, first decrypting a nested data field
 * when needed. When the stored debug flag is on (default true), the body is parsed as Response. A
 * non-empty data string is then decrypted through SecJob and rebuilt together with code and
 * message before it is mapped to the target type.
 */
package com.smart.scan.library.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.library.http.exception.ConvertException;
import com.smart.scan.library.security.SecJob;
import com.smart.scan.library.util.ChannelUtil;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.PreferenceUtil;

import java.io.IOException;
import java.lang.reflect.Type;

public class ResponseConverter implements Converter
{

	/**
	 * Preference key behind setDebugMode and isDebugMode.
	 */
	private static final String DEBUG_USE_ALGORITHM_A = "key_debug_use_a";

	public ResponseConverter(Gson gson)
	{
		this.gson = gson;
	}

	public static void setDebugMode(boolean useA)
	{
		PreferenceUtil.putBoolean(DEBUG_USE_ALGORITHM_A, useA);
	}

	public static boolean isDebugMode()
	{
		return PreferenceUtil.getBoolean(DEBUG_USE_ALGORITHM_A, true);
	}

	private Gson gson;

	@Override
	public <T> T convert(ResponseBody data, Type type) throws ConvertException
	{
		String strVal = null;
		try
		{
			strVal = data.string();
			if (isDebugMode())
			{
				Response tempModel = JsonUtils.fromJson(strVal, Response.class);
				// A body with no data or empty data falls through to a plain Gson parse of the
				// whole text.
				if (tempModel != null && !TextUtils.isEmpty((CharSequence) tempModel.getData()))
				{
					String newData = SecJob.decrypt(ChannelUtil.getContext(), (String) tempModel.getData(), 1);
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("code", tempModel.getCode());
					jsonObject.addProperty("message", tempModel.getMessage());
					jsonObject.add("data", JsonUtils.fromJson(newData, JsonObject.class));
					return gson.fromJson(jsonObject, type);
				}
			}

			return gson.fromJson(strVal, type);
		}
		catch (IOException e)
		{
			// Read failures are wrapped without a body; parse failures below keep the raw text on
			// the exception for callers.
			throw new ConvertException(e);
		}
		catch (JsonSyntaxException e)
		{
			ConvertException exception = new ConvertException(e);
			exception.setResponse(strVal);
			throw exception;
		}
	}
}
