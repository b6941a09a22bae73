/*
 * Resolves which server environment the app uses and turns it into a URL prefix. getEnv prefers an
 * env set through setEnv and otherwise uses the project setting from EnvSwitcher. Both URL
 * builders ask EnvSwitcher.isOnline about that name. An online env yields only the scheme, any
 * other env yields the scheme plus "scan.<env>", and the log flag picks https over http.
 */
package com.smart.scan.library.http;

import android.text.TextUtils;

import com.galdetix.env.EnvSwitcher;

public class ApiHost
{
	private static final String HTTPS_PREFIX = "https://";
	private static final String HTTP_PREFIX = "http://";
	public static final String PROJECT = "scan";
	/**
	 * Override written by setEnv; null, empty or "normal" makes getEnv fall back to EnvSwitcher.
	 */
	public static String env;

	public static String getEnv()
	{
		if(!TextUtils.isEmpty(env) && !TextUtils.equals(env, "normal"))
		{
			return env;
		}

		return EnvSwitcher.getProjectEnv(PROJECT);
	}

	public static String buildUrl(boolean isLogEnabled)
	{
		String env = getEnv();
		boolean isOnlineEnv = EnvSwitcher.isOnline(env);
		String prefix = isOnlineEnv ? "" : "scan." + env + "";
		return (isLogEnabled ? HTTPS_PREFIX : HTTP_PREFIX) + prefix;
	}

	public static boolean isHttpUrl(String url)
	{
		return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
	}

	public static String getBaseUrl()
	{
		return buildBaseUrl(false);
	}

	public static String buildBaseUrl(boolean isLogEnabled)
	{
		String env = getEnv();
		boolean isOnlineEnv = EnvSwitcher.isOnline(env);
		String prefix = isOnlineEnv ? "" : "scan." + env + "";
		return (isLogEnabled ? HTTPS_PREFIX : HTTP_PREFIX) + prefix;
	}
	public static void setEnv(String env)
	{
		ApiHost.env = env;
	}
}
