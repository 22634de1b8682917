package com.tencent.ar.museum.util;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Turns single characters into pinyin tokens with the platform's ICU transliterator (Han to Latin,
 * then to upper-case ASCII). ICU is part of the platform from API 24; below that, or when
 * the transliterator cannot be made, loaded stays false.
 */
public final class PinyinTable {

    private static PinyinTable instance;

    /**
     * True when the Han transliterator is available.
     */
    public boolean loaded;
    private Transliterator pinyinTransliterator;

    /**
     * type is 1 for Latin text, 2 for a Chinese character with its pinyin in target, and 3 for a
     * character that has no pinyin (target then holds the character itself).
     */
    public static class PinyinToken {
        public int type;
        public String target;

        public PinyinToken(int type, String target) {
            this.type = type;
            this.target = target;
        }
    }

    private PinyinTable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                pinyinTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
                loaded = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized PinyinTable getInstance() {
        if (instance == null) {
            instance = new PinyinTable();
        }
        return instance;
    }

    /**
     * Call only when loaded is true. Extended Latin letters are Latin text (type 1); other characters
     * are transliterated, e.g. '宫' gives "GONG" (type 2).
     */
    public static PinyinToken getToken(char character) {
        String source = Character.toString(character);
        if (character < 0x250 || (character >= 0x1e00 && character < 0x1eff)) {
            return new PinyinToken(1, source);
        }
        String target = getInstance().pinyinTransliterator.transliterate(source);
        if (TextUtils.isEmpty(target) || TextUtils.equals(source, target)) {
            return new PinyinToken(3, source);
        }
        return new PinyinToken(2, target);
    }

    /**
     * Adds the buffered text as one token of the given type and empties the buffer.
     */
    public static void addToken(StringBuilder buffer, ArrayList<PinyinToken> tokens, int tokenType) {
        String text = buffer.toString();
        tokens.add(new PinyinToken(tokenType, text));
        buffer.setLength(0);
    }
}
