package com.nortalio.file.core.read

import android.graphics.Typeface

/**
 * 阅读正文使用的字体
 */
fun getTypeface(): Typeface = Typeface.DEFAULT
