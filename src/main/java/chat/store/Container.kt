package chat.store

/** What a ChatRoomDao made without a value holds (see ChatRoomDao.container); callers read no members from it. */
class Container
