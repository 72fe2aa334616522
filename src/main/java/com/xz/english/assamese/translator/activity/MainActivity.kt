/*
 * Fills the window's content area with a new AsrFragment, so the whole voice-translation screen
 * lives in that fragment.
 */
package com.xz.english.assamese.translator.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.asr.ui.AsrFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, AsrFragment()).commit()
    }
}
