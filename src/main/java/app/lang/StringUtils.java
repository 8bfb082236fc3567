package app.lang;

public class StringUtils {

    /**
     * True when the string holds at least one non-whitespace character.
     */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * Upper-cases the first letter, e.g. "action" gives "Action". Null and "" are returned as given.
     */
    public static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
