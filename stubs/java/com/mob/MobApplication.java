// Stand-in for the com.mob library: the application base class the SDK offers (no behaviour).
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
