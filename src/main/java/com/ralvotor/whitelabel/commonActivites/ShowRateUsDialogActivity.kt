/*
 * A plain Activity, not the app's BaseActivity, that sets the rate-us dialog layout and adds no
 * logic of its own.
 */
package com.ralvotor.whitelabel.commonActivites

import android.app.Activity
import android.os.Bundle
import com.ralvotor.whitelabel.R

/**
 * For Showing RateUS Dialog
 */
class ShowRateUsDialogActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_rate_us_dialog)
    }
}
