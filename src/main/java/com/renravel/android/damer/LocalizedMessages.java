/*
 * Turns variants, levels, results, errors and settings into display text by mapping each value to
 * a numeric key and asking a TextTable to format that key. Static maps, built once from key and
 * value pairs, hold these keys. StringBundle also reads languageIds to find which resource holds
 * each locale's strings. Most lookup methods check that the table and the found key are non-null
 * before formatting. getGameResultMessage nests one formatted text inside another: the reason or
 * draw-rule text becomes the argument of a result-detail text.
 */
package com.renravel.android.damer;

import java.util.Map;
import java.util.Set;

public final class LocalizedMessages {

    /**
     * Maps a locale code to the resource id that StringBundle.load fetches for that language; a
     * locale whose resource is absent is skipped there.
     */
    public static final Map languageIds = GameUtils.mapOf(String.class, Integer.class,
        "ar", 1018, "cs", 1002, "de", 1003, "en", 1001, "es", 1015, "fr", 1005, "hu", 1006, "it", 1007, "ko_KR", 1016, "lv", 1017,
        "ph", 1011, "pl", 1012, "pt", 1009, "ru", 1000, "th", 1008, "tr", 1004, "uk", 1010, "zh_CN", 1013, "zh_TW", 1014
    );

    /**
     * Maps a locale code to a second numeric id per language, alongside languageIds.
     */
    public static final Map languageIconIds = GameUtils.mapOf(String.class, Integer.class,
        "ar", 1117, "cs", 1102, "de", 1103, "en", 1101, "es", 1114, "fr", 1105, "hu", 1106, "it", 1107, "ko_KR", 1115, "lv", 1116,
        "ph", 1111, "pl", 1112, "pt", 1109, "ru", 1100, "th", 1108, "tr", 1104, "uk", 1110, "zh_CN", 1113, "zh_TW", 1113
    );

    private static final Map languageLocales = GameUtils.mapOf(String.class, GameType.class,
        "ar", GameType.CHECKERS, "cs", GameType.CZECH, "de", GameType.BRAZILIAN_GERMAN, "en", GameType.CHECKERS, "es", GameType.SPANISH,
        "fr", GameType.RUSSIAN, "hu", GameType.RUSSIAN, "it", GameType.ITALIAN, "ko_KR", GameType.RUSSIAN, "lv", GameType.RUSSIAN, "ru", GameType.RUSSIAN,
        "ph", GameType.FILIPINO, "pl", GameType.RUSSIAN, "pt", GameType.PORTUGUESE, "th", GameType.THAI,
        "tr", GameType.TURKISH, "uk", GameType.RUSSIAN, "zh_CN", GameType.RUSSIAN, "zh_TW", GameType.RUSSIAN
    );

    /**
     * Holds the key for each variant's display label, read by getVariantLabel; a variant with no
     * entry here fails the id check there.
     */
    private static final Map variantIds = GameUtils.mapOf(GameType.class, Integer.class, 
        GameType.TOWERS, 101, GameType.RUSSIAN, 100, GameType.GIVEAWAY, 102,
        GameType.CHECKERS, 103, GameType.LASKA, 104, GameType.INTERNATIONAL, 105,
        GameType.BRAZILIAN_GERMAN, 106, GameType.SPANISH, 107, GameType.ITALIAN, 108,
        GameType.POOL, 109, GameType.CANADIAN, 110, GameType.CELLULAR80, 111,
        GameType.DIAGONAL, 112, GameType.CZECH, 113, GameType.TURKISH, 114,
        GameType.ARMENIAN, 115, GameType.SRILANKIAN, 116, GameType.THAI, 117,
        GameType.CORNERS9, 118, GameType.CORNERS12, 119, GameType.STAVROPOL, 120,
        GameType.LIKA, 121, GameType.CRODA, 122, GameType.TOWERS_GIVEAWAY, 123,
        GameType.PORTUGUESE, 124, GameType.MALAYSIAN, 125, GameType.FILIPINO, 126,
        GameType.CROWDED, 127, GameType.SPARSE, 128, GameType.GREEK, 129,
        GameType.GOTHIC, 130, GameType.JAMAICAN, 131, GameType.ARGENTINIAN, 132
    );

    /**
     * Holds the text code for each variant, read by getVariantCode and searched by
     * findVariantByCode; the codes differ even when case is ignored, so a search can match at most
     * one variant.
     */
    private static final Map variantNames = GameUtils.mapOf(GameType.class, String.class,
        GameType.TOWERS, "towers", GameType.RUSSIAN, "Russian", GameType.GIVEAWAY, "give-away",
        GameType.CHECKERS, "checkers/American", GameType.LASKA, "laska", GameType.INTERNATIONAL, "international/Polish",
        GameType.BRAZILIAN_GERMAN, "Brazilian/German", GameType.SPANISH, "Spanish", GameType.ITALIAN, "Italian",
        GameType.POOL, "pool", GameType.CANADIAN, "Canadian", GameType.CELLULAR80, "80-cellular",
        GameType.DIAGONAL, "diagonal", GameType.CZECH, "Czech", GameType.TURKISH, "Turkish Dama",
        GameType.ARMENIAN, "Armenian", GameType.SRILANKIAN, "Sri Lankian", GameType.THAI, "Thai",
        GameType.CORNERS9, "corners (9 draughts)", GameType.CORNERS12, "corners (12 draughts)", GameType.STAVROPOL, "stavropol",
        GameType.LIKA, "lika", GameType.CRODA, "croda", GameType.TOWERS_GIVEAWAY, "towers give-away",
        GameType.PORTUGUESE, "Portuguese", GameType.MALAYSIAN, "Malaysian/Singaporean", GameType.FILIPINO, "Filipino",
        GameType.CROWDED, "crowded", GameType.SPARSE, "sparse", GameType.GREEK, "Greek",
        GameType.GOTHIC, "gothic", GameType.JAMAICAN, "Jamaican", GameType.ARGENTINIAN, "Argentinian"
    );
    
    private static final Map labelModeIds = GameUtils.mapOf(LabelMode.class, Integer.class,
        LabelMode.NONE, 200, LabelMode.ON_BOARD, 201, LabelMode.AROUND_BOARD, 202
    );
    
    /**
     * Skin names are stored with surrounding dots, and localizeOrDefault matches the full dotted
     * string exactly, so "wood" without dots is returned unchanged.
     */
    private static final Map skinNameIds = GameUtils.mapOf(String.class, Integer.class,
        ".blackwhite.", 211, ".carton.", 216, ".default.", 210, ".leather.", 213,
        ".marble.", 214, ".mobile.", 212, ".wood.", 215
    );

    /**
     * Uses the same keys as levelIds for the shared levels, plus IMPOSSIBLE, but is keyed by
     * DifficultyLevel instead of Difficulty.
     */
    private static final Map levelSelectionIds = GameUtils.mapOf(DifficultyLevel.class, Integer.class,
        DifficultyLevel.NOVICE, 220, DifficultyLevel.VERY_EASY, 221, DifficultyLevel.EASY, 222,
        DifficultyLevel.NORMAL, 223, DifficultyLevel.HARD, 224, DifficultyLevel.VERY_HARD, 225,
        DifficultyLevel.PROFESSIONAL, 226, DifficultyLevel.IMPOSSIBLE, 227
    );
    
    /**
     * Covers seven Difficulty constants, NOVICE to PROFESSIONAL; getLevelLabel fails for any other
     * level.
     */
    private static final Map levelIds = GameUtils.mapOf(Difficulty.class, Integer.class,
        Difficulty.NOVICE, 220, Difficulty.VERY_EASY, 221, Difficulty.EASY, 222,
        Difficulty.NORMAL, 223, Difficulty.HARD, 224, Difficulty.VERY_HARD, 225,
        Difficulty.PROFESSIONAL, 226
    );

    /**
     * Holds the key for a result that has neither reason nor draw rule; UNCOMPLETED has an entry
     * here but none in resultDetailIds.
     */
    private static final Map resultIds = GameUtils.mapOf(Result.class, Integer.class,
        Result.UNCOMPLETED, 528, Result.WHITE_WINS, 520, Result.DRAW, 526, Result.BLACK_WINS, 522
    );
    /**
     * Holds the key for a result that carries an explanation; its text takes the reason or rule
     * message as its one argument.
     */
    private static final Map resultDetailIds = GameUtils.mapOf(Result.class, Integer.class,
        Result.WHITE_WINS, 521, Result.DRAW, 527, Result.BLACK_WINS, 523
    );
    private static final Map resultDetailPdnIds = GameUtils.mapOf(Result.class, Integer.class,
        Result.UNCOMPLETED, 528, Result.WHITE_WINS, 524, Result.DRAW, 526,
        Result.BLACK_WINS, 524
    );

    /**
     * getGameResultMessage reads this map only for reasons other than RESIGN and DRAW_ACCEPTED,
     * such as TIME_UP and LOST_CONNECTION.
     */
    private static final Map reasonIds = GameUtils.mapOf(GameEndReason.class, Integer.class,
        GameEndReason.TIME_UP, 540, GameEndReason.LOST_CONNECTION, 541,
        GameEndReason.RESIGN, 544, GameEndReason.DRAW_ACCEPTED, 545
    );
    
    /**
     * Maps each listed ServerError to the key of its message text.
     */
    private static final Map errorIds = GameUtils.mapOf(ServerError.class, Integer.class,
        ServerError.INCOMPATIBLE_VERSION, 2906, ServerError.TECHNICAL_ERROR, 2907,
        ServerError.DOUBLED_LOGIN, 2908, ServerError.OPENED_GAME_NOT_FOUND, 2909,
        ServerError.PLAYING_GAME_NOT_FOUND, 2910, ServerError.PLAYER_EXISTS, 2912,
        ServerError.INVALID_LOGIN_PASSWORD, 2911, ServerError.DEVICE_BLOCKED, 2913,
        ServerError.ACCOUNT_BLOCKED, 2914
    );
    
    /**
     * Maps PDN error codes to keys; getErrorMessage passes the exception's arguments into that
     * text.
     */
    private static final Map pdnErrorIds = GameUtils.mapOf(PdnErrorCode.class, Integer.class,
        PdnErrorCode.TOO_MANY_DRAUGHTS, 2800, PdnErrorCode.INVALID_PDN_FORMAT, 2801,
        PdnErrorCode.INVALID_PDN_TAG, 2802, PdnErrorCode.INVALID_HISTORY, 2803,
        PdnErrorCode.INVALID_PARAMETERS, 2804, PdnErrorCode.INVALID_POSITION, 2805
    );
    
    /**
     * Only the four rating filters have entries, and each maps to the number in its constant's
     * name.
     */
    private static final Map opponentFilterIds = GameUtils.mapOf(OpponentFilter.class, Integer.class,
        OpponentFilter.RATING_50, 50, OpponentFilter.RATING_100, 100,
        OpponentFilter.RATING_150, 150, OpponentFilter.RATING_200, 200
    );
    
    /**
     * Formats key 0 with no arguments; key 0 must be present in the shared key index.
     */
    public static String getDefaultText(TextTable strings) {
        MathUtil.checkNotNull(strings);
        return strings.format(0);
    }
    
    /**
     * Fails the id check for a variant that has no key in variantIds.
     */
    public static String getVariantLabel(TextTable table, GameType variant) {
        MathUtil.checkNotNull(table);
        Integer id = (Integer) variantIds.get(variant);
        MathUtil.checkNotNull(id);
        return table.format(id);
    }
    
    /**
     * Returns null for an unknown or null name, since equalsIgnoreCase(null) is false; "RUSSIAN"
     * finds the variant whose code is "Russian".
     */
    public static GameType findVariantByCode(String name) {
        GameType result = null;
        for (Map.Entry entry : (Set<Map.Entry>) variantNames.entrySet())
            if (((String) entry.getValue()).equalsIgnoreCase(name)) {
                result = (GameType) entry.getKey(); 
                break;
            }
        return result;
    }
    
    /**
     * Returns null for a variant that has no code.
     */
    public static String getVariantCode(GameType variant) {
        return (String) variantNames.get(variant); 
    }

    /**
     * Unlike the other lookups, an unknown value is not an error: ".wood." becomes the text for
     * key 215 while "custom" is returned as is, and strings is only used once a key is found.
     */
    public static String localizeOrDefault(TextTable strings, String value) {
        Integer id = (Integer) skinNameIds.get(value);
        return id == null ? value : strings.format(id);  
    }
    
    /**
     * Fails the id check for a level that has no key in levelIds.
     */
    public static String getLevelLabel(TextTable table, Difficulty level) {
        MathUtil.checkNotNull(table);
        Integer id = (Integer) levelIds.get(level);
        MathUtil.checkNotNull(id);
        return table.format(id);
    }

    public static String getGameResultMessage(TextTable table, GameOutcome outcome) {
        MathUtil.checkNotNull(table);
        MathUtil.checkNotNull(outcome);
        Result result = outcome.result;
        GameEndReason reason = outcome.reason;
        DrawRuleType rule = outcome.rule;
        String errorMessage = null;
        // A draw rule takes precedence, so when rule is set, reason is not read.
        if (reason != null || rule != null) {
            if (rule == null) {
                // RESIGN names the side that resigned; any other reason takes its text from
                // reasonIds, where REJECT has none.
                if (reason == GameEndReason.DRAW_ACCEPTED)
                    errorMessage = table.format(545);
                else if (reason == GameEndReason.RESIGN)
                    errorMessage = table.format(result == Result.WHITE_WINS ? 543 : 542);
                else
                    errorMessage = table.format((Integer) reasonIds.get(reason));
            } else {
                MathUtil.checkNotNull(table);
                MathUtil.checkNotNull(rule);
                // Fetches the rule's parameters so the message can quote them; for example, a
                // PositionRepetitionRule with limit 3 formats key 550 with 3.
                DrawRule drawRule = DrawRule.getRule(rule);
                if (drawRule instanceof PositionRepetitionRule)
                    errorMessage = table.format(550, ((PositionRepetitionRule) drawRule).limit);
                else if (drawRule instanceof KingsNoChangesRule) {
                    KingsNoChangesRule range = (KingsNoChangesRule) drawRule;
                    errorMessage = table.format(551, formatRange(range.from, range.to), range.count);
                } else if (drawRule instanceof NoForwardMovesRule)
                    errorMessage = table.format(553, ((NoForwardMovesRule) drawRule).limit);
                else if (drawRule instanceof MoveLimitRule)
                    errorMessage = table.format(554, ((MoveLimitRule) drawRule).limit);
                else if (drawRule instanceof KingVsKingPiecesRule) {
                    KingVsKingPiecesRule range = (KingVsKingPiecesRule) drawRule;
                    errorMessage = table.format(552, formatRange(range.from, range.to), range.count);
                } else if (drawRule instanceof DiagonalKingRule)
                    errorMessage = table.format(555, ((DiagonalKingRule) drawRule).moveLimit);
                else if (drawRule instanceof SinglePieceRule)
                    errorMessage = table.format(556);
                else if (drawRule instanceof KingsMovesOnlyRule)
                    errorMessage = table.format(557, ((KingsMovesOnlyRule) drawRule).moveLimit);
                else if (drawRule instanceof LeaveHomeRule)
                    errorMessage = table.format(558, ((LeaveHomeRule) drawRule).moveLimit);
                else if (drawRule instanceof LimitedHistoryRule)
                    errorMessage = table.format(559, ((LimitedHistoryRule) drawRule).limit);
                else
                    MathUtil.fail();
            }
            // Only WHITE_WINS, DRAW and BLACK_WINS have detail keys, so an UNCOMPLETED result here
            // throws when the null Integer is unboxed. For WHITE_WINS by RESIGN, the text of key
            // 543 becomes the argument of key 521.
            int id = (Integer) resultDetailIds.get(result);
            return table.format(id, errorMessage);
        } else {
            // With no reason and no rule, every Result, UNCOMPLETED included, has a plain key.
            int id = (Integer) resultIds.get(result);
            return table.format(id);
        }
    }
    
    /**
     * formatRange(2, 2) gives "2" and formatRange(2, 5) gives "2-5".
     */
    private static String formatRange(int min, int max) {
        return min == max ? Integer.toString(max) : min + "-" + max;
    }
    
    /**
     * Prefers the localized PDN text for a PdnException whose code has a key. Any other error, or
     * an unlisted code, yields the exception's localized message, or its simple class name, such
     * as "IOException", when that message is null.
     */
    public static String getErrorMessage(TextTable table, Exception error) {
        MathUtil.checkNotNull(table);
        MathUtil.checkNotNull(error);

        // Get error message.
        if (error instanceof PdnException) {
            PdnException pdn = (PdnException) error;
            Integer errorId = (Integer) pdnErrorIds.get(pdn.code);
            if (errorId != null)
                return table.format(errorId, pdn.arguments);
        }
        String result = error.getLocalizedMessage();
        if (result == null)
            result = error.getClass().getSimpleName();
        return result;
    }
    
    /**
     * An index of -1 means there is no index: appendIndex("Bad move", 3) gives "Bad move [3]",
     * while an index of -1 leaves the message unchanged.
     */
    public static String appendIndex(String message, int index) {
        if (index != -1)
            message += " [" + index + "]";
        return message;
    }

}
