package braralor.com.common;

import java.lang.reflect.Constructor;

/**
 * Base types for values that can tell whether they hold a usable value.
 */
public class Checked {

    /**
     * A value type whose no-argument constructor makes its empty value, e.g. the all-zero
     * UniId. A value is valid when it does not equal that empty value.
     */
    public static class CheckThread<T> {

        /**
         * A class without an accessible no-argument constructor has no empty value, so all of its
         * values count as valid.
         */
        public boolean isValid() {
            try {
                // getConstructor finds only a public no-argument constructor. A class whose
                // no-argument constructor is not public throws here, so all of its values count as
                // valid.
                Constructor<?> constructor = getClass().getConstructor();
                // A fresh empty value is built on every call, and the subclass's equals decides
                // the result.
                return !equals(constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                return true;
            }
        }
    }
}
