/*
 * Empty serializable marker type; only app.lang code can construct it.
 */
package app.lang;

import java.io.Serializable;

public class NullSentinel implements Serializable{
    NullSentinel() {
    }
}
