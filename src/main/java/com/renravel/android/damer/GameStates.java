/*
 * Describes the board shape and rules of each GameType, and turns squares into text and back.
 * setVariant works out the width, height and which squares are playable, then counts each side's
 * starting zone through squareType and checks that the two counts match. isPlayable, formatSquare,
 * parseSquare and squareType all read that state, so setVariant must run before them; the
 * constructor does this. Most per-variant choices look up SwitchMaps by the variant's ordinal, and
 * the case labels are those looked-up values. Static helpers answer similar questions without an
 * instance, and also give search depth bounds and margins.
 */
package com.renravel.android.damer;

@SuppressWarnings("all")
public final class GameStates {

    /**
     * Set only by setVariant, which also recomputes every field below from it.
     */
    GameType variant;
    public int boardHeight;
    public int boardWidth;
    /**
     * Number of playable squares whose squareType maps to side one in SwitchMaps.squareKind, kept
     * after setVariant ends; side two's count lives only in a local variable.
     */
    int pieceCountOne;
    /**
     * Holds one of the Phase constants. Phase.ONE makes every in-bounds square playable,
     * Phase.THREE selects squares where x + y is odd, and any other value selects squares where x
     * + y is even.
     */
    private int squareColour;
    static final byte evalTableA[][] = { { 0, 0, 0, 0 },{ 1, 10, 10, 10 },{ 1, 2, 2, 0 },{ -1, 1, 0, 0 },
                { 0, 1, 1, -1 },{ -1, 1, 1, -2 },{ -2, 1, 1, -1 },{ -1, 1, 2, 1 }};
    static final byte evalTableB[][] = { { 0, 0, 0, 0 },{ 1, 10, 10, 10 },{ 1, 2, 2, 0 },{ 0, 1, 1, 1 },
                { 0, 1, 1, -1 },{ -1, 1, 1, 0 },{ -2, 1, 1, -1 },{ -1, 2, 2, 1 }};
    static final byte evalTableC[][] = { { 0, 0, 0, 0 },{ -30, 5, 5, 5 },{ -10, -1, -1, -40 },{ -10, 0, 0, -2 },
                { -1, -1, -1, -2 },{ -2, 0, -1, 0 },{ -1, -1, -1, -2 },{ -2, 0, 0, 0 }};
    static final byte evalTableD[][] = { { 0, 0, 0, 0 },{ -2, 10, 10, 10 },{ 0, 0, 0, 0 },{ 0, 0, 0, 0 },
                {0, 0, 0, 0},{ 0, 1, 1, -1 },{ 0, 1, 1, 0 },{ -1, 1, 2, 1 }};
    static final byte evalTableE[][] = { {0, 0, 0, 0, 0 },{ 1, 10, 10, 10, 10 },{ 1, 2, 2, 2, 0 },{ -1, 1, 0, 0, 0 },
                { 0, 1, 1, 1, -1 },{ -1, 1, 1, 1, -2 },{ -2, 1, 1, 1, -1 },{ -1, 1, 2, 1, 1 }};
    static final byte evalTableF[][] = { { 0, 0, 0, 0, 0 },{ 1, 10, 10, 10, 10 },{ 2, 2, 2, 2, 0 },{ 0, 0, 0, 0, 0 },
                { 0, 0, 0, 0, 0 },{ -1, 1, 1, 1, 0 },{ 0, 1, 1, 0, 0 },{ 0, 1, 1, 1, 0 },{ -1, 0, 0, 1, -1 },{ -1, 0, 1, 0, -1 }
        };
    static final byte evalTableG[][] = { {0, 0, 0, 0, 0, 0 },{ 1, 10, 10, 10, 10, 10 },{ 2, 2, 2, 2, 2, 0 },
                { 0, 0, 0, 0, 0, 0 },{ 0, 0, 0, 0, 0, 0 },{ 0,  0, 0, 0, 0, 0 },{ 0, 1, 1, 1, 1, 0 },
                { -1, 1, 1, 1, 1, 0 },{ 0, 1, 1, 1, 0, 0 },{ 0, 1, 1, 1, 1, 0 },{ -1, 1, 1, 1, 1, -1 },
                { -1, 0, 1, 1, 0, -1 }};
    static final byte evalTableH[][] = { {0,0,0,0,0,0,0,0},{40,40,40,40,40,40,40,40},{3,2,2,2,2,2,2,3},{1,1,1,1,1,1,1,1},
                {0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0}};
    static final byte evalTableI[][] = { {0,0,0,0,0,0,0,0},{40,40,40,40,40,40,40,40},{20,10,10,10,10,10,10,20},
                {4,2,2,2,2,2,2,4},{3,1,1,1,1,1,1,3},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0},{0,0,0,0,0,0,0,0}};
    static final byte evalTableJ[][] = { {5,9,13,17,20,23,26,28},{5,9,13,17,19,22,24,26},{5,9,13,16,18,21,22,23},
                {5,9,12,14,16,18,19,20},{5,8,10,12,14,16,17,17},{4,6,8,10,12,13,13,13},{2,4,6,8,9,9,9,9},{0,2,4,5,5,5,5,5}};
    static final byte evalTableK[][] = { {5,9,15,18,20,22,24,25},{5,9,15,17,20,21,22,23},{5,9,14,16,19,20,20,21},
                {5,9,12,14,16,17,18,18},{5,8,10,12,14,16,17,17},{4,6,8,10,12,13,13,13},{2,4,6,8,10,11,11,11},{0,2,4,6,7,7,7,7}};
    static final byte evalTableL[][] = { {-2, -2, -2, -2 },{ 0, 0, 0, 0 },{ 0, 0, 0, 0 },{ 0, 0, 0, 0 },
                { 0, 0, 0, 0 },{ 0, 0, 0, 0 },{ 0, 0, 0, 0 },{ 0, 0, 0, 0 }};
    /**
     * Each depth table has eight rows, one per DifficultyLevel ordinal, read by getDepthBounds as
     * {first, second}; in every row of every table the second value is at least the first.
     */
    private static final int[][] depthTableA =
                  {{ 3, 3 },
                  { 3, 4 },
                  { 4, 7 },
                  { 6, 9 },
                  { 8, 11 },
                  { 10, 13 },
                  { 12, 15 },
                  { 14, 17 }
                  };
    private static final int[][] depthTableB =
                { {  3, 3 },
                {  3, 4 },
                {  3, 8 },
                {  6, 11 },
                {  9, 14 },
                { 12, 17 },
                { 15, 21 },
                { 18, 25 }
                };
  private static final int[][] depthTableC =
                { {  3, 3 },
                {  3, 4 },
                {  3, 8 },
                {  5, 10 },
                {  7, 12 },
                {  9, 14 },
                { 11, 16 },
                { 13, 18 }
                };
    private static final int[][] depthTableD =
                { {  3, 3 },
                {  3, 4 },
                {  4, 7 },
                {  5, 8 },
                {  6, 9 },
                {  8, 11 },
                { 10, 13 },
                { 12, 15 }
                };
    private static final int[][] depthTableE =
                { {  3, 3 },
                {  3, 4 },
                {  4, 7 },
                {  4, 9 },
                {  5, 10 },
                {  6, 11 },
                {  7, 13 },
                {  8, 15 }
                };
    private static final int[][] depthTableF =
                { {  3, 3 },
                {  3, 4 },
                {  4, 7 },
                {  5, 9 },
                {  7, 11 },
                {  8, 15 },
                {  9, 19 },
                { 10, 23 }
                };
private static final int[][] depthTableG =
          { {  3, 3 },
          {  3, 4 },
          {  4, 6 },
          {  5, 7 },
          {  6, 9 },
          {  7, 10 },
          {  8, 11 },
          {  9, 12 }
          };
private static final int[][] depthTableH =
          { {  3, 3 },
          {  3, 4 },
          {  4, 6 },
          {  4, 7 },
          {  4, 8 },
          {  5, 8 },
          {  5, 9 },
          {  6, 10 }
          };
private static final int[][] depthTableI =
          { {  3, 3 },
          {  3, 4 },
          {  4, 5 },
          {  4, 7 },
          {  4, 8 },
          {  5, 9 },
          {  5, 10 },
          {  6, 11 }
          };
private static final int[][] depthTableJ =
          { {  3, 3 },
          {  3, 3 },
          {  4, 4 },
          {  4, 4 },
          {  5, 5 },
          {  6, 6 },
          {  7, 7 },
          {  8, 8 }
          };
private static final int[][] depthTableK =
          { {  3, 3 },
          {  3, 3 },
          {  4, 4 },
          {  4, 4 },
          {  5, 5 },
          {  5, 5 },
          {  6, 6 },
          {  7, 7 }
          };
private static final int[][] depthTableL =
          { {  3, 3 },
          {  3, 5 },
          {  4, 7 },
          {  4, 9 },
          {  5, 9 },
          {  6, 11 },
          {  7, 13 },
          {  8, 15 }
          };

    public GameStates(GameType variant) {
        // Calling setVariant here means every instance has its dimensions, colour and zone counts
        // set before any other method reads them.
        setVariant(variant);
    }

    public final void setVariant(GameType variant) {
        this.variant = variant;
        // Width and height are chosen by separate switches, so their case sets can differ; mapped
        // value 33 gives a width of 10 but falls to the default height of 8.
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[this.variant.ordinal()]) {
            case 4 :
                this.boardWidth = 7;
                break;
            case 11 :
            case 12 :
            case 25 :
            case 33 :
                this.boardWidth = 10;
                break;
            case 23 :
            case 27 :
            case 28 :
                this.boardWidth = 12;
                break;
            default :
                this.boardWidth = 8;
        }
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[this.variant.ordinal()]) {
        case 4 :
            this.boardHeight = 7;
            break;
        case 11 :
        case 12 :
        case 25 :
            this.boardHeight = 10;
            break;
        case 23 :
        case 27 :
        case 28 :
            this.boardHeight = 12;
            break;
        default :
            this.boardHeight = 8;
        }
        // The colour must be set before the counting loop below, because isPlayable and squareType
        // both read squareColour, boardWidth and boardHeight.
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[variant.ordinal()]) {
        case 1 :
        case 2 :
        case 15 :
        case 16 :
        case 17 :
        case 18 :
        case 19 :
            this.squareColour = Phase.ONE;
            break;
        case 13 :
        case 14 :
        case 20 :
        case 22 :
        case 24 :
        case 28 :
        case 29 :
            this.squareColour = Phase.THREE;
            break;
        default :
            this.squareColour = Phase.TWO;
            break;
        }
        // count the playable squares in each side's zone
        pieceCountOne = 0;
        int pieceCountTwo = 0;
        for (int x = 0; x < boardWidth; x++) {
            for (int y = 0; y < boardHeight; y++) {
                if (isPlayable(x, y)) {
                    // Mode values serve as 1-based indexes into SwitchMaps.squareKind.
                    // Results other than 1 and 2 are counted for neither side.
                    switch (SwitchMaps.squareKind[(squareType(x, y) - 1)]) {
                        case 1 :
                            pieceCountOne++;
                            break;
                        case 2 :
                            pieceCountTwo++;
                            break;
                    }
                }
            }
        }
        // Fails when the zones are not symmetric; pieceCountOne has already been updated by then.
        MathUtil.assertEqualInts(pieceCountOne, pieceCountTwo);
    }

    /**
     * Mapped values 1 and 2 give category 1, values 3 to 5 give 2, 6 gives 3, 7 gives 4, and every
     * other variant gives 0.
     */
    static int variantCategory(GameType variant) {
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[variant.ordinal()]) {
            case 1 :
            case 2 :
                return 1;
            case 3 :
            case 4 :
            case 5 :
                return 2;
            case 6 :
                return 3;
            case 7 :
                return 4;
            default :
                return 0;
        }
    }

    public static boolean isCategoryTwo(GameType variant) {
        return (variantCategory(variant) == 2);
    }

    /**
     * Only mapped values 8 to 13 return false; all others, including any value not listed, return
     * true.
     */
    public static boolean isStandardVariant(GameType variant) {
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[variant.ordinal()]) {
            case 8 :
            case 9 :
            case 10 :
            case 11 :
            case 12 :
            case 13 :
                return false;
        }
        return true;
    }

    public static boolean isSpecialVariant(GameType variant) {
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[variant.ordinal()]) {
            case 1 :
            case 2 :
            case 7 :
                return false;
            default :
                return true;
        }
    }

    /**
     * Returns false for eleven listed mapped values and true for the rest.
     */
    public final boolean hasKings() {
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[this.variant.ordinal()]) {
            case 3 :
            case 4 :
            case 5 :
            case 8 :
            case 10 :
            case 11 :
            case 12 :
            case 14 :
            case 15 :
            case 16 :
            case 17 :
                return false;
            default :
                return true;
        }
    }

    /**
     * Returns 1 or 2 for the listed mapped values and 0 for every variant not listed.
     */
    public final int getPieceKind() {
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[this.variant.ordinal()]) {
            case 4 :
            case 7 :
            case 8 :
            case 10 :
            case 11 :
            case 12 :
            case 14 :
            case 17 :
            case 20 :
            case 21 :
            case 22 :
            case 23 :
            case 24 :
                return 1;
            case 9 :
            case 13 :
            case 15 :
            case 18 :
            case 25 :
            case 26 :
            case 27 :
            case 28 :
            case 29 :
                return 2;
            default :
                return 0;
        }
    }

    public final boolean isFlying() {
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[this.variant.ordinal()]) {
            case 5 :
            case 30 :
                return true;
            default :
                return false;
        }
    }

    /**
     * The bounds test comes first, so a Phase.ONE board still rejects coordinates off the board.
     */
    public final boolean isPlayable(int x, int y) {
        if (!isInBounds(x, y)) {
            return false;
        }
        if (squareColour == Phase.ONE) {
            return true;
        }
        boolean sum_is_even = (((x + y) & 1) == 0);
        // Equality binds tighter than ^, so this reads sum_is_even ^ (squareColour ==
        // Phase.THREE): with Phase.THREE, square (1, 0) has an odd sum and is playable, and with
        // other colours (0, 0) is playable.
        return ( sum_is_even ^ squareColour == Phase.THREE);
    }

    /**
     * Uses parity alone, with no bounds check and no all-squares case, so it can answer for a
     * variant without building an instance.
     */
    public static boolean isPlayableOn(GameType variant, int x, int y) {
        boolean sum_is_even = (((x + y) & 1) == 0);
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[variant.ordinal()]) {
            case 13 :
            case 14 :
            case 22 :
            case 24 :
            case 28 :
                return !sum_is_even;
        }
        return sum_is_even;
    }

    /**
     * Picks how formatSquare writes squares and how parseSquare reads them; mapped values not
     * listed use ALGEBRAIC.
     */
    private int notationType() {
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[variant.ordinal()]) {
        case 4 :
            return Category.NUMERIC_BOTTOM_LEFT;
        case 8 :
        case 14 :
        case 23 :
        case 25 :
        case 26 :
        case 27 :
        case 28 :
            return Category.NUMERIC_TOP_LEFT;
        case 9 :
        case 10 :
        case 20 :
        case 22 :
        case 24 :
            return Category.NUMERIC_BOTTOM_RIGHT;
        case 13 :
            return Category.ALGEBRAIC_ROTATED;
        default :
            return Category.ALGEBRAIC;
        }
    }

    /**
     * Coordinates of -1 and boardWidth on either side are allowed for X, -1 and boardHeight for Y.
     * These give only the row number or the column letter.
     * Unplayable squares inside the board give an empty string.
     * @param x x
     * @param y y
     * @return a simple string representation.
     */
    public final String formatSquare(int x, int y) {
        // Only the first matching edge is remapped, so a corner such as (-1, -1) still leaves y
        // out of range and fails the check below.
        int edge_indicator = 0;
        if (x == -1) {
            edge_indicator = 1;
            x = 0;
        } else if (x == boardWidth) {
            edge_indicator = 2;
            x = boardWidth - 1;
        } else if (y == -1) {
            edge_indicator = 3;
            y = 0;
        } else if (y == boardHeight) {
            edge_indicator = 4;
            y = boardHeight - 1;
        }
        MathUtil.checkTrue(isInBounds(x, y));
        boolean is_playable = isPlayable(x, y);
        String out = "";

        // For the numeric notations, an edge coordinate prints the number of the adjoining square
        // if that square is playable, and an empty string otherwise.
        if (edge_indicator != 0 || is_playable) {
            int notation = notationType();
            switch (SwitchMaps.notationType[notation - 1]) {
                case 1 :
                    if (is_playable) {
                        // Numbers count from the bottom row on the left, and halving works because
                        // playable squares alternate along a row: on an 8 by 8 board, playable (1,
                        // 0) gives (7 * 8 + 1) / 2 + 1 = 29.
                        out = Integer.toString(((boardHeight - 1 - y) * boardWidth + x) / 2 + 1);
                    }
                    break;
                case 2 :
                    if (is_playable) {
                        // Counting starts at row 0 on the left: (1, 0) on width 8 gives (0 + 1) /
                        // 2 + 1 = 1.
                        out = Integer.toString((boardWidth * y + x) / 2 + 1);
                    }
                    break;
                case 3 :
                    if (is_playable) {
                        // Counting starts at row 0 from the right-hand end: (1, 0) on width 8
                        // gives (0 + 6) / 2 + 1 = 4.
                        out = Integer.toString((boardWidth * y + boardWidth - 1 - x) / 2 + 1);
                    }
                    break;
                default: {
                    //default case is Category.ALGEBRAIC or Category.ALGEBRAIC_ROTATED
                    if (notation == Category.ALGEBRAIC_ROTATED) {
                        // Rotation mirrors both axes, so on 8 by 8 the square (2, 3) prints as f5
                        // instead of c4.
                        x = boardWidth - 1 - x;
                        y = boardHeight - 1 - y;
                    }
                    switch (edge_indicator) {
                        case 1 :
                        case 2 :
                            out = Integer.toString(y + 1);
                            break;
                        case 3 :
                        case 4 :
                            // Edge labels print only the row number on the left or right edges and
                            // only the letter on the top or bottom edges.
                            out = columnLetter(x);
                            break;
                        default :
                            out = columnLetter(x) + Integer.toString(y + 1);
                    }
                }
            }
            // switch notation
        } // edge or is_playable
        return out;
    }

   /**
     * This parses out internal square coordinates from board notation.
     *
     * @param src src
     * @return the coordinate, or null when not acceptable.
     */
    public final BoardPosition parseSquare(String src) {
        MathUtil.checkNotNull(src);
        int num;
        int x;
        int y;
        int notation = notationType();
        if (notation == Category.ALGEBRAIC || notation == Category.ALGEBRAIC_ROTATED) {
            int letter_len = 1;
            int cap_letter_offset = 'a';
            // Accepts one letter followed by one or two digits, so "c4" and "a10" pass while "c"
            // or "c100" give null.
            if (src.length() < 1 + letter_len || src.length() > 2 + letter_len) {
                return null;
            }
            // Only lower-case letters map to columns: "C" gives a negative x, which isPlayable
            // rejects, so the method returns null.
            x = src.charAt(0) - cap_letter_offset;
            try {
                num = MathUtil.parseInt(src.substring(letter_len));
            } catch (GameException e) {
                return null;
            }
            // For "c4" this gives x = 2 and y = 3 before any rotation.
            y = num - 1;
            if (notation == Category.ALGEBRAIC_ROTATED) {
                x = boardWidth - 1 - x;
                y = boardHeight - 1 - y;
            }
        } else {
            // A single leading zero is dropped only from two-character input, so "06" reads as 6.
            if (src.length() == 2 && src.charAt(0) == '0') {
                src = src.substring(1);
            }
            try {
                num = MathUtil.parseInt(src);
            } catch (GameException e) {
                return null;
            }
            // Each block of boardWidth numbers covers two rows: on width 8, number 6 gives
            // square_pos 5 and y 0; since 5 >= half_width 4, x = 2 and y = 1.
            int square_pos = (num - 1) % boardWidth;
            y = ((num - 1) / boardWidth) * 2;
            int half_width = (boardWidth + 1) / 2;
            if (square_pos >= half_width) {
                x = (square_pos - half_width) * 2;
                y += 1;
            } else {
                x = square_pos * 2;
            }
            // The decrement changes notation itself, but notation is not read again after this
            // switch.
            switch (SwitchMaps.notationType[--notation]) {
                case 1 :
                    // Mirrors the row for notations counted from the bottom; the other branch
                    // mirrors the column using boardWidth - 2, which gives the even column of the
                    // pair.
                    y = boardHeight - 1 - y;
                    break;
                case 3 :
                    x = boardWidth - 2 - x;
                    break;
                default :
                    //default case is Category.NUMERIC_BOTTOM_LEFT
                    break;
            }
            //switch notation
            if (!isPlayable(x, y)) {
                // Every x computed above is even, so when that square is not playable the odd
                // column in the same pair is tried instead; the final check below still returns
                // null if neither is playable.
                x += 1;
            }
        }
        return isPlayable(x, y) ? new BoardPosition(x, y) : null;
    }

    /**
     * Unplayable and out-of-range squares are always Mode.THREE. Variants with their own
     * zone rules return early, and the rest fall through to the quarter rule below.
     */
    public final int squareType(int x, int y) {
        // Starts at 1, the value kept by mapped value 10, which breaks out of the switch without
        // changing it.
        int quarter = 1;
        if (isPlayable(x, y)) {
            switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[variant.ordinal()]) {
            case 1 :
                // Corner zones: a 3 by 3 block at the lower-left for side one and the block with
                // both x and y from 5 up for side two.
                if (x < 3 && y < 3) {
                    return Mode.ONE;
                }
                return (x > 4 && y > 4) ? Mode.TWO : Mode.THREE;
            case 2 :
                if (x < 4 && y < 3) {
                    return Mode.ONE;
                }
                return (x > 3 && y > 4) ? Mode.TWO : Mode.THREE;
            case 10 :
                break;
            case 11 :
            case 25 :
                quarter = 3;
                break;
            case 15 :
            case 16 :
            case 19 :
                if (y == 1 || y == 2) {
                    return Mode.ONE;
                }
                return (y == 5 || y == 6) ? Mode.TWO : Mode.THREE;
            case 17 :
                if (y == 0 || y == 1) {
                    return Mode.ONE;
                }
                return (y == 6 || y == 7) ? Mode.TWO : Mode.THREE;
            case 18 :
                if (y <= 2) {
                    return Mode.ONE;
                }
                return (y >= 5) ? Mode.TWO : Mode.THREE;
            case 23 :
            case 27 :
            case 28 :
                quarter = 4;
                break;
            case 31 :
                // Splits the board along the main diagonal: squares below it go to side one,
                // squares above to side two, and the diagonal itself to neither.
                return (x == y) ? Mode.THREE : (x > y) ? Mode.ONE : Mode.TWO;
            default :
                quarter = 2;
                break;
            }
            // Rows 0 to quarter belong to side one and the same number of rows at the far end to
            // side two: the default quarter 2 on height 8 gives rows 0 to 2 and 5 to 7, and
            // quarter 4 on height 12 gives rows 0 to 4 and 7 to 11.
            if (y <= quarter) {
                return Mode.ONE;
            }
            if (y >= (boardHeight - quarter - 1)) {
                return Mode.TWO;
            }
        } 
         return Mode.THREE;
    }

    // smallest and largest search depth of the level, taken from the variant's table
    public static MoveBounds getDepthBounds(GameType variant, DifficultyLevel level) {
        // Every depth table has eight rows indexed by level.ordinal(), so a DifficultyLevel ordinal
        // above 7 throws ArrayIndexOutOfBoundsException. A new MoveBounds is built on each call.
        int depths[];
        // For example, a variant that falls to the default at level ordinal 3 reads depthTableA[3]
        // = {6, 9} and returns MoveBounds(6, 9).
        switch (SwitchMaps.$SwitchMap$com$renravel$android$damer$GameType[variant.ordinal()]) {
            case 1 :
                depths = depthTableJ[level.ordinal()];
                break;
            case 2 :
                depths = depthTableK[level.ordinal()];
                break;
            case 3 :
                depths = depthTableC[level.ordinal()];
                break;
            case 4 :
                depths = depthTableB[level.ordinal()];
                break;
            case 5 :
            case 30 :
                depths = depthTableF[level.ordinal()];
                break;
            case 6 :
                depths = depthTableL[level.ordinal()];
                break;
            case 11 :
            case 12 :
            case 25 :
            case 33 :
                depths = depthTableD[level.ordinal()];
                break;
            case 15 :
            case 16 :
            case 17 :
                depths = depthTableG[level.ordinal()];
                break;
            case 18 :
                depths = depthTableI[level.ordinal()];
                break;
            case 19 :
                depths = depthTableH[level.ordinal()];
                break;
            case 23 :
            case 27 :
            case 28 :
                depths = depthTableE[level.ordinal()];
                break;
            default:
                depths = depthTableA[level.ordinal()];
       }
       return new MoveBounds(depths[0], depths[1]);
    }

    /**
     * CORNERS9 and CORNERS12 give 5 for move number 0 or 1 and 1 elsewhere. Other variants give 5,
     * 4, 3, 2 for move number 0 to 3, and 2 for any other move number, negatives included.
     */
    public static int getSearchMargin(GameType variant, int moveNumber) {
        // Enum constants are unique, so comparing them with == is exact.
        if (variant == GameType.CORNERS9 || variant == GameType.CORNERS12) {
            return  (moveNumber >=0 && moveNumber <2) ? 5:1;
        }
        // Move number 2 gives 5 - 2 = 3, and move number 7 falls outside 0 to 3 and gives 2.
        return  (moveNumber >=0 && moveNumber <4) ? 5 - moveNumber:2;
    }

    // convert X coordinate to column letter
    private static String columnLetter(int x) {
        // Adds x to 'a' with no range check, so x = 2 gives "c" and values above 25 give
        // characters past 'z'.
        return String.valueOf((char) (x + 'a'));
    }

    private boolean isInBounds(int x, int y) {
        // Both ranges are half-open, so boardWidth and boardHeight themselves are out of bounds,
        // which is why formatSquare shifts its edge values inward before its check.
        return (x >= 0 && x < boardWidth && y >= 0 && y < boardHeight);
    }

}
