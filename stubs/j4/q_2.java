// Stand-in for media3's MediaSource (R8-renamed): a_2 is a MediaPeriodId, the id of a period in
// the timeline.
package j4;

public interface q_2 {
    final class a_2 {
        public final Object periodUid;

        public a_2(Object periodUid) {
            this.periodUid = periodUid;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof a_2 && periodUid.equals(((a_2) o).periodUid));
        }

        @Override
        public int hashCode() {
            return periodUid.hashCode();
        }
    }
}
