package com.ellalor.game.mr_will_card_battle;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
