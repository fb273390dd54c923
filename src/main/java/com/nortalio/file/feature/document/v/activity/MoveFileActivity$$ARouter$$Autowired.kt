/*
 * Fills a MoveFileActivity's annotated fields from its launching Intent. Each field reads the
 * extra under its key. When the extra is absent, the field keeps its current value, so the
 * defaults declared on the activity survive.
 */
package com.nortalio.file.feature.document.v.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MoveFileActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a MoveFileActivity; otherwise this cast throws.
    val substitute: MoveFileActivity = target as MoveFileActivity
    substitute.currentMoveMode = substitute.intent.getIntExtra("key_move_mode", substitute.currentMoveMode)
    // The elvis fallback covers a missing extras bundle, which would otherwise assign null over
    // the default.
    substitute.moveDirPath = substitute.intent.getExtras()?.getString("key_move_dir_path", substitute.moveDirPath) ?: substitute.moveDirPath
    substitute.moveFilePath = substitute.intent.getExtras()?.getString("key_move_file_path", substitute.moveFilePath) ?: substitute.moveFilePath
    substitute.moveDirPathUri = substitute.intent.getExtras()?.getString("key_move_dir_uri", substitute.moveDirPathUri) ?: substitute.moveDirPathUri
  }
}
