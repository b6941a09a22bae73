/*
 * Creates dynamic proxies for service interfaces. Each interface call is parsed once into a cached
 * ServiceMethod, bound to the arguments to form an HttpRequest, and returned as the Call from
 * newCall. The class also holds a static debug flag read by ClientHolder and helpers that test for
 * code 200.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.bean.Response;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceFactory
{

	/**
	 * Guarded by its own lock in loadServiceMethod, so concurrent first calls build only one
	 * ServiceMethod per Method.
	 */
	private final Map<Method, ServiceMethod> methodCache = new LinkedHashMap<>();

	public static final int CODE_NOT_ACCEPTABLE = 406;

	public static final int CODE_PROXY_AUTH = 407;

	public static final int CODE_TIMEOUT = 408;

	private static final int OK_CODE = 200;

	private static boolean debugEnabled = false;

	public static boolean isDebug()
	{
		return debugEnabled;
	}

	private ServiceMethod loadServiceMethod(Method method)
	{
		synchronized (methodCache)
		{
			ServiceMethod result = methodCache.get(method);
			if (result == null)
			{
				result = new ServiceMethod.Builder(method).build();
				methodCache.put(method, result);
			}
			return result;
		}
	}

	/**
	 * 判断返回码是否是OK状态码
	 */
	@Deprecated
	public static boolean isSuccessCode(int code)
	{
		if (OK_CODE == code)
		{
			return true;
		}
		return false;
	}

	/**
	 * True only for a non-null response whose code is 200.
	 */
	public static boolean isSuccess(Response response)
	{
		if (response != null && OK_CODE == response.getCode())
		{
			return true;
		}
		return false;
	}

	public static void setDebug(boolean debug)
	{
		ServiceFactory.debugEnabled = debug;
	}

	/**
	 * The builder carries no settings, so every factory behaves the same.
	 */
	public ServiceFactory(FactoryBuilder factoryBuilder)
	{

	}

	@SuppressWarnings("unchecked")
	public <T> T create(final Class<T> service)
	{
		return (T) Proxy.newProxyInstance(
				service.getClassLoader(),
				new Class<?>[]{service},
				new InvocationHandler()
				{
					@Override
					public Object invoke(Object proxy, Method method, Object... args)
							throws Throwable
					{
						// Object methods such as toString run on the handler itself and are not
						// sent as requests.
						if (method.getDeclaringClass() == Object.class)
						{
							return method.invoke(this, args);
						}
						ServiceMethod serviceMethod = loadServiceMethod(method);
						HttpRequest request = serviceMethod.bind(args);
						return request.newCall();
					}
				});
	}

	public static final class FactoryBuilder
	{

		public ServiceFactory build()
		{
			return new ServiceFactory(this);
		}
	}

}
