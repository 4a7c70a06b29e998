// Stand-in for RecyclerView's adapter (renamed): its view holder, one item view.
package recycler;

import android.view.View;

public class Adapter {
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
