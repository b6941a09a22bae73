// Stand-in for the data-binding runtime's BindingBuildInfo annotation (the library is not served here).
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface BindingBuildInfo {
}
