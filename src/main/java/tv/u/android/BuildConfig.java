package tv.u.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
