/*
 * Builds menus by appending Sprites to one ordered list, then paints, measures, lays out and
 * hit-tests them in virtual 480x800 units. onMeasure computes scale and onLayout computes the
 * centring offsets; onDraw and onTouchEvent both rely on these values. Real Android child views
 * are wrapped in RowItem sprites, so measuring and layout size and place them together with the
 * sprites. Touch handling tracks one active button from press to release and runs its action on
 * release; destroy detaches actions and listeners.
 */
package com.renravel.android.damer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Menu screen laid out on a fixed 480x800 virtual canvas, scaled uniformly and centred in the real
 * view. Items are drawn in insertion order, so later ones paint on top. For each item, left and top
 * hold its x and y offsets, in virtual units.
 */
public class MenuScreen extends ViewGroup implements LifecycleCallbacks {

    /**
     * The element pressed by the current gesture, or null. It is changed only through
     * setActiveButton, so it matches the pressed flags.
     */
    private ClickableElement activeButton;

    /**
     * Sprites in insertion order. This is the paint order and also the order for hit-testing,
     * measuring and layout.
     */
    private final List items = new ArrayList();
    /**
     * Holds only AlphaImageDrawable objects, since onMeasure casts each entry; each one receives
     * the current scale on every measure pass.
     */
    public final List scaledItems = new ArrayList();    

    /**
     * When null, setTitle adds no back button and goBack returns false; goBack's check rejects
     * EMPTY_ACTION.
     */
    private final ScreenListener backAction;

    public static final ScreenListener EMPTY_ACTION = new EmptyAction();

    /**
     * Virtual-to-screen factor set in onMeasure. offsetX and offsetY are set in onLayout and
     * centre the scaled 480x800 area.
     */
    public float scale;
    float offsetX;
    float offsetY;
    private boolean bottomUp = true;

    public MenuScreen(DialogActivity context, ScreenListener action) {
        super(context);
        MathUtil.checkNotNull(context);
        this.backAction = action;
        // ViewGroup skips onDraw unless this flag is cleared, and the sprites are painted only in
        // onDraw.
        setWillNotDraw(false);
    }

    /**
     * Runs backAction with this view's DialogActivity and returns true, or returns false when
     * there is no back action.
     */
    public boolean goBack() {
        MathUtil.checkTrue(backAction != EMPTY_ACTION);
        if (backAction != null) {
            backAction.onScreen((DialogActivity) getContext());
            return true;
        }
        return false;
    }

    public final Session getController() {
        return ((DialogActivity) getContext()).state;
    }

    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void destroy() {
        // Detaches list click listeners and button actions so no action runs after destroy, then
        // dismisses any open dropdown selectors.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                ((ListView) child).setOnItemClickListener(null);
            }
        }
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Sprite item = (Sprite) it.next();
            if (item instanceof ClickableElement) {
                ((ClickableElement) item).action = null;
            }
        }
        refreshSelectors();
    }

    /**
     * Adds three layers in order: a colour fill over the whole canvas, the stack's base image at
     * its own size, then an overlay. Call it before adding other items so they paint above it.
     */
    public final void addBackground() {
        items.add(new DrawableElement(480, 800,
          new ColorDrawable(0xc0000000)));

        Image background = ((DialogActivity) getContext()).screenStack.baseImage;
        items.add(Drawables.createImageWidget(background.getWidth(), background.getHeight(), background));
        items.add(new DrawableElement(480, 800, new AlphaImageDrawable(getResource(1223), false)));

    }

    private void addItem(Sprite item) {
        MathUtil.checkNotNull(item);
        items.add(item);
    }

    /**
     * Always left-aligned at the 32-unit margin.
     */
    public void addItemAligned(Sprite item, int y) {
        MathUtil.checkNotNull(item);
        placeItem(item, SearchMode.LEFT, y);
    }

    /**
     * Sets x from the alignment. LEFT uses a 32-unit left margin, CENTER centres the item, and RIGHT
     * leaves a 32-unit right margin. Example: a 100-wide item centred gets x = 190.
     */
    private void placeItem(Sprite item, int alignment, int y) {
        MathUtil.checkNotNull(item);
        int x;
        switch (alignment) {
            case SearchMode.LEFT:
                x = (32);
                break;
            case SearchMode.CENTER:
                x = (480 - item.width) / 2;
                break;
            case SearchMode.RIGHT:
                x = (480 - 32 - item.width);
                break;
            default:
                MathUtil.fail(); // Impossible
                return;
        }
        item.left = (x);
        // With bottomUp set, as it is at construction, y is the item's top edge.
        item.top = (!bottomUp ? y - item.height : y);
        items.add(item);
    }

    /**
     * Builds the header: an optional back button at the right, a title label, and a 416-wide
     * divider at y = titleHeight.
     */
    public final void setTitle(String title) {
        Image buttonImage = getResource(1220);

        if (backAction != null) {
            ClickableElement backButton = Drawables.createButton(new BackAction(this),
                buttonImage, getResource(1221), null, null);
            placeItem(backButton, SearchMode.RIGHT, title == null ? 32 : 16);
        }

        if (title != null) {
            // titleHeight is the header band: 32 plus the back-button image height. It is used
            // even when no back button is added.
            int titleHeight = 32 + buttonImage.getHeight();
            Sprite titleLabel;
            if (backAction == null) {
                titleLabel = Drawables.createAlignedLabel(480, title, 38, Paint.Align.CENTER, 0xffec550f);
            } else {
                // Leaves room for the back button: with a 64-wide button image, the label is 416 -
                // 64 - 16 = 336 wide and starts at x 48.
                titleLabel = Drawables.createAlignedLabel(416 - buttonImage.getWidth() - 16,
                    title, 38, Paint.Align.LEFT, 0xffec550f);
                titleLabel.left = (32 + 16);
            }
            // A label taller than the button image is centred in the band and shifted 8 down. A
            // shorter one sits 16 above the band's bottom: a band of 96 and a label of 50 give top
            // 30.
            if (titleLabel.height > buttonImage.getHeight()) {
                titleLabel.top = ((titleHeight - titleLabel.height) / 2 + 8);
            } else {
                titleLabel.top = (titleHeight - 16 - titleLabel.height);
            }
            addItem(titleLabel);

            Image divider = getResource(1226);

            addItemAligned(Drawables.createImageWidget(416, divider.getHeight(), divider),
                           titleHeight);
        }

    }

    /**
     * 416 is the 480-unit width minus the two 32-unit margins, so labels span the width from
     * margin to margin.
     */
    public final Sprite addLabel(int y, String prompt) {
        Sprite result = Drawables.createLabel(416, prompt, 26);
        addItemAligned(result, y);
        return result;
    }

    public final Sprite addLargeLabel(int y, String prompt) {
        Sprite result = Drawables.createLabel(416, prompt, 32);
        addItemAligned(result, y);
        return result;
    }

    public final ClickableElement addButton(int y, Runnable action,
            Image icon, String prompt) {
        ClickableElement result = Drawables.createButton(action, getResource(1201),
            getResource(1202), icon, prompt);
        placeItem(result, SearchMode.CENTER, y);
        return result;
    }

    /**
     * Only builds the button; the caller places it, for example by passing it to addButtonRow.
     */
    public final ClickableElement createButton(Runnable action, Image icon) {
        return Drawables.createButton(action, getResource(1205),
            getResource(1206), icon, null);
    }

    public final LabeledButton addToggle(int y, Runnable action, String option) {
        LabeledButton result = Drawables.createMenuItem(416,
            action, option,
            getResource(1209), getResource(1210),
            getResource(1207), getResource(1208),
            false);
        addItemAligned(result, y);
        return result;
    }

    /**
     * Differs from addToggle only in its resources and the radio flag of createMenuItem.
     */
    public final LabeledButton addRadioButton(int y, Runnable action, String option) {
        LabeledButton result = Drawables.createMenuItem(416,
            action, option,
            getResource(1253), getResource(1254),
            getResource(1251), getResource(1252),
            true);
        addItemAligned(result, y);
        return result;
    }

    /**
     * The ListView must be both a real child, through addView, and a RowItem sprite, because
     * onMeasure and onLayout size and place child views only through RowItems.
     */
    public final ListView addList(int y, int height, ListAdapter adapter,
            boolean allowSelection) {
        ListView listView = Drawables.createListView(getContext(), adapter);
        addView(listView);
        RowItem rowItem = new RowItem(416, height, listView);
        addItemAligned(rowItem, y);
        return listView;
    }

    /**
     * The selector gets this view as its host; refreshSelectors dismisses it on layout changes and
     * on destroy.
     */
    public final DropdownSelector addSelector(int y, List options) {
        Image background = getResource(1222);
        Image indicator = getResource(1223);
        DropdownSelector selector = new DropdownSelector(416,
            background, indicator, options, this);
        addItemAligned(selector, y);
        return selector;
    }

    /**
     * Buttons go from right to left in 72-unit steps at y 720, and the label takes the space that
     * is left. Two buttons land at x 400 and 328 and leave a 288-wide, 96-high label at x 32, y
     * 704.
     */
    public final LabelView addButtonRow(ClickableElement... buttons) { // Non-null
        int labelWidth, labelHeight;
        // With no buttons, the label is 440 by 68 and is pinned to the bottom at y 732.
        if (buttons.length == 0) {
            labelWidth = 440;
            labelHeight = 68;
        } else {
            labelWidth = 464;
            labelHeight = 96;
            for (ClickableElement button : buttons) {
                labelWidth = labelWidth - 64;
                button.left = (labelWidth);
                button.top = (720);
                addItem(button);
                labelWidth -= 8;
            }
            labelWidth -= 32;
        }
        LabelView result = new LabelView(labelWidth, labelHeight, 16);
        result.left = (32);
        result.top = (800 - labelHeight);
        addItem(result);
        return result;
    }

    /**
     * Next free y below the last added item, with an 8-unit gap: top 96 and height 40 give 144.
     * Needs at least one item.
     */
    public final int nextY() {
        MathUtil.checkTrue(!items.isEmpty());
        Sprite lastItem = (Sprite) items.get(items.size() - 1);
        return bottomUp ? lastItem.top + lastItem.height + 8 :
            lastItem.top - 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	BoardProperties skin = ((DialogActivity) getContext()).getSkin();
    	Image backgroundImage = skin.getImage(ImageKind.BACKGROUND);
    	if (backgroundImage != null) {
        	// The tiled background fills the real clip bounds before the virtual transform is
        	// applied, so it also covers the margins around the centred canvas.
        	Drawable background = Drawables.createDrawable(backgroundImage, BackgroundScale.TILE);
        	background.setBounds(canvas.getClipBounds());
        	background.draw(canvas);
        }
    	
        // The offsets are applied before the scale, so offsetX and offsetY stay in screen pixels
        // while item positions are in virtual units.
        canvas.save();

        canvas.translate(this.offsetX, this.offsetY);
        canvas.scale(scale, scale);
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Sprite item = (Sprite) it.next();
            if (item.visible) {
                canvas.translate(item.left, item.top);
                item.draw(canvas);
                // Undoes the item's translation, so the next item's left and top are again
                // relative to the canvas origin.
                canvas.translate(-item.left, -item.top);
            }
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses 480 or 800 only when the spec is unspecified; otherwise it takes the
        // parent's size.
        int wide = getDefaultSize(480, widthMeasureSpec);
        int high = getDefaultSize(800, heightMeasureSpec);
        setMeasuredDimension(wide, high);

        // Uniform scale set by the tighter axis: a 720x1280 view gives min(1.5, 1.6) = 1.5.
        this.scale = Math.min((float) wide / 480, (float) high / 800);

        Iterator it = items.iterator();
        while (it.hasNext()) {
            Sprite item = (Sprite) it.next();
            if (item instanceof RowItem) {
                View view = ((RowItem) item).view;
                if (view instanceof EditText) {
                    EditText field = (EditText) view;
                    // Padding and text size are virtual units times scale, in pixels, so text
                    // fields grow with the canvas.
                    int x = (int) (scale * 18);
                    int y = (int) (10 * scale);
                    field.setPadding(x, y, x, (int) (12 * scale));
                    field.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * scale);
                } else if (view instanceof ListView) {
                    ListView list = (ListView) view;

                    if (list.getDivider() instanceof OverlayDrawable) {
                        list.setDividerHeight(OverlayDrawable.dpToPx(scale));
                    }
                }
                // Child views are measured to exactly their sprite size in pixels: a 416x200
                // RowItem at scale 1.5 becomes 624x300.
                int x = MeasureSpec.makeMeasureSpec((int) (scale * item.width),
                    MeasureSpec.EXACTLY);
                int y = MeasureSpec.makeMeasureSpec((int) (scale * item.height),
                    MeasureSpec.EXACTLY);
                view.measure(x, y);
            }
        }

        it = scaledItems.iterator();
        while (it.hasNext()) {
            AlphaImageDrawable image = (AlphaImageDrawable) it.next();
            image.scale = this.scale;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the scaled canvas: at 720x1280 with scale 1.5, offsetX is 0 and offsetY is (1280
        // - 1200) / 2 = 40.
        this.offsetX = (getWidth() - 480 * scale) / 2;
        this.offsetY = (getHeight() - 800 * scale) / 2;

        Iterator it = items.iterator();
        while (it.hasNext()) {
            Sprite item = (Sprite) it.next();
            if (item instanceof RowItem) {
                View view = ((RowItem) item).view;
                // Uses the same mapping as onDraw, so each child view sits where its RowItem would
                // be painted.
                float x = this.offsetX + item.left * scale;
                float y = this.offsetY + item.top * scale;
                view.layout((int) x, (int) y,
                    (int) (x + item.width * scale),
                    (int) (y + item.height * scale));
            }
        }

        // Open dropdowns are dismissed whenever the bounds change.
        if (changed) refreshSelectors();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps screen pixels back to virtual units: with offsetY 40 and scale 1.5, a touch at
        // (360, 640) becomes (240, 400).
        int x = (int) ((event.getX() - offsetX) / scale);
        int y = (int) ((event.getY() - offsetY) / scale);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The first visible, enabled button in item order that contains the point becomes
            // active. The reset at the end of each pass leaves button null when no button matches.
            ClickableElement button = null;
            Iterator it = items.iterator();
            while (it.hasNext()) {
                Sprite item = (Sprite) it.next();
                if (item instanceof ClickableElement) {
                    button = (ClickableElement) item;
                    if (button.visible
                            && button.enabled
                            && button.contains(x, y)) {
                        break;
                    }
                }
                button = null;
            }
            // A press consumes the event only if some pressed flag changed; otherwise it falls
            // through to super.onTouchEvent.
            if (setActiveButton(button)) {
                invalidate();
                return true;
            }
        }
        // Sliding off the active button cancels the press, so lifting the finger afterwards runs
        // no action.
        if (event.getAction() == MotionEvent.ACTION_MOVE
                && activeButton != null
                && !activeButton.contains(x, y)) {
            setActiveButton(null);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && activeButton != null)
        {
            // LabeledButtons other than radio buttons act as toggles. They flip selected before the
            // action runs, so the action sees the new state.
            if (activeButton instanceof LabeledButton
                    && !((LabeledButton) activeButton).radio)
            {
                LabeledButton option = (LabeledButton) activeButton;

                option.selected = !option.selected;
            }

            // The action runs before the press is cleared, while activeButton still names the
            // released element.
            Runnable action = activeButton.action;
            if (action != null) action.run();

            setActiveButton(null);
            invalidate();
        } else {
            // Reached for DOWN events that change nothing, for moves that stay on the button or
            // have no active button, and for other actions.
            return super.onTouchEvent(event);
        }

        return true;
    }

    public Image getResource(int id) {
        return ((DialogActivity) getContext()).getElement(id);
    }

    /**
     * Marks only the given element as pressed and clears every other ClickableElement; null clears
     * all. Returns whether any flag changed, so callers know to redraw.
     */
    private boolean setActiveButton(ClickableElement button) {
        boolean changed = false;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Sprite item = (Sprite) it.next();
            if (item instanceof ClickableElement) {
                ClickableElement candidate = (ClickableElement) item;
                boolean newState = candidate == button;
                if (candidate.pressed != newState) {
                    candidate.pressed = newState;
                    changed = true;
                }
            }
        }
        this.activeButton = button;
        return changed;
    }

    private void refreshSelectors() {
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Sprite item = (Sprite) it.next();
            if (item instanceof DropdownSelector) {
                ((DropdownSelector) item).dismiss();
            }
        }
    }
}
