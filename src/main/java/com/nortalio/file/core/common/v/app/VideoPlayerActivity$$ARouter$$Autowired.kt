/*
 * Copies the video mode, video path, URI string and an optional list of video paths from the
 * launching intent into a VideoPlayerActivity. Each field keeps its current value when its key is
 * missing.
 */
package com.nortalio.file.core.common.v.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @see VideoPlayerActivity
 */
class `VideoPlayerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as VideoPlayerActivity
        val intent = substitute.intent
        val extras = intent.extras
        substitute.mVideoMode = intent.getIntExtra("key_video_mode", substitute.mVideoMode)
        substitute.mVideoPath = extras?.getString("key_video_path", substitute.mVideoPath) ?: substitute.mVideoPath
        substitute.currentUri = extras?.getString("key_jump_select_uri", substitute.currentUri) ?: substitute.currentUri
        // A missing extra, or one that is not an ArrayList, leaves mVideoPathList as it was; only
        // a list found here replaces it.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra("key_video_path_list") as? ArrayList<String>)?.let {
            substitute.mVideoPathList = it
        }
    }
}
