/*
 * Registration screen where the player enters a name in a single-line field, with a status row and
 * a submit button. Both the button and the keyboard's done key go through
 * SubmitNameAction.saveName. updateStatus disables the button and shows a waiting text while the
 * sender has a pending request. onBoardUpdate calls updateStatus again with the result message
 * when the offline network request completes.
 */
package com.renravel.android.damer;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

final class PlayerNameScreen extends MenuScreen implements BoardUpdateListener
{
	final EditText nameField;
	
	private final LabelView nameHint;
	private final ClickableElement submitButton;
	
	PlayerNameScreen(DialogActivity activity)
	{
		super(activity, new ScreenNavigator(Screen.MAIN_MENU));
		
		final GameController state = (GameController) ((DialogActivity) getContext()).state;
		
		addBackground();
		
		// The empty button row returns a label that updateStatus reuses as the status line.
		nameHint = addButtonRow();
		setTitle(state.getText(3120));
		
		addLabel(nextY() + 8, state.getText(3121));
		
		// Text field for the name.
		int fieldY = nextY() + 8;
		SubmitNameOnEditorAction onDone = new SubmitNameOnEditorAction(this);
		Context context = getContext();
		AlphaImageDrawable background = new AlphaImageDrawable(super.getResource(1224), true);
		this.scaledItems.add(background);
		EditText field = new EditText(context);
		field.setSingleLine();
		field.setBackgroundDrawable(background);
		// The field background starts at alpha 80 out of 255.
		field.getBackground().setAlpha(80);
		field.setTextColor(Color.WHITE);
		field.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32.0F);
		field.setPadding(18, 10, 18, 12);
		// Input is capped at 256 characters.
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(256) });
		field.setOnFocusChangeListener(new FocusAlphaListener(field));
		if (onDone == null)
			field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		else
		{
			// The keyboard's done key submits through SubmitNameOnEditorAction.
			field.setImeOptions(EditorInfo.IME_ACTION_DONE);
			field.setOnEditorActionListener(new EditorActionRunner(onDone));
		}
		addView(field);
		super.addItemAligned(new RowItem(416, field), fieldY);
		nameField = field;
		// Prefills the field with the name already stored in the sender.
		nameField.setText(state.sender.playerName);
		
		addLargeLabel(nextY() + 16, state.getText(3122));
		
		submitButton = addButton(nextY() + 40, new SubmitNameAction(this),
				null, state.getText(3123));
		
		// Sets the initial button state and hint from whether a request is pending.
		updateStatus(null);
	}
	
	@Override
	public final void onBoardUpdate(ViewUpdate update)
	{
		if (update.has(UpdateType.OFFLINE_NETWORK_REQUEST_COMPLETED))
			updateStatus(update.message);
	}
	
	final void updateStatus(String message)
	{
		GameController state = (GameController) ((DialogActivity) getContext()).state;
		// Disabling the button while a request is in flight keeps saveName's no-pending-request
		// check from being hit.
		if (state.sender.hasPendingRequest())
		{
			submitButton.setEnabled(false);
			nameHint.text = state.getText(501);
		}
		else
		{
			submitButton.setEnabled(true);
			nameHint.text = message;
			// A null message clears the hint and shows no toast.
			if (message != null)
				state.getScreenActivity().showToast(message);
		}
		invalidate();
	}
}
