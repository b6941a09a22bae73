/*
 * Declares the three home-page HTTP endpoints as an annotated interface and exposes one shared
 * implementation of it, built by ServiceFactory on first use.
 */
package com.smart.scan.homepage.home.api;

import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.GET;
import com.smart.scan.library.http.JsonBody;
import com.smart.scan.library.http.POST;
import com.smart.scan.library.http.POSTJSON;
import com.smart.scan.library.http.RequestParamsNoEncrypt;
import com.smart.scan.library.http.ServiceFactory;
import com.smart.scan.library.http.bean.Response;

public class HomeApiHolder {
    public interface HomeApi {
        @GET("/app/config/index")
        Call<Response<HomeInfoEntity>> getHomeConfigInfo();

        @POST("/app/feature/auth")
        @POSTJSON
        @RequestParamsNoEncrypt
        Call<Response<Object>> featureAuth(@JsonBody String action);

        @GET("/app/config/tools")
        Call<Response<ToolInfoEntity>> getToolsInfo();
    }

    /**
     * The nested holder class is only initialized when getHomeApi first reads it, so the service
     * is built lazily, and the JVM runs that initialization at most once.
     */
    private static class HomeApiInstance {
        public static final HomeApi instance = new ServiceFactory.FactoryBuilder().build().create(HomeApi.class);
    }

    public static HomeApi getHomeApi() {
        return HomeApiInstance.instance;
    }
}
