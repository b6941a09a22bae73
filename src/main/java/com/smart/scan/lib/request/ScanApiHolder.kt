/*
 * Builds one ScanApi from a default ServiceFactory, shared by every request.
 */
package com.smart.scan.lib.request

import com.smart.scan.library.http.ServiceFactory
import kotlin.jvm.JvmStatic

object ScanApiHolder {
    @JvmStatic
    val api:ScanApi = ServiceFactory.FactoryBuilder().build().create(ScanApi::class.java)
}
