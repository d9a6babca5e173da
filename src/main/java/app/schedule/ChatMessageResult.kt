package app.schedule

import app.data.FirestoreChatMessageListBaseModel.ChatMessageData

/** An older page of a chat room's messages, oldest first. */
class ChatMessageResult(val messages: ArrayList<ChatMessageData>)
