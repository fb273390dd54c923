/*
 * An activity whose creation only runs the base AppCompatActivity setup and sets no content view.
 */
package com.nortalio.file.core.common.v.app.adv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class advertiseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
