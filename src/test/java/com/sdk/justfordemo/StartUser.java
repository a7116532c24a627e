package com.sdk.justfordemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telsavan.legacy.loginsdk.InfoActivity;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.xd.android.XResUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What a user does in the starts (DemoStart, UnionExample): lets the main looper run while the
 * background HTTP finishes, opens the activities the app starts, and goes through the CN SDK's
 * screens: registers (or logs in) an account, gives a real name, skips phone binding; it closes a
 * pay page it opens without paying. It prints each toast and dialog as it appears.
 */
public final class StartUser {
    private final String account;
    private Fragment done;
    private int toastsShown;
    private int dialogsShown;
    private final Map<Class<?>, Activity> opened = new HashMap<>();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    public StartUser(String account) {
        this.account = account;
    }

    /** Runs the app until until is true or timeoutMs have passed; returns until's last answer. */
    public boolean run(long timeoutMs, BooleanSupplier until) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!until.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // As the system does, a finished activity is destroyed.
            running.removeIf(c -> c.get().isFinishing() && c.pause().stop().destroy() != null);
            printShown();
            openStarted();
            actOnLoginScreen();
        }
        return true;
    }

    private void printShown() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("[start] toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            Dialog d = dialogs.get(dialogsShown);
            System.out.println("[start] dialog " + (d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle()
                    + ": " + shadowOf((AlertDialog) d).getMessage() : d.getClass().getSimpleName()));
        }
    }

    private void openStarted() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("[start] outside the app: " + intent);
                continue;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            running.add(c);
            Activity a = c.get();
            opened.put(a.getClass(), a);
            if (a instanceof InfoActivity) {
                // The user leaves the pay page without paying: its close button checks the order.
                click(a.getWindow().getDecorView(), "xdcn_close");
            }
        }
    }

    /** The last activity of this class that the app started and the user opened (null if none). */
    public <T extends Activity> T opened(Class<T> type) {
        return type.cast(opened.get(type));
    }

    private void actOnLoginScreen() {
        Activity a = XdCnMainActivity.getInstance();
        Fragment f = a == null ? null : a.getFragmentManager().findFragmentById(XResUtils.getID("xdcn_activity_main_container", a));
        if (f == null || f == done || f.getView() == null) {
            return;
        }
        done = f;
        View v = f.getView();
        String screen = f.getClass().getSimpleName();
        System.out.println("[start] screen " + screen);
        if (screen.equals("GALoginFragment") && field(v, "xdcn_userView").getText().length() == 0) {
            click(v, "xdcn_register");
            return;
        }
        if (screen.equals("GARegisterFragment") || screen.equals("GALoginFragment")) {
            field(v, "xdcn_userView").setText(account);
            field(v, "xdcn_passwordView").setText("pw" + account);
            if (screen.equals("GARegisterFragment")) {
                field(v, "xdcn_repPasswordView").setText("pw" + account);
            }
        } else if (screen.equals("GARealNameFragment")) {
            field(v, "xdcn_phoneView").setText("张三");
            field(v, "xdcn_codeView").setText("11010519491231002X");
        } else if (screen.equals("GABindPhoneFragment")) {
            click(v, "xdcn_x");
            return;
        } else if (!screen.equals("GARegisterSuccessFragment")) {
            return;
        }
        click(v, "xdcn_greenBtn");
    }

    private static EditText field(View screen, String name) {
        return (EditText) screen.findViewById(XResUtils.getID(name, screen.getContext())).findViewWithTag("xdcn_editText");
    }

    private static void click(View screen, String name) {
        screen.findViewById(XResUtils.getID(name, screen.getContext())).performClick();
    }
}
