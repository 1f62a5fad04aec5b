// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry serves.
// The callback interface the app implements in App.initAutoSize().
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {

    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
