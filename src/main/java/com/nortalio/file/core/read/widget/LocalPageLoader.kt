package com.nortalio.file.core.read.widget

/**
 * 本地文本（文件路径或授权目录中的 uri）的页面加载器
 */
class LocalPageLoader(pageView: PageView, path: String, uri: String) :
    PageLoader(pageView, path, uri)
