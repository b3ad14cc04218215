package com.velsalin.fireworklibrary.views

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Shows the page in the "action_url" extra in a WebClientFragment, which hands the code of a
 * "redirect_uri" redirect to the SDK's login. The activity ends with the dialog.
 */
class FireworkWebClientActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        val fragment = WebClientFragment()
        fragment.arguments = intent.extras
        fragment.dialogDismissListener = object : WebClientFragment.DialogDismissListener {
            override fun onDismissed() {
                finish()
            }
        }
        fragment.show(supportFragmentManager, "web_client")
    }
}
