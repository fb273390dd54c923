/*
 * Hosts a MoveFileFragment that browses directories for a move, with its parameters arriving as
 * annotated intent extras. initView places the first fragment in the container and adds it to the
 * back stack under the starting directory path. Back presses walk up the directory tree. At a
 * storage root, the whole stack is cleared and the activity closes. Otherwise the app pops back to
 * the parent directory's fragment if a back-stack entry carries that path, or creates a new
 * fragment for the parent. Back-stack entry names are therefore directory paths, which
 * isStackFragment relies on.
 */
package com.nortalio.file.feature.document.v.activity

import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.feature.document.databinding.ActivityMoveFileBinding
import com.nortalio.file.feature.document.v.fragment.MoveFileFragment

@Route(path = "/document/MoveFileActivity")
class MoveFileActivity() : AppActivity<ActivityMoveFileBinding, BaseViewModel>() {

    override val mViewModel: BaseViewModel by viewModels()

    @Autowired(name = "key_move_mode")
    @JvmField
    var currentMoveMode: Int = 0

    @Autowired(name = "key_move_dir_path")
    @JvmField
    var moveDirPath: String? = FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH

    @Autowired(name = "key_move_file_path")
    @JvmField
    var moveFilePath: String? = null

    @Autowired(name = "key_move_dir_uri")
    @JvmField
    var moveDirPathUri: String? = null

    /**
     * Scans the back stack linearly and returns true when an entry was added under exactly this
     * path.
     */
    fun isStackFragment(navPath: String): Boolean {
        for (i in 0 until supportFragmentManager.backStackEntryCount) {
            if (supportFragmentManager.getBackStackEntryAt(i).name == navPath) {
                return true
            }
        }
        return false
    }

    override fun onBackPressed() {
        val entryCount = supportFragmentManager.backStackEntryCount
        TAG + ":::::::" + entryCount

        // With an empty back stack, the default back behaviour applies.
        if (entryCount == 0) {
            super.onBackPressed()
        } else {
            // The last fragment in the manager's list is taken as the one on screen.
            val fragment = supportFragmentManager.fragments.lastOrNull() as MoveFileFragment
            val navPath = fragment.geCurrentDirPath()
            // At the public user path or the external storage root there is no parent to show, so
            // every entry is popped inclusively and the activity then finishes.
            if (navPath == FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH || navPath == FileHelper.getExternalStorageDirectory()) {
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                super.onBackPressed()
            } else {
                // The parent is the text before the last slash; for example,
                // /storage/emulated/0/Download gives /storage/emulated/0. A null path gives an
                // empty string.
                if (isStackFragment(navPath?.substringBeforeLast("/") ?: "")) {
                    supportFragmentManager.popBackStack()
                } else {
                    fragment.createFragment(navPath?.substringBeforeLast("/") ?: "")
                }

            }
        }
    }

    override fun showNavBar(isNavBar: Boolean): Boolean {
        return !super.showNavBar(isNavBar)
    }

    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        return !super.showTitleBar(isTitleBar)
    }

    override fun ActivityMoveFileBinding.initView() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.right_in,
                R.anim.left_out,
                R.anim.left_in,
                R.anim.right_out
            )
            .replace(
                mBinding.container.id,
                MoveFileFragment.newInstance(
                    currentMoveMode,
                    moveFilePath,
                    moveDirPath,
                    moveDirPathUri
                )
            )
            .addToBackStack(moveDirPath)
            .commit()
    }
}
