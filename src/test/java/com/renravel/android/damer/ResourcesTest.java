package com.renravel.android.damer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The packed data, the skins as the board draws them, and the settings dropdown with its list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest
{
	/** Keys the code formats, with their number of %s after the colon. */
	static final String KEYS = "0 100-132 211 213-216 220-226 230 231 500 501 502:1 503 507 508 520 521:1 522 523:1 526 527:1"
			+ " 528 542 543 545 550:1 551:2 552:2 553:1 554:1 555:1 556 557:1 558:1 559:1 2120-2127 2590 2704:1 2705:1"
			+ " 2706:1 2740 2750 2751:1 2800 2801 2802:1 2803-2805 2907 2912 2980 2990 2992 2993 2995-2998 3000-3002 3010"
			+ " 3013 3020 3022-3025 3027 3030-3038 3050 3060-3064 3070 3071 3102 3110-3112 3120-3123";

	static ResourceSource read(byte[] data) throws IOException
	{
		ResourceSource source = new ResourceSource();
		assertTrue(source.readFrom(new ByteArrayInputStream(data)));
		return source;
	}

	static ResourceSource container(int rawId) throws IOException
	{
		ResourceSource source = new ResourceSource();
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(rawId))
		{
			assertTrue(source.readFrom(in));
		}
		return source;
	}

	/** One container entry: u16 id, u32 length, the bytes. */
	static byte[] entry(int id, byte[] data) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Drawables.writeLong(out, id, 2);
		Drawables.writeLong(out, data.length, 4);
		out.write(data);
		return out.toByteArray();
	}

	static byte[] concat(byte[]... parts) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part);
		return out.toByteArray();
	}

	@Test
	public void everyLanguageTableHasTheKeysTheCodeFormats() throws IOException
	{
		StringBundle bundle = new StringBundle();
		// load checks one line per key in every table.
		bundle.load(container(R.raw.res_main));
		assertEquals(new HashSet<>(Arrays.asList("en", "ru", "de")), bundle.getLanguages());
		assertTrue(bundle.getTable("en").isComplete());
		assertTrue(bundle.getTable("ru").isComplete());
		assertFalse(bundle.getTable("de").isComplete());
		for (String language : new String[] { "en", "ru", "de" })
			for (String item : KEYS.split(" "))
			{
				String[] range = item.split(":")[0].split("-");
				int args = item.contains(":") ? Integer.parseInt(item.split(":")[1]) : 0;
				for (int key = Integer.parseInt(range[0]); key <= Integer.parseInt(range[range.length - 1]); key++)
				{
					String text = bundle.getTable(language).format(key, "\u0001", "\u0001");
					assertEquals(language + " " + key, args, text.length() - text.replace("\u0001", "").length());
					assertFalse(language + " " + key, text.contains("%s"));
				}
			}
	}

	@Test
	public void aTableWithoutOneLinePerKeyIsRejected() throws IOException
	{
		ByteArrayOutputStream keys = new ByteArrayOutputStream();
		Drawables.writeLong(keys, 2, 2);
		for (int key = 0; key < 2; key++)
		{
			Drawables.writeLong(keys, key, 2);
			Drawables.writeString(keys, "k" + key);
		}
		ResourceSource source = read(concat(entry(999, keys.toByteArray()), entry(1001, "only one line".getBytes("UTF-8"))));
		try
		{
			new StringBundle().load(source);
			fail();
		}
		catch (RuntimeException expected)
		{
		}
	}

	@Test
	public void aCutOrRepeatedEntryEndsTheReadKeepingTheEntriesBefore() throws IOException
	{
		byte[] first = entry(70, new byte[] { 1, 2 });
		ResourceSource source = new ResourceSource();
		assertFalse(source.readFrom(new ByteArrayInputStream(concat(first, entry(70, new byte[] { 3 })))));
		assertEquals(2, source.getBytes(70).length);
		byte[] cut = concat(first, entry(71, new byte[] { 4, 5, 6 }));
		source = new ResourceSource();
		assertFalse(source.readFrom(new ByteArrayInputStream(Arrays.copyOf(cut, cut.length - 1))));
		assertNotNull(source.getBytes(70));
		assertNull(source.getBytes(71));
	}

	@Test
	public void aSkinWithoutItsCellImageIsRejected() throws IOException
	{
		try
		{
			Drawables.parseProperties(new HashMap(),
					new ByteArrayInputStream("tower_bottom_offset=4\ndraught_height=6\n".getBytes("UTF-8")));
			fail();
		}
		catch (IOException expected)
		{
		}
	}

	/** Centre pixel of an image. */
	static int centre(BoardProperties skin, ImageKind kind)
	{
		Bitmap b = skin.getImage(kind).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void everySkinOfTheListDrawsItsCellsPiecesAndKings()
	{
		DedicatedMain a = AppDriver.start();
		GameController state = AppDriver.state(a);
		for (Object item : Drawables.listSkins(state, false))
		{
			state.theme = (String) ((DropdownItem) item).value;
			a.clearSkinCache();
			BoardProperties skin = a.getSkin();
			int cell = skin.cellSize.width;
			BoardRenderer renderer = new BoardRenderer(state.board, skin, false, LabelMode.NONE, false);
			Bitmap board = Bitmap.createBitmap(cell * 8, cell * 8, Bitmap.Config.ARGB_8888);
			renderer.draw(new CanvasDrawer(new Canvas(board)));
			// x, y of a square, then the image seen at its centre at the start: a1, b4, a4, b8.
			int[][] squares = { { 0, 0 }, { 1, 3 }, { 0, 3 }, { 1, 7 } };
			ImageKind[] kinds = { ImageKind.WHITE_DRAUGHT, ImageKind.BLACK_CELL, ImageKind.WHITE_CELL, ImageKind.BLACK_DRAUGHT };
			for (int i = 0; i < squares.length; i++)
			{
				BoardPosition p = renderer.cellPosition(squares[i][0], squares[i][1]);
				assertEquals(state.theme + " " + kinds[i], centre(skin, kinds[i]), board.getPixel(p.x + cell / 2, p.y + cell / 2));
			}
			PieceSet king = new PieceSet(false);
			king.flags = 1;
			skin.drawPiece(0, 0, king, false, new CanvasDrawer(new Canvas(board)));
			assertEquals(state.theme, centre(skin, ImageKind.BLACK_KING), board.getPixel(cell / 2, skin.size.height - skin.offset - skin.getImage(ImageKind.BLACK_KING).getHeight() / 2));
		}
	}

	@Test
	public void theLanguageDropdownListsTheTablesWithFlagsAndSwitchesTheTexts() throws Exception
	{
		DedicatedMain a = AppDriver.start();
		GameController state = AppDriver.state(a);
		state.showView(Screen.SETTINGS);
		AppDriver.idle();
		MenuScreen screen = (MenuScreen) a.contentView;
		DropdownSelector languages = selectors(screen).get(0);
		int[] at = new int[2];
		screen.getLocationInWindow(at);
		AppDriver.tap(a, at[0] + screen.offsetX + (languages.left + 20) * screen.scale,
				at[1] + screen.offsetY + (languages.top + 20) * screen.scale);
		assertTrue(languages.popup.isShowing());
		ListView list = (ListView) ((ViewGroup) languages.popup.getContentView()).getChildAt(0);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			labels.add(row.getText().toString());
			assertNotNull(row.getText() + " flag", row.getCompoundDrawables()[0]);
		}
		assertEquals(Arrays.asList("Deutsch", "English", "Русский"), labels);
		list.performItemClick(null, 2, 2);
		AppDriver.idle();
		assertEquals("ru", state.language);
		assertNotSame(screen, a.contentView);
		List<DropdownSelector> rebuilt = selectors((MenuScreen) a.contentView);
		assertEquals("Русский", rebuilt.get(0).selectedItem.label);
		assertEquals("Дерево", rebuilt.get(1).selectedItem.label);
	}

	static List<DropdownSelector> selectors(MenuScreen screen) throws Exception
	{
		Field items = MenuScreen.class.getDeclaredField("items");
		items.setAccessible(true);
		List<DropdownSelector> found = new ArrayList<>();
		for (Object item : (List<?>) items.get(screen))
			if (item instanceof DropdownSelector)
				found.add((DropdownSelector) item);
		return found;
	}
}
