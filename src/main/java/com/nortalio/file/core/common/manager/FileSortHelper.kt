/*
 * Maps a sort mode and direction to one condition code, with descending always picking the even
 * code of the pair. Modes 1 and any unknown mode give 0 or 1, mode 2 gives 4 or 5, and mode 3
 * gives 2 or 3; for example, mode 3 descending returns 2.
 */
package com.nortalio.file.core.common.manager

object FileSortHelper {

    /**
     * 根据排序方式和是否降序返回排序条件
     */
    fun getSortCondition(mode: Int, isDescend: Boolean): Int {
        return when (mode) {
            1 -> {
                if (isDescend){
                    0
                }else{
                    1
                }
            }
            2 -> {
                if (isDescend){
                    4
                }else{
                    5
                }
            }
            3 -> {
                if (isDescend){
                    2
                }else{
                    3
                }
            }
            else -> {
                if (isDescend){
                    0
                }else{
                    1
                }
            }
        }
    }
}
