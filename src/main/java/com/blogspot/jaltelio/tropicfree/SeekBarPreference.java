/*
 * Dialog preference that edits an integer with a seek bar, showing an optional message and a large
 * label of the current value. The constructor reads its settings from android-namespace XML
 * attributes; the dialog view then loads the persisted value, and every progress change updates
 * the label and is saved.
 */
package com.blogspot.jaltelio.tropicfree;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	private int maxValue, defaultValue;
	private String dialogMessage;
	private String text;
	
	private Context context;

	private SeekBar seekBar;
	private TextView valueView;
	private TextView messageView;
	private int value = 0 ;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		String ns = "http://schemas.android.com/apk/res/android";
		dialogMessage = attrs.getAttributeValue(ns, "dialogMessage");
		// Put the value that is appended to the value
		text = attrs.getAttributeValue(ns, "text");
		// defaultValue is used when nothing is persisted; max sets the seek bar range and is 100
		// when absent.
		defaultValue = attrs.getAttributeIntValue(ns, "defaultValue", 0);
		maxValue = attrs.getAttributeIntValue(ns, "max", 100);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 6);

		messageView = new TextView(context);
		if (dialogMessage != null) {
			messageView.setText(dialogMessage);
		}

		layout.addView(messageView);

		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);

		seekBar = new SeekBar(context);
		// The listener is attached after valueView exists, because the setProgress call below can
		// already fire onProgressChanged.
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		if (shouldPersist()) {
			value = getPersistedInt(defaultValue);
		}

		seekBar.setMax(maxValue);
		seekBar.setProgress(value);
		return layout;
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		seekBar.setMax(maxValue);
		seekBar.setProgress(value);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		// On restore the persisted value is read; otherwise the framework's default object must be
		// an Integer for the cast.
		if (restore)
			value = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else
			value = (Integer) defaultValue;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		// The label is one above the progress, so 0 shows "1" and a max of 100 shows "101", with
		// text appended when given.
		String t = String.valueOf(value + 1);
		valueView.setText(text == null ? t : t.concat(text));
		// Saved on every change that the listeners accept.
		if (callChangeListener(value) && shouldPersist())
			persistInt(value);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}
}
