// Stand-in for the R8-renamed kotlin.text.MatcherMatchResult: one match of a Matcher over its input.
package Ic;

import java.util.regex.Matcher;

public class h_2 {
    public final Matcher matcher;
    public final CharSequence input;

    public h_2(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
