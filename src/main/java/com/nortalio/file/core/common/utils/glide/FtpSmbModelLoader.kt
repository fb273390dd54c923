package com.nortalio.file.core.common.utils.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

/**
 * 为 Glide 提供 FTP/SMB URL 支持
 * DataFetcher 和 FtpSmbModelLoader 分别处理数据获取和模型加载两个关键环节
 */
class FtpSmbModelLoader : ModelLoader<String, InputStream> {
    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // The whole URL string is the cache key, so the same URL reuses cached results.
        return ModelLoader.LoadData(ObjectKey(model), FtpSmbDataFetcher(model))
    }

    override fun handles(model: String): Boolean {
        // The prefix match is case-sensitive.
        return model.startsWith("ftp://") || model.startsWith("smb://")
    }

    class Factory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            return FtpSmbModelLoader()
        }

        override fun teardown() {}
    }
}
