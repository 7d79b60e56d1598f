package com.wx.weather.lucky.ui.mine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.wx.weather.lucky.R
import kotlinx.android.synthetic.main.hc_activity_guide_dialog.*

/** A guide over the system settings screen; a tap closes it. */
class HCGuideDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hc_activity_guide_dialog)
        ll_guide.setOnClickListener { finish() }
    }
}
