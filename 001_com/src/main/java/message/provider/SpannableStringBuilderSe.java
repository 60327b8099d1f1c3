/*
 * A SpannableStringBuilder that also declares Serializable, built either empty or from given text.
 */
package message.provider;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class SpannableStringBuilderSe extends SpannableStringBuilder implements Serializable {

	public SpannableStringBuilderSe() {
		super();
	}
	
	public SpannableStringBuilderSe(CharSequence text) {
		super(text);
	}
}
