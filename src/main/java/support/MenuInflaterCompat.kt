package support

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.view.SupportMenuInflater

/** Menu inflater for appcompat popup menus; it also reads the app: menu attributes. */
@SuppressLint("RestrictedApi")
class MenuInflaterCompat(context: Context) : SupportMenuInflater(context)
