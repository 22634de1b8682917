/*
 * Preference whose summary shows the entered text: a set summary is used as a format pattern, so
 * "Host: %s" with text abc shows "Host: abc".
 */
package com.tencent.ar.museum.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.preference.EditTextPreference {

	public EditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CharSequence getSummary() {
		if (super.getSummary() == null) {
			return getText();
		} else {
			return String.format(super.getSummary().toString(), getText());
		}
	}
}
