/*
 * Assembles 7z command lines as single strings. "a" adds to an archive of the -t type, "x"
 * extracts with full paths, and -y answers every prompt with yes. Every path and password goes
 * through quote, so spaces and quotes in them stay inside one argument.
 */
package com.nortalio.file.core.common.utils.compress.command

/**
 * 7z 命令行拼装，交给 P7ZipApi.executeCommand 执行
 */
object CommandBuilder {

    /**
     * 压缩：type 为 "zip" 或 "7z"
     */
    fun buildCompressCommand(sourcePath: String, outputPath: String, type: String): String =
        "7z a -t$type -y ${quote(outputPath)} ${quote(sourcePath)}"

    /**
     * 加密压缩，7z 格式同时加密文件名
     */
    fun buildEncryptedCompressCommand(
        sourcePath: String,
        outputPath: String,
        type: String,
        password: String
    ): String {
        val headerEncrypt = if (type == "7z") " -mhe=on" else ""
        return "7z a -t$type -y -p${quote(password)}$headerEncrypt ${quote(outputPath)} ${quote(sourcePath)}"
    }

    /**
     * 解压到 outputPath，password 为空时不带密码
     */
    fun buildExtractCommand(sourcePath: String, outputPath: String, password: String): String {
        val passwordArg = if (password.isEmpty()) "" else " -p${quote(password)}"
        // -aoa overwrites existing files without asking. -o takes the output directory with no
        // space after it.
        return "7z x ${quote(sourcePath)} -o${quote(outputPath)} -aoa -y$passwordArg"
    }

    /**
     * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled.
     * For example, a"b becomes "a\"b" and a\b becomes "a\\b".
     */
    private fun quote(arg: String): String =
        "\"" + arg.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
}
