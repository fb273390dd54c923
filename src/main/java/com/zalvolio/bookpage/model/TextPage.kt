/*
 * Holds one page of text: a title, its lines and a position.
 */
package com.zalvolio.bookpage.model

import java.util.ArrayList

class TextPage {
    var title: String = "" //标题
    var lines: ArrayList<String> = ArrayList()//内容
    var position: Int = 0  //位置
}
