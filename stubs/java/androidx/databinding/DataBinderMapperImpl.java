// Stand-in for the mapper that the data-binding compiler generates for the app module (not run here).
package androidx.databinding;

/** The app's mappers: com.smart.scan's, which names its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.smart.scan");
    }
}
