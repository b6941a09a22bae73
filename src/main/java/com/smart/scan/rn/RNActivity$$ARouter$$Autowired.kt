/*
 * Copies the statisticsType and extras strings from RNActivity's launching Intent extras into its
 * fields. RNActivity runs it through ARouter.inject at the start of onCreate. When there are no
 * extras, or a key is missing, the field keeps its current value.
 */
package com.smart.scan.rn

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the target's class name plus "$$ARouter$$Autowired"
class `RNActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than an RNActivity makes this cast throw.
        val substitute = target as RNActivity

        val bundle = substitute.intent.extras
        // getString with a default returns the field's current value when the key is absent.
        substitute.statisticsType =
            if (null == bundle) substitute.statisticsType else bundle.getString(
                "statisticsType",
                substitute.statisticsType
            )

        substitute.extras =
            if (null == bundle) substitute.extras else bundle.getString("extras", substitute.extras)
    }
}
