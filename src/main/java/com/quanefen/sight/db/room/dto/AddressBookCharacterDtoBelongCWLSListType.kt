package com.quanefen.sight.db.room.dto

import com.google.gson.reflect.TypeToken
import app.dto.BelongCWLS

/**
 * Gson type token for a list of [BelongCWLS].
 */
class AddressBookCharacterDtoBelongCWLSListType : TypeToken<List<BelongCWLS>>()
