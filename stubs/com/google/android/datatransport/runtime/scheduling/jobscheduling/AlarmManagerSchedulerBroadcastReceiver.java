// Stand-in for datatransport's alarm receiver as the R8 build names it: only its static field a,
// read to have the class initialised.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class AlarmManagerSchedulerBroadcastReceiver {
    public static int a;
}
