/*
 * Registers endgame table files, opens those of the current game type on demand, and answers two
 * queries. probe returns a position's single result bit. getBestMoves builds a one- or two-ply
 * tree on the shared GameValidator builder, resolves the children's outcomes block by block, and
 * returns either the drawing moves or the one winning move named by the file's secondary block.
 * Black-to-move positions are indexed on a flipped or side-swapped board. Read errors while
 * probing close all files and drop their registrations before the error propagates.
 */
package com.renravel.android.damer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TablebaseManager
{
    /**
     * One record per game type and piece count; loadFiles rejects duplicates.
     */
    public final List registered = new ArrayList<TablebaseRecord>();
    /**
     * Indexed by piece count; only slots of the current gameType hold open files, with matching
     * decoders.
     */
    public TablebaseFile[] files;
    public Decoder[] decoders;
    public GameType gameType;
    // Cleared with the files; nothing reads them.
    public final Map probeCache = new HashMap();
    public Object lastPosition;
    public Boolean lastProbe;
    public ProbeResult lastMoves;

    /**
     * Requires files to be null, so it runs once until closeFiles. Each file is opened only to
     * validate its header and is closed again in the finally block. The arrays are sized to the
     * highest valid piece count plus one but left empty for setGameType to fill. Returns the files
     * that failed to load or clashed with a registered one.
     */
    public final List loadFiles(List files)
    {
        MathUtil.checkNotNull(files);
        MathUtil.checkNull(this.files);

        List invalidFiles = new ArrayList<File>();
        int maximum = 0;
        for (Object file_ : files)
        {
            File file = (File) file_;
            TablebaseFile tablebase = null;
            String filePath = file.getAbsolutePath();
            try
            {
                boolean keepOpen = false;
                tablebase = new TablebaseFile(file, keepOpen);

                // Two files with the same game type and piece count conflict; the later one is
                // rejected.
                TablebaseRecord duplicate = findRegistered(tablebase.gameType, tablebase.pieceCount);
                if (duplicate == null)
                {
                    Logger.logInfo(MathUtil.format("Registered endgames tablebase file %s: game type = %s, pieces count = %s",
                        filePath, LocalizedMessages.getVariantCode(tablebase.gameType), tablebase.pieceCount));

                    registered.add(new TablebaseRecord(file, FormatConstants.TYPE_COUNT, tablebase.gameType, tablebase.pieceCount));
                    maximum = MathUtil.max(maximum, tablebase.pieceCount);
                }
                else
                {
                    Logger.logError(MathUtil.format("Conflict between two endgames files: %s, %s", filePath, duplicate.file.getAbsolutePath()));
                    invalidFiles.add(file);
                }
            }
            catch (IOException ioError)
            {
                Logger.logErrorWithCause(MathUtil.format("Error while loading endgames tablebase %s", filePath), ioError);
                invalidFiles.add(file);
            }
            finally
            {
                if (tablebase != null)
                    try
                    {
                        tablebase.reader.file.close();
                    }
                    catch (IOException ioError)
                    {
                        Logger.logUnexpected(ioError);
                    }
            }
        }

        // Example: valid files with 4 and 6 pieces give arrays of length 7.
        this.files = new TablebaseFile[maximum + 1];
        this.decoders = new Decoder[maximum + 1];

        return invalidFiles;
    }

    /**
     * Returns null when no tables are loaded or none matches the piece count. Otherwise returns
     * the file's bit, which the tree code reads as a win for the side to move.
     */
    public final Boolean probe(MoveState position) throws IOException
    {
        MathUtil.checkNotNull(position);
        MathUtil.assertSameEnum(position.getStatus(), Result.UNCOMPLETED);

        if (files == null)
            return null;

        // Switching game type first reopens the matching files.
        setGameType(position.gameType());
        Config config = position.getConfig();
        int pieceCount = config.getFirstCount() + config.getSecondCount();
        if (pieceCount >= files.length || files[pieceCount] == null)
            return null;

        // Black to move is indexed on the flipped board with a copied config, so both sides share
        // the white-to-move indexing.
        long index;
        if (position.isWhiteToMove())
            index = decoders[pieceCount].decode(position.board, config);
        else
            index = decoders[pieceCount].decode(position.getFlippedBoard(), Drawables.copyConfig(config));

        try
        {
            return files[pieceCount].getResult(index);
        }
        catch (IOException error)
        {
            // A failed read closes every file and removes its registration.
            close(true);
            throw error;
        }
    }

    /**
     * Returns null without tables, without a matching table, when a side has no pieces, or after a
     * logged PdnException.
     */
    public final ProbeResult getBestMoves(MoveState position) throws IOException
    {
        MathUtil.checkNotNull(position);
        MathUtil.assertSameEnum(position.getStatus(), Result.UNCOMPLETED);

        if (files == null)
            return null;

        setGameType(position.gameType());

        try
        {
            // Generate the working tree
            SearchNode tree;
            int maxDepth;
            synchronized (GameValidator.LOCK)
            {
                // The shared builder stays under GameValidator.LOCK while the tree is built, since
                // buildTree and computeIndex use it directly.
                GameValidator.sharedBuilder.loadPosition(position.gameType(), position.getMoveSequence());
                // Swapping sides puts white to move so indexes match probe's convention;
                // sortMoveIndexes maps the move numbers back.
                if (!GameValidator.sharedBuilder.isWhiteToMove()) GameValidator.sharedBuilder.swapSides();

                Config config = GameValidator.sharedBuilder.getConfig();
                int pieceCount = config.getFirstCount() + config.getSecondCount();
                if (pieceCount >= files.length || files[pieceCount] == null ||
                    config.getFirstCount() == 0 || config.getSecondCount() == 0) return null;

                TableIndex index = computeIndex(GameValidator.sharedBuilder, config);
                // Determine the tree depth from the probe result of the current position
                maxDepth = probeIndex(index) ? 2 : 1;
                // A won root needs two plies to tell which replies refute each move; otherwise one
                // ply shows which moves keep the draw.
                tree = buildTree(maxDepth);
                // With mayRead false, only nodes whose block is already loaded are probed, so no
                // file read happens here.
                resolve(tree, false);
            }

            if (tree.outcome == Outcome.WIN)
            {
                // Read from the secondary block which winning move to choose
                int wins;
                {
                    TableIndex index = tree.index;

                    TablebaseFile fi = files[index.pieceCount];
                    long position1 = index.position;

                    // Counting the set bits before this position gives its rank among winning
                    // positions in the block. That rank indexes the secondary block, whose byte
                    // says which losing child to pick. Example: three set bits before it read
                    // secondary byte 3, and a value of 1 selects the second child found to be
                    // LOSE.
                    int block = MathUtil.toIntChecked(position1 / fi.blockSize) * 2;

                    // Reloads the root's primary block, which resolve may have replaced.
                    if (fi.primaryBlock == null || block != fi.primaryBlock.index) fi.primaryBlock = fi.readBlock(block);
                    wins = 0;
                    int bit = MathUtil.toIntChecked(position1 % fi.blockSize);
                    for (int i = 0; i < bit; i++)
                        if (fi.getBit(i)) wins++;

                    if (fi.secondaryBlock == null || block + 1 != fi.secondaryBlock.index) fi.secondaryBlock = fi.readBlock(block + 1);
                    wins = fi.secondaryBlock.data[wins] & 0xff;
                }
                // Resolve the children until the chosen winning move is found
                int i = 0;
                while (i < tree.children.length)
                {
                    SearchNode child = tree.children[i];
                    Outcome outcome;

                    // Each resolve call reads at most one new block and probes every node falling
                    // in it, so the assertion expects a read to happen.
                    if (child.outcome == null)
                    {
                        MathUtil.checkTrue(!resolve(tree, true));
                    }
                    outcome = child.outcome;

                    MathUtil.checkNotNull(outcome);
                    // DRAW_LOSE is split using the grandchildren. Any drawing reply makes the
                    // child a DRAW, and replies all won for the root side make it a LOSE for the
                    // opponent.
                    if (outcome == Outcome.DRAW_LOSE)
                    {
                        MathUtil.checkNotNull(child.children);
                        int winningReplies = 0;
                        boolean undetermined = false;
                        for (SearchNode grandchild : child.children)
                            if (grandchild.outcome == null)
                                undetermined = true;
                            else
                                if (grandchild.outcome == Outcome.WIN)
                                    winningReplies++;
                                else
                                    if (grandchild.outcome == Outcome.DRAW || grandchild.outcome == Outcome.DRAW_LOSE)
                                    { outcome = Outcome.DRAW; break; }

                        if (winningReplies == child.children.length)
                            outcome = Outcome.LOSE;

                        if (outcome == Outcome.DRAW_LOSE)
                        {
                            // Resolve more undetermined positions and check the same child again.
                            MathUtil.checkTrue(undetermined);
                            MathUtil.checkTrue(!resolve(tree, true));
                            continue;
                        }
                    }

                    child.outcome = outcome;
                    // Grandchildren are dropped once the child is classified, so resolve no longer
                    // visits them.
                    child.children = null;

                    if (outcome == Outcome.LOSE)
                    {
                        // The result names the side to move as winner, with the single move index
                        // mapped by sortMoveIndexes.
                        if (wins == 0)
                            return new ProbeResult(position.isWhiteToMove() ? Result.WHITE_WINS : Result.BLACK_WINS, sortMoveIndexes(position, Collections.singletonList(i)));
                        wins--;
                    }
                    i++;
                }
                MathUtil.fail();
                return null;
            }
            else
            {
                List moves = new ArrayList<Integer>();
                for (int i = 0; i < tree.children.length; i++)
                {
                    SearchNode child = tree.children[i];

                    if (child.outcome == null)
                    {
                        MathUtil.checkTrue(!resolve(tree, true));
                        MathUtil.checkNotNull(child.outcome);
                    }

                    // In a non-won root, a child that is not a win for the opponent keeps the
                    // draw.
                    if (child.outcome == Outcome.DRAW || child.outcome == Outcome.DRAW_LOSE)
                        moves.add(i);
                }

                // No such move means every move loses, reported with an empty list.
                return moves.isEmpty() ? new ProbeResult(position.isWhiteToMove() ? Result.BLACK_WINS : Result.WHITE_WINS, moves) :
                                         new ProbeResult(Result.DRAW, sortMoveIndexes(position, moves));
            }
        }
        catch (PdnException ignore)
        {
            Logger.logUnexpected(ignore);
            return null;
        }
        catch (IOException error)
        {
            close(true);
            throw error;
        }
    }

    /**
     * Tree indexes come from the side-swapped builder when black is to move. Each is translated
     * through getMoveIndex on the position loaded as is, then sorted. White to move returns the
     * list unchanged.
     */
    private static List sortMoveIndexes(MoveState position, List indexes) throws PdnException
    {
        if (!position.isWhiteToMove())
        {
            List moves = new ArrayList<Integer>();
            synchronized (GameValidator.LOCK)
            {
                GameValidator.sharedBuilder.loadPosition(position.gameType(), position.getMoveSequence());
                for (Object idx : indexes)
                {
                    Integer index = (Integer) idx;
                    moves.add(GameValidator.sharedBuilder.getMoveIndex(index));
                }
            }
            Collections.sort(moves);
            return moves;
        }
        else return indexes;
    }

    /**
     * Builds depth plies below the builder's current position, making and undoing each legal move
     * so the builder ends where it started. Unfinished positions become leaves holding a table
     * index at the last ply. Finished games get a node with no index and an outcome for the side
     * to move after the move.
     */
    private SearchNode buildTree(int depth)
    {
        // Create the node's children
        int moveCount = GameValidator.sharedBuilder.legalMoveCount();
        SearchNode[] children = new SearchNode[moveCount];
        SearchNode result;
        for (int i = 0; i < moveCount; i++)
        {
            GameValidator.sharedBuilder.makeMove(GameValidator.sharedBuilder.moveName(i, true));

            Result status = GameValidator.sharedBuilder.getStatus();
            if (status == Result.UNCOMPLETED)
                if (depth == 1)
                    children[i] = new SearchNode(computeIndex(GameValidator.sharedBuilder, GameValidator.sharedBuilder.getConfig()));
                else
                    children[i] = buildTree(depth - 1);
            else
            {
                Outcome outcome;

                boolean whiteToMove = GameValidator.sharedBuilder.isWhiteToMove();
                switch (status)
                {
                    case DRAW:
                        outcome = Outcome.DRAW;
                        break;

                    case WHITE_WINS:
                        outcome = whiteToMove ? Outcome.WIN : Outcome.LOSE;
                        break;

                    case BLACK_WINS:
                        outcome = whiteToMove ? Outcome.LOSE : Outcome.WIN;
                        break;

                    default:
                        MathUtil.fail();
                        continue;
                }

                children[i] = new SearchNode(null);
                children[i].outcome = outcome;
            }

            // Go up the tree again
            GameValidator.sharedBuilder.undoMove();
        }

        // Return the finished node
        result = new SearchNode(computeIndex(GameValidator.sharedBuilder, GameValidator.sharedBuilder.getConfig()));
        result.children = children;
        return result;
    }

    /**
     * Probes unresolved nodes depth-first. A node whose block is the loaded primary block is
     * always probed. With mayRead true, the first node that needs another block is probed too, and
     * after it only loaded-block nodes are. Returns false once such a block was read or when
     * mayRead is false.
     */
    private boolean resolve(SearchNode node, boolean mayRead) throws IOException
    {
        boolean mayStillRead = mayRead;

        // Resolve the current tree level
        if (node.outcome == null)
        {
            TableIndex index = node.index;
            TablebaseFile fi = files[index.pieceCount];

            // Same even block index that getResult computes, so found means the probe needs no
            // file read.
            int blockIndex = MathUtil.toIntChecked(index.position / fi.blockSize) * 2;
            boolean found = fi.primaryBlock != null && blockIndex == fi.primaryBlock.index;

            if (found || mayRead)
            {
                // Clearing on a miss passes the no-read rule to every later node in depth-first
                // order.
                mayStillRead &= found;
                node.outcome = probeIndex(node.index) ? Outcome.WIN : Outcome.DRAW_LOSE;
            }
        }

        // Move down the tree
        if (node.children != null)
            for (SearchNode child : node.children)
                mayStillRead = resolve(child, mayStillRead);

        return mayStillRead;
    }

    /**
     * Same indexing as probe, but returns the piece count with the index so the right file is
     * chosen.
     */
    private TableIndex computeIndex(MoveState position, Config config)
    {
        int pieceCount = config.getFirstCount() + config.getSecondCount();
        long index;
        if (position.isWhiteToMove())
            index = decoders[pieceCount].decode(position.board, config);
        else
            index = decoders[pieceCount].decode(position.getFlippedBoard(), Drawables.copyConfig(config));

        return new TableIndex(pieceCount, index);
    }

    private boolean probeIndex(TableIndex index) throws IOException
    {
        return files[index.pieceCount].getResult(index.position);
    }

    /**
     * Does nothing before a game type was set. Keeps the arrays, so loadFiles still refuses to
     * run. With removeTablebases, each closed file's registration goes too, so setGameType will
     * not reopen it.
     */
    public void close(boolean removeTablebases)
    {
        if (gameType == null)
            return;

        for (int i = 0; i < files.length; i++)
        {
            TablebaseFile fi = files[i];
            if (fi != null)
            {
                try
                {
                    fi.reader.file.close();
                }
                catch (IOException err)
                {
                    Logger.logUnexpected(err);
                }
                files[i] = null;
                decoders[i] = null;

                if (removeTablebases)
                {
                    TablebaseRecord match = findRegistered(gameType, fi.pieceCount);
                    registered.remove(match);
                }
            }
        }
    }

    /**
     * Closes the tables and drops every registration, so loadFiles can run again.
     */
    public void closeFiles(boolean removeTablebases)
    {
        close(removeTablebases);
        registered.clear();
        files = null;
        decoders = null;
        gameType = null;
    }

    /**
     * No-op when nothing is loaded or the type is unchanged. Otherwise it closes the current files
     * but keeps their registrations, then opens every registered file of the new type with a
     * decoder for its piece count. The null check asserts one file per count.
     */
    private void setGameType(GameType value) throws IOException
    {
        if (files == null || files.length == 0 || gameType == value)
            return;

        close(false);

        this.gameType = value;
        GameStates states = new GameStates(value);
        for (Object currentRecord : registered)
        {
            TablebaseRecord record = (TablebaseRecord) currentRecord;
            if (record.gameType == value)
            {
                boolean keepOpen = false;
                TablebaseFile fi = new TablebaseFile(record.file, keepOpen);
                MathUtil.checkNull(files[fi.pieceCount]);
                files[fi.pieceCount] = fi;
                decoders[fi.pieceCount] = new Decoder(states, fi.pieceCount);
            }
        }
    }

    /**
     * Linear search; returns null when no record matches.
     */
    private TablebaseRecord findRegistered(GameType gameType, int pieceCount)
    {
        for (Object item : registered)
        {
            TablebaseRecord record = (TablebaseRecord) item;
            if (record.gameType == gameType && record.pieceCount == pieceCount)
                return record;
        }

        return null;
    }
}
