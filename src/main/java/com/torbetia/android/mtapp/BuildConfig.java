package com.torbetia.android.mtapp;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
