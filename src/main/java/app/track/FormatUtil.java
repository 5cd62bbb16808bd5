/*
 * Builds a u0.g_2 through its builder from segment fields, peak bitrate, a metadata map and a
 * label chosen by resolveLabel.
 */
package app.track;

import A0.i_2;
import A0.j_2;

import java.util.Map;

public abstract class FormatUtil {
    public static u0.g_2 buildFormat(j_2 representation, String containerMimeType, i_2 segmentInfo, int peakBitrate, Map bitrateEstimationMetadata) {
        return new u0.g_2.b_2().i(segmentInfo.b(containerMimeType)).h(segmentInfo.a).g(segmentInfo.b).f(resolveLabel(representation, segmentInfo)).b(peakBitrate).e(bitrateEstimationMetadata).a();
    }

    public static String resolveLabel(j_2 representation, i_2 segmentInfo) {
        String label = representation.j();
        // When j() returns null, the label comes from resolving the first element of c through
        // segmentInfo.b and calling toString on the result.
        return label == null ? segmentInfo.b(((A0.b_2) representation.c.get(0)).a).toString() : label;
    }
}
