package com.smart.scan.library.util;

import com.getkeepsafe.relinker.ReLinker;
import com.smart.scan.library.util.exception.SoLoadError;

import java.util.HashSet;

public class MySoLoader {

  private static LibraryLoadSource fallbackLoader = null;
  private static LoaderHandler errorHandler = null;

  private static void handleError(LoaderHandler handler, Throwable t) {
    // 首先交给调用方的 handler 处理，如果没有设置或者返回 false，再调用 errorHandler 处理
    if (handler != null && handler.onError(t)) {
      return;
    }
    if (errorHandler != null && errorHandler.onError(t)) {
      return;
    }
    throw new SoLoadError(t);
  }

  public static void loadLibraryInternal(LibraryLoadSource source, String libname, LoaderHandler handler) {
    try {
      if ((source == null || !source.tryLoad(libname))
              && (fallbackLoader == null || !fallbackLoader.tryLoad(libname))) {
        ReLinker.recursively().loadLibrary(ChannelUtil.getContext(), libname);
      }
    } catch (Throwable t) {
      handleError(handler, t);
    }
  }

  public static void loadLibrary(String libname) {
    loadLibraryWithHandler(libname, null);
  }

  public static void loadLibraryWithHandler(String libname, LoaderHandler handler) {
    loadLibraryInternal(null, libname, handler);
  }

  /**
   * 设置后，如果 loadLibrary 找不到 so 时，会尝试从 fallback loader 加载
   */
  public static void setFallbackLoader(LibraryLoadSource loader) {
    fallbackLoader = loader;
  }

  /**
   * 设置 loadLibrary 失败时，在调用方没有自行处理的时候，会调用这里设置的 handler
   */
  public static void setErrorHandler(LoaderHandler handler) {
    errorHandler = handler;
  }

  public static abstract class LibraryLoadSource {
    private HashSet<String> loadedLibraries = new HashSet<>();

    boolean tryLoad(String libname) {
      if (loadedLibraries.contains(libname)) {
        return true;
      }
      boolean result = doLoad(libname);
      if (result) {
        loadedLibraries.add(libname);
      }
      return result;
    }

    /**
     * 实现此方法来加载 so，加载成功过的库不会再次调用
     * @return true 表示加载了这个库，false 表示没有这个库
     * 如果抛出异常，表示加载出错
     */
    protected abstract boolean doLoad(String libname);
  }

  public interface LoaderHandler {
    /**
     * 当 loadLibrary 加载失败时触发
     * @return 如果返回 true，MySoLoader 内部不会抛出异常
     */
    boolean onError(Throwable t);
  }
}
