package app.adapter

import app.model.ItemData.ItemEntry2

 /* アイテムデータ */
data class MergeItemData(
    var checked         : Boolean = false,
    var otherCheckStorage : String = "",
    val fromStackSum    : Int,
    val toStackSum      : Int,
    val toItemIDList    : List<String>,
    val fromStorageIcon : Int,
    val toStorageIcon   : Int,
    val item            : ItemEntry2,
    var mergeStatus     : Int = 0
)
