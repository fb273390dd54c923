package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import logging.Logger

class DocumentManagerViewModel {

    suspend fun moveFileOrDirectory(
        sourceFtpUrl: String,
        targetFtpUrl: String
    ) {
        var sourcePath = ""
        var targetPath = ""
        val sourceExtractedPath = FileHelper.extractPathFromFtpUrl(sourceFtpUrl)
        // The name comes from the full source URL, so the moved item keeps its name.
        val fileOrDirectoryName = FileHelper.getFileNameOrDirectoryNameWithRegex(sourceFtpUrl)
        sourcePath = FileHelper.encodePathForFtp(sourceExtractedPath)
        val oldTargetPath = FileHelper.extractPathFromFtpUrl(targetFtpUrl)
        val targetPathNotHasFileOrDirectoryName: String
        // Join the target directory and the source name with exactly one slash: "/a/" and "/a"
        // both become "/a/x.txt" for name "x.txt".
        if (oldTargetPath.endsWith("/")) {
            targetPathNotHasFileOrDirectoryName =
                oldTargetPath + fileOrDirectoryName
        } else {
            targetPathNotHasFileOrDirectoryName = "$oldTargetPath/" + fileOrDirectoryName
        }
        println("targetPath:::::$targetPathNotHasFileOrDirectoryName")
        // Encoding runs after the join, so the appended name is encoded too.
        targetPath = FileHelper.encodePathForFtp(targetPathNotHasFileOrDirectoryName)

        // The result is only logged, so callers get no success or failure signal from this method.
        FtpHelper.moveFileOrDirectory(
            newFileFtpUrl = sourcePath,
            targetFtpUrl = targetPath
        ) { isSuccess, description ->
            Logger.log("isSuccess:$isSuccess;$description;$sourcePath;$targetPath")
        }
    }

    suspend fun moveFileOrDirectoryList(
        currentFileManagerMode: Int,
        fileNameSets: Set<String>,
        moveFtpFiles: List<String>,
        targetPathFtpUrl: String,
        onMoveFileOrDirCallback: (Boolean, Int, Int, Int, String) -> Unit
    ) {
        FtpHelper.moveFilesAndDirectories(
            currentFileManagerMode = currentFileManagerMode,
            fileNameSets = fileNameSets,
            originFtpFiles = moveFtpFiles,
            targetPathFtpUrl = targetPathFtpUrl,
            concurrency = 3,
            onMoveFileOrDirCallback = onMoveFileOrDirCallback
        )
    }
}
