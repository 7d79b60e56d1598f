/*
 * Shows a looping frame animation in a full-width window anchored to the screen bottom, starting
 * it once the layout loads and stopping it on destroy.
 */
package com.wx.weather.lucky.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.wx.weather.lucky.R

class HCUsageDialogActivity : AppCompatActivity() {
    @JvmField
    var drawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Writing the edited attributes back applies the full width and wrapped height.
        window.attributes = params
        val ivUsageAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        this.drawable = ivUsageAnim.drawable as AnimationDrawable
        this.drawable!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // drawable stays null if onCreate did not reach the assignment.
        if (drawable == null) {
            return
        }
        if (drawable!!.isRunning) {
            drawable!!.stop()
        }
    }
}
