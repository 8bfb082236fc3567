/*
 * Null-tolerant helpers for hashing, equality and defaulting, plus one shared sentinel for marking
 * a null value.
 */
package app.lang;

public class ObjectUtils {

    /**
     * Created once at class load; compare against it by identity.
     */
    public static final NullSentinel NULL = new NullSentinel();

    @Deprecated
    public static int nullSafeHash(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    @Deprecated
    public static int nullSafeHashAll(Object... objects) {
        // Each element is folded in as 31*hash + elementHash with null as 0, so (null, "a") gives
        // 31*(31*1+0)+97 = 1058. A null array and an empty array both give 1.
        int hash = 1;

        if (objects != null) {
            for (Object o : objects) {
                hash = 31 * hash + nullSafeHash(o);
            }
        }
        return hash;
    }

    public static <T> T defaultIfNull(T val, T defaultVal) {
        if (val == null) {
            return defaultVal;
        } else {
            return val;
        }
    }

    @Deprecated
    public static boolean nullSafeEquals(Object a, Object b) {
        // This also covers both arguments being null, which count as equal.
        if (a == b) {
            return true;
        } else if (a == null || b == null) {
            return false;
        } else {
            return a.equals(b);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
