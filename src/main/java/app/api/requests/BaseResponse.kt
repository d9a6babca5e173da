package app.api.requests

/** Body of a call that returns no data of its own. */
open class BaseResponse
