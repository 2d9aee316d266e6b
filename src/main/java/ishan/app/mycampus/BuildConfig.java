package ishan.app.mycampus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
