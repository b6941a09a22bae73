/*
 * Debug screen with one button that opens the React Native screen through RNActivity.open, with
 * empty statistics type and no extras. launch starts it from the application context rather than
 * an Activity.
 */
package com.smart.scan.rn

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.smart.scan.R
import com.smart.scan.base.ImmersiveActivity
import com.smart.scan.os.AppContext

class DebugRNActivity : ImmersiveActivity() {

    companion object {

        @JvmStatic
        fun launch() {
            val context = AppContext.getContext()
            val intent = Intent(context, DebugRNActivity::class.java)
            // The application context is not an Activity, so starting an activity from it needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        private fun onGoButtonClick(v: View) {
            RNActivity.open()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_rn)
        findViewAndSetClick(R.id.btn_go) { onGoButtonClick(it) }
    }

}
