package app.api.requests

import com.quanefen.sight.SightApplication

class DeleteAuthRequest {
    suspend fun requestData(data: Map<String, Any>): Any {
        // Takes no fields, so everything sent comes from the data map.
        return SightApplication.instance.loginService.deleteAuth(data)
    }
}
