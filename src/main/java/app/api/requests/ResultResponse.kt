package app.api.requests

/** Body of a call whose reply only tells that it succeeded. */
class ResultResponse
