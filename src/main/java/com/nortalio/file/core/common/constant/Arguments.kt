/*
 * Shared string keys for passing values between screens; sender and reader must use the same
 * constant, as keys match only by exact text.
 */
package com.nortalio.file.core.common.constant

object Arguments {
    const val DIR_PATH = "current_dir_path"
    const val SAF_URI_PATH = "current_saf_uri"
    const val LOCAL_PATH = "local_path"
    const val NAV_CONTAINER_MODE = "nav_container_mode"
    const val FILE_PATH_LIST = "file_path_list"
    const val MOVE_FILE_PATH = "move_file_path"
    const val MOVE_FILE_MODE = "move_file_mode"
    const val FILE_CLIPPING_MODE = "file_clipping_mode"
    const val FILE_MANAGER_MODE = "file_manager_mode"
}
