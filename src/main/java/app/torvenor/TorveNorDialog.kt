/*
 * Draws a banner with a rounded plate and a character image. The plate shows a title and a pill
 * holding a point label, the current count, a fading "+acquired" text and "/max". Every moving or
 * changing value (plate offset, added-count alpha and offset, count scale and colour) is read from
 * viewParams. The caller animates the banner by recomposing with new values. Most colours come
 * from getThemeColor, which turns a theme attribute name into a colour through the current theme.
 */
package app.torvenor

import android.util.TypedValue
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.resources.attrs.AppContainer
import app.ui2.pointLabelModifier
import v4.fontFromAssets

@Composable
fun TorveNorContent(
    viewParams: TorveNorViewParams
) {
    // The context supplies the asset font and the "/max" colour. That colour is read by name
    // directly, not through a theme attribute.
    val context = LocalContext.current

    // Shadow and background share this shape, so the shadow's outline matches the filled plate.
    val cornerShape = RoundedCornerShape(12.dp)

    val bgColor = getThemeColor("CommonDialogTorveNorBgColor")
    val txtColor = getThemeColor("CommonDialogTorveNorTxtColor")

    // Only the title Text is given this family. The other texts use the default font family.
    val font = FontFamily(fontFromAssets(context.assets))

    // The outer height is fixed at 140dp and the plate is 60dp tall. plateOffset.y is applied as
    // dp, so a value of -30 moves the plate 30dp up from the centre.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(140.dp)) {
        // The width is capped at 400dp and the box is centred, so wide screens show a narrow
        // plate. Padding comes after offset, so the 16dp inset moves with the offset box.
        Box(
            modifier = Modifier
                .widthIn(min = 0.dp, max = 400.dp)
                .offset(x = 0.dp, y = viewParams.plateOffset.y.dp)
                .align(Alignment.Center)
                .padding(16.dp)
        ) {
            // The 84dp start padding leaves room for the image: 8dp start padding plus 72dp width
            // ends at 80dp, which gives a 4dp gap before the text.
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .align(Alignment.Center)
                .shadow(
                    12.dp, cornerShape
                )
                .background(
                    color = bgColor, cornerShape
                )
                .padding(start = 84.dp, end = 12.dp)) {
                // 10dp of top padding, two 20dp rows and 10dp of bottom padding give 60dp, which
                // exactly fills the plate height.
                Column(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = stringResource(id = R.string.dialog_get_kupo_title),
                        modifier = Modifier
                            .height(20.dp),
                        fontSize = 12.sp, color = txtColor,
                        fontWeight = FontWeight.Bold, fontFamily = font
                    )

                    // The corner radius of 10dp is half the 20dp height, so the ends of the pill
                    // are fully rounded.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp)
                            .background(
                                getThemeColor("ThemeBlackPer20Color"), RoundedCornerShape(10.dp)
                            )
                            .padding(horizontal = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            stringResource(id = R.string.common_currency_point),
                            modifier = pointLabelModifier(),
                            color = getThemeColor("ThemeWhiteColor"),
                            fontSize = AppContainer.nonScaledSp(11f),
                            fontWeight = FontWeight.Bold
                        )

                        // The acquired amount is drawn over the current count
                        Box(
                            modifier = Modifier.size(20.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // This is declared first, so the count below is drawn over it. The
                            // fade and the vertical shift are driven by addedCountAlpha and
                            // addedCountOffset from viewParams.
                            Text(
                                "+${viewParams.kupoNutsCountAcquired}",
                                modifier = Modifier
                                    .alpha(viewParams.addedCountAlpha)
                                    .offset(x = 0.dp, y = viewParams.addedCountOffset.y.dp),
                                color = getThemeColor("PaymentTxtPointColor"),
                                fontSize = AppContainer.nonScaledSp(14f),
                                fontWeight = FontWeight.Bold,
                            )

                            // The scale is applied around the text's own centre, so a pulse in
                            // kupoNutsCountScale does not move it within the 20dp box.
                            Text(
                                viewParams.kupoNutsCount.toString(),
                                modifier = Modifier
                                    .scale(viewParams.kupoNutsCountScale)
                                    .offset(x = 0.dp, y = (-1).dp),
                                color = viewParams.kupoNutsCountColor,
                                fontSize = AppContainer.nonScaledSp(16f),
                                fontWeight = FontWeight.Bold,
                            )
                        }

                        // This colour is read by name through ResourceHelper.getColor instead of
                        // getThemeColor, so it does not pass through a theme attribute.
                        Text(
                            "/${viewParams.kupoNutsCountMax}",
                            color = Color(ResourceUtil.ResourceHelper.getColor(context, "ThemeWhitePer50Color")),
                            fontSize = AppContainer.nonScaledSp(12f),
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }

            // Only an acquired count of exactly 2 picks the double image. Any other value,
            // including 0 or a negative one, uses the plain image.
            val kupoNutsImg = when (viewParams.kupoNutsCountAcquired) {
                2 -> {
                    R.drawable.img_kupo_p_double
                }
                else -> {
                    R.drawable.img_kupo
                }
            }
            // The image is declared after the plate, so it is drawn on top of it. It is aligned to
            // the start of the inner box, which already has 16dp of padding.
            androidx.compose.foundation.Image(
                painterResource(id = kupoNutsImg), "Moogle",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(72.dp, 64.dp)
                    .align(Alignment.CenterStart)
            )
        }
    }
}

// Resolves a color attribute of the current theme by its name.
@Composable
fun getThemeColor(name: String): Color {
    // The attribute id is looked up by name under the "attr" type. It is then resolved against the
    // theme of the current context.
    val attId = ResourceUtil.ResourceHelper.getResourceId("attr", name)
    val value = TypedValue();
    val context = LocalContext.current
    // Passing true follows references, so value.resourceId ends up holding the resource behind the
    // attribute.
    context.theme.resolveAttribute(attId, value, true)

    // Only value.resourceId is read, so the attribute must reference a colour resource. A literal
    // colour value in the theme would leave no resource id to load.
    return colorResource(id = value.resourceId)
}
