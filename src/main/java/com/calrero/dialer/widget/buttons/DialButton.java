package com.calrero.dialer.widget.buttons;

import android.content.Context;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calrero.widget.Button;
import com.calrero.widget.MainTextView;

/**
 * Dial pad key: a click types its first character into the number field, a long press on a key
 * with a second character (0 gives "+") types that one instead; the key tone comes from the
 * Dialpad's SoundPool.
 */
public class DialButton extends Button {

	private TextView textView;
	private String[] characters = { "" };
	private SoundPool soundPool;
	private boolean longPressed;

	public DialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setVippieLikeFont(TextView textView) {
		MainTextView.setCustomFont(textView);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/**
	 * The first character is the key's label, the others follow it in smaller print; a key
	 * without characters (balance, call) keeps its own label.
	 */
	public void setCharacters(String[] characters) {
		this.characters = characters;
		if (characters[0].length() > 0) {
			StringBuilder label = new StringBuilder(characters[0]);
			if (characters.length > 1) {
				label.append(' ');
				for (int i = 1; i < characters.length; i++) {
					label.append(characters[i]);
				}
			}
			setText(label);
		}
	}

	public void setSoundPool(SoundPool soundPool) {
		this.soundPool = soundPool;
	}

	@Override
	public SoundPool getSoundPool() {
		return soundPool;
	}

	@Override
	public boolean performClick() {
		String typed = longPressed ? characters[1] : characters[0];
		longPressed = false;
		if (textView != null && typed.length() > 0) {
			textView.append(typed);
		}
		return super.performClick();
	}

	@Override
	public boolean performLongClick() {
		if (characters.length > 1 && "0".equals(characters[0])) {
			longPressed = true;
			performClick();
			return true;
		}
		return super.performLongClick();
	}
}
