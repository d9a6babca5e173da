package app.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Layout of the point currency label that stands before a count: a small gap to the count. */
fun pointLabelModifier(): Modifier = Modifier.padding(end = 4.dp)
