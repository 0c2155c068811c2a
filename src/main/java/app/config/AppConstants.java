/*
 * Holds app-wide identity values as mutable public statics: a numeric version code, the display
 * name, and the addresses of the store page, developer page, blog and registration service.
 */
package app.config;

public class AppConstants {

    public static int versionCode=1304;
    public static String appName="HD Video Player";
    public static String playStoreUrl="https://play.google.com/store/apps/details?id=com.example.hdvideoplayer&hl=en";
    public static String developerUrl="https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String blogUrl="http://blog.examplestudio.example/";
    public static String gcmUrl="http://api.examplestudio.example/service/storeGCM/example_studio";
}
