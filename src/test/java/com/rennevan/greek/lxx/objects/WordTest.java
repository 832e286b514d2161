/*
 * Plain JUnit checks of Word.getParsing, which turns a parsing code into a readable label; only
 * the code argument varies between cases.
 */
package com.rennevan.greek.lxx.objects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WordTest {

	static String parse(String code) {
		return new Word(0, "text", "lex", code).getParsing();
	}

	@Test
	public void decodesEachPartOfSpeech() {
		assertEquals("Vb. Aor. Act. Ind. 3S", parse("V---AAI3S-"));
		assertEquals("Vb. Pres. Act. Ptcp. NSM", parse("V---PAPNSM"));
		// The infinitive label ends with a trailing space.
		assertEquals("Vb. Aor. Pas. Infv. ", parse("V---APN---"));
		assertEquals("Noun-DSF", parse("N---DSF---"));
		assertEquals("Adj-NSF", parse("A---NSF---"));
		assertEquals("Pro-GS", parse("RP--GS----"));
		assertEquals("Rel. Pro-NSM", parse("RR--NSM---"));
		assertEquals("Art-ASF", parse("RA--ASF---"));
		assertEquals("Interr-NSM", parse("RI--NSM---"));
		assertEquals("Dem. Pro-NPN", parse("RD--NPN---"));
		assertEquals("Prep.", parse("P---------"));
		// An unknown leading letter gives a placeholder.
		assertEquals("[parsing not yet available]", parse("Z---------"));
		// The nine-character code gives an empty string, unlike the ten-character codes above.
		assertEquals("", parse("V---AAI3S"));
	}
}
