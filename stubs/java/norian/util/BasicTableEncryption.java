/**
 * Stand-in for the host library's table encryption: a substitution table over the printable ASCII
 * characters, shuffled from the seed, so the same seed reverses it. Other characters pass unchanged.
 */
package norian.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BasicTableEncryption {
    static final int FIRST = 32;
    static final int COUNT = 95;
    char[] table   = new char[COUNT];
    char[] reverse = new char[COUNT];

    public BasicTableEncryption(int nSeed) {
        List<Character> chars = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            chars.add((char) (FIRST + i));
        }
        Collections.shuffle(chars, new Random(nSeed));
        for (int i = 0; i < COUNT; i++) {
            table[i] = chars.get(i);
            reverse[chars.get(i) - FIRST] = (char) (FIRST + i);
        }
    }

    static String map(String str, char[] with) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            sb.append(c >= FIRST && c < FIRST + COUNT ? with[c - FIRST] : c);
        }
        return sb.toString();
    }

    public String encrypt(String str) {
        return map(str, table);
    }

    public String decrypt(String str) {
        return map(str, reverse);
    }
}
