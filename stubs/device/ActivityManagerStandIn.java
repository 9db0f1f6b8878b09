/*
 * Stand-in for the device's activity-manager service ("activity"), which Robolectric's
 * ServiceManager does not serve: an IActivityManager, through java.lang.reflect.Proxy, that keeps
 * the current Configuration, hands a copy out on getConfiguration and takes the new one on
 * updateConfiguration. It answers no other call.
 */
package device;

import android.app.IActivityManager;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

public class ActivityManagerStandIn implements InvocationHandler {

    private final Configuration mConfiguration = new Configuration(
            RuntimeEnvironment.getApplication().getResources().getConfiguration());

    /** Registers a new stand-in as the "activity" service and returns it. */
    public static ActivityManagerStandIn register() {
        ActivityManagerStandIn standIn = new ActivityManagerStandIn();
        IActivityManager am = (IActivityManager) Proxy.newProxyInstance(
                IActivityManager.class.getClassLoader(), new Class<?>[] { IActivityManager.class }, standIn);
        ShadowServiceManager.addBinderService(Context.ACTIVITY_SERVICE, IActivityManager.class, am);
        return standIn;
    }

    public Configuration getConfiguration() {
        return new Configuration(mConfiguration);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getConfiguration":
                return getConfiguration();
            case "updateConfiguration":
                mConfiguration.setTo((Configuration) args[0]);
                return true;
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
