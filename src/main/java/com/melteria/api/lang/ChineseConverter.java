/*
 * Converts Chinese text between simplified and traditional forms char by char, using two maps
 * filled once at class load from one bundle, one per direction; chars with no entry are copied
 * unchanged.
 */
package com.melteria.api.lang;

import it.unimi.dsi.fastutil.chars.Char2CharOpenHashMap;

import java.util.Map;
import java.util.ResourceBundle;

public final class ChineseConverter { private ChineseConverter() { }

    private static final Map<Character, Character> simplifiedToTraditional = new Char2CharOpenHashMap();
    private static final Map<Character, Character> traditionalToSimplified = new Char2CharOpenHashMap();

    static {
        // Only the first char of each key and value is read; if two simplified chars share one
        // traditional char, the reverse map keeps whichever pair was put last.
        var bundle = ResourceBundle.getBundle("SimplifiedToTraditional");
        for (var key : bundle.keySet()) {
            var simplified = key.charAt(0);
            var traditional = bundle.getString(key).charAt(0);
            simplifiedToTraditional.put(simplified, traditional);
            traditionalToSimplified.put(traditional, simplified);
        }
    }

    public static String convertToTraditional(String text) {
        return convert(text, simplifiedToTraditional);
    }

    public static String convertToSimplified(String text) {
        return convert(text, traditionalToSimplified);
    }

    private static String convert(String text, Map<Character, Character> mapping) {
        var outputTextBuilder = new StringBuilder();
        // Works per UTF-16 char, so a surrogate pair is looked up as two separate halves; empty
        // text yields an empty string.
        for (char character : text.toCharArray()) {
            Character convertedChar = mapping.get(character);
            if (convertedChar == null) {
                outputTextBuilder.append(character);
            } else {
                outputTextBuilder.append(convertedChar);
            }
        }
        return outputTextBuilder.toString();
    }
}
