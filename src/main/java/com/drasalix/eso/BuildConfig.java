package com.drasalix.eso;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
