/*
 * Static registry that maps each configured DrawRuleType to a shared rule object, which callers
 * fetch with getRule. The subclasses only carry the numbers.
 */
package com.renravel.android.damer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Base type for draw conditions. Each DrawRuleType choice maps to one instance built at class load.
 */
public class DrawRule {

    /**
     * An EnumMap keyed by DrawRuleType, so iteration follows enum order.
     */
    private static final Map rules = new EnumMap(DrawRuleType.class);

    static {
        rules.put(DrawRuleType.POSITION_REPETITION_3, new PositionRepetitionRule(3));
        // Each constructor takes the numbers in the type name, e.g. (4, 5, 30) for the 4-5 pieces,
        // 30 moves choice.
        rules.put(DrawRuleType.KINGS_NO_CHANGES_PIECES_2_3_MOVES_5, new KingsNoChangesRule(2, 3, 5));
        rules.put(DrawRuleType.KINGS_NO_CHANGES_PIECES_4_5_MOVES_30, new KingsNoChangesRule(4, 5, 30));
        rules.put(DrawRuleType.KINGS_NO_CHANGES_PIECES_6_7_MOVES_60, new KingsNoChangesRule(6, 7, 60));
        rules.put(DrawRuleType.NO_FORWARD_MOVES_16, new NoForwardMovesRule(16));
        // Both KING_VS_3KINGS choices share one class and differ only in the limit.
        rules.put(DrawRuleType.KING_VS_3KINGS_MOVES_12, new MoveLimitRule(12));
        rules.put(DrawRuleType.KING_VS_3KINGS_MOVES_15, new MoveLimitRule(15));
        rules.put(DrawRuleType.KING_VS_KING_PIECES_1_2_MOVES_5, new KingVsKingPiecesRule(1, 2, 5));
        // A single piece count is passed as both bounds, (3, 3).
        rules.put(DrawRuleType.KING_VS_KING_PIECES_3_MOVES_16, new KingVsKingPiecesRule(3, 3, 16));
        rules.put(DrawRuleType.DIAGONAL_KING_VS_3PIECES_MOVES_5, new DiagonalKingRule(5));
        rules.put(DrawRuleType.SINGLE_PIECE, new SinglePieceRule());
        rules.put(DrawRuleType.KINGS_MOVES_ONLY_MOVES_15, new KingsMovesOnlyRule(15));
        rules.put(DrawRuleType.KINGS_MOVES_ONLY_MOVES_25, new KingsMovesOnlyRule(25));
        rules.put(DrawRuleType.LEAVE_HOME_MOVES_40, new LeaveHomeRule(40));
        rules.put(DrawRuleType.LIMITED_HISTORY_MOVES_80, new LimitedHistoryRule(80));
    }

    /**
     * Returns the shared instance rather than a fresh object, and gives null for any type not put
     * in the static block.
     */
    public static DrawRule getRule(DrawRuleType choice) {
        return (DrawRule)rules.get(choice);
    }
}
