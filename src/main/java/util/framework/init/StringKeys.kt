package util.framework.init

import util001.framework.init.BA

/** Template parameter keys for warnings. */
object StringKeys {
    const val WARNING_ARG_KEY = BA.lodestoneLabelKey
}
