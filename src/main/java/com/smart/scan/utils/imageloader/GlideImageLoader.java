/*
 * Static helpers that start Glide image requests, mostly into an ImageView. Most methods return
 * early when the owner (context, activity or fragment) or the view fails its check, then build
 * RequestOptions. The options are one of: a center crop followed by rounded corners, a placeholder
 * only, a caller-supplied object, or a placeholder plus a fixed size. Each method then picks GIF
 * decoding when isGif is set and hands the request to Glide, which does the actual work.
 * loadWithListener and preload load without a view, and they are the only two that do not catch
 * exceptions.
 */
package com.smart.scan.utils.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.smart.scan.library.util.ContextUtils;
import com.smart.scan.library.util.DensityUtil;

import java.io.File;

/**
 * 封装Glide图片加载。
 */
public class GlideImageLoader {
	/**
	 * 带圆角的图片
	 */
	public static void loadRounded(Context context, ImageView imageView, Uri uri, float radius, boolean isGif) {
		// Every caller-facing rejection ends the call silently, with no callback or log, so a
		// skipped load looks the same as a load that never finished.
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			// MultiTransformation runs its parts in order: the bitmap is cropped to the view's
			// shape first and then its corners are cut, so the rounding lands on the visible
			// corners. The radius goes through DensityUtil.dp2px before it reaches RoundedCorners,
			// and skipMemoryCache(false) keeps the memory cache in use.
			RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(
					new CenterCrop(),
					new RoundedCorners(DensityUtil.dp2px(radius))))
					.skipMemoryCache(false);
			// The GIF branch differs only by the extra asGif() call before load; the options and the
			// view are the same in both branches.
			if (isGif) {
				Glide.with(context)
						.asGif()
						.load(uri)
						.apply(options)
						.into(imageView);
			} else {
				Glide.with(context)
						.load(uri)
						.apply(options)
						.into(imageView);
			}

		} catch (Exception e) {
			// Any exception thrown while building or starting the request is only printed, so the
			// view keeps whatever image it already showed.
			e.printStackTrace();
		}
	}

	/**
	 * 带圆角的图片
	 */
	public static void loadRoundedFile(Context context, ImageView imageView, File uri, float radius, boolean isGif) {
		// Same steps as loadRounded; only the model passed to load is a File instead of a Uri.
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(
					new CenterCrop(),
					new RoundedCorners(DensityUtil.dp2px(radius))))
					.skipMemoryCache(false);
			if (isGif) {
				Glide.with(context)
						.asGif()
						.load(uri)
						.apply(options)
						.into(imageView);
			} else {
				Glide.with(context)
						.load(uri)
						.apply(options)
						.into(imageView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 带圆角的网络图片
	 */
	public static void loadRoundedUrl(Context context, ImageView imageView, String uri, float radius, boolean isGif) {
		// The string model is handed to Glide unchanged, so the loader Glide picks for that string
		// decides how it is fetched.
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(
					new CenterCrop(),
					new RoundedCorners(DensityUtil.dp2px(radius))))
					.skipMemoryCache(false);
			if (isGif) {
				Glide.with(context)
						.asGif()
						.load(uri)
						.apply(options)
						.into(imageView);
			} else {
				Glide.with(context)
						.load(uri)
						.apply(options)
						.into(imageView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadResourceWithSize(Context context, final ImageView imageView, int resid, int placeholderid,
	                                        boolean isGif) {
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			// No size is set here; the only option beyond caching is the placeholder, which the
			// view shows until the resource is decoded.
			RequestOptions options =
					RequestOptions.placeholderOf(placeholderid).skipMemoryCache(false);
			if (isGif) {
				Glide.with(context)
						.asGif()
						.load(resid)
						.apply(options)
						.into(imageView);
			} else {
				Glide.with(context)
						.load(resid)
						.apply(options)
						.into(imageView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadFileWithSize(Context context, final ImageView imageView, File resid, int placeholderid,
	                                    boolean isGif) {
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			RequestOptions options =
					RequestOptions.placeholderOf(placeholderid).skipMemoryCache(false);
			if (isGif) {
				Glide.with(context)
						.asGif()
						.load(resid)
						.apply(options)
						.into(imageView);
			} else {
				Glide.with(context)
						.load(resid)
						.apply(options)
						.into(imageView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadUrlWithSize(Context context, final ImageView imageView, String resid, int placeholderid,
	                                   boolean isGif) {
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			RequestOptions options =
					RequestOptions.placeholderOf(placeholderid).skipMemoryCache(false);
			if (isGif) {
				Glide.with(context)
						.asGif()
						.load(resid)
						.apply(options)
						.into(imageView);
			} else {
				Glide.with(context)
						.load(resid)
						.apply(options)
						.into(imageView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * There is no ImageView here: the result reaches the caller only through the listener, with a
	 * null listener allowed. There is no try/catch, so an exception from Glide.with or load
	 * propagates to the caller.
	 */
	public static void loadWithListener(Context context, final String url, final ImageLoadListener listener) {
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		Glide.with(context)
				.load(url)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean
							isFirstResource) {
						if (listener != null) {
							listener.onLoadFail();
						}
						// Returning false lets Glide go on with its normal handling and pass the
						// failure or resource to the target as well.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource
							dataSource, boolean isFirstResource) {
						if (listener != null) {
							listener.onLoadSuccess(resource);
						}
						return false;
					}
				})
				.into(new SimpleTarget<Drawable>() {
					// The target deliberately does nothing; it exists only so that into() has
					// somewhere to deliver the drawable after the listener has seen it.
					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
							transition) {

					}
				});
	}

	public static void loadDrawableWithOptions(final Activity activity, ImageView imageView, Drawable uri,
	                                           RequestOptions options, boolean isGif) {
		// Only a null activity is rejected here; a finishing or destroyed activity still reaches
		// Glide.with.
		if (activity == null) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			// With null options the request runs on Glide's defaults; otherwise the caller's
			// options are applied as they are, with nothing added.
			if (options == null) {
				if (isGif) {
					Glide.with(activity)
							.asGif()
							.load(uri)
							.into(imageView);
				} else {
					Glide.with(activity)
							.load(uri)
							.into(imageView);
				}

			} else {
				if (isGif) {
					Glide.with(activity)
							.asGif()
							.load(uri)
							.apply(options)
							.into(imageView);
				} else {
					Glide.with(activity)
							.load(uri)
							.apply(options)
							.into(imageView);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadActivityUrl(Activity activity, ImageView imageView, String uri, RequestOptions
			options, boolean isGif) {
		// Unlike loadDrawableWithOptions, this variant also rejects an activity that is destroyed
		// or finishing, before Glide.with can bind a request to it.
		if ((activity == null) || (activity.isDestroyed()) || (activity.isFinishing())) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			if (options == null) {
				if (isGif) {
					Glide.with(activity)
							.asGif()
							.load(uri)
							.into(imageView);
				} else {
					Glide.with(activity)
							.load(uri)
							.into(imageView);
				}

			} else {
				if (isGif) {
					Glide.with(activity)
							.asGif()
							.load(uri)
							.apply(options)
							.into(imageView);
				} else {
					Glide.with(activity)
							.load(uri)
							.apply(options)
							.into(imageView);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void loadResourceWithOptions(final Context context, ImageView imageView, int uri, RequestOptions
            options, boolean isGif) {
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			if (options == null) {
				if (isGif) {
					Glide.with(context)
							.asGif()
							.load(uri)
							.into(imageView);
				} else {
					Glide.with(context)
							.load(uri)
							.into(imageView);
				}

			} else {
				if (isGif) {
					Glide.with(context)
							.asGif()
							.load(uri)
							.apply(options)
							.into(imageView);
				} else {
					Glide.with(context)
							.load(uri)
							.apply(options)
							.into(imageView);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadUriWithOptions(Context context, ImageView imageView, Uri uri, RequestOptions options,
	                                      boolean isGif) {
		// Only null is checked here, not ContextUtils.isContextValid as in the other Context-based
		// methods.
		if (context == null) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			if (options == null) {
				if (isGif) {
					Glide.with(context)
							.asGif()
							.load(uri)
							.into(imageView);
				} else {
					Glide.with(context)
							.load(uri)
							.into(imageView);
				}

			} else {
				if (isGif) {
					Glide.with(context)
							.asGif()
							.load(uri)
							.apply(options)
							.into(imageView);
				} else {
					Glide.with(context)
							.load(uri)
							.apply(options)
							.into(imageView);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadUrlWithOptions(Context context, ImageView imageView, String uri, RequestOptions
			options, boolean isGif) {
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			if (options == null) {
				if (isGif) {
					Glide.with(context)
							.asGif()
							.load(uri)
							.into(imageView);
				} else {
					Glide.with(context)
							.load(uri)
							.into(imageView);
				}
			} else {
				if (isGif) {
					Glide.with(context)
							.asGif()
							.load(uri)
							.apply(options)
							.into(imageView);
				} else {
					Glide.with(context)
							.load(uri)
							.apply(options)
							.into(imageView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadFragmentUrl(Fragment fragment, ImageView imageView, String uri, RequestOptions
			options, boolean isGif) {
		// A fragment that is not added is skipped; Glide.with(fragment) ties the request to that
		// fragment's lifecycle.
		if (fragment == null || !fragment.isAdded()) {
			return;
		}

		if (imageView == null) {
			return;
		}

		try {
			if (options == null) {
				if (isGif) {
					Glide.with(fragment)
							.asGif()
							.load(uri)
							.into(imageView);
				} else {
					Glide.with(fragment)
							.load(uri)
							.into(imageView);
				}
			} else {
				if (isGif) {
					Glide.with(fragment)
							.asGif()
							.load(uri)
							.apply(options)
							.into(imageView);
				} else {
					Glide.with(fragment)
							.load(uri)
							.apply(options)
							.into(imageView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载指定尺寸的图片
	 */
	public static void loadUriWithOverride(Context context, ImageView imageView, Uri uri, int placeholderid, int
			width, int height, boolean isGif) {
		if (!ContextUtils.isContextValid(context)) {
			return;
		}
		if (imageView == null) {
			return;
		}

		try {
			RequestOptions options =
					RequestOptions.placeholderOf(placeholderid).skipMemoryCache(false);
			if (isGif) {
				Glide.with(context)
                        .asGif()
						.load(uri)
						.apply(options)
						.override(width, height)
						.into(imageView);
			} else {
				Glide.with(context)
						.load(uri)
						.apply(options)
						.override(width, height)
						.into(imageView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void preload(Context context, String resid) {
        if (!ContextUtils.isContextValid(context)) {
            return;
        }

		// DiskCacheStrategy.DATA stores the fetched source data on disk, and preload() runs the
		// request with no view, so a later load of the same string can be served from the cache.
		Glide.with(context)
				.load(resid)
				.diskCacheStrategy(DiskCacheStrategy.DATA)
				.preload();
	}
}
