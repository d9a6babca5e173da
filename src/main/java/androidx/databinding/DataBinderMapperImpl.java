// The mapper that DataBindingUtil looks up by this name (the build generates it for an app): it hands on to the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.quanefen.sight.DataBinderMapperImpl());
    }
}
