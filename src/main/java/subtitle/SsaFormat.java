/*
 * Parses an SSA/ASS "Format:" line into the column positions of the Start, End, Style and Text
 * fields, plus the total field count. The result lets later lines be split by index.
 */
package subtitle;

import android.text.TextUtils;

import com.google.common.base.Preconditions;

import com.google.common.base.Ascii;

final class SsaFormat {
    public final int startIndex;
    public final int endIndex;
    /**
     * Stays -1 when the format names no Style column.
     */
    public final int styleIndex;
    public final int textIndex;
    public final int fieldCount;

    private SsaFormat(int startIndex, int endIndex, int styleIndex,
                              int textIndex, int fieldCount) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.fieldCount = fieldCount;
    }

    public static SsaFormat parse(String formatLine) {
        // The prefix check is case-sensitive; a line without it raises IllegalArgumentException.
        Preconditions.checkArgument(formatLine.startsWith("Format:"));
        String[] parts = TextUtils.split(
                formatLine.substring("Format:".length()), ",");
        int startIndex = -1, endIndex = -1, styleIndex = -1, textIndex = -1;
        for (int i = 0; i < parts.length; i++) {
            // Trimming and lowercasing let " Start" and "START" match; unknown names are skipped,
            // and a repeated name keeps its last position.
            String name = Ascii.toLowerCase(parts[i].trim());
            switch (name) {
                case "start":
                    startIndex = i;
                    break;
                case "end":
                    endIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
            }
        }
        // For example, "Format: Layer, Start, End, Style, Text" gives start 1, end 2, style 3,
        // text 4 and fieldCount 5, while dropping Text returns null.
        if (startIndex == -1 || endIndex == -1 || textIndex == -1) {
            return null;
        }
        return new SsaFormat(startIndex, endIndex, styleIndex, textIndex, parts.length);
    }
}
