/*
 * Shows the string from the "transText" extra in one TextView filling the window at text size 32.
 * A missing extra gives null, which shows as empty text.
 */
package com.xz.english.assamese.translator.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class LargeTransResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            textSize = 32f
            text = intent.getStringExtra("transText")
        })
    }
}
