package com.common;

/**
 * Hangul-aware search. Each character of the pattern is compared with the text in turn:
 * an initial consonant (초성, e.g. 'ㄱ') matches any syllable starting with it (가, 각, 김 ...) as
 * well as itself; any other character matches only itself. The pattern matches when it fits at
 * some position of the text, so plain text works as a substring search and an empty pattern
 * matches everything. A null text never matches.
 */
public class KoreanTextMatcher {

	private static final char HANGUL_BEGIN = '\uAC00'; // 가
	private static final char HANGUL_END = '\uD7A3';   // 힣
	private static final int SYLLABLES_PER_INITIAL = 21 * 28;

	/** The 19 initial consonants in syllable order, as compatibility jamo. */
	private static final char[] INITIALS = {
			'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
			'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

	private String mPattern;

	public KoreanTextMatcher(String pattern) {
		mPattern = pattern == null ? "" : pattern;
	}

	public Match match(String text) {
		if (text == null) {
			return new Match(-1);
		}
		for (int start = 0; start + mPattern.length() <= text.length(); start++) {
			int i = 0;
			while (i < mPattern.length() && matchChar(mPattern.charAt(i), text.charAt(start + i))) {
				i++;
			}
			if (i == mPattern.length()) {
				return new Match(start);
			}
		}
		return new Match(-1);
	}

	private static boolean matchChar(char p, char t) {
		if (p == t) {
			return true;
		}
		if (t < HANGUL_BEGIN || t > HANGUL_END) {
			return false;
		}
		return INITIALS[(t - HANGUL_BEGIN) / SYLLABLES_PER_INITIAL] == p;
	}

	/** The result of match(): success() is true when the pattern was found. */
	public static class Match {
		private int mIndex;

		Match(int index) {
			mIndex = index;
		}

		public boolean success() {
			return mIndex >= 0;
		}
	}
}
