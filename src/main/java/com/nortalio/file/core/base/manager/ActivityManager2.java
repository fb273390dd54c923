/*
 * Process-wide singleton that keeps its own stack of activities and finishes them by instance, by
 * class name or all at once. Activities enter the stack only through push and leave it only
 * through finishActivity, finishActivitiesByName, finishAllExceptMain or finishAll. Separately,
 * init registers one Application lifecycle listener that counts created and started activities.
 * That listener tells registered callbacks when the first activity is created or started and when
 * either count falls back to zero.
 */
package com.nortalio.file.core.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityManager2 {
    /**
     * The instance is created when the holder class is first used, and JVM class initialisation
     * makes that happen exactly once.
     */
    public static class SingletonHolder {
        public static final ActivityManager2 instance = new ActivityManager2();

        public static ActivityManager2 getInstance() {
            return instance;
        }
    }

    public static ActivityManager2 getInstance() {
        return SingletonHolder.getInstance();
    }

    public Stack<Activity> activityStack = new Stack<>();

    public void push(Activity activity) {
        activityStack.add(activity);
    }

    public Activity currentActivity() {
        if (!activityStack.isEmpty()) {
            return activityStack.peek();
        } else {
            return null;
        }
    }

    /**
     * The newest activity of the given class on the stack, or null.
     */
    public Activity getActivity(Class<?> cls) {
        // Scans from the top down and compares classes exactly, so the newest match wins and a
        // subclass instance does not match.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void finishAllExceptMain() {
        // Reversing in place makes finish run newest first, and the entries that survive keep the
        // reversed order afterwards.
        Collections.reverse(activityStack);//逆序

        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            hideSoftInput(activity);
            String activityName = activity.getClass().getSimpleName();
            // Matches by simple name, so a class named MainActivity in any package is kept.
            if (!"MainActivity".equals(activityName)) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * 关闭键盘事件
     */
    public void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean hasActivity(String simpleName) {
        boolean isOpen = false;
        for (Activity activity : activityStack) {
            // Compares simple names, so classes with the same simple name in different packages
            // are not told apart here.
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                isOpen = true;
                break;
            }
        }
        return isOpen;
    }

    public void bringActivityToFront(String simpleName) {
        Activity activityToBringToFront = null;
        // 查找指定名称的Activity
        for (Activity activity : activityStack) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activityToBringToFront = activity;
                break;
            }
        }
        // 如果找到了目标Activity，则将其移动到栈顶
        if (activityToBringToFront != null) {
            Intent intent = new Intent(activityToBringToFront, activityToBringToFront.getClass());
            // REORDER_TO_FRONT moves the existing instance to the top instead of creating a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activityToBringToFront.startActivity(intent);
            // 关闭其他的Activity
            for (Activity activity : activityStack) {
                if (activity != activityToBringToFront) {
                    activity.finish();
                }
            }
        }
    }

    public void finishActivity(Activity activity) {
        hideSoftInput(activity);
        activity.finish();
        activityStack.remove(activity);
    }

    public void finishActivitiesByName(String activityName) {
        // Pops everything, finishes the matches and parks the rest in tempStack; popping tempStack
        // back restores the original order. Example: [Main, Detail, Edit] with Detail removed
        // gives tempStack [Edit, Main] and then [Main, Edit].
        Stack<Activity> tempStack = new Stack<>();
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity.getClass().getSimpleName().equals(activityName)) {
                hideSoftInput(activity);
                activity.finish();
            } else {
                tempStack.push(activity);
            }
        }
        while (!tempStack.isEmpty()) {
            activityStack.push(tempStack.pop());
        }
    }

    public void finishAll() {
        for (Activity activity : activityStack) {
            hideSoftInput(activity);
            activity.finish();
        }
        // Clear runs after the loop because removing entries while the for-each iterates would
        // throw ConcurrentModificationException.
        activityStack.clear();
    }

    /**
     * 应用级生命周期回调：第一个界面创建 / 最后一个界面销毁，进入前台 / 退到后台
     */
    public interface ApplicationLifecycleCallback {
        void onApplicationCreate(Activity activity);

        void onApplicationDestroy(Activity activity);

        void onApplicationForeground(Activity activity);

        void onApplicationBackground(Activity activity);
    }

    /**
     * CopyOnWriteArrayList lets a callback register or unregister callbacks while the list is
     * being iterated without a ConcurrentModificationException.
     */
    private final List<ApplicationLifecycleCallback> lifecycleCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Created minus destroyed activities since init; activities created before init are not
     * counted.
     */
    private int createdCount = 0;
    private int startedCount = 0;
    private boolean initialized = false;

    /**
     * Counts created and started activities of the whole app; call once from the Application.
     */
    public void init(Application application) {
        // Repeated calls are ignored, so only one listener is registered and the counts are not
        // doubled.
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Fires onApplicationCreate only on the step from 0 to 1: A created makes 1 and
                // fires, then B created makes 2 and does not.
                if (++createdCount == 1) {
                    for (ApplicationLifecycleCallback callback : lifecycleCallbacks) {
                        callback.onApplicationCreate(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (++startedCount == 1) {
                    for (ApplicationLifecycleCallback callback : lifecycleCallbacks) {
                        callback.onApplicationForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The positive check keeps the count from going negative when an activity started
                // before init stops; only the step from 1 to 0 fires onApplicationBackground.
                if (startedCount > 0 && --startedCount == 0) {
                    for (ApplicationLifecycleCallback callback : lifecycleCallbacks) {
                        callback.onApplicationBackground(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Guarded the same way: with A and B created, destroying B leaves 1, and
                // destroying A reaches 0 and fires onApplicationDestroy with A.
                if (createdCount > 0 && --createdCount == 0) {
                    for (ApplicationLifecycleCallback callback : lifecycleCallbacks) {
                        callback.onApplicationDestroy(activity);
                    }
                }
            }
        });
    }

    /**
     * 应用是否在前台（至少有一个界面可见）
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    public void registerApplicationLifecycleCallback(ApplicationLifecycleCallback callback) {
        // Null and callbacks already in the list, compared by equals, are ignored, so each
        // callback is notified at most once per event.
        if (callback != null && !lifecycleCallbacks.contains(callback)) {
            lifecycleCallbacks.add(callback);
        }
    }

    public void unregisterApplicationLifecycleCallback(ApplicationLifecycleCallback callback) {
        lifecycleCallbacks.remove(callback);
    }
}
