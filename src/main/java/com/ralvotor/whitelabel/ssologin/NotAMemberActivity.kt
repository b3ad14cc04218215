/*
 * Opened from the "not a member" link of SsoLoginActivity's sign-in form. It tells the visitor that
 * an account is needed and offers the sign-up form: its button opens SsoLoginActivity with
 * "screen_open" set to "signUp", the extra that makes init apply the sign-up form config. The up
 * arrow goes back to the sign-in form.
 */
package com.ralvotor.whitelabel.ssologin

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.ralvotor.whitelabel.R
import com.ralvotor.whitelabel.commonActivites.BaseActivity

class NotAMemberActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_a_member)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Button>(R.id.signUpButton).setOnClickListener {
            startActivity(Intent(this, SsoLoginActivity::class.java).putExtra("screen_open", "signUp"))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts the same as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
