package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest

class DeleteBlockListRequest(val userIds: List<String>) {
    suspend operator fun invoke(requestData: Map<String, Any>?): Any {
        // The user ids go into a BlockList body unchanged. An empty list is still sent.
        val body = AddressBookRequest.BlockList(userIds)
        return SightApplication.R.addressBookService.deleteBlockList(requestData, body)
    }
}
