/*
 * Holds one word of text with its lexical form and a fixed-width parse code. getParsing turns the
 * first ten characters of that code into a short English grammatical label. Position 0 selects the
 * part of speech. Verbs read tense, voice and mood from positions 4 to 6 and then append person,
 * number, case or gender letters unchanged. For example, "V---PAI3S-" becomes "Vb. Pres. Act. Ind.
 * 3S".
 */
package com.rennevan.greek.lxx.objects;

public class Word{
	
	int id;
	private String text;
	private String lex;
	private String parsing;
		
	public Word(int id, String text ,String lex, String parse){
		this.id = id;
		this.text = text;
		this.lex = lex;
		this.parsing = parse;
	}
	
	public String getParsing(){
		String parse = "";
		// A code shorter than ten characters yields an empty string instead of a label.
		if(this.parsing.length() >= 10){
			char[] whole = new char[10];
			for(int i = 0; i < 10; i++){
				whole[i]=this.parsing.charAt(i);
			}
			switch(whole[0]){
			case 'V':
    			parse = "Vb. ";
				// A letter that matches no case adds nothing, and the label goes on with the next
				// position.
				switch(whole[4]){
	    			case 'A':
	    				parse += "Aor. ";
	    				break;
	    			case 'F':
	    				parse += "Fut. ";
	        			break;
	    			case 'I':
	    				parse += "Impf. ";
	    				break;
	    			case 'P':
	        			parse += "Pres. ";
	    				break;
	    			case 'Y':
	    				parse += "Plu. ";
	        			break;
	    			case 'X':
	        			parse += "Perf. ";
	    				break;
	    		}
				switch(whole[5]){
	    			case 'A':
	    				parse += "Act. ";
	    				break;
	    			case 'M':
	    				parse += "Mid. ";
	        			break;
	    			case 'P':
	    				parse += "Pas. ";
	        			break;
	    		}
				switch(whole[6]){
				case 'I':
					parse += "Ind. ";
					break;
				case 'S':
					parse += "Subj. ";
	    			break;
				case 'O':
					parse += "Opt. ";
	    			break;
				case 'P':
					parse += "Ptcp. ";
	    			break;
				case 'D':
					parse += "Impv. ";
	    			break;
				case 'N':
					parse += "Infv. ";
	    			break;
				}
	    		
				// Participles append three raw codes, finite moods append two, and infinitives
				// append none.
				if(whole[6] == 'P'){
					// Participles: case, number, gender codes
					parse += whole[7];
					parse += whole[8];
					parse += whole[9];
					
	    		}else if(whole[6] != 'N'){
	    			// Finite verbs: person and number codes
	    			parse += whole[7];
	    			parse += whole[8];
	    		}
				break;
			case 'N':
				
				// Nouns and adjectives append the raw codes at positions 4 to 6 after the prefix.
				parse = "Noun-";
				parse += whole[4];
				parse += whole[5];
				parse += whole[6];
	    		
				break;
			case 'A':
				parse = "Adj-";
				parse += whole[4];
				parse += whole[5];
				parse += whole[6];
	    				    			
				break;
			case 'D':
				parse = "Adv.";
				break;
				
			case 'R':
				
				// Pronoun subtypes come from position 1, and both 'R' and 'X' give "Rel. Pro-". A
				// subtype that matches no case leaves the result empty.
				switch(whole[1]){
					case 'P':
						parse = "Pro-";
						parse += whole[4];
						parse += whole[5];
		    			break;
					case 'R':
						parse = "Rel. Pro-";
						parse += whole[4];
						parse += whole[5];
						parse += whole[6];
						break;
					case 'X':
						parse = "Rel. Pro-";
						parse += whole[4];
						parse += whole[5];
						parse += whole[6];
						break;
					case 'A':
						parse = "Art-";
						parse += whole[4];
						parse += whole[5];
						parse += whole[6];
						break;
					case 'I':
						parse = "Interr-";
						parse += whole[4];
						parse += whole[5];
						parse += whole[6];
		    			break;
					case 'D':
						parse = "Dem. Pro-";
						parse += whole[4];
						parse += whole[5];
						parse += whole[6];
		    			break;
				}
				break;
			case 'P':
						parse = "Prep.";
				break;
			case 'C':
				parse = "Conj.";
				break;
			case 'X':
				parse = "Particle";
				break;
			case 'M':
				parse = "Number (indeclinable)";
				break;
			case 'I':
				parse = "Interjection";
				break;
			default:
				// An unknown part-of-speech letter gives this placeholder text, not an empty
				// string.
				parse = "[parsing not yet available]";
				break;
			}
			return parse;
		}else{
			return "";
		}
	}
	
	public String getLex(){
		return this.lex;
	}
	
	@Override
	public String toString(){
		// Returns only the word's text, so any list or adapter that relies on toString shows the
		// word itself.
		return this.text;
	}
}
