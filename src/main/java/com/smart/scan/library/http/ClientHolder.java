/*
 * Shares one proxy client, created at class load from ServiceFactory's debug flag at that moment.
 */
package com.smart.scan.library.http;

public class ClientHolder
{

	private static com.smart.scan.library.http.wrap.DefaultProxyClient client = new com.smart.scan.library.http.wrap.DefaultProxyClient(ServiceFactory.isDebug());

	/***
	 * 获取网络请求客户端
	 */
	public static ProxyClient getClient()
	{
		return client;
	}
}
