package cc.md.esports.main;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
