package com.quanefen.sight.common.util

import app.model.ItemData

/** This list in display order (see ItemPrices.sortItems). */
fun List<ItemData.ItemEntry2>.sortItems(): List<ItemData.ItemEntry2> =
    ItemPrices.sortItems(this).filterNotNull()
