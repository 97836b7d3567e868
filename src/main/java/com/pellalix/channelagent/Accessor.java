/*
 * Abstract bridge between the game and a distribution channel's SDK: Singleton picks the concrete
 * subclass at run time, and that subclass implements init, login, logout, pay and charge. Results
 * come back through the final callback methods, which hand them to the single IEventListener set
 * with SetEventListener. Because the constructor registers each instance with MainActivity, the
 * agent also receives activity callbacks, which are empty hooks here for subclasses to override.
 */
package com.pellalix.channelagent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pellalix.IActivityListener;
import com.pellalix.MainActivity;
import com.pellalix.utility.Debugger;

public abstract class Accessor extends IActivityListener {
    /**
     * The only receiver of SDK results; while it is null, every callback is dropped without
     * notice.
     */
    private IEventListener eventListener;
    private static Accessor s_Singleton;
    /**
     * Made per instance and returned by GetSdkInfo; it is protected so subclasses can fill it.
     */
    protected SdkInfo sdkInfo = new SdkInfo();

    /**
     * Registration happens on construction, so any subclass built by Singleton starts receiving
     * activity callbacks at once.
     */
    protected Accessor() {
        MainActivity.ListenActivityEvents(this);
    }

    /**
     * Resolution order is the agent_class meta-data entry, then, if that is absent or empty, an
     * agent_class string resource, then DefaultChannel. The named class is loaded with
     * Class.forName and built with newInstance, so it needs a no-argument constructor and must
     * extend Accessor. A missing class, a failing constructor or a failed cast is logged and also
     * ends in DefaultChannel. The result is cached, so the lookup runs only once.
     */
    public static Accessor Singleton() {
        if (s_Singleton == null) {
            try {
                String agent_class = null;
                ApplicationInfo info = getApplicationInfo(MainActivity.Get());
                if (info != null && info.metaData != null) {
                    agent_class = info.metaData.getString("agent_class");
                }
                // Fall back to the "agent_class" string resource when no meta-data is set
                if ((agent_class == null || agent_class.isEmpty()) && MainActivity.Get() != null && MainActivity.Get().getResources() != null) {
                    String packageName = MainActivity.Get().getPackageName();
                    int resId = MainActivity.Get().getResources().getIdentifier("agent_class", "string", packageName);
                    if (resId != 0) {
                        agent_class = MainActivity.Get().getResources().getString(resId);
                    }
                }
                Class<?> class_ = null;
                if (agent_class != null && !agent_class.isEmpty()) {
                    class_ = Class.forName(agent_class);
                }
                if (class_ != null) {
                    s_Singleton = (Accessor) class_.newInstance();
                }
            } catch (Exception e) {
                Debugger.LogE(e.toString());
            }
            if (s_Singleton == null) {
                s_Singleton = new DefaultChannel();
            }
        }
        return s_Singleton;
    }

    /**
     * Returns null instead of throwing when the package manager or name is missing or the package
     * is not found; with a null context, getPackageManager throws a NullPointerException, which
     * the RuntimeException catch also turns into null.
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        PackageManager packageManager;
        String packageName;
        try {
            packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            if (packageManager == null || packageName == null) {
                return null;
            }
        } catch (RuntimeException e){
            return null;
        }
        try {
            return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public abstract String AgentId();

    public abstract void Charge(String SessionId, String SessionType, int cost);

    final public void ChargeCallBack(final ChargeData data) {
        if (eventListener != null) {
            eventListener.onCharge(data);
        }
    }

    public void ConnectSdkGM() {
    }

    public String AccountVariant() {
        return AgentId();
    }

    public final void SetEventListener(IEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void FacebookActive(String eventName) {
    }

    public void SetSdkNotify(String param, boolean status) {
    }

    public void SdkShared(String type) {
    }

    public void OnBehaviourTrigger(String type) {
    }

    public void onDestroyed() {
    }

    public SdkInfo GetSdkInfo() {
        return sdkInfo;
    }

    /**
     * Sends a newly constructed UserInfo to the listener; nothing from the SDK is added to it
     * here.
     */
    public final void GetUserInfo() {
        UserInfo userInfo = new UserInfo();
        if(eventListener != null) {
            eventListener.onRefreshUserInfo(userInfo);
        }
    }

    public abstract void OnUserInfoGet(UserInfo userInfo);

    public abstract void Init();

    final public void InitCallBack(String err) {
        if(eventListener != null) {
            eventListener.onInit(err);
        }
    }

    public abstract void Login();

    public abstract void Logout();

    /**
     * Unlike the other callbacks, this one is delivered on a new thread rather than the caller's,
     * and it finds the listener through Singleton rather than this instance; exceptions from the
     * listener are printed and go no further.
     */
    public final void LoginCallBack(final LoginData data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(Accessor.Singleton().eventListener != null) {
                        Accessor.Singleton().eventListener.onLogin(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public final void LogoutCallBack(String err) {
        if(eventListener != null) {
            eventListener.onLogout(err);
        }
    }

    public abstract void Pay(PayRequest payRequest);

    final public void PayCallBack(final PayData data) {
        if(eventListener != null) {
            eventListener.onPay(data);
        }
    }

    public abstract boolean SDKHasUpdateVoid();

    public final void doExit() {
        if(eventListener != null) {
            eventListener.onRequestExit();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /**
     * Returning true here stops MainActivity from running the base onKeyDown for the back key.
     */
    protected boolean onExitPressed() {
        return false;
    }

    /**
     * Only the Android back key is routed to onExitPressed; other keys return false so
     * MainActivity falls back to its base handler. Subclasses change the behaviour through
     * onExitPressed, since this method is final.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rst = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                rst = onExitPressed();
            default:
        }

        return rst;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

}
