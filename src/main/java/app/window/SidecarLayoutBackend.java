/*
 * Tracks layout consumers per activity and tells an activity-state listener when an activity gains
 * its first consumer or loses its last. Registration and removal both run under one static lock,
 * and the copy-on-write list gives each loop a snapshot that concurrent writes do not disturb. A
 * consumer added for an activity that is already tracked gets that activity's last layout info at
 * once, when one exists. Without an Activity context or an adapter, consumers get an empty layout
 * info immediately and are not stored.
 */
package app.window;

import app.collections.EmptyLists;
import app.executor.TaskSuccessListener;
import app.window.backend.LayoutBackend;
import app.window.core.LayoutConsumer;
import app.window.core.LayoutInfo;

import android.app.Activity;
import android.content.Context;

import androidx.window.layout.adapter.sidecar.SidecarCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class SidecarLayoutBackend implements LayoutBackend {
    /**
     * One lock shared by every instance; it serializes list changes and the first/last
     * notifications.
     */
    public static final ReentrantLock sidecarLock = new ReentrantLock();
    public static volatile SidecarLayoutBackend instance;
    public final ActivityStateListener adapter;
    /**
     * One entry per registration, so an activity appears once for each consumer registered for it.
     */
    public final CopyOnWriteArrayList<ListenerInfo> listeners;

    public static final class ListenerInfo {
        public final Activity activity;
        public final LayoutConsumer consumer;
        /**
         * Last layout delivered to this entry; null until set, and copied into later registrations
         * for the same activity.
         */
        public LayoutInfo lastLayoutInfo;

        public ListenerInfo(Activity activity, TaskSuccessListener listener, LayoutConsumer consumer) {
            this.activity = activity;
            this.consumer = consumer;
        }
    }

    @Override
    public final void removeListener(LayoutConsumer consumer) {
        sidecarLock.lock();
        try {
            ActivityStateListener lifecycleAdapter = this.adapter;
            if(lifecycleAdapter == null) { return; }
            ArrayList<ListenerInfo> listenersToRemove = new ArrayList<ListenerInfo>();
            for(ListenerInfo listener : listeners) {
                if(listener.consumer == consumer) { listenersToRemove.add(listener); }
            }
            // Removing all matches first means the activity check below sees only the entries that
            // survive.
            listeners.removeAll(listenersToRemove);
            for(ListenerInfo listener : listenersToRemove) {
                CopyOnWriteArrayList<ListenerInfo> storedListeners = listeners;
                boolean containsActivity = false;
                if(storedListeners == null || !storedListeners.isEmpty()) {
                    for(ListenerInfo storedListener : storedListeners) {
                        if(storedListener.activity.equals(listener.activity)) {
                            containsActivity = true;
                            break;
                        }
                    }
                }
                if(!containsActivity) {
                    ActivityStateListener lifecycleAdapter2 = this.adapter;
                    if(lifecycleAdapter2 != null) {
                        lifecycleAdapter2.b(listener.activity);
                    }
                }
            }
        } finally {
            sidecarLock.unlock();
        }
    }

    @Override
    public final void registerListener(Context context, TaskSuccessListener listener, LayoutConsumer consumer) {
        // A non-activity context gets an empty layout at once and is never stored.
        Activity activity = context instanceof Activity ? (Activity)context : null;
        EmptyLists emptyLayoutInfo = EmptyLists.INSTANCE;
        if(activity == null) {
            consumer.accept(new LayoutInfo(emptyLayoutInfo));
            return;
        }
        sidecarLock.lock();
        try {
            ActivityStateListener lifecycleAdapter = this.adapter;
            if(lifecycleAdapter == null) {
                consumer.accept(new LayoutInfo(emptyLayoutInfo));
                return;
            }
            CopyOnWriteArrayList<ListenerInfo> storedListeners = this.listeners;
            boolean containsActivity = false;
            if(storedListeners == null || !storedListeners.isEmpty()) {
                for(ListenerInfo other : storedListeners) {
                    if(other.activity.equals(activity)) {
                        containsActivity = true;
                        break;
                    }
                }
            }
            ListenerInfo newListener = new ListenerInfo(activity, listener, consumer);
            // The new entry is appended, so the search below finds the earliest stored entry for
            // the activity and replays its last layout, if any.
            storedListeners.add(newListener);
            if(containsActivity) {
                Iterator<ListenerInfo> it = storedListeners.iterator();
                ListenerInfo existing = null;
                while(it.hasNext()) {
                    ListenerInfo other = it.next();
                    if(activity.equals(other.activity)) { existing = other; break; }
                }
                LayoutInfo layoutInfo = existing == null ? null : existing.lastLayoutInfo;
                if(layoutInfo != null) {
                    newListener.lastLayoutInfo = layoutInfo;
                    newListener.consumer.accept(layoutInfo);
                }
            } else {
                // First consumer for this activity, so the adapter is notified through a.
                lifecycleAdapter.a(activity);
            }
        } finally {
            sidecarLock.unlock();
        }
    }

    public final class SidecarCallbackAdapter {}

    /**
     * A null sidecar leaves adapter null, so every registration answers with an empty layout and
     * every removal does nothing.
     */
    public SidecarLayoutBackend(SidecarCompat sidecarCompat) {
        this.adapter = sidecarCompat;
        this.listeners = new CopyOnWriteArrayList<ListenerInfo>();
        if(sidecarCompat != null) {
            sidecarCompat.e(new SidecarCallbackAdapter());
        }
    }
}
