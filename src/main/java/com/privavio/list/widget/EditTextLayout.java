/*
 * A text field with a done button, inflated into this RelativeLayout, that reports results to an
 * EditTextActionListener. Text changes go to TextChangeWatcher, which toggles the button. The
 * keyboard's Done action goes through EditorActionListener to submit, the button goes through
 * ConfirmClickListener, and Back goes through dispatchKeyEventPreIme to onCancel. The helper
 * listeners reach into the package-private fields here, and multiLine changes how they behave.
 */
package com.privavio.list.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.list.appgratis.R;

public class EditTextLayout extends RelativeLayout {

	EditText editText;
	ImageButton doneButton;
	EditTextActionListener listener;
	Context context;
	/**
	 * Set only by setMultiLine; when true, TextChangeWatcher keeps the done button enabled even
	 * when the field is empty.
	 */
	boolean multiLine = false;
	TextView.OnEditorActionListener editorActionListener = new EditorActionListener( this);
	View.OnClickListener doneClickListener = new ConfirmClickListener( this);
	TextWatcher textWatcher = new TextChangeWatcher( this);

	public EditTextLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public EditTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public EditTextLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	@TargetApi( Build.VERSION_CODES.LOLLIPOP)
	public EditTextLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initViews();
	}

	public void setOnEditorActionListener(EditTextActionListener listener) {
		this.listener = listener;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the inflater returns this view itself, so the lookups below
		// search the inflated children.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.edit_text_layout, this, true);
		editText = (EditText) layout.findViewById(R.id.edit_text);
		doneButton = (ImageButton) layout.findViewById(R.id.btn_edit_done);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Drawable background = getResources().getDrawable(R.drawable.white_circle_32dp);
			background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			doneButton.setBackground(background);
		}

		editText.addTextChangedListener(textWatcher);
		editText.setOnEditorActionListener(editorActionListener);
		// Starts disabled; TextChangeWatcher enables it once text is typed.
		doneButton.setEnabled(false);
		doneButton.setOnClickListener(doneClickListener);
	}

	public void setMultiLine() {
		editText.setSingleLine(false);
		// IME_NULL drops the Done action, so EditorActionListener never submits and Enter goes
		// into the text.
		editText.setImeOptions(EditorInfo.IME_NULL);
		editText.setMaxLines(5);
		multiLine = true;
	}

	public void setContent(String text, String hint, Typeface typeface) {
		if (text == null) {
			text = "";
		}
		editText.setText(text);
		editText.setTypeface(typeface);
		// Places the cursor after the text, e.g. at index 3 for "abc".
		editText.setSelection(text.length());
		editText.setHint(hint);
		showKeyboard();
	}

	public void hideDoneButton() {
		doneButton.setVisibility(View.GONE);
	}

	private void showKeyboard() {
		editText.requestFocus();
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(editText, 0);
	}

	final void hideKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	final void submit() {
		String text = editText.getText().toString();
		// Empty text is ignored and the keyboard stays up; the keyboard is hidden only after a
		// submit.
		if (!TextUtils.isEmpty(text) && listener != null) {
			listener.onSubmit(text);
			hideKeyboard();
		}
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// This runs before the keyboard sees the key, so Back cancels the edit even while the
		// keyboard is open. Checking ACTION_DOWN gives one cancel per press, and returning true
		// stops further Back handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (listener != null) {
				listener.onCancel();
			}
			hideKeyboard();
			return true;
		}
		return false;
	}
}
