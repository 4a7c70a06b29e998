// Stand-in for the Install Referrer service interface (R8-renamed): k1() asks for the referrer of a
// package and gives the reply bundle, or null.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface J_2 {
    Bundle k1(Bundle request) throws RemoteException;
}
