package com.telvifen.mfpma;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
