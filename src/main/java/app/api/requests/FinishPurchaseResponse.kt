package app.api.requests

/** Reply to finishing a purchase; nothing reads its fields. */
class FinishPurchaseResponse
