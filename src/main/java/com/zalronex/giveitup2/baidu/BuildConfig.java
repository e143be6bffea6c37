package com.zalronex.giveitup2.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
