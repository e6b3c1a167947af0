/*
 * Paints the board, the player bars and the piece-slot panel into a bitmap kept as the view's
 * background, and turns touches into move paths or slot presses. drawBoard rebuilds gameSetup
 * through createGameSetup, recomputes BoardLayout on a FULL redraw and repaints either everything
 * or a clipped region. onTouchEvent reads that layout to map touch points back to board squares or
 * slots. The move path lives in the session's MoveState and, once no square can follow it, is
 * encoded into notation and handed to the session. animateMove slides a piece in a child
 * AnimationImageView, and drawBoard must run before onTouchEvent reads gameSetup.
 */
package com.renravel.android.damer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

/**
 * View that displays board and takes input.
 */
public abstract class BoardView extends RelativeLayout {

  /**
   * Sprite id for each quality; drawPlayerBar loads it through loadSprite.
   */
  private static final Map<SignalQuality,Integer> signalIcons = GameUtils.mapOf(
      SignalQuality.class, Integer.class,
      SignalQuality.GOOD, 1211,
      SignalQuality.MEDIUM, 1213,
      SignalQuality.BAD, 1212);

  /**
   * Filled on FULL redraws; touch handling, slotAt and squareCenter read it.
   */
  private final BoardLayout layout = new BoardLayout();
  /**
   * Replaced on every drawBoard; null until the first draw.
   */
  private GameSetup gameSetup;
  /**
   * Set on ACTION_DOWN to whether that touch added a square to the path; board MOVE and UP events
   * are only processed while it is true.
   */
  private boolean dragging;
  /**
   * Created lazily by animateMove and dropped by clearAnimationView.
   */
  private ImageView animationView;
  /**
   * Reused across animations while the piece image keeps the same pixel size.
   */
  private Bitmap overlayBitmap;
  /**
   * Index into gameSetup.pieces of the slot held down, or -1; that slot is drawn with the pressed
   * backdrop.
   */
  private int pressedSlot = -1;

  /**
   * Called when a press is released over its slot; returning false makes the view repaint the
   * panel itself.
   */
  protected abstract boolean onSlotSelected(int slot);

  /**
   * Called at the start of every drawBoard.
   */
  protected abstract GameSetup createGameSetup();

  public BoardView(DialogActivity activity) {
    super(activity);
    // The slot positions are allocated once and updated in place by each full redraw.
    for (int i = 0; i < 3; i++)
      layout.pieceSlots[i] = new Point();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = true;
    boolean startDrag = false;
    // While the activity is paused every event is ignored but still reported as handled.
    if (!((DialogActivity) getContext()).paused) {
      // Only interactive setups and DOWN, MOVE or UP go to the board; anything else, or a touch
      // off the playable grid, falls through to slot handling.
      if (gameSetup.interactive && (event.getAction() == MotionEvent.ACTION_DOWN ||
            event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP))   {
        // Try to treat event as board manipulation.
        BoardRenderer renderer = buildBoardModel();
        // Undo boardOrigin and boardScale to get board-image units; example: touch x 250,
        // boardOrigin.x 10 and boardScale 2 give 120.
        int x = (int) ((event.getX() - layout.boardOrigin.x) / layout.boardScale);
        int y = (int) ((event.getY() - layout.boardOrigin.y) / layout.boardScale);
        IntPair square = renderer.theme.cellSize;
        // Subtract the frame insets so 0 is the first cell's edge.
        x -= renderer.boardBounds.left;
        y -= renderer.boardBounds.top;
        BoardPosition pos = null;
        if (x >= 0 && x < renderer.boardSize.width && y >= 0 && y < renderer.boardSize.height) {
          x /= square.width;
          // Rows count upward from the bottom while y grows downward; example: 10 rows of height
          // 50 put y 0 to 49 in row 9.
          y = renderer.board.getHeight() - y / square.height - 1;
          // A flipped board mirrors both axes.
          if (renderer.flipped) {
            x = renderer.board.getWidth() - x - 1;
            y = renderer.board.getHeight() - y - 1;
          }
          if (renderer.coordinates.isPlayable(x, y))
            pos = new BoardPosition(x, y);
        }

        if (pos != null) {
          // Only DOWN can start handling; MOVE and UP count only while the earlier DOWN began a
          // drag.
          if (dragging || event.getAction() == MotionEvent.ACTION_DOWN) {
            int action = event.getAction();
            Session game = ((DialogActivity) getContext()).state;
            MoveState moveState = game.board;
            // With input locked the event is consumed without touching the path.
            if (!game.inputLocked) {
              acceptInput: {
                // Leaving acceptInput skips the path update entirely.
                switch (action) {
                  case MotionEvent.ACTION_DOWN:
                    break;
                  case MotionEvent.ACTION_UP: {
                    // A release is taken only on a square that can legally follow the path.
                    if (!moveState.nextSquares().contains(pos))
                      break acceptInput;
                    break;
                  }
                  case MotionEvent.ACTION_MOVE: {
                    // Only moves that continue the path in a new direction are taken.
                    List<BoardPosition> path = moveState.path;
                    List<BoardPosition> nextStep = moveState.nextSquares();
                    // A move is taken only onto a legal next square whose continuation one step
                    // further in the same direction is not also legal; example: last step (2,2),
                    // pos (3,3) gives step (1,1), so the event is ignored if (4,4) is also listed.
                    // An empty path ignores moves.
                    if (!path.isEmpty() && nextStep.contains(pos)) {
                      BoardPosition lastStep = path.get(path.size() - 1);
                      int stepX = MathUtil.sign(pos.x - lastStep.x);
                      int stepY = MathUtil.sign(pos.y - lastStep.y);
                      if (!nextStep.contains(new BoardPosition(pos.x + stepX, pos.y + stepY)))
                        break;
                    }
                    break acceptInput;
                  }
                  default:
                    // Unreachable, since the outer test admits only DOWN, MOVE and UP.
                    MathUtil.fail();
                    break;
                }

                boolean autoExtend = game.autoExtend;
                // ONE means no change, TWO a square was added, THREE the path shrank or was
                // dropped without a new square.
                int result = Orientation.ONE;
                MathUtil.checkNotNull(pos);
                updatePath: {
                  // Touching the last square of the path again takes that step back.
                  if (!moveState.path.isEmpty() && pos.equals(moveState.path.get(moveState.path.size() - 1))) {
                    // Remove last step from path
                    moveState.path.remove(moveState.path.size() - 1);
                    result = Orientation.THREE;
                  }
                  else {
                    if (moveState.nextSquares().contains(pos)) {
                      moveState.path.add(pos);
                      result = Orientation.TWO;
                    }
                    else {
                      // Otherwise the path is discarded and pos tried as a new start; if that
                      // fails too the path stays empty and the result is THREE only when a path
                      // was dropped.
                      if (!moveState.path.isEmpty())
                        result = Orientation.THREE;
                      moveState.path.clear();
                      if (moveState.nextSquares().contains(pos)) {
                        moveState.path.add(pos);
                        result = Orientation.TWO;
                      }
                      else
                        break updatePath;
                    }

                    // Auto-extend if enabled
                    if (autoExtend) {
                      // Keeps appending while exactly one continuation exists; stops at zero or
                      // several.
                      while (true) {
                        List<BoardPosition> nextSquares = moveState.nextSquares();
                        if (nextSquares.size() != 1)
                          break;
                        moveState.path.add(nextSquares.get(0));
                      }
                    }

                    // Fire move if path is complete.
                    if (moveState.nextSquares().size() <= 0) {
                      BoardPosition[] path = new BoardPosition[moveState.path.size()];
                      for (int i = 0; i < path.length; i++)
                        path[i] = moveState.path.get(i);
                      String move = moveState.encode(path);
                      if (autoExtend)
                        moveState.notation = moveState.encode(moveState.parseNotation(move), true);
                      else
                        moveState.notation = move;
                    }
                  }
                }

                // A completed move goes to the session; any other change repaints the board.
                if (result != Orientation.ONE) {
                  // Draw board
                  if (moveState.notation == null) {
                    drawBoard(RedrawMode.FULL);
                    // A drag starts only when a square was added.
                    if (result == Orientation.TWO)
                      startDrag = true;
                  } else {
                    game.onMoveSelected();
                  }
                }
              }
            }
          }
          // dragging changes only on DOWN; it ends up false when input was locked, nothing changed
          // or the path shrank.
          if (event.getAction() == MotionEvent.ACTION_DOWN)
            dragging = startDrag;
          // Board events report handled even when nothing changed.
          return handled;
        }
      }

      // Treat event as piece slot manipulation.
      int x = (int) ((event.getX() - layout.origin.x) / layout.cellScale);
      int y = (int) ((event.getY() - layout.origin.y) / layout.cellScale);
      // A DOWN that misses every slot ends in the final else and returns false.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        dragging = false;
        pressedSlot = slotAt(x, y);
        if (pressedSlot >= 0) {
          drawBoard(RedrawMode.PARTIAL);
          return handled;
        }
      }
      // Moving off the pressed slot cancels the press; a MOVE that stays on it returns false.
      if (event.getAction() == MotionEvent.ACTION_MOVE && pressedSlot >= 0 && pressedSlot != slotAt(x, y)) {
        pressedSlot = -1;
        drawBoard(RedrawMode.PARTIAL);
      }
      else if (event.getAction() == MotionEvent.ACTION_UP && pressedSlot >= 0) {
        // The press is cleared before the callback, so any redraw the callback makes shows the
        // slot unpressed.
        int slot = pressedSlot;
        pressedSlot = -1;
        if (!onSlotSelected(slot))
          drawBoard(RedrawMode.PARTIAL);
      }
      else
        handled = false;
    }
    return handled;
  }

  /**
   * Release graphics resources.
   */
  public final void release() {
    // After this the next drawBoard allocates a fresh background bitmap through updateBackground.
    clearAnimationView();
    if (overlayBitmap != null) {
      overlayBitmap.recycle();
      overlayBitmap = null;
    }
    Bitmap bm = getBackgroundBitmap();
    if (bm != null) {
      bm.recycle();
      // Dropped so getBackgroundBitmap stops returning the recycled bitmap.
      setBackgroundDrawable(null);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // A full repaint is needed only when the size changed and the bitmap was recreated.
    if (updateBackground())
      drawBoard(RedrawMode.FULL);
  }

  public final void drawBoard(int mode) {
    gameSetup = createGameSetup();
    updateBackground();
    Bitmap bm = getBackgroundBitmap();
    // A zero-size view has no bitmap, so nothing is drawn.
    if (bm == null)
      return;
    BoardRenderer renderer = buildBoardModel();
    BoardProperties props = ((DialogActivity) getContext()).getSkin();
    // Read only by the HIGHLIGHT case below.
    int bottomMargin = renderer.innerOffset;
    if (mode == RedrawMode.FULL) {
      int w = getWidth();
      int h = getHeight();

      // Update layout
      BoardRenderer boardModel = buildBoardModel();
      Session game = ((DialogActivity) getContext()).state;
      // Compact mode adds player bars and margins; example: w 480, h 800 gives 480 < 732, so
      // compact.
      layout.compact = w < h - 17 * 4 || !gameSetup.fixedGrid;
      int margin = (layout.compact ? 22 : 0) * 4;
      // Compact: margin 88, barsHeight 244; otherwise margin 0, barsHeight 68.
      int barsHeight = margin * 2 + 17 * 4;
      // Fits a 480-unit-wide panel and barsHeight plus 480 units of height; example: w 480, h 800,
      // compact gives min(1.0, 800/724) = 1.0.
      layout.cellScale = Math.min(w / 480.0f, (float) h / (barsHeight + 120 * 4));
      IntPair boardImageSize = new IntPair(
          boardModel.boardBounds.horizontalInset() + boardModel.boardSize.width,
          boardModel.boardBounds.verticalInset() + boardModel.boardSize.height);
      // Units trimmed from each side of the board image when fitting, letting its edges run past
      // the view: 0 for the blackwhite theme, 4 when framed, otherwise 2.
      int allowance = 2;
      if (".blackwhite.".equals(game.theme))
        allowance = 0;
      else if (game.framed)
        allowance = 4;
      // Fits the board image's width into w and its height, less innerOffset, into what the bars
      // leave.
      layout.boardScale = Math.min((float) w / (boardImageSize.width - allowance * 2),
          (h - barsHeight * layout.cellScale) / (boardImageSize.height - allowance * 2 - boardModel.innerOffset));
      layout.boardOrigin.x = (w - boardImageSize.width * layout.boardScale) / 2.0f;
      // Category-two boards sit on the bottom of the 480-unit area; others are centred vertically
      // in it.
      if (GameStates.isCategoryTwo(game.board.gameType()))
        layout.boardOrigin.y = (margin + 120 * 4) * layout.cellScale - (boardImageSize.height - allowance) * layout.boardScale;
      else
        layout.boardOrigin.y = margin * layout.cellScale + (120 * 4 * layout.cellScale - boardImageSize.height * layout.boardScale) / 2.0f;
      layout.origin.set((w - 120 * 4 * layout.cellScale) / 2.0f, 0);
      // The slot panel starts at logical x 8 with its top 68 units above the view bottom; example:
      // h 800, cellScale 1 gives y 732.
      layout.panelPosition.set(8, (int) (h / layout.cellScale - 65 - 3));

      // All slots share the size of the unpressed backdrop sprite.
      Image slotImage = loadSprite(1203);
      layout.pieceSize.x = slotImage.width();
      layout.pieceSize.y = slotImage.height();
      // Slot i starts at panelX + 1 + i*xStep/2; example: width 100 gives xStep 362 and slots at
      // 9, 190 and 371, the last ending at 471.
      int xStep = 462 - slotImage.width();
      for (int i = 0; i < gameSetup.pieces.length; i++) {
        if (gameSetup.pieces[i] != null) {
          Point pos = layout.pieceSlots[i];
          pos.x = (layout.panelPosition.x + 1) + i * xStep / 2;
          pos.y = layout.panelPosition.y + 1;
        }
      }
      // Top of the lower bar: the top margin plus the 480-unit area.
      layout.lowerOffset = margin + 120 * 4;
    }

    Rect rect;
    switch (mode) {
      case RedrawMode.PARTIAL:
        // Same rectangle as the panel's nine-patch below.
        rect = new Rect(layout.panelPosition.x, layout.panelPosition.y,
            layout.panelPosition.x + 116 * 4, layout.panelPosition.y + 8 * 8 + 1);
        break;
      case RedrawMode.HIGHLIGHT:
        // HIGHLIGHT refreshes the time box of one bar, which exists only in the compact layout. dy
        // is 0 when whiteToMove equals flipped.
        if (layout.compact) {
          int dy = layout.lowerOffset;
          if (gameSetup.whiteToMove && gameSetup.flipped)
            dy = 0;
          if (!gameSetup.whiteToMove && !gameSetup.flipped)
            dy = 0;
          // The lower bar, or a board without innerOffset, repaints just the time box; the top bar
          // with a positive innerOffset turns into a FULL repaint.
          if (dy != 0 || bottomMargin <= 0)
            rect = new Rect(75 * 4 + 3, dy + 11, 116 * 4, dy + 11 + 4 * 16 + 2);
          else {
            mode = RedrawMode.FULL;
            rect = null;
          }
        } else
          return;
        break;
      default:
        rect = null;
    }

    Canvas canvas = new Canvas(bm);
    Image bgImage = null;
    // The clip turns the logical rectangle into pixels, rounding the far edges up so partly
    // covered pixels are repainted.
    if (rect != null)
      canvas.clipRect((int) layout.toScreenX(rect.left), (int) layout.toScreenY(rect.top),
          (int) Math.ceil(layout.toScreenX(rect.right)), (int) Math.ceil(layout.toScreenY(rect.bottom)));
    // Inside the clip, the background is the skin's tiled image or opaque black.
    bgImage = props.getImage(ImageKind.BACKGROUND);
    if (bgImage == null)
      canvas.drawColor(0xFF000000);
    else {
      Drawable bg = Drawables.createDrawable(bgImage, BackgroundScale.TILE);
      bg.setBounds(canvas.getClipBounds());
      bg.draw(canvas);
    }
    // The panel-space transform is undone by restore, while the clip set above stays in force.
    canvas.save();
    canvas.translate(layout.origin.x, layout.origin.y);
    canvas.scale(layout.cellScale, layout.cellScale);
    if (layout.compact) {
      boolean highlightOnly = mode == RedrawMode.HIGHLIGHT;
      // HIGHLIGHT repaints only the bar of the side to move; flipped puts white on top, and
      // signalQuality always goes to the top bar.
      if (mode == RedrawMode.FULL || highlightOnly && gameSetup.whiteToMove) {
        drawPlayerBar(gameSetup.whitePlayer, true, gameSetup.whiteToMove,
            gameSetup.flipped ? 0 : layout.lowerOffset, highlightOnly,
            gameSetup.flipped ? null : gameSetup.signalQuality, canvas);
      }
      if (mode == RedrawMode.FULL || highlightOnly && !gameSetup.whiteToMove) {
        drawPlayerBar(gameSetup.blackPlayer, false, !gameSetup.whiteToMove,
            gameSetup.flipped ? layout.lowerOffset : 0, highlightOnly,
            gameSetup.flipped ? gameSetup.signalQuality : null, canvas);
      }
    }

    // FULL and PARTIAL repaint the slot panel.
    if (mode == RedrawMode.FULL || mode == RedrawMode.PARTIAL) {
      Drawables.drawNinePatch(canvas, loadSprite(73),
          new Rect(layout.panelPosition.x, layout.panelPosition.y,
              layout.panelPosition.x + 116 * 4, layout.panelPosition.y + 8 * 8 + 1), 1, 0xFF, true);
      for (int i = 0; i < gameSetup.pieces.length; i++) {
        if (gameSetup.pieces[i] != null) {
          PieceSlot slot = gameSetup.pieces[i];
          Point pos = layout.pieceSlots[i];
          // A disabled slot cannot stay pressed.
          if (!slot.enabled && i == pressedSlot)
            pressedSlot = -1;
          Image backdrop = loadSprite(i == pressedSlot ? 1204 : 1203);
          backdrop.draw(canvas, pos.x, pos.y);
          Image iconImage = loadSprite(slot.iconId);
          // The icon is centred on its backdrop and painted according to enabled.
          iconImage.draw(canvas, pos.x + (backdrop.width() - iconImage.width()) / 2,
              pos.y + (backdrop.height() - iconImage.height()) / 2, Drawables.getPaint(slot.enabled));
        }
      }
    }
    canvas.restore();
    // Only FULL redraws the board, in board space.
    if (mode == RedrawMode.FULL) {
      canvas.translate(layout.boardOrigin.x, layout.boardOrigin.y);
      canvas.scale(layout.boardScale, layout.boardScale);
      props.setImage(ImageKind.BACKGROUND, null); // avoid drawing background
      renderer.draw(new CanvasDrawer(canvas));
      // Puts back the image read above.
      props.setImage(ImageKind.BACKGROUND, bgImage);
    }
    // Displays the updated background bitmap.
    invalidate();
  }

  /**
   * Slides the moved piece from move.from to move.to in a child view; its AnimationImageView tells
   * the session when it ends.
   */
  public final void animateMove(MoveRecord move) {
    Session state = ((DialogActivity) getContext()).state;
    BoardProperties params = ((DialogActivity) getContext()).getSkin();
    PointF origin = squareCenter(move.from);
    PointF dest = squareCenter(move.to);
    IntPair pieceSize = params.size;
    // Extra height a stack of move.piece.count() pieces needs above the base size, never negative;
    // it is added to the overlay height and subtracted from the path's y.
    int upOffset = MathUtil.max(0, params.pieceHeight(move.piece.count()) - pieceSize.height);
    int width = (int) (pieceSize.width * layout.boardScale);
    int height = (int) ((pieceSize.height + upOffset) * layout.boardScale);
    if (animationView == null) {
      animationView = new AnimationImageView(this, getContext());
      addView(animationView);
    }
    // Reallocated only when the size changes, then cleared to transparent each time.
    if (overlayBitmap == null || overlayBitmap.getWidth() != width || overlayBitmap.getHeight() != height) {
      if (overlayBitmap != null)
        overlayBitmap.recycle();
      overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
    }
    overlayBitmap.eraseColor(0);
    animationView.setImageBitmap(overlayBitmap);
    Canvas canvas = new Canvas(overlayBitmap);
    canvas.scale(layout.boardScale, layout.boardScale);
    params.drawPiece(0, upOffset, move.piece, GameStates.isCategoryTwo(state.board.gameType()),
        new CanvasDrawer(canvas));

    TranslateAnimation animation = new TranslateAnimation(origin.x, dest.x,
        origin.y - upOffset * layout.boardScale, dest.y - upOffset * layout.boardScale);
    // Duration comes from the session.
    animation.setDuration(state.animationDuration);
    animationView.startAnimation(animation);
  }

  public final void clearAnimationView() {
    if (animationView != null) {
      animationView.clearAnimation();
      animationView.setImageDrawable(null);
      animationView = null;
    }
    // Removes every child view even when animationView was already null.
    removeAllViews();
  }

  private Image loadSprite(int res) {
    return ((DialogActivity) getContext()).getElement(res);
  }

  /**
   * Returns the first non-null slot whose rectangle holds the logical point, or -1.
   */
  private int slotAt(int x, int y) {
    for (int i = 0; i < gameSetup.pieces.length; i++) {
      if (gameSetup.pieces[i] != null) {
        Point pos = layout.pieceSlots[i];
        if (x >= pos.x && x < pos.x + layout.pieceSize.x &&
            y >= pos.y && y < pos.y + layout.pieceSize.y)
          return i;
      }
    }
    return -1;
  }

  /**
   * y is the bar's top in panel units; the time box is right-aligned to 464.
   */
  private void drawPlayerBar(PlayerInfo player, boolean white, boolean toMove, int y, boolean highlightOnly,
      SignalQuality signalQuality, Canvas canvas) {
    Session game = ((DialogActivity) getContext()).state;
    TextPaint textPaint = Drawables.createTextPaint(35.0f, true);
    if (toMove)
      textPaint.setColor(0xFFEC550F);
    // time is always null from PlayerInfo, so the narrow 66-unit box is used.
    boolean hasTime = player.time != null;
    int w = 66;
    // 66 wide without time, 161 with it.
    if (hasTime)
      w = 161;
    int panelX = 464 - w;
    int panelY = y + 11;

    // Icon, quality and name are left out when only the highlight changes.
    if (!highlightOnly) {
      int iconY = y + 7;
      Image icon = loadSprite(player.iconId);
      // Icon centred in a 74-unit square starting at x 16.
      icon.draw(canvas, (74 - icon.width()) / 2 + 16, (74 - icon.height()) / 2 + iconY);
      if (signalQuality != null) {
        Image qualityIcon = loadSprite(signalIcons.get(signalQuality));
        qualityIcon.draw(canvas, 12.0f, iconY + 2);
      }
      // Name drawn from x 106 up to 16 units short of the time box, in an 88-unit-high area.
      TextLayouts.drawText(player.name, 106,
          y, panelX - 106 - 16, 22 * 4, 16, textPaint, canvas);
    }
    Rect rect = new Rect(panelX, panelY, 116 * 4, panelY + 66);
    Drawables.drawNinePatch(canvas, loadSprite(73), rect, 1, 0xFF, true);

    // Draw time
    textPaint.setTextSize(32.0f);
    textPaint.setTextAlign(Paint.Align.CENTER);
    String time = null;
    if (hasTime)
      time = GameUtils.formatTime(player.time);
    int textX = panelX;
    // The piece goes in the box's first 66 units when there is no time or the text fits beside it;
    // example: w 161 and text 80 give 156 <= 161, so w becomes 85 and the text starts at panelX +
    // 66.
    if (time == null || 66 + textPaint.measureText(time) + 10.0f <= w) {
      BoardProperties params = ((DialogActivity) getContext()).getSkin();
      IntPair size = params.size;
      params.drawPiece(panelX + (66 - size.width) / 2, panelY + (66 - size.height) / 2,
          new PieceSet(white), GameStates.isCategoryTwo(game.board.gameType()),
          new CanvasDrawer(canvas));
      w -= 76;
      textX = panelX + 66;
    }
    if (hasTime) {
      // Times under 10000 are drawn red.
      if (player.time < 10000)
        textPaint.setColor(0xFFCC0000);
      TextLayouts.drawText(time, textX + w / 2, panelY, w, 66, 0, textPaint, canvas);
    }

    if (toMove) {
      // Arrow at the box's lower left for the side to move.
      Image downArrow = loadSprite(1234);
      downArrow.draw(canvas, panelX, panelY + 66 - downArrow.height());
    }
  }

  /**
   * Built fresh from the session and the current gameSetup on each call; labels go around the
   * board only when framed and not blackwhite, and coordinates show only when interactive.
   */
  private BoardRenderer buildBoardModel() {
    Session game = ((DialogActivity) getContext()).state;
    LabelMode labels = LabelMode.NONE;
    if (!".blackwhite.".equals(game.theme) && game.framed)
      labels = LabelMode.AROUND_BOARD;
    return new BoardRenderer(game.board,
        ((DialogActivity) getContext()).getSkin(), gameSetup.flipped,
        labels, game.showCoordinates && gameSetup.interactive);
  }

  private PointF squareCenter(BoardPosition position) {
    BoardRenderer renderer = buildBoardModel();
    // cellPosition gives board-image units; the next lines map them to view pixels.
    position = renderer.cellPosition(position.x, position.y);
    float x = layout.boardOrigin.x + position.x * layout.boardScale;
    float y = layout.boardOrigin.y + position.y * layout.boardScale;
    return new PointF(x, y);
  }

  public final Session getGame() {
    return ((DialogActivity) getContext()).state;
  }

  private Bitmap getBackgroundBitmap() {
    Drawable background = getBackground();
    // Expects the BitmapDrawable that updateBackground installs.
    return background == null ? null : ((BitmapDrawable) background).getBitmap();
  }

  private boolean updateBackground() {
    Bitmap bm = getBackgroundBitmap();
    int w = getWidth();
    int h = getHeight();
    // True when the bitmap is missing or the size differs; at zero size it stays true on every
    // call.
    boolean changed = bm == null || bm.getWidth() != w || bm.getHeight() != h;
    if (changed) {
      if (bm != null)
        bm.recycle();
      // A zero-size view gets no background, so drawBoard returns early.
      if (w > 0 && h > 0)
        setBackgroundDrawable(Drawables.createBitmapDrawable(Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)));
      else
        setBackgroundDrawable(null);
    }
    return changed;
  }
}
