package util.framework.init

import util001.framework.init.BA

/** Keys for the age verification screen. */
object Keys {
    const val EXTRA_PURCHASE_ITEM = BA.Ma
    const val LIST_TINT_ATTR = "SectionBgBaseColor"
}
