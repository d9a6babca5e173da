package app.api.requests

/**
 * Callbacks carry no payload; listeners learn only which phase a request reached.
 */
interface RequestStateListener {

  fun onStart() {}

  fun onSuccess() {}

  fun onError() {}

  // As the chat room store's listener: its sync state, its rooms or its FC rooms changed.
  fun notifyTalkGroupProgressStatus() {}

  fun notifyCacheChatRoomDatas() {}

  fun notifyCacheFcChatRoomDatas() {}

}
