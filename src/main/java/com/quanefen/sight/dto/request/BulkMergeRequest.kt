/*
 * Request body pairing a source and a destination, each named by cid, retainer flag and storage.
 */
package com.quanefen.sight.dto.request

data class BulkMergeRequest(
    var from: BulkMergeFromRequest,
    var to: BulkMergeToRequest,
) {
    data class BulkMergeFromRequest(
        var cid: String,
        var isRetainer: Boolean,
        var storage: String,
        var itemIdList: List<String>,
    )

    data class BulkMergeToRequest(
        var cid: String,
        var isRetainer: Boolean,
        var storage: String,
        var itemIdLists: List<List<String>>,
    )
}
