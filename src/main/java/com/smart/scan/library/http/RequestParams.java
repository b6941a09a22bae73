/*
 * Holds process-wide common parameters and builds per-request metadata and JSON bodies.
 * commonParams is a lazily created static map that HttpRequest copies into its headers at
 * construction. buildCommonParams builds a new map on each call for query strings. toJson
 * serializes a flat String map and can wrap it in an encrypted "data" field, and buildDeviceInfo
 * gathers device and ROM details into JSON.
 */
package com.smart.scan.library.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.library.security.SecJob;
import com.smart.scan.library.util.ChannelUtil;
import com.smart.scan.library.util.HarmonyUtil;
import com.smart.scan.library.util.RomUtil;
import com.smart.scan.library.util.UserAgentUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestParams
{

	/**
	 * Null until the first put; getCommonParams can therefore return null, which HttpRequest
	 * checks for.
	 */
	private static Map<String, String> commonParams;

	public static void putCommonParam(String key, String value)
	{
		// Empty keys are ignored; null values are stored.
		if (TextUtils.isEmpty(key)) return;
		if (null == commonParams)
		{
			commonParams = new HashMap<String, String>();
		}
		commonParams.put(key, value);
	}

	/**
	 * Creates the map even when headers is null, so getCommonParams is non-null afterwards.
	 */
	public static void putAllCommonParams(Map<String, String> headers)
	{
		if (null == commonParams)
		{
			commonParams = new HashMap<String, String>();
		}
		if (null != headers)
		{
			commonParams.putAll(headers);
		}
	}

	public static Map<String, String> buildCommonParams()
	{
		Map<String, String> map = new ArrayMap<>();
		map.put("","1");
		map.put("",String.valueOf(Build.VERSION.SDK_INT));
		map.put("",Build.VERSION.RELEASE);
		map.put("appVerCode", String.valueOf(ChannelUtil.getVersionCode()));
		map.put("appVerName", ChannelUtil.getVersionName());
		map.put("channel", ChannelUtil.getChannel());
		map.put("packageName", ChannelUtil.getPackageName());
		map.put("uid", PhoneInfo.getUid());
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		return map;
	}

	public static String toSignedJson(Context context, Map<String, String> paramsMap)
	{
		return toJson(context, paramsMap, true);
	}

	/**
	 * Returns an empty string when paramsMap is null; every value is added as a JSON string.
	 */
	public static String toJson(Context context, Map<String, String> paramsMap, boolean isNeedSign)
	{
		String json = "";
		if (paramsMap != null)
		{
			JsonObject jsonObject = new JsonObject();
			for (String key : paramsMap.keySet())
			{
				jsonObject.addProperty(key, paramsMap.get(key));
			}
			// With signing, the plain JSON text is encrypted by SecJob and sent as {"data": ...};
			// without it, the plain object text is returned.
			if (isNeedSign)
			{
				JsonObject object = new JsonObject();
				object.addProperty("data", SecJob.encrypt(context, jsonObject.toString(), 1));
				json = object.toString();
			}
			else
			{
				json = jsonObject.toString();
			}
		}
		return json;
	}

	public static Map<String, String> getCommonParams()
	{
		return commonParams;
	}

	public static String buildDeviceInfo()
	{
		Map<String, String> map = new HashMap<>();
		map.put("imei", PhoneInfo.getImei());
		map.put("mac", PhoneInfo.getMac());
		map.put("imsi", PhoneInfo.getImsi());
		map.put("adid", PhoneInfo.getAdid());
		map.put("brand", PhoneInfo.getBrand());
		map.put("model", PhoneInfo.getModel());
		map.put("resolution", PhoneInfo.getResolution());
		map.put("netinfo", PhoneInfo.getNetInfo());
		map.put( "", RomUtil.getRomName());
		map.put( "", RomUtil.getRomCode() + "");
		map.put( "", PhoneInfo.getDeviceId());
		map.put("", PhoneInfo.getUid());
		map.put("userAgent", UserAgentUtil.getUserAgent());
		map.put("iccid", PhoneInfo.getIccid());
		// Seconds since the epoch, unlike the milliseconds in buildCommonParams.
		map.put("timestamp", (System.currentTimeMillis() / 1000) + "");
		map.put("oaid", PhoneInfo.getOaid());
		map.put("", RomUtil.getRomInfo());
		map.put("romVersion", RomUtil.getRomVersion());
		map.put("targetSDKVersion", String.valueOf(PhoneInfo.getTargetSdkVersion()));
		map.put("cpuCores", PhoneInfo.getCpuCores() + "");
		map.put("hmBrand", HarmonyUtil.getBrand());
		map.put("hmVersion", HarmonyUtil.getVersion());
		// Reading the property may throw, e.g. a SecurityException; any Throwable just leaves
		// httpAgent out.
		try
		{
			map.put("httpAgent", System.getProperty("http.agent"));
		}
		catch (Throwable throwable)
		{
		}
		return new Gson().toJson(map);
	}

	/**
	 * Does nothing before the map exists.
	 */
	public static void removeCommonParam(String key)
	{
		if (null != commonParams)
		{
			commonParams.remove(key);
		}
	}
}
