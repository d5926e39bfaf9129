/*
 * Stand-in for the host platform's ResManager. There are no language packs here, so a string is
 * always its given default text.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
