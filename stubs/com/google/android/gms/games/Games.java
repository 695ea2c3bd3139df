// Stand-in for Google Play services (not served by any registry here): only what this game calls.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    /** leaderboards kept on the device: the best score of each */
    public static class Leaderboards {
        public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
        public static final String EXTRA_ID = "leaderboard_id";
        public static final String EXTRA_SCORE = "score";

        private static SharedPreferences scores(GoogleApiClient client) {
            return client.getContext().getSharedPreferences("games_leaderboards", Context.MODE_PRIVATE);
        }

        /**
         * The stub keeps the score in on-device preferences, and only when it beats the stored
         * best, while the real call submits it to the Play Games service.
         */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (score > scores(client).getLong(leaderboardId, 0))
                scores(client).edit().putLong(leaderboardId, score).commit();
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW).putExtra(EXTRA_ID, leaderboardId)
                    .putExtra(EXTRA_SCORE, scores(client).getLong(leaderboardId, 0));
        }
    }
}
