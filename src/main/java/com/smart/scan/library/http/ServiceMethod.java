/*
 * Reads an API interface method once and keeps a reusable template; bind then turns each call's
 * arguments into an HttpRequest. Builder.build takes the verb and path from @GET or @POST and
 * checks that the declared return type is a Call. It then digs out the Call's type argument as the
 * result type and assigns one ParamSetter per parameter from its annotations. Any unsupported
 * shape fails at build time with an IllegalArgumentException that names the class and method.
 */
package com.smart.scan.library.http;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * One API method read once from its annotations: verb, path, result type, call class and the
 * setters that put each argument into the request.
 */
final class ServiceMethod
{

	private final String httpMethod;
	private final String url;
	private final Type returnType;
	private final Class<?> serviceClass;
	private final ParamSetter<Object>[] paramSetters;

	private ServiceMethod(Builder builder)
	{
		this.httpMethod = builder.httpMethod;
		this.url = builder.url;
		this.returnType = builder.returnType;
		this.serviceClass = builder.serviceClass;
		this.paramSetters = builder.paramSetters;
	}

	HttpRequest bind(Object[] args)
	{
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.setMethod(httpMethod)
				.setUrl(url)
				.setReturnType(returnType)
				.setServiceClass(serviceClass);
		// The setters line up with args by index. With no parameters the loop never reads args, so
		// a null args array does no harm.
		for (int i = 0; i < paramSetters.length; i++)
		{
			paramSetters[i].apply(builder, args[i]);
		}
		return builder.build();
	}

	static final class Builder
	{

		private final Method method;
		private String httpMethod;
		private String url;
		private Type returnType;
		private Class<?> serviceClass;
		private ParamSetter<Object>[] paramSetters;

		Builder(Method method)
		{
			this.method = method;
		}

		@SuppressWarnings("unchecked")
		ServiceMethod build()
		{
			GET get = method.getAnnotation(GET.class);
			POST post = method.getAnnotation(POST.class);
			if (get != null)
			{
				httpMethod = "GET";
				url = get.value();
			}
			else if (post != null)
			{
				httpMethod = "POST";
				url = post.value();
			}
			else
			{
				throw error("needs @GET or @POST");
			}
			Type type = method.getGenericReturnType();
			// The raw class of the declared type: Call for Call<Response<X>>, or the subclass
			// itself when a Call subtype is declared.
			serviceClass = TypeToken.get(type).getRawType();
			if (!Call.class.isAssignableFrom(serviceClass))
			{
				throw error("must return a Call");
			}
			returnType = resultType(type);
			Annotation[][] annotations = method.getParameterAnnotations();
			// A raw array, because Java cannot create an array of a generic type; the unchecked
			// warning is suppressed on build.
			paramSetters = new ParamSetter[annotations.length];
			for (int i = 0; i < annotations.length; i++)
			{
				for (Annotation annotation : annotations[i])
				{
					// Only @JsonBody is recognised. Other annotations on the same parameter are
					// ignored.
					if (annotation instanceof JsonBody)
					{
						paramSetters[i] = (ParamSetter) new ParamSetter.JsonBodySetter();
					}
				}
				// A parameter with no @JsonBody stops the build. No argument is ever silently
				// dropped from the request.
				if (paramSetters[i] == null)
				{
					throw error("parameter " + i + " has no known annotation");
				}
			}
			return new ServiceMethod(this);
		}

		private IllegalArgumentException error(String message)
		{
			// The message reads "ClassName.methodName: problem", for example "Api.load: must
			// return a Call".
			return new IllegalArgumentException(method.getDeclaringClass().getSimpleName() + "." + method.getName() + ": " + message);
		}

		/**
		 * The T of Call&lt;T&gt; as the returned type declares it, e.g. Response&lt;X&gt; for
		 * Call&lt;Response&lt;X&gt;&gt;, or AbsPageListResponse&lt;P&gt; for AbsPageCall&lt;P&gt;.
		 */
		private static Type resultType(Type type)
		{
			// bound maps each type variable seen so far to its concrete type, so a variable passed
			// up the hierarchy resolves through the levels below it. For Call<Response<X>>, the
			// raw class is Call and its T binds to Response<X>. The check against Call then
			// returns it on the first pass.
			Map<TypeVariable<?>, Type> bound = new HashMap<>();
			while (true)
			{
				Class<?> raw = TypeToken.get(type).getRawType();
				if (type instanceof ParameterizedType)
				{
					Type[] args = ((ParameterizedType) type).getActualTypeArguments();
					TypeVariable<?>[] vars = raw.getTypeParameters();
					for (int i = 0; i < vars.length; i++)
					{
						bound.put(vars[i], resolve(args[i], bound));
					}
				}
				if (raw == Call.class)
				{
					return bound.get(raw.getTypeParameters()[0]);
				}
				// Not yet at Call, so climb one level. The isAssignableFrom check in build ensures
				// the climb reaches Call.
				type = superOf(raw);
			}
		}

		private static Type superOf(Class<?> raw)
		{
			// An implemented interface that leads to Call is preferred over the superclass, since
			// a class may extend one type and get Call through an interface.
			for (Type face : raw.getGenericInterfaces())
			{
				if (Call.class.isAssignableFrom(TypeToken.get(face).getRawType()))
				{
					return face;
				}
			}
			return raw.getGenericSuperclass();
		}

		private static Type resolve(Type type, Map<TypeVariable<?>, Type> bound)
		{
			if (type instanceof TypeVariable)
			{
				Type value = bound.get(type);
				// A variable with no binding, as when a supertype is used raw, resolves to Object.
				return value != null ? value : Object.class;
			}
			if (type instanceof ParameterizedType)
			{
				// Cloned before being rewritten, so resolving never writes into the array the
				// reflected type handed out.
				Type[] args = ((ParameterizedType) type).getActualTypeArguments().clone();
				for (int i = 0; i < args.length; i++)
				{
					args[i] = resolve(args[i], bound);
				}
				// Rebuilds the type with resolved arguments. For example, Response<P> with P bound
				// to Foo becomes Response<Foo>.
				return TypeToken.getParameterized(((ParameterizedType) type).getRawType(), args).getType();
			}
			return type;
		}
	}
}
