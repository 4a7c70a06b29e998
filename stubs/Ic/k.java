// Stand-in for the R8-renamed kotlin.text.Regex; q is its compiled java.util.regex.Pattern.
package Ic;

import java.util.regex.Pattern;

public class k {
    public final Pattern q;

    public k(Pattern q) {
        this.q = q;
    }
}
