package da

import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import java.lang.reflect.Field

/**
 * JSON key of a field (used from Java and Kotlin models). Gson reads it through [FieldNames],
 * which a GsonBuilder takes with setFieldNamingStrategy.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class JsonKey(val value: String)

/** Names a field by its [JsonKey] or app.json.JsonName annotation, else by its own name. */
object FieldNames : FieldNamingStrategy {
    override fun translateName(f: Field): String =
        f.getAnnotation(JsonKey::class.java)?.value
            ?: f.getAnnotation(app.json.JsonName::class.java)?.value
            ?: FieldNamingPolicy.IDENTITY.translateName(f)
}
