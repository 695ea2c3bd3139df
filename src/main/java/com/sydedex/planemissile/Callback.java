package com.sydedex.planemissile;

/**
 * Message codes the game posts to its host, plus analytics event and screen hooks.
 */
public interface Callback {
    int MSG_INIT = 1;
    int MSG_SHOW_INTERSTISIALS = 2;
    int MSG_SHOW_LEADERBOARD = 3;
    int MSG_OPEN_MARKET = 4;
    int MSG_SUBMIT_SCORE = 5;

    void sendMessage(int what);

    void trackEvent(String name);

    void trackScreen(String name);
}
