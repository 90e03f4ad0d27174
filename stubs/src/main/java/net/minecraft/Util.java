// Stand-in for Minecraft's Util (host): plain, only what FluffDeco calls.
package net.minecraft;

public class Util {
    private static final OS PLATFORM = new OS(System.getProperty("os.name", "unknown"));

    public static OS getPlatform() { return PLATFORM; }

    /** The host's operating system; the stand-in opens no browser and prints what it was given. */
    public record OS(String name) {
        public void openUri(String uri) {
            System.out.println("[open uri] " + uri);
        }
    }
}
